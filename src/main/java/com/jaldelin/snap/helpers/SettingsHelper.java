package com.jaldelin.snap.helpers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import Camera.Capture.Video.Video;
import Camera.Types;

import com.jaldelin.sdk.camera.CameraController;
import com.jaldelin.snap.app.VantageApplication;
import com.jaldelin.snap.cache.SnapCache;
import com.jaldelin.snap.factories.SettingFactory;
import com.jaldelin.snap.models.SettingValueModel;
import com.jaldelin.snap.models.camerasettings.FrameRateModel;
import com.jaldelin.snap.models.camerasettings.RecordingModeModel;
import com.jaldelin.snap.models.camerasettings.ResolutionModel;
import com.jaldelin.snap.models.camerasettings.ZoomLevelModel;
import com.jaldelin.snap.utils.SettingConstants;
import com.jaldelin.snap.utils.VideoUtils;

/**
 * Turns the recording option models into the camera's recording settings, and stores the settings
 * the camera reports back under the SnapCache keys and option ids that VideoUtils and
 * SettingFactory read.
 */
public class SettingsHelper {

    /**
     * Recording mode id of the time-lapse option (SettingFactory.getRecordingModes); 0 is normal.
     */
    private static final int RECORDING_MODE_TIME_LAPSE = 2;
    private static final int RECORDING_MODE_NORMAL = 0;

    private static final int FRAME_RATE_30 = 3001;
    private static final int FRAME_RATE_60 = 3002;

    /**
     * The recording mode and config are sent to the camera, which commits them through
     * saveCameraSettings once it accepts. Video.RecConfig has no zoom or EIS field, so those two are
     * stored here straight away.
     */
    public static void changeCameraSettings(@NonNull RecordingModeModel recordingMode,
                                            @NonNull ResolutionModel resolution,
                                            @NonNull FrameRateModel frameRate,
                                            @NonNull ZoomLevelModel zoomLevel,
                                            @NonNull SettingValueModel eis) {
        Context context = VantageApplication.getAppContext();
        SnapCache.save(context, SnapCache.KEY_CAMERA_ZOOM_VALUE, zoomLevel.getActualValue());
        SnapCache.save(context, SnapCache.KEY_ELECTRONIC_IMAGE_STABILIZATION, eis.getActualValue());

        Video.RecConfig recConfig = Video.RecConfig.newBuilder()
                .setResolution(Video.Resolution.forNumber((int) resolution.getActualValue()))
                .setFps(Types.Fps.newBuilder()
                        .setNum(frameRate.getFpsNumerator())
                        .setDen(frameRate.getFpsDenominator()))
                .build();

        // Normal rates above 60 fps are high-frame-rate recording, the same rule
        // CameraController.saveCameraSettingsForSetRecSettings applies.
        Video.RecordingMode mode;
        if ((int) recordingMode.getActualValue() == RECORDING_MODE_TIME_LAPSE) {
            mode = Video.RecordingMode.REC_MODE_TIME_LAPSE;
        } else if (frameRate.getFpsNumerator() > 60) {
            mode = Video.RecordingMode.REC_MODE_HFR;
        } else {
            mode = Video.RecordingMode.REC_MODE_NORMAL;
        }

        CameraController.getInstance().changeCameraSettings(mode, recConfig);
    }

    /**
     * EIS crops the frame, so like 2x zoom it needs 1080p or 720p, and it runs only at the normal
     * 30 and 60 fps rates (not high-frame-rate or time-lapse).
     */
    public static boolean shouldAllowEIS(float frameRateId, float resolutionId) {
        boolean isFrameRateAllowed = ((int) frameRateId == FRAME_RATE_30) || ((int) frameRateId == FRAME_RATE_60);
        boolean isResolutionAllowed = ((int) resolutionId == SettingConstants.RESOLUTION_1080)
                || ((int) resolutionId == SettingConstants.RESOLUTION_720);
        return isFrameRateAllowed && isResolutionAllowed;
    }

    /**
     * Stores the resolution id, and the frame rate id with its recording mode (time-lapse for the
     * 1/n rates, otherwise normal, which also covers high frame rates). A null config, or an fps
     * that matches no frame rate option, leaves the stored values as they are.
     */
    public static void saveCameraSettings(@NonNull Context context, @Nullable Video.RecConfig recordingConfig) {
        if (recordingConfig == null) {
            return;
        }

        if (recordingConfig.hasResolution()) {
            SnapCache.save(context, SnapCache.KEY_CAMERA_RESOLUTION, recordingConfig.getResolution().getNumber());
        }

        if (recordingConfig.hasFps()) {
            Types.Fps fps = recordingConfig.getFps();
            // Frame rate ids mean the same rate under every resolution, so the first option with the
            // same fraction gives the id.
            for (RecordingModeModel recordingMode : SettingFactory.getRecordingModes(context)) {
                for (ResolutionModel resolution : recordingMode.getResolutionModels()) {
                    for (FrameRateModel frameRate : resolution.getFrameRateModels()) {
                        if (frameRate.getFpsNumerator() == fps.getNum()
                                && frameRate.getFpsDenominator() == fps.getDen()) {
                            SnapCache.save(context, SnapCache.KEY_CAMERA_FRAME_RATE, frameRate.getActualValue());
                            SnapCache.save(context, SnapCache.KEY_CAMERA_RECORDING_MODE,
                                    VideoUtils.isTimeLapseFrameRate(frameRate.getActualValue())
                                            ? RECORDING_MODE_TIME_LAPSE : RECORDING_MODE_NORMAL);
                            return;
                        }
                    }
                }
            }
        }
    }
}
