/*
 * Binds VerticalPickerView's text view and number picker, and routes clicks on each to the view's
 * click handlers through debouncing listeners. The clicked views are kept in their own fields, so
 * unbind can remove those listeners after clearing the target's fields. unbind can run only once,
 * because it drops its target and a second call throws.
 */
package com.jaldelin.snap.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldelin.snap.R;

public class VerticalPickerView_ViewBinding<T extends VerticalPickerView> implements Unbinder {
  protected T target;

  /**
   * References to the views that received click listeners, held so unbind can detach them.
   */
  private View selectedTextViewClickView;
  private View numberPickerClickView;

  @UiThread
  public VerticalPickerView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the click binding, so the message names both; the
    // view is then cast to TextView.
    view = Utils.findRequiredView(source, R.id.vertical_picker_text, "field 'selectedTextView' and method 'onVerticalPickerTextClick'");
    target.selectedTextView = Utils.castView(view, R.id.vertical_picker_text, "field 'selectedTextView'", TextView.class);
    selectedTextViewClickView = view;
    // DebouncingOnClickListener drops a click that follows too closely on a previous one, then
    // calls the handler on the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onVerticalPickerTextClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.vertical_number_picker, "field 'numberPicker' and method 'onVirticalNumberPickerClick'");
    target.numberPicker = Utils.castView(view, R.id.vertical_number_picker, "field 'numberPicker'", NumberPicker.class);
    numberPickerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onVirticalNumberPickerClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.selectedTextView = null;
    target.numberPicker = null;

    // Listeners are cleared before the references are dropped, so these views no longer call into
    // the unbound target.
    selectedTextViewClickView.setOnClickListener(null);
    selectedTextViewClickView = null;
    numberPickerClickView.setOnClickListener(null);
    numberPickerClickView = null;

    this.target = null;
  }
}
