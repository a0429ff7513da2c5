/*
 * Shows a settings screen that reports app, camera and flight-controller versions, restores picker
 * and slider values from SnapCache and writes every change back to it. ButterKnife binds the views
 * in onCreateView, and initViews then fills them from SnapDeviceManager's camera and snap proxies
 * and registers this fragment as the listener for clicks, seek-bar changes and picker selections.
 * User input arrives through those three callbacks: sliders and pickers persist under cache keys,
 * clicks open log screens or reset parameters, and camera responses refresh the displayed camera
 * info. A hidden developer section appears once a stored flag allows it, or after a triple tap on
 * the about header.
 */
package com.jaldelin.snap.ui;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldelin.sdk.controllers.SnapDeviceManager;
import com.jaldelin.sdk.controllers.StreamController;
import com.jaldelin.sdk.proxy.CameraProxy;
import com.jaldelin.sdk.proxy.SnapProxy;
import com.jaldelin.snap.R;
import com.jaldelin.snap.cache.SnapCache;
import com.jaldelin.snap.factories.SettingFactory;
import com.jaldelin.snap.models.SettingModel;
import com.jaldelin.snap.models.SettingValueModel;
import com.jaldelin.snap.utils.AlertUtils;
import com.jaldelin.snap.utils.AppUtils;
import com.jaldelin.snap.utils.FontHelper;
import com.jaldelin.snap.utils.NavigationUtils;
import com.jaldelin.snap.widgets.HorizontalPickerSettingView;
import com.jaldelin.snap.widgets.SeekBarSettingsView;
import com.jaldelin.snap.widgets.TextSettingsView;

/**
 * Implements the picker, click and seek-bar listener interfaces itself, so one instance handles
 * input from every bound widget and tells the widgets apart by view id.
 */
public class HomeSettingsFragment extends BaseSnapEventsFragment implements HorizontalPickerSettingView.OnSettingViewModelSelectionListener, View.OnClickListener, SeekBarSettingsView.SettingsValueChangedListener {

    private static final String TAG = "HomeSettingsFragment";

    @BindView(R.id.home_settings_header_about)
    TextView aboutHeader;
    @BindView(R.id.home_settings_app_version)
    TextSettingsView appVersion;
    @BindView(R.id.home_settings_firmware_version)
    TextSettingsView firmwareVersion;
    @BindView(R.id.home_settings_hardware_version)
    TextSettingsView hardwareVersion;
    @BindView(R.id.home_settings_flight_controller_serial)
    TextSettingsView flightControllerSerial;
    @BindView(R.id.home_settings_flight_controller_version)
    TextSettingsView flightControllerVersion;
    @BindView(R.id.home_settings_units_of_measurements)
    HorizontalPickerSettingView unitsOfMeasurements;
    @BindView(R.id.home_settings_update_parameters)
    View updateParameters;
    @BindView(R.id.home_settings_developer_options_container)
    ViewGroup developerOptionsContainer;
    @BindView(R.id.home_settings_advanced_options_container)
    ViewGroup advancedSettingsContainer;
    @BindView(R.id.home_settings_view_status_logs)
    TextSettingsView viewStatusLogs;
    @BindView(R.id.home_settings_send_px4logs)
    TextSettingsView sendPx4Logs;
    @BindView(R.id.home_settings_deadband_max_percentage)
    SeekBarSettingsView deadbandMaxPercentage;
    @BindView(R.id.home_settings_get_flight_parameter_values)
    TextSettingsView getFlightParameterValues;
    @BindView(R.id.home_settings_view_analytics)
    TextSettingsView viewAnalytics;
    @BindView(R.id.home_settings_numeric_gps_signal_strength)
    HorizontalPickerSettingView numericGpsSignalStrength;
    @BindView(R.id.home_settings_numeric_wifi_signal_strength)
    HorizontalPickerSettingView numericWifiSignalStrength;
    @BindView(R.id.home_settings_turn_off_video_streaming)
    HorizontalPickerSettingView turnOffVideoStreaming;
    @BindView(R.id.home_settings_udp_send_rate)
    SeekBarSettingsView udpSendRate;
    @BindView(R.id.home_settings_demo_mode)
    HorizontalPickerSettingView demoModePicker;
    @BindView(R.id.home_settings_simulate_heartbeat)
    HorizontalPickerSettingView simulateHeartbeatPicker;
    @BindView(R.id.home_settings_show_advanced_settings)
    TextSettingsView showAdvancedSettings;

