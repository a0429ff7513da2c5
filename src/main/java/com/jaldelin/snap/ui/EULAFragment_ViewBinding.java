/*
 * Connects EULAFragment's agree button to its onAgreeClick method and removes that link on unbind.
 */
package com.jaldelin.snap.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldelin.snap.R;

public class EULAFragment_ViewBinding<T extends EULAFragment> implements Unbinder {
  protected T target;

  private View view2131296397;

  @UiThread
  public EULAFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id, and the message names the method that needed
    // it.
    view = Utils.findRequiredView(source, R.id.eula_agree_button, "method 'onAgreeClick'");
    view2131296397 = view;
    // The debouncing listener drops a click that arrives too close to one already being handled,
    // so a quick double tap calls onAgreeClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAgreeClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails at once, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    view2131296397.setOnClickListener(null);
    view2131296397 = null;

    this.target = null;
  }
}
