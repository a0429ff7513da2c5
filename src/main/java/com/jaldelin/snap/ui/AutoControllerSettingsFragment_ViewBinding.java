/*
 * Connects the three picker fields of AutoControllerSettingsFragment to their views by id after
 * the parent binding runs, and clears them again on unbind.
 */
package com.jaldelin.snap.ui;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.jaldelin.snap.R;
import com.jaldelin.snap.widgets.HorizontalPickerSettingView;

public class AutoControllerSettingsFragment_ViewBinding<T extends AutoControllerSettingsFragment> extends BaseSettingsFragment_ViewBinding<T> {
  @UiThread
  public AutoControllerSettingsFragment_ViewBinding(T target, View source) {
    super(target, source);

    // A required lookup: a missing id or a view of another type throws instead of leaving the
    // field null.
    target.homeAltitudeView = Utils.findRequiredViewAsType(source, R.id.home_altitude_view, "field 'homeAltitudeView'", HorizontalPickerSettingView.class);
    target.autoShotFlightSpeedView = Utils.findRequiredViewAsType(source, R.id.auto_shot_flight_speed_view, "field 'autoShotFlightSpeedView'", HorizontalPickerSettingView.class);
    target.autoReturnView = Utils.findRequiredViewAsType(source, R.id.auto_return_view, "field 'autoReturnView'", HorizontalPickerSettingView.class);
  }

  @Override
  public void unbind() {
    // Captured before super.unbind() so the fields below are cleared through the local copy,
    // whatever the parent does with its own reference.
    T target = this.target;

    super.unbind();

    target.homeAltitudeView = null;
    target.autoShotFlightSpeedView = null;
    target.autoReturnView = null;
  }
}
