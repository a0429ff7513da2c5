/*
 * Wires ControllerSettingsFragment's six picker fields to their views by id and clears them again.
 * The constructor calls super first, so the base bindings are in place before each view is looked
 * up. unbind clears the base bindings and then nulls the six fields.
 */
package com.jaldelin.snap.ui;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.jaldelin.snap.R;
import com.jaldelin.snap.widgets.HorizontalPickerSettingView;

public class ControllerSettingsFragment_ViewBinding<T extends ControllerSettingsFragment> extends BaseSettingsFragment_ViewBinding<T>
{
  @UiThread
  public ControllerSettingsFragment_ViewBinding(T target, View source)
  {
    super(target, source);

    // findRequiredViewAsType fails with an error naming the field if the id is absent from source
    // or the view is not a HorizontalPickerSettingView.
    target.beginnerModeView = Utils.findRequiredViewAsType(source, R.id.beginner_mode_view, "field 'beginnerModeView'", HorizontalPickerSettingView.class);
    target.tiltSensitivityView = Utils.findRequiredViewAsType(source, R.id.tilt_sensitivity_view, "field 'tiltSensitivityView'", HorizontalPickerSettingView.class);
    target.smartYawView = Utils.findRequiredViewAsType(source, R.id.smart_yaw_view, "field 'smartYawView'", HorizontalPickerSettingView.class);
    target.gameControllerView = Utils.findRequiredViewAsType(source, R.id.game_controller_view, "field 'gameControllerView'", HorizontalPickerSettingView.class);
    target.gpsModeView = Utils.findRequiredViewAsType(source, R.id.gps_mode_view, "field 'gpsModeView'", HorizontalPickerSettingView.class);
    target.oneHandedFlightModeView = Utils.findRequiredViewAsType(source, R.id.one_handed_flight_mode_view, "field 'oneHandedFlightModeView'", HorizontalPickerSettingView.class);
  }

  @Override
  public void unbind()
  {
    // The target is read into a local before super.unbind, so the fields can still be nulled even
    // if the base clears its own reference.
    T target = this.target;

    super.unbind();

    target.beginnerModeView = null;
    target.tiltSensitivityView = null;
    target.smartYawView = null;
    target.gameControllerView = null;
    target.gpsModeView = null;
    target.oneHandedFlightModeView = null;
  }
}
