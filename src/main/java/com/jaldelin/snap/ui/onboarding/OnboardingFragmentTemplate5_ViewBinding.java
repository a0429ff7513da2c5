/*
 * Connects a fragment's view fields to views in an inflated layout. The constructor looks up each
 * of four ids in the source view, checks its type and assigns it to the target field. unbind
 * clears those fields and drops the target, so a second unbind throws IllegalStateException.
 */
package com.jaldelin.snap.ui.onboarding;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldelin.snap.R;

public class OnboardingFragmentTemplate5_ViewBinding<T extends OnboardingFragmentTemplate5> implements Unbinder {
  protected T target;

  @UiThread
  public OnboardingFragmentTemplate5_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not the
    // requested class, and the quoted field name goes into that error message.
    target.icon = Utils.findRequiredViewAsType(source, R.id.template1_icon, "field 'icon'", ImageView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.template1_header, "field 'header'", TextView.class);
    target.header2 = Utils.findRequiredViewAsType(source, R.id.template1_header2, "field 'header2'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.template1_image, "field 'image'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.icon = null;
    target.header = null;
    target.header2 = null;
    target.image = null;

    this.target = null;
  }
}
