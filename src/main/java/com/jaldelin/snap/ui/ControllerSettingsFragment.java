/*
 * Shows six picker rows for controller settings; each is filled from a SettingFactory model and
 * reports selections back to this fragment. Every reported selection is saved in SnapCache under
 * its model's cache key. Picking beginner mode also pushes a preset to the other pickers, to
 * SnapCache and to StreamController, tilt sensitivity goes to the device, and GPS-mode and
 * game-controller changes are posted on SnapEventBus. The picker fields are bound in onCreateView
 * and filled in onViewCreated, so they can only be used after both have run.
 */
package com.jaldelin.snap.ui;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldelin.sdk.controllers.SnapDeviceManager;
import com.jaldelin.sdk.controllers.StreamController;
import com.jaldelin.snap.R;
import com.jaldelin.snap.cache.SnapCache;
import com.jaldelin.snap.events.GPSModeChangeEvent;
import com.jaldelin.snap.events.GameControllerEnabledChangeEvent;
import com.jaldelin.snap.events.SnapEventBus;
import com.jaldelin.snap.factories.SettingFactory;
import com.jaldelin.snap.models.SettingModel;
import com.jaldelin.snap.models.SettingValueModel;
import com.jaldelin.snap.utils.SettingConstants;
import com.jaldelin.snap.widgets.HorizontalPickerSettingView;

public class ControllerSettingsFragment extends BaseSettingsFragment implements HorizontalPickerSettingView.OnSettingViewModelSelectionListener
{
    private static final String TAG = "ControllerSettingsFragment";

    /**
     * Filled by ButterKnife.bind in onCreateView and set back to null when the binding is unbound.
     */
    @BindView(R.id.beginner_mode_view) HorizontalPickerSettingView beginnerModeView;
    @BindView(R.id.tilt_sensitivity_view) HorizontalPickerSettingView tiltSensitivityView;
    @BindView(R.id.smart_yaw_view) HorizontalPickerSettingView smartYawView;
    @BindView(R.id.game_controller_view) HorizontalPickerSettingView gameControllerView;
    @BindView(R.id.gps_mode_view) HorizontalPickerSettingView gpsModeView;
    @BindView(R.id.one_handed_flight_mode_view) HorizontalPickerSettingView oneHandedFlightModeView;

    @NonNull
    public static ControllerSettingsFragment newInstance()
    {
        return new ControllerSettingsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.controller_settings_fragment, container, false);
        // Must run before onViewCreated, because setupViews reads the picker fields this call
        // assigns.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        setupViews();
    }

    /**
     * Each factory call may return null, and setupView then leaves that picker without a model or
     * listener, so it never reports a selection.
     */
    private void setupViews()
    {
        setupView(beginnerModeView, SettingFactory.getBeginnerModeSettingModel(getContext()));
        setupView(tiltSensitivityView, SettingFactory.getTiltSensitivitySettingModel(getContext()));
        setupView(smartYawView, SettingFactory.getSmartYawSettingModel(getContext()));
        setupView(gameControllerView, SettingFactory.getGameControllerSettingModel(getContext()));
        setupView(gpsModeView, SettingFactory.getGPSModeModel(getContext()));
        setupView(oneHandedFlightModeView, SettingFactory.getOneHandedFlightModeSettingModel(getContext()));
    }

    /**
     * The listener is set only together with a model, so a picker reports selections only when it
     * was given a model here.
     */
    private void setupView(@NonNull HorizontalPickerSettingView settingView, @Nullable SettingModel settingModel)
    {
        if (settingModel != null)
        {
            settingView.setSettingModel(settingModel);
            settingView.setOnSettingViewModelSelectionListener(this);
        }
    }

    /**
     * The viewId tells which picker reported the selection, and branches below key off it.
     */
    @Override
    public void onSettingViewModelSelected(@IdRes int viewId, @NonNull SettingModel selectedModel, @NonNull SettingValueModel selectedValueModel)
    {
        if(viewId==R.id.beginner_mode_view){
            // The beginner preset maps to tiltSensitivity BEGINNER_TILT_SENSITIVITY, maxSpeed 4,
            // maxAltitude 10, maxRange 50, minHeight 1, smartYaw 1, oneHandFlyingMode 0, gpsMode
            // 1, gameController 0; the experienced preset uses 7, 30, 100, 1, 1, 1, 0, 0 in the
            // same order.
            if(SettingFactory.isYes(selectedValueModel.getActualValue()))
                setValuesForMode(SettingConstants.BEGINNER_TILT_SENSITIVITY, 4, 10f, 50f, 1, 1, 0, 1, 0);
            else
                setValuesForMode(SettingConstants.EXPERIENCED_TILT_SENSITIVITY, 7, 30f, 100f, 1, 1, 1, 0, 0);
        }else if(viewId==R.id.tilt_sensitivity_view){
            // Only this picker sends its value straight to the device through SnapDeviceManager.
            SnapDeviceManager.snap().setTiltSensitivity(selectedValueModel.getActualValue());
        }
        // Runs for every picker, including beginner mode itself, and only after any preset above
        // has been applied.
        SnapCache.save(getContext(), selectedModel.getCacheKey(), selectedValueModel.getActualValue());
        // The GPS and game-controller events are posted only after the save above has run.
        if (viewId == R.id.gps_mode_view)
        {
            SnapEventBus.getInstance().post(new GPSModeChangeEvent(SettingFactory.isAutoGPSEnabled(getContext())));
        }
        if (viewId == R.id.game_controller_view)
        {
            SnapEventBus.getInstance().post(new GameControllerEnabledChangeEvent(SettingFactory.isGameControllerEnabled(getContext())));
        }
    }
    /**
     * Five pickers get a new selection, while speed, altitude, range and minimum height have no
     * picker here, so they are only cached and sent to StreamController; gameController is both
     * selected on its picker and cached.
     */
    private void setValuesForMode(float tiltSensitivity,float maxSpeed,float maxAltitude, float maxRange,float minHeight, float smartYaw, float oneHandFlyingMode, float gpsMode,float gameController){
        tiltSensitivityView.setSelectedItem(tiltSensitivity);
        smartYawView.setSelectedItem(smartYaw);
        gpsModeView.setSelectedItem(gpsMode);
        oneHandedFlightModeView.setSelectedItem(oneHandFlyingMode);
        gameControllerView.setSelectedItem(gameController);
        // These keys are fixed literals rather than taken from a SettingModel.
        SnapCache.save(getContext(), "speed_setting_value", maxSpeed);
        SnapCache.save(getContext(), "max_altitude_setting_value", maxAltitude);
        SnapCache.save(getContext(), "max_user_distance_setting_value", maxRange);
        SnapCache.save(getContext(), "min_ground_height", minHeight);
        SnapCache.save(getContext(), "game_controller_setting_value", gameController);
        // The same limits just cached are applied to the StreamController instance.
        StreamController controller = StreamController.getInstance();
        controller.setMaximumFlySpeed(maxSpeed);
        controller.setMaximumAltitude(maxAltitude);
        controller.setMaximumDistanceFromUser(maxRange);
        controller.setMinimumGroundHeight(minHeight);

    }
    @NonNull
    @Override
    public String getFragmentTag() { return TAG; }

    @Override
    public int getSettingsTitle() { return R.string.settings_controller_title; }
}
