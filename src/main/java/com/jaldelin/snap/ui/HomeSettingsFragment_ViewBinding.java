/*
 * Connects HomeSettingsFragment's @BindView fields to views in an inflated layout and clears them
 * again, acting as the Unbinder that ButterKnife.bind returns. The constructor looks up every
 * field by resource id inside the given source view and assigns it to the target. unbind later
 * sets the same fields to null and forgets the target. Construction must come before the fragment
 * reads any bound field, and unbind may run only once.
 */
package com.jaldelin.snap.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldelin.snap.R;
import com.jaldelin.snap.widgets.HorizontalPickerSettingView;
import com.jaldelin.snap.widgets.SeekBarSettingsView;
import com.jaldelin.snap.widgets.TextSettingsView;

/**
 * Generic over T so that a subclass of HomeSettingsFragment can reuse the same field assignments.
 */
public class HomeSettingsFragment_ViewBinding<T extends HomeSettingsFragment> implements Unbinder {
  /**
   * Holds the fragment being bound; it becomes null after unbind, which is how a second unbind is
   * detected.
   */
  protected T target;

  @UiThread
  public HomeSettingsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class, and the quoted field name goes into that error message. A renamed or removed
    // layout id therefore fails at bind time rather than later.
    target.aboutHeader = Utils.findRequiredViewAsType(source, R.id.home_settings_header_about, "field 'aboutHeader'", TextView.class);
    target.appVersion = Utils.findRequiredViewAsType(source, R.id.home_settings_app_version, "field 'appVersion'", TextSettingsView.class);
    target.firmwareVersion = Utils.findRequiredViewAsType(source, R.id.home_settings_firmware_version, "field 'firmwareVersion'", TextSettingsView.class);
    target.hardwareVersion = Utils.findRequiredViewAsType(source, R.id.home_settings_hardware_version, "field 'hardwareVersion'", TextSettingsView.class);
    target.flightControllerSerial = Utils.findRequiredViewAsType(source, R.id.home_settings_flight_controller_serial, "field 'flightControllerSerial'", TextSettingsView.class);
    target.flightControllerVersion = Utils.findRequiredViewAsType(source, R.id.home_settings_flight_controller_version, "field 'flightControllerVersion'", TextSettingsView.class);
    target.unitsOfMeasurements = Utils.findRequiredViewAsType(source, R.id.home_settings_units_of_measurements, "field 'unitsOfMeasurements'", HorizontalPickerSettingView.class);
    // updateParameters is typed as a plain View, so only its presence is checked, not its class.
    target.updateParameters = Utils.findRequiredView(source, R.id.home_settings_update_parameters, "field 'updateParameters'");
    target.developerOptionsContainer = Utils.findRequiredViewAsType(source, R.id.home_settings_developer_options_container, "field 'developerOptionsContainer'", ViewGroup.class);
    target.advancedSettingsContainer = Utils.findRequiredViewAsType(source, R.id.home_settings_advanced_options_container, "field 'advancedSettingsContainer'", ViewGroup.class);
    target.viewStatusLogs = Utils.findRequiredViewAsType(source, R.id.home_settings_view_status_logs, "field 'viewStatusLogs'", TextSettingsView.class);
    target.sendPx4Logs = Utils.findRequiredViewAsType(source, R.id.home_settings_send_px4logs, "field 'sendPx4Logs'", TextSettingsView.class);
    target.deadbandMaxPercentage = Utils.findRequiredViewAsType(source, R.id.home_settings_deadband_max_percentage, "field 'deadbandMaxPercentage'", SeekBarSettingsView.class);
    target.getFlightParameterValues = Utils.findRequiredViewAsType(source, R.id.home_settings_get_flight_parameter_values, "field 'getFlightParameterValues'", TextSettingsView.class);
    target.viewAnalytics = Utils.findRequiredViewAsType(source, R.id.home_settings_view_analytics, "field 'viewAnalytics'", TextSettingsView.class);
    target.numericGpsSignalStrength = Utils.findRequiredViewAsType(source, R.id.home_settings_numeric_gps_signal_strength, "field 'numericGpsSignalStrength'", HorizontalPickerSettingView.class);
    target.numericWifiSignalStrength = Utils.findRequiredViewAsType(source, R.id.home_settings_numeric_wifi_signal_strength, "field 'numericWifiSignalStrength'", HorizontalPickerSettingView.class);
    target.turnOffVideoStreaming = Utils.findRequiredViewAsType(source, R.id.home_settings_turn_off_video_streaming, "field 'turnOffVideoStreaming'", HorizontalPickerSettingView.class);
    target.udpSendRate = Utils.findRequiredViewAsType(source, R.id.home_settings_udp_send_rate, "field 'udpSendRate'", SeekBarSettingsView.class);
    target.demoModePicker = Utils.findRequiredViewAsType(source, R.id.home_settings_demo_mode, "field 'demoModePicker'", HorizontalPickerSettingView.class);
    target.simulateHeartbeatPicker = Utils.findRequiredViewAsType(source, R.id.home_settings_simulate_heartbeat, "field 'simulateHeartbeatPicker'", HorizontalPickerSettingView.class);
    target.showAdvancedSettings = Utils.findRequiredViewAsType(source, R.id.home_settings_show_advanced_settings, "field 'showAdvancedSettings'", TextSettingsView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the fragment's references to the old view tree, so the views can be
    // garbage-collected while the fragment itself lives on.
    target.aboutHeader = null;
    target.appVersion = null;
    target.firmwareVersion = null;
    target.hardwareVersion = null;
    target.flightControllerSerial = null;
    target.flightControllerVersion = null;
    target.unitsOfMeasurements = null;
    target.updateParameters = null;
    target.developerOptionsContainer = null;
    target.advancedSettingsContainer = null;
    target.viewStatusLogs = null;
    target.sendPx4Logs = null;
    target.deadbandMaxPercentage = null;
    target.getFlightParameterValues = null;
    target.viewAnalytics = null;
    target.numericGpsSignalStrength = null;
    target.numericWifiSignalStrength = null;
    target.turnOffVideoStreaming = null;
    target.udpSendRate = null;
    target.demoModePicker = null;
    target.simulateHeartbeatPicker = null;
    target.showAdvancedSettings = null;

    // Cleared last, so the null check above catches any later call.
    this.target = null;
  }
}
