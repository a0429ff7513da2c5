/*
 * Fills the three view fields of a DeadmanSwitch from the source view by id and clears them again
 * on unbind. A lookup fails at once if its id is missing. Because target is nulled on the first
 * unbind, a second unbind throws.
 */
package com.jaldelin.snap.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldelin.snap.R;

public class DeadmanSwitch_ViewBinding<T extends DeadmanSwitch> implements Unbinder {
  protected T target;

  @UiThread
  public DeadmanSwitch_ViewBinding(T target, View source) {
    this.target = target;

    target.switchBounds = Utils.findRequiredView(source, R.id.deadman_switch_bounds, "field 'switchBounds'");
    target.deadmanButton = Utils.findRequiredViewAsType(source, R.id.deadman_switch_button, "field 'deadmanButton'", TintableImageView.class);
    target.highlightView = Utils.findRequiredView(source, R.id.deadman_switch_tutorial_highlight, "field 'highlightView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.switchBounds = null;
    target.deadmanButton = null;
    target.highlightView = null;

    this.target = null;
  }
}
