/*
 * Drives the record-settings screen, where the user picks recording mode, resolution, frame rate,
 * zoom, still camera mode and electronic image stabilization, and sends the chosen camera values
 * through SettingsHelper.changeCameraSettings. The choices cascade: a recording mode sets which
 * resolutions are offered, and a resolution sets which frame rates and zoom levels are offered.
 * Sends are debounced through one Handler: each change cancels and reposts a single delayed
 * runnable that reads the current* fields when it runs. A restore from stored values (on view
 * creation, on a false response for key 1010, or on an outside recording-settings update) first
 * clears shouldSendSettingsUpdate, so selections made while the selectors are refilled are not
 * sent back. Still camera mode is only saved to SnapCache and is never part of a send.
 */
package com.jaldelin.snap.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldelin.snap.R;
import com.jaldelin.snap.cache.SnapCache;
import com.jaldelin.snap.factories.SettingFactory;
import com.jaldelin.snap.helpers.SettingsHelper;
import com.jaldelin.snap.models.SettingModel;
import com.jaldelin.snap.models.SettingValueModel;
import com.jaldelin.snap.models.camerasettings.FrameRateModel;
import com.jaldelin.snap.models.camerasettings.RecordingModeModel;
import com.jaldelin.snap.models.camerasettings.ResolutionModel;
import com.jaldelin.snap.models.camerasettings.SingleSelectionModel;
import com.jaldelin.snap.models.camerasettings.StillCameraModel;
import com.jaldelin.snap.models.camerasettings.ZoomLevelModel;
import com.jaldelin.snap.utils.VideoUtils;
import com.jaldelin.snap.widgets.HorizontalPickerSettingView;
import com.jaldelin.snap.widgets.SingleButtonSelector;

import java.util.List;

