/*
 * Assigns the fourth template's icon, header and image to the fragment, and nulls them in unbind.
 * unbind then clears target, so calling it twice throws.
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

public class OnboardingFragmentTemplate4_ViewBinding<T extends OnboardingFragmentTemplate4> implements Unbinder {
  protected T target;

  @UiThread
  public OnboardingFragmentTemplate4_ViewBinding(T target, View source) {
    this.target = target;

    // Throws when the id is missing or is not an ImageView; the quoted text names the field.
    target.icon = Utils.findRequiredViewAsType(source, R.id.template4_icon, "field 'icon'", ImageView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.template4_header, "field 'header'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.template4_image, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, because target is cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.icon = null;
    target.header = null;
    target.image = null;

    this.target = null;
  }
}
