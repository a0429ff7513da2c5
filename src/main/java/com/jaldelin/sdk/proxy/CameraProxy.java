package com.jaldelin.sdk.proxy;

import android.support.annotation.NonNull;

import com.jaldelin.sdk.camera.CameraController;
import com.jaldelin.sdk.camera.CameraFunctionalState;
import com.jaldelin.sdk.camera.CameraFunctionalStateRequestSource;

/**
 * Thin wrapper over the CameraController singleton. Every getter calls snapCamera() again, so
 * results reflect the camera held at call time.
 */
public class CameraProxy {
    private static final String TAG = "CameraProxy";
    private CameraController cameraController;

    /**
     * Constructor, gets current CameraController
     */
    public CameraProxy() {
        this.cameraController = CameraController.getInstance();
    }

    /**
     * Returns the functional state of the camera, See {@link CameraFunctionalState}
     */
    public CameraFunctionalState getFunctionalState() {
        return this.cameraController.snapCamera().getCameraFunctionalState();
    }

    /**
     * Alerts cameraController of a functional state change request
     *
     * @param requestSource Source of the functional state change, See {@link CameraFunctionalStateRequestSource}
     */
    public void handleCameraStateRequest(CameraFunctionalStateRequestSource requestSource) {
        cameraController.handleFunctionalCameraStateChangeRequest(requestSource);
    }

    /**
     * @return The camera firmware version
     */
    @NonNull
    public String getCameraFirmwareVersion() {
        return cameraController.snapCamera().getCameraInfo().getFirmwareVersion();
    }

    /**
     * @return The camera hardware version
     */
    @NonNull
    public String getCameraHardwareVersion() {
        return cameraController.snapCamera().getCameraInfo().getHardwareVersion();
    }

    /**
     * @return Flight Controller serial number
     */
    @NonNull
    public String getFlightControllerSerialNumber() {
        return cameraController.snapCamera().getCameraInfo().getSerialNumber();
    }

    /**
     * Enables or disables stream from the camera
     */
    public void streamFromCamera(boolean shouldStream) {
        // Returns early when the requested state already matches the stored flag, so repeated
        // calls never issue a second start or stop request.
        if (shouldStream && cameraController.snapCamera().shouldStream() || !shouldStream && !cameraController.snapCamera().shouldStream()) {
            return;
        }

        // The flag is set before the controller call, so the early-return check above sees the new
        // value on the next call.
        if (shouldStream) {
            cameraController.snapCamera().setShouldStream(true);
            cameraController.requestStreaming();
        } else {
            cameraController.snapCamera().setShouldStream(false);
            cameraController.stopStreaming();
        }
    }

}