public class CameraRecordSettingsFragment extends BaseSettingsFragment implements SingleButtonSelector
    .SelectionChangedListener, HorizontalPickerSettingView.OnSettingViewModelSelectionListener {
    public static final String TAG = CameraRecordSettingsFragment.class.getSimpleName();

    /**
     * Filled by ButterKnife.bind in onCreateView and set back to null on unbind, so these are only
     * usable while the view exists.
     */
    @BindView(R.id.camera_settings_recording_mode) SingleButtonSelector recordingModeSelector;
    @BindView(R.id.camera_settings_frame_rate) SingleButtonSelector frameRateSelector;
    @BindView(R.id.camera_settings_zoom_value) SingleButtonSelector zoomValueSelector;
    @BindView(R.id.camera_settings_still_camera_mode) SingleButtonSelector stillCameraModeSelector;
    @BindView(R.id.camera_record_settings_back) View navigateBack;
    @BindView(R.id.camera_settings_resolution) SingleButtonSelector videoResolutionSelector;
    @BindView(R.id.camera_settings_electronic_image_stabilization)
    HorizontalPickerSettingView electronicImageStabilization;

    /**
     * These hold the latest choice for each setting; settingsUpdateRunnable reads them when it
     * runs, not when it is posted, so a send always carries the newest values.
     */
    private RecordingModeModel currentRecordingMode;
    private ResolutionModel currentResolutionMode;
    private FrameRateModel currentFrameRate;
    private ZoomLevelModel currentZoomLevel;
    private StillCameraModel currentStillCameraMode;
    private SettingValueModel currentEIS;

    /**
     * While false, addSettingsRunnable schedules nothing; cleared during a restore and set again
     * by allowSettingsUpdateRunnable.
     */
    private boolean shouldSendSettingsUpdate = true;
    /**
     * Created with the fragment, so it posts to the looper of the thread that built the fragment;
     * both runnables run there.
     */
    private Handler settingsHandler = new Handler();

    private Runnable settingsUpdateRunnable = new Runnable() {
        public void run() {
            SettingsHelper.changeCameraSettings(currentRecordingMode, currentResolutionMode, currentFrameRate,
                currentZoomLevel, currentEIS);
        }
    };

    private Runnable allowSettingsUpdateRunnable = new Runnable() {
        public void run() {
            shouldSendSettingsUpdate = true;
        }
    };

    /**
     * Milliseconds. Each change restarts the wait, so changes at 0 ms and 600 ms give a single
     * send at 1600 ms.
     */
    private static final int CAMERA_SETTINGS_UPDATE_DELAY = 1000;

    @NonNull
    public static CameraRecordSettingsFragment newInstance() {
        return new CameraRecordSettingsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.camera_record_settings_layout, container, false);
        // Must run before onViewCreated, which uses the bound fields straight away.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        navigateBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                getActivity().onBackPressed();
            }
        });

        // Listeners go on before the restore, so selections made while restoring reach
        // onSelectionChanged and fill the dependent selectors.
        setSelectionListeners();
        initializeSettingsAndOptions();
    }

    @Override
    protected void onCameraResponse(int key, boolean value, @Nullable Object response) {
        // Only responses with key 1010 are handled here; all other keys are ignored.
        if (key != 1010) {
            return;
        }

        // A true value needs nothing; a false one means the sent values were not applied, so the
        // screen reloads the stored values.
        if (!value) {
            // Reset the settings back to what they were supposedly correctly set to on the drone.
            initializeSettingsAndOptions();
        }
    }

    @Override
    protected void onRecordingSettingsUpdate() {
        // Settings have been updated. Lets set the new settings anyway on all the views.
        initializeSettingsAndOptions();
    }

    private void setSelectionListeners() {
        recordingModeSelector.setSelectionChangedListener(this);
        videoResolutionSelector.setSelectionChangedListener(this);
        frameRateSelector.setSelectionChangedListener(this);
        zoomValueSelector.setSelectionChangedListener(this);
        stillCameraModeSelector.setSelectionChangedListener(this);
        electronicImageStabilization.setOnSettingViewModelSelectionListener(this);
    }

    /**
     * Reloads every current* field from stored values and refills the selectors without scheduling
     * a send. Any send still pending is cancelled first, so stale values are not sent after the
     * restore.
     */
    private void initializeSettingsAndOptions() {
        settingsHandler.removeCallbacks(settingsUpdateRunnable);
        // We don't want to send settings updates for the values that we are restoring.
        shouldSendSettingsUpdate = false;

        final List<RecordingModeModel> recordingModeModels = SettingFactory.getRecordingModes(getContext());
        final List<StillCameraModel> stillCameraModels = SettingFactory.getStillCameraModes(getContext());
        // The order matters: resolution is picked from the chosen mode's list, and frame rate and
        // zoom from the chosen resolution's lists.
        currentRecordingMode = VideoUtils.getRecordingModeModel(getContext(), recordingModeModels);
        currentResolutionMode = VideoUtils.getResolutionModel(getContext(), currentRecordingMode.getResolutionModels());
        currentFrameRate = VideoUtils.getFrameRateModel(getContext(), currentResolutionMode.getFrameRateModels());
        currentZoomLevel = VideoUtils.getZoomLevelModel(getContext(), currentResolutionMode.getZoomLevelModels());
        currentStillCameraMode = VideoUtils.getStillCameraModel(getContext(), stillCameraModels);
        // The stabilization picker gets a fresh model, and currentEIS is read back from whatever
        // the picker then shows as selected.
        electronicImageStabilization.setSettingModel(
            SettingFactory.getElectronicImageStabilizationSettingModel(getContext()));
        currentEIS = electronicImageStabilization.getSelectedValueModel();

        // Populate the selectors
        updateListWithOptionsAndSelect(recordingModeSelector, recordingModeModels, currentRecordingMode);
        // Only these two selectors are filled directly. Resolution, frame rate and zoom are filled
        // in onSelectionChanged when a recording mode or resolution is selected.
        updateListWithOptionsAndSelect(stillCameraModeSelector, stillCameraModels, currentStillCameraMode);

        // Posted instead of set at once, so sending is only turned back on in a later pass of the
        // looper, after this method and the callbacks it triggers have returned.
        settingsHandler.post(allowSettingsUpdateRunnable);
    }

    /**
     * Replaces a selector's options and selects defaultSelection. When that value is not among the
     * new options, it falls back to the first valid option.
     */
    private void updateListWithOptionsAndSelect(@NonNull SingleButtonSelector selector,
        @Nullable List<? extends SingleSelectionModel> options, @NonNull SingleSelectionModel defaultSelection) {
        selector.setOptions(options);
        // If the selected option is not in the list, we don't want to choose it by default, instead choose the
        // first option in the list.
        selector.verifyAndSelectOption(defaultSelection, VideoUtils.getFirstValidOption(options));
    }

    /**
     * Debounce: cancelling before reposting keeps at most one send queued.
     */
    private void addSettingsRunnable() {
        if (shouldSendSettingsUpdate) {
            settingsHandler.removeCallbacks(settingsUpdateRunnable);
            settingsHandler.postDelayed(settingsUpdateRunnable, CAMERA_SETTINGS_UPDATE_DELAY);
        }
    }

    /**
     * Only the stabilization picker is handled; picking the value already held schedules nothing.
     */
    @Override
    public void onSettingViewModelSelected(@IdRes int id, @NonNull SettingModel model, @NonNull SettingValueModel valueModel) {
        switch (id) {
            case R.id.camera_settings_electronic_image_stabilization:
                if (valueModel.equals(currentEIS)) {
                    break;
                }
                currentEIS = valueModel;
                addSettingsRunnable();
                break;
        }
    }

    /**
     * Sets the current* field that matches the selector id, then refreshes the selectors that
     * depend on it. Each cast relies on the selector with that id holding that model type.
     */
    @Override
    public void onSelectionChanged(int id, SingleSelectionModel selected) {
        switch (id) {
            case R.id.camera_settings_still_camera_mode:
                currentStillCameraMode = (StillCameraModel) selected;
                // Still camera settings are UI only. Save it directly to the cache.
                SnapCache.save(getContext(), "still_camera_mode",
                    currentStillCameraMode.getActualValue());
                break;

            case R.id.camera_settings_recording_mode:
                currentRecordingMode = (RecordingModeModel) selected;
                addSettingsRunnable();

                // A new mode can offer other resolutions; the current resolution is kept if the
                // new list has it, or else the first valid one is chosen.
                final List<ResolutionModel> resolutionModels = currentRecordingMode.getResolutionModels();
                updateListWithOptionsAndSelect(videoResolutionSelector, resolutionModels, currentResolutionMode);
                break;

            case R.id.camera_settings_zoom_value:
                currentZoomLevel = (ZoomLevelModel) selected;
                addSettingsRunnable();
                break;

            case R.id.camera_settings_resolution:
                currentResolutionMode = (ResolutionModel) selected;
                addSettingsRunnable();

                // Update the frame rate options.
                final List<FrameRateModel> frameRateModels = currentResolutionMode.getFrameRateModels();
                updateListWithOptionsAndSelect(frameRateSelector, frameRateModels, currentFrameRate);

                // Update the zoom level options.
                final List<ZoomLevelModel> zoomLevelModels = currentResolutionMode.getZoomLevelModels();
                updateListWithOptionsAndSelect(zoomValueSelector, zoomLevelModels, currentZoomLevel);
                break;

            case R.id.camera_settings_frame_rate:
                currentFrameRate = (FrameRateModel) selected;
                addSettingsRunnable();

                // Stabilization is enabled or disabled by SettingsHelper.shouldAllowEIS, using the
                // new frame rate together with the current resolution.
                electronicImageStabilization.setEnabled(SettingsHelper.shouldAllowEIS(currentFrameRate.getActualValue(),
                    currentResolutionMode.getActualValue()));
                break;
        }
    }

    @NonNull
    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public int getSettingsTitle() {
        return R.string.camera_option_record_settings;
    }
}
