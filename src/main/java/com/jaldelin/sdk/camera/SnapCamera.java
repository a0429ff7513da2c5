/*
 * Holds the app's view of the camera in one instance, created on first use: recording mode and
 * configuration, the last reported camera state, the capture throttle, the streaming flag and
 * device info. ResponseHandler writes into it as replies arrive. Only changes to the functional
 * state are broadcast on the event bus; the other setters update silently.
 */
package com.jaldelin.sdk.camera;

import Camera.Capture.Still.Still;
import Camera.Capture.Video.Video;
import Camera.General.Notify.Notify;
import Camera.Storage.Raw.Raw;
import Camera.Streaming.Streaming;
import Camera.Types;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jaldelin.snap.R;
import com.jaldelin.snap.app.VantageApplication;
import com.jaldelin.snap.events.SnapEventBus;
import com.jaldelin.snap.events.camera.CameraFunctionalStateEvent;

import java.util.Date;

public class SnapCamera {
    /**
     * Minimum gap in milliseconds between photo captures, checked by canTakePhoto.
     */
    private static final int INTERVAL_BETWEEN_CAPTURE_PHOTO = 6000;
    private Video.RecordingMode recordingMode = Video.RecordingMode.REC_MODE_NORMAL;

    private Video.RecConfig recordingConfig;

    private Raw.QueryInfo.Response queryInfoResponse;
    /**
     * Null until a state is first set; while null, isStateIdle and isRecording both return false.
     */
    private Notify.State cameraState;

    private Streaming.Profile streamingProfile;
    private Types.Fps fpsForBurst;

    /**
     * Created on the first getInstance call and, being static, kept for the life of the process.
     */
    private static SnapCamera instance;

    private CameraFunctionalState cameraFunctionalState = CameraFunctionalState.NO_ACTION;
    /**
     * Built from the application context when the singleton is created, so its default strings
     * come from app resources.
     */
    private CameraInfo cameraInfo = new CameraInfo(VantageApplication.getAppContext());
    /**
     * Starts at creation time, so canTakePhoto also waits the full interval after the singleton is
     * first made.
     */
    private long lastCaptureTime = new Date().getTime();
    private Still.CaptureStill.Mode stillMode = Still.CaptureStill.Mode.CAPTURE_SINGLE;
    private boolean shouldStream;

    @NonNull
    public static SnapCamera getInstance() {
        if (instance == null) {
            instance = new SnapCamera();
        }
        return instance;
    }

    private SnapCamera() {
    }

    @NonNull
    public Video.RecordingMode getRecordingMode() {
        return recordingMode;
    }

    @NonNull
    public Video.RecConfig getRecordingConfig() {
        return recordingConfig;
    }

    public boolean isStateIdle() {
        return cameraState == Notify.State.STATE_IDLE;
    }

    public boolean isRecording() {
        return isInRecordingState(cameraState);
    }

    public boolean canTakePhoto() {
        // Needs both no shot in progress and strictly more than 6000 ms since the last capture;
        // after a capture at 10000 ms, a check at 16000 gives false and one at 16001 gives true.
        return !(cameraFunctionalState == CameraFunctionalState.TAKING_SHOT) && (new Date().getTime() - lastCaptureTime) > INTERVAL_BETWEEN_CAPTURE_PHOTO;
    }

    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    public Still.CaptureStill.Mode getStillMode() {
        return stillMode;
    }

    @NonNull
    public CameraFunctionalState getCameraFunctionalState() {
        return cameraFunctionalState;
    }

    public boolean shouldStream() {
        return shouldStream;
    }

    public void setCameraState(@Nullable Notify.State cameraState) {
        // Null is ignored, so the state cannot be cleared once it has been set.
        if (cameraState != null && !cameraState.equals(this.cameraState)) {
            this.cameraState = cameraState;
        }
    }

    public void setStreamingProfile(@Nullable Streaming.Profile streamingProfile) {
        if (streamingProfile != null && !streamingProfile.equals(this.streamingProfile)) {
            this.streamingProfile = streamingProfile;
        }
    }

    public void setBurstFps(@Nullable Types.Fps fps) {
        if (fps != null && !fps.equals(this.fpsForBurst)) {
            this.fpsForBurst = fps;
        }
    }

