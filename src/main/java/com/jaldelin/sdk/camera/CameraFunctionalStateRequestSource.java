/*
 * Names the event asking for a functional state change; CameraController acts on six of these and
 * ignores the rest.
 */
package com.jaldelin.sdk.camera;

public enum CameraFunctionalStateRequestSource {
    VIDEO_RECORDING_BUTTON,
    TAKE_SHOT_BUTTON,
    VIDEO_RECORDING_START_RESPONSE,
    VIDEO_RECORDING_STOP_RESPONSE,
    TAKEOFF,
    LANDING,
    TAKE_SHOT_NOTIFY_COMPLETE,
    CAMERA_STATE_NOTIFICATION,
    STOP_RECORDING_ERROR,
    START_RECORDING_ERROR,
    CAMERA_REQUEST_ERROR,
}
