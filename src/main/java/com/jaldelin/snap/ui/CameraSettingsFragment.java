/*
 * Drives the main camera settings screen: a summary line of the recording settings, a gimbal angle
 * seek bar, pitch control and auto-start video pickers, and the SD card status. Every picker
 * choice is saved to SnapCache under its model's cache key, and a pitch control choice is also
 * posted as a GimbalPitchControlUpdateEvent on SnapEventBus. The gimbal angle is stored through
 * SnapCache.setGimbalAngle. A tap on the summary is passed to the parent fragment through
 * CameraRecordSettingsHandler, and onRecordingSettingsUpdate redraws the summary.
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

import com.jaldelin.sdk.camera.storage.SDCardManager;
import com.jaldelin.snap.R;
import com.jaldelin.snap.cache.SnapCache;
import com.jaldelin.snap.events.GimbalPitchControlUpdateEvent;
import com.jaldelin.snap.events.SnapEventBus;
import com.jaldelin.snap.factories.SettingFactory;
import com.jaldelin.snap.models.SettingModel;
import com.jaldelin.snap.models.SettingValueModel;
import com.jaldelin.snap.models.camerasettings.FrameRateModel;
import com.jaldelin.snap.models.camerasettings.RecordingModeModel;
import com.jaldelin.snap.models.camerasettings.ResolutionModel;
import com.jaldelin.snap.models.camerasettings.ZoomLevelModel;
import com.jaldelin.snap.utils.VideoUtils;
import com.jaldelin.snap.widgets.HorizontalPickerSettingView;
import com.jaldelin.snap.widgets.SeekBarSettingsView;
import com.jaldelin.snap.widgets.TextSettingsView;

import java.util.List;

public class CameraSettingsFragment extends BaseSettingsFragment implements SeekBarSettingsView.SettingsValueChangedListener,
    HorizontalPickerSettingView.OnSettingViewModelSelectionListener {
    private static final String TAG = CameraSettingsFragment.class.getSimpleName();

    @BindView(R.id.camera_settings_enable_pitch_control) HorizontalPickerSettingView enablePitchControl;
    @BindView(R.id.camera_settings_record) TextSettingsView recordSettings;
    @BindView(R.id.camera_settings_gimbal_angle) SeekBarSettingsView gimbalAngleSetting;
    @BindView(R.id.auto_start_video_view) HorizontalPickerSettingView autoStartVideoView;
    @BindView(R.id.camera_settings_sd_card_status) TextSettingsView sdCardStatusTextView;

    private CameraRecordSettingsHandler settingsHandler;

    @NonNull
    public static CameraSettingsFragment newInstance() {
        return new CameraSettingsFragment();
    }

    @Nullable
    @Override
    public View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.camera_settings_fragment, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated (View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setRecordingSettingsText();
        setupGimbalAngle();

        // The record summary only responds to taps when the parent fragment implements
        // CameraRecordSettingsHandler; otherwise it gets no click listener.
        if (getParentFragment() instanceof CameraRecordSettingsHandler) {
            settingsHandler = (CameraRecordSettingsHandler) getParentFragment();
            recordSettings.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    settingsHandler.onRecordSettingsClicked();
                }
            });
        }

        setupView(enablePitchControl, SettingFactory.getEnablePitchControlSettingModel(getContext()));
        setupView(autoStartVideoView, SettingFactory.getAutoStartVideoSettingModel(getContext()));

        setSDCardStatusText();
    }

    /**
     * Works out the current settings with the same chain as the record settings screen (mode, then
     * its resolution, then that resolution's frame rate and zoom) and fills
     * R.string.camera_option_record_value with their display texts.
     */
    private void setRecordingSettingsText() {
        final List<RecordingModeModel> recordingModeModels = SettingFactory.getRecordingModes(getContext());
        final RecordingModeModel currentMode = VideoUtils.getRecordingModeModel(getContext(), recordingModeModels);
        final ResolutionModel resolution = VideoUtils.getResolutionModel(getContext(),
            currentMode.getResolutionModels());
        final FrameRateModel frameRate = VideoUtils.getFrameRateModel(getContext(), resolution.getFrameRateModels());
        final ZoomLevelModel zoomLevel = VideoUtils.getZoomLevelModel(getContext(), resolution.getZoomLevelModels());

        final String text = getContext().getString(R.string.camera_option_record_value, resolution.getDisplayText(),
            frameRate.getDisplayText(), zoomLevel.getDisplayText());

        recordSettings.setValue(text);
    }

    private void setSDCardStatusText() {
        sdCardStatusTextView.setValue(SDCardManager.getInstance().getSDCardStatusSettingsValue());
    }

    private void setupGimbalAngle() {
        // The cached angle is cast to int because the seek bar takes an int progress value.
        gimbalAngleSetting.setSeekBarProgress((int) SnapCache.getGimbalAngle(getContext()));
        gimbalAngleSetting.setSettingsValueChangedListener(this);
    }

    @Override
    protected void onRecordingSettingsUpdate() {
        // Just update the recording settings text displayed to the user.
        setRecordingSettingsText();
    }

    @Override
    public void onSettingsValueChanged(@IdRes int id, int value) {
        // Only the gimbal angle seek bar is handled; its progress value is saved as the angle as
        // it is.
        switch (id) {
            case R.id.camera_settings_gimbal_angle:
                final int progress = value;
                SnapCache.setGimbalAngle(getContext(), progress);
                break;
        }
    }

    /**
     * When settingModel is null, the view is left without a model or a listener, so it never
     * reports selections.
     */
    private void setupView(@NonNull HorizontalPickerSettingView view, @Nullable SettingModel settingModel) {
        if (settingModel != null) {
            view.setSettingModel(settingModel);
            view.setOnSettingViewModelSelectionListener(this);
        }
    }

    /**
     * For the pitch control, the event is posted before the value is saved; selections from any
     * picker are saved to the cache.
     */
    @Override
    public void onSettingViewModelSelected(@IdRes int id, @NonNull SettingModel model, @NonNull SettingValueModel valueModel) {
        // Broadcast the changes here that were made from the UI.
        switch (id) {
            case R.id.camera_settings_enable_pitch_control:
                // SettingFactory.isYes turns the picked value into the boolean the event carries.
                SnapEventBus.getInstance().post(new GimbalPitchControlUpdateEvent(
                    SettingFactory.isYes(valueModel.getActualValue())));
                break;
        }

        // Save the value.
        SnapCache.save(getContext(), model.getCacheKey(), valueModel.getActualValue());
    }

    @NonNull
    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public int getSettingsTitle() {
        return R.string.settings_camera_title;
    }

    /**
     * Implemented by a parent fragment that opens the record settings screen when the summary is
     * tapped.
     */
    public interface CameraRecordSettingsHandler {
        void onRecordSettingsClicked();
    }
}
