/*
 * Wires a BaseLogFragment's header: it fills logTitle and backNavigation from the source view and
 * routes clicks on the back view to backNavigationAction. unbind undoes both.
 */
package com.jaldelin.snap.developer.logs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldelin.snap.R;

public class BaseLogFragment_ViewBinding<T extends BaseLogFragment> implements Unbinder {
  protected T target;

  /**
   * Holds the clicked view so that unbind can still remove its listener after the fragment's
   * fields are nulled.
   */
  private View view2131296433;

  @UiThread
  public BaseLogFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.logTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'logTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.header_back_navigation, "field 'backNavigation' and method 'backNavigationAction'");
    target.backNavigation = Utils.castView(view, R.id.header_back_navigation, "field 'backNavigation'", TextView.class);
    view2131296433 = view;
    // ButterKnife's debouncing listener ignores a click that follows another within the same
    // frame, so a fast double tap runs backNavigationAction once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backNavigationAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.logTitle = null;
    target.backNavigation = null;

    view2131296433.setOnClickListener(null);
    view2131296433 = null;

    this.target = null;
  }
}
