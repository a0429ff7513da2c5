/*
 * Connects and disconnects the four views of the first page template. The constructor assigns
 * icon, header, header2 and image from the inflated view, and unbind nulls them and its own
 * target, so a second unbind throws.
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

public class OnboardingFragmentTemplate1_ViewBinding<T extends OnboardingFragmentTemplate1> implements Unbinder {
  protected T target;

  @UiThread
  public OnboardingFragmentTemplate1_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is missing or is not an ImageView; the quoted text names the field in the
    // message.
    target.icon = Utils.findRequiredViewAsType(source, R.id.template1_icon, "field 'icon'", ImageView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.template1_header, "field 'header'", TextView.class);
    target.header2 = Utils.findRequiredViewAsType(source, R.id.template1_header2, "field 'header2'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.template1_image, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, because target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.icon = null;
    target.header = null;
    target.header2 = null;
    target.image = null;

    this.target = null;
  }
}
