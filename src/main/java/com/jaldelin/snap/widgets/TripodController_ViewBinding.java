/*
 * Fills TripodController's four view fields by looking up their ids in a source view, and clears
 * them again on unbind. Each lookup is required, so the source must already contain all four ids.
 * unbind can run only once, because it drops its target and a second call throws.
 */
package com.jaldelin.snap.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldelin.snap.R;

public class TripodController_ViewBinding<T extends TripodController> implements Unbinder {
  protected T target;

  @UiThread
  public TripodController_ViewBinding(T target, View source) {
    this.target = target;

    // contentContainer is also checked to be a ViewGroup, while the other three stay plain Views.
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.tripod_controller_container, "field 'contentContainer'", ViewGroup.class);
    target.upArrow = Utils.findRequiredView(source, R.id.tripod_controller_up_arrow, "field 'upArrow'");
    target.downArrow = Utils.findRequiredView(source, R.id.tripod_controller_down_arrow, "field 'downArrow'");
    target.controllerKnob = Utils.findRequiredView(source, R.id.tripod_controller_knob, "field 'controllerKnob'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentContainer = null;
    target.upArrow = null;
    target.downArrow = null;
    target.controllerKnob = null;

    this.target = null;
  }
}
