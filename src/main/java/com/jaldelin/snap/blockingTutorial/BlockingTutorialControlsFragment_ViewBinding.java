/*
 * Binds the tutorial controls fragment's navigation bar, its overlay and the GPS indicator on top
 * of the base controls bindings, and clears them on unbind.
 */
package com.jaldelin.snap.blockingTutorial;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.Utils;

import com.jaldelin.snap.R;
import com.jaldelin.snap.ui.ControlsFragment_ViewBinding;
import com.jaldelin.snap.widgets.SpotlightOverlay;

public class BlockingTutorialControlsFragment_ViewBinding<T extends BlockingTutorialControlsFragment> extends ControlsFragment_ViewBinding<T> {
  @UiThread
  public BlockingTutorialControlsFragment_ViewBinding(T target, View source) {
    // The base bindings are set first, then this subclass's fields.
    super(target, source);

    target.controlsNavigationBar = Utils.findRequiredViewAsType(source, R.id.controls_navigation_bar, "field 'controlsNavigationBar'", ViewGroup.class);
    target.navigationBarOverlay = Utils.findRequiredViewAsType(source, R.id.controls_navigation_bar_overlay, "field 'navigationBarOverlay'", SpotlightOverlay.class);
    // Looked up as a plain View, so no type check is made.
    target.gpsIndicator = Utils.findRequiredView(source, R.id.controls_gps_indicator, "field 'gpsIndicator'");
  }

  @Override
  public void unbind() {
    // Captured before super.unbind(), so the fields below can still be cleared afterwards.
    T target = this.target;

    super.unbind();

    target.controlsNavigationBar = null;
    target.navigationBarOverlay = null;
    target.gpsIndicator = null;
  }
}