    public void setQueryInfoResponse(@Nullable Raw.QueryInfo.Response response) {
        this.queryInfoResponse = response;
    }

    public Raw.QueryInfo.Response getQueryInfoResponse() {
        return queryInfoResponse;
    }

    public void setCameraFunctionalState(@NonNull CameraFunctionalState cameraFunctionalState) {
        // Posting only on a real change means repeated calls with the same state send no duplicate
        // CameraFunctionalStateEvent.
        if (this.cameraFunctionalState == cameraFunctionalState) {
            return;
        }
        this.cameraFunctionalState = cameraFunctionalState;
        SnapEventBus.getInstance().post(new CameraFunctionalStateEvent(cameraFunctionalState));
    }

    public void saveTimeOfCapturePhoto() {
        lastCaptureTime = new Date().getTime();
    }

    public void setShouldStream(boolean shouldStream) {
        this.shouldStream = shouldStream;
    }

    public void setStillMode(Still.CaptureStill.Mode stillMode) {
        this.stillMode = stillMode;
    }

    /**
     * Update local settings.
     *
     * @param newRecordingMode   new recording mode.
     * @param newRecordingConfig new recording config.
     * @return true if new settings where applied to local settings.
     */
    public boolean updateCameraSettings(
            @Nullable Video.RecordingMode newRecordingMode,
            @Nullable Video.RecConfig newRecordingConfig) {
        // Both checks run, so mode and configuration can change in one call; an unchanged mode
        // with a new config still returns true.
        boolean result = false;

        if (shouldUpdateRecordingMode(newRecordingMode)) {
            recordingMode = newRecordingMode;
            result = true;
        }
        if (shouldUpdateRecordingConfig(newRecordingConfig)) {
            recordingConfig = newRecordingConfig;
            result = true;
        }
        return result;
    }

    private boolean shouldUpdateRecordingMode(@Nullable Video.RecordingMode newMode) {
        // Modes are compared by their protobuf number; a null new mode keeps the current one.
        return newMode != null && recordingMode.getNumber() != newMode.getNumber();
    }

    private boolean shouldUpdateRecordingConfig(@Nullable Video.RecConfig newConfig) {
        // Any config that differs by protobuf equality replaces the stored one, including when
        // none is stored yet.
        return newConfig != null && !newConfig.equals(recordingConfig);
    }

    private boolean isInRecordingState(@NonNull Notify.State state) {
        // Only these three recording states count; any other state, or null, gives false.
        return state == Notify.State.STATE_NORMAL_VIDEO_REC
                || state == Notify.State.STATE_HFR_VIDEO_REC
                || state == Notify.State.STATE_TIME_LAPSE_REC;
    }

    /**
     * Device details filled from the GetCameraInfo reply; each field keeps its default until the
     * camera reports it.
     */
    public static class CameraInfo {
        private static final String DEFAULT_VERSION_NUMBER = "0.0.0";
        private String serialNumber;
        private String hardwareVersion;
        private String firmwareVersion;
        private String protocolVersion;

        /**
         * Firmware and hardware versions start with the same resource string, while protocol
         * version and serial number start at "0.0.0".
         */
        private CameraInfo(@NonNull Context context) {
            this.firmwareVersion = this.hardwareVersion = context.getString(R.string.home_settings_default_version_text);
            this.protocolVersion = DEFAULT_VERSION_NUMBER;
            this.serialNumber = DEFAULT_VERSION_NUMBER;
        }

        @NonNull
        public String getFirmwareVersion() {
            return this.firmwareVersion;
        }

        public void setFirmwareVersion(String firmwareVersion) {
            this.firmwareVersion = firmwareVersion;
        }

        @NonNull
        public String getHardwareVersion() {
            return this.hardwareVersion;
        }

        public void setHardwareVersion(String hardwareVersion) {
            this.hardwareVersion = hardwareVersion;
        }

        @NonNull
        public String getSerialNumber() {
            return this.serialNumber;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        @NonNull
        public String getProtocolVersion() {
            return this.protocolVersion;
        }

        public void setProtocolVersion(String protocolVersion) {
            this.protocolVersion = protocolVersion;
        }
    }
}
