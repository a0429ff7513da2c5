/*
 * Binds the four picker views of FlightSettingsFragment on top of the parent binding, and clears
 * them on unbind.
 */
package com.jaldelin.snap.ui;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.jaldelin.snap.R;
import com.jaldelin.snap.widgets.HorizontalPickerSettingView;

public class FlightSettingsFragment_ViewBinding<T extends FlightSettingsFragment> extends BaseSettingsFragment_ViewBinding<T> {
  @UiThread
  public FlightSettingsFragment_ViewBinding(T target, View source) {
    super(target, source);

    // Each lookup requires the view and checks its type. It throws if the view is missing or is
    // not a HorizontalPickerSettingView.
    target.speedView = Utils.findRequiredViewAsType(source, R.id.speed_view, "field 'speedView'", HorizontalPickerSettingView.class);
    target.maxAltitudeView = Utils.findRequiredViewAsType(source, R.id.max_altitute_view, "field 'maxAltitudeView'", HorizontalPickerSettingView.class);
    target.maxUserDistanceView = Utils.findRequiredViewAsType(source, R.id.max_distance_from_user_view, "field 'maxUserDistanceView'", HorizontalPickerSettingView.class);
    target.minGroundHeightView = Utils.findRequiredViewAsType(source, R.id.min_ground_height_view, "field 'minGroundHeightView'", HorizontalPickerSettingView.class);
  }

  @Override
  public void unbind() {
    // The target is read before super.unbind(), because the parent binding may clear this.target
    // and the local copy is still needed to null the fields.
    T target = this.target;
    super.unbind();

    target.speedView = null;
    target.maxAltitudeView = null;
    target.maxUserDistanceView = null;
    target.minGroundHeightView = null;
  }
}
