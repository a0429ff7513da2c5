/*
 * Binds SlideUpView's slide button and shimmer layout to views found in the source view, and
 * clears those fields on unbind, which may run only once. SlideUpView's animation listener checks
 * for the cleared button.
 */
package com.jaldelin.snap.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.jaldelin.snap.R;

public class SlideUpView_ViewBinding<T extends SlideUpView> implements Unbinder {
  protected T target;

  @UiThread
  public SlideUpView_ViewBinding(T target, View source) {
    this.target = target;

    // Both lookups throw when the id is missing or the view has another type.
    target.slideUpButton = Utils.findRequiredViewAsType(source, R.id.slide_up_button, "field 'slideUpButton'", TextView.class);
    target.shimmerLayout = Utils.findRequiredViewAsType(source, R.id.slide_up_arrow_container, "field 'shimmerLayout'", ShimmerFrameLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.slideUpButton = null;
    target.shimmerLayout = null;

    this.target = null;
  }
}