    /**
     * Set in initViews and reused by updateCameraInfo when a camera response arrives.
     */
    private CameraProxy cameraProxy;
    private SnapProxy snapProxy;

    @NonNull
    public static HomeSettingsFragment newInstance() {
        return new HomeSettingsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.home_settings_fragment_layout, container, false);
        // Binding must happen before initViews, which dereferences the @BindView fields.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs here and again in onViewStateRestored, so each step in it must tolerate
        // being repeated; View.setOnClickListener replaces any earlier listener rather than adding
        // another.
        initViews();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Calling initViews after super has restored the widgets' saved state makes the cached
        // values and proxy data overwrite whatever state was restored into them.
        initViews();
    }

    private void initViews() {
        cameraProxy = SnapDeviceManager.camera();
        snapProxy = SnapDeviceManager.snap();
        // Each row gets a fixed label and the current value; the three camera-sourced values can
        // change later through updateCameraInfo.
        appVersion.setCellOptionAndValue(getString(R.string.home_settings_app_version), AppUtils.getAppDisplayVersion(getContext()));
        firmwareVersion.setCellOptionAndValue(getString(R.string.home_settings_camera_firmware_version), cameraProxy.getCameraFirmwareVersion());
        hardwareVersion.setCellOptionAndValue(getString(R.string.home_settings_camera_hardware_version), cameraProxy.getCameraHardwareVersion());
        flightControllerSerial.setCellOptionAndValue(getString(R.string.home_settings_flight_controller_serial), cameraProxy.getFlightControllerSerialNumber());
        flightControllerVersion.setCellOptionAndValue(getString(R.string.home_settings_flight_controller_version), snapProxy.getAutoPilotVersionString());

        viewStatusLogs.setOnClickListener(this);
        getFlightParameterValues.setOnClickListener(this);
        viewAnalytics.setOnClickListener(this);
        updateParameters.setOnClickListener(this);
        sendPx4Logs.setOnClickListener(this);
        showAdvancedSettings.setOnClickListener(this);

        aboutHeader.setTypeface(FontHelper.getTypeFace(getContext(), 1001));

        setupView(unitsOfMeasurements, SettingFactory.getUnitOfMeasurementSettingModel(getContext()));
        // The stored value is cast to int, and when nothing is stored the integer resource default
        // is shown; this key string must match the one in onSettingsValueChanged, or the slider
        // will not reload what it saved.
        deadbandMaxPercentage.setSeekBarProgress((int) SnapCache.get(getContext(), "deadband_max_percentage_value", getResources().getInteger(R.integer.deadband_percentage_default)));
        deadbandMaxPercentage.setSettingsValueChangedListener(this);
        setupView(numericGpsSignalStrength, SettingFactory.getNumericGpsSignalStrengthModel(getContext()));
        setupView(numericWifiSignalStrength, SettingFactory.getNumericWifiSignalStrengthModel(getContext()));
        setupView(turnOffVideoStreaming, SettingFactory.getTurnOffVideoStreamingModel(getContext()));
        setupView(demoModePicker, SettingFactory.getDemoModeModel(getContext()));
        setupView(simulateHeartbeatPicker, SettingFactory.getSimulateHeartbeatModel(getContext()));
        udpSendRate.setSeekBarProgress((int) SnapCache.get(getContext(), "udp_send_rate_value", getResources().getInteger(R.integer.udp_send_rate_default)));
        udpSendRate.setSettingsValueChangedListener(this);


        // Once the stored flag allows it, the container is shown directly and no tap handler is
        // installed on the header.
        if (SettingFactory.showDeveloperOptions(getContext())) {
            developerOptionsContainer.setVisibility(View.VISIBLE);
        } else {
            // Triple-tapping the about header unlocks the developer options.
            aboutHeader.setOnClickListener(new View.OnClickListener() {
                // Tap state lives in this anonymous listener, so the new listener created by a
                // repeated initViews starts counting from zero.
                int numberOfTaps = 0;
                long lastTapTime = 0;

                @Override
                public void onClick(View view) {
                    long currentTime = System.currentTimeMillis();
                    // Each gap is measured from the previous tap, not the first. With a 300 ms
                    // timeout, taps at 0, 250 and 500 ms count 1, 2, 3 and unlock, while a 400 ms
                    // gap resets the count to 1. The first tap always counts as 1 because
                    // lastTapTime starts at 0.
                    if (currentTime - lastTapTime < ViewConfiguration.getDoubleTapTimeout()) {
                        ++numberOfTaps;
                    } else {
                        numberOfTaps = 1;
                    }
                    lastTapTime = currentTime;
                    if (numberOfTaps < 3) {
                        // not enough taps yet, go away.
                        return;
                    }
                    Toast.makeText(getContext(), R.string.unlocked_developer_options, Toast.LENGTH_LONG).show();
                    developerOptionsContainer.setVisibility(View.VISIBLE);
                    // Stores the unlock flag under show_developer_options, then drops this
                    // listener so further taps on the header do nothing.
                    SnapCache.save(getContext(), "show_developer_options", true);
                    aboutHeader.setOnClickListener(null);
                }
            });
        }

    }

    /**
     * Refreshes only the three values read from cameraProxy; the flight controller version, which
     * comes from snapProxy, is set only in initViews.
     */
    private void updateCameraInfo() {
        firmwareVersion.setValue(cameraProxy.getCameraFirmwareVersion());
        hardwareVersion.setValue(cameraProxy.getCameraHardwareVersion());
        flightControllerSerial.setValue(cameraProxy.getFlightControllerSerialNumber());
    }

    @Override
    protected void onCameraResponse(int rspCode, boolean isOk, @Nullable Object data) {
        // Only response code 1003 with isOk refreshes the camera rows; a failed response or any
        // other code is ignored.
        switch (rspCode) {
            case 1003:
                if (isOk) updateCameraInfo();
                break;
        }
    }

    @Override
    public void onSettingsValueChanged(@IdRes int id, int arg1) {
        switch (id) {
            case R.id.home_settings_deadband_max_percentage:
                SnapCache.save(getContext(), "deadband_max_percentage_value", arg1);
                break;
            case R.id.home_settings_udp_send_rate:
                SnapCache.save(getContext(), "udp_send_rate_value", arg1);
                break;
        }
    }

    @Override
    public void onSettingViewModelSelected(@IdRes int id, @NonNull SettingModel settingModel, @NonNull SettingValueModel valueModel) {
        // The heartbeat picker also drives SnapDeviceManager immediately, before its value is
        // saved. Every picker, this one included, stores its actual value under the cache key its
        // SettingModel supplies.
        if (id == R.id.home_settings_simulate_heartbeat) {
            SnapDeviceManager.simulateHeartbeat(SettingFactory.isYes(valueModel.getActualValue()));
        }
        SnapCache.save(getContext(), settingModel.getCacheKey(), valueModel.getActualValue());
    }

    @Override
    public void onClick(@NonNull View view) {
        // The view id picks the action; the three log rows open the same log viewer with different
        // numeric arguments.
        switch (view.getId()) {
            case R.id.home_settings_view_status_logs:
                NavigationUtils.launchViewLogs(this, 1);
                break;
            case R.id.home_settings_send_px4logs:
                NavigationUtils.launchViewLogs(this, 3);
                break;
            case R.id.home_settings_view_analytics:
                NavigationUtils.launchViewLogs(this, 2);
                break;
            case R.id.home_settings_update_parameters:
                // Parameters are reset first, then an OK dialog shows the restart message; no
                // callbacks are passed, so nothing runs when the dialog closes.
                StreamController.getInstance().resetParameters();
                AlertUtils.showOkDialog(getContext(), -1, R.string.alert_dialog_restart_snap_message, null, null);
                break;
            case R.id.home_settings_show_advanced_settings:
                // One-shot: the advanced container is revealed and this row's listener removed, so
                // later taps do nothing until initViews registers it again.
                advancedSettingsContainer.setVisibility(View.VISIBLE);
                showAdvancedSettings.setOnClickListener(null);
                break;
        }
    }

    private void setupView(@NonNull HorizontalPickerSettingView settingView, @Nullable SettingModel model) {
        // A null model leaves the picker without a model and without this fragment as its
        // listener, so it reports no selections.
        if (model == null) return;
        settingView.setSettingModel(model);
        settingView.setOnSettingViewModelSelectionListener(this);
    }

    @NonNull
    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
