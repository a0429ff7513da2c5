/*
 * Turns each camera reply into app state changes and events on the shared event bus, choosing what
 * to do by the reply's type URL. onResponse parses the protobuf payload for the matching case and
 * writes results into the SnapCamera singleton or calls into CameraController. It then either
 * returns early or falls through to one failure event for the request's message id. Success and
 * failure are both posted as CameraResponseEvent carrying that id, so a listener can match a reply
 * to its request. Streaming replies, a settings read that has a config and a temperature reply
 * that has a value return without any CameraResponseEvent.
 */
package com.jaldelin.sdk.camera;

import Camera.Capture.Still.Still;
import Camera.Capture.Video.Video;
import Camera.Core;
import Camera.General.Notify.Notify;
import Camera.General.Platform.Platform;
import Camera.General.Sensors.Sensors;
import Camera.General.Time.Time;
import Camera.Storage.Raw.Raw;
import Camera.Streaming.Streaming;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.protobuf.InvalidProtocolBufferException;
import com.jaldelin.snap.events.SnapEventBus;
import com.jaldelin.snap.events.camera.CameraResponseEvent;
import com.jaldelin.snap.events.camera.StreamingStateChangedEvent;
import com.jaldelin.snap.events.camera.StreamingStatusEvent;

import java.util.Locale;

/**
 * Handles replies and transport errors for requests identified by an integer message id; it keeps
 * no state of its own and reads and writes only singletons.
 */
public class ResponseHandler implements CameraResponseHandler {

    private static final String TAG = "ResponseHandler";

    /**
     * A case that succeeds posts its own outcome and returns; any case that breaks, and any parse
     * exception caught by the outer try, ends at the single postFailure at the bottom.
     */
    @Override
    public void onResponse(int messageId, Core.Message message) {
        // A reply with no payload or no type URL cannot be routed, so it is reported as failed
        // before the switch.
        if (!message.hasData() || !message.hasTypeUrl()) {
            postFailure(messageId);
            return;
        }
        try {
            switch (message.getTypeUrl()) {

                case "Camera.Capture.Still.CaptureStill.Response":
                    // Still capture has its own try so that a parse error still reaches the reset
                    // to NO_ACTION below, rather than jumping to the outer catch.
                    try {
                        Still.CaptureStill.Response captureResponse = Still.CaptureStill.Response.parseFrom(message.getData());
                        if (!captureResponse.hasRet()) {
                            // This break leaves the outer switch, not the inner one, so a reply
                            // without a return code skips the NO_ACTION reset and goes straight to
                            // the failure event.
                            break;
                        }
                        switch (captureResponse.getRet()) {

                            case STATUS_WRONG_STATE:
                                // Do Nothing
                                break;

                            case STATUS_SUCCESS:
                                // The capture time recorded here starts the 6000 ms wait enforced
                                // by SnapCamera.canTakePhoto, and TAKING_SHOT blocks further shots
                                // until the state changes.
                                SnapCamera.getInstance().saveTimeOfCapturePhoto();
                                SnapCamera.getInstance().setCameraFunctionalState(CameraFunctionalState.TAKING_SHOT);
                                postSuccess(messageId, null);
                                return;

                            default:
                                // Only codes other than wrong-state and success reach
                                // CameraController for handling; afterwards they share the reset
                                // and failure path with wrong-state.
                                CameraController.handleErrorCode(captureResponse.getRet());
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        logException(messageId, e);
                    }
                    // Reached after STATUS_WRONG_STATE, any error code or a parse error; the outer
                    // break that follows then posts the failure event.
                    SnapCamera.getInstance().setCameraFunctionalState(CameraFunctionalState.NO_ACTION);
                    break;

                case "Camera.Streaming.Stop.Response":
                    // Start and stop replies are not parsed; only the type URL matters, and the
                    // outcome goes out as a StreamingStateChangedEvent rather than a response
                    // event.
                    SnapEventBus.getInstance().post(new StreamingStateChangedEvent(false));
                    Log.d(TAG, "Stopped video streaming");
                    return;

                case "Camera.Streaming.Start.Response":
                    SnapEventBus.getInstance().post(new StreamingStateChangedEvent(true));
                    Log.d(TAG, "Started video streaming");
                    return;

                case "Camera.Streaming.Status.Response":
                    Streaming.Status.Response status = Streaming.Status.Response.parseFrom(message.getData());
                    SnapEventBus.getInstance().post(
                            new StreamingStatusEvent(status.getStatus() == Streaming.Status.StreamingStatus.STARTED));
                    // When the camera reports anything other than STARTED while the app still
                    // wants a stream, a new start request is sent, so the status reply resumes
                    // streaming.
                    if (!(status.getStatus() == Streaming.Status.StreamingStatus.STARTED) && SnapCamera.getInstance().shouldStream()) {
                        CameraController.getInstance().startStreaming();
                    }
                    return;

                case "Camera.Capture.Video.StartRecord.Response":
                    // A reply without a return code fails without calling handleErrorCode; a
                    // success sets both the stored camera state and the controller's functional
                    // state to normal video recording.
                    Video.StartRecord.Response parsedStartRecordResponse = Video.StartRecord.Response.parseFrom(message.getData());
                    if (!parsedStartRecordResponse.hasRet()) {
                        break;
                    }
                    if (parsedStartRecordResponse.getRet() == Camera.Error.ErrorCode.STATUS_SUCCESS) {
                        SnapCamera.getInstance().setCameraState(Notify.State.STATE_NORMAL_VIDEO_REC);
                        CameraController.getInstance().setFunctionalStateFromResponse(Notify.State.STATE_NORMAL_VIDEO_REC);
                        postSuccess(messageId, null);
                        return;
                    }
                    CameraController.handleErrorCode(parsedStartRecordResponse.getRet());
                    break;

                case "Camera.Capture.Video.StopRecord.Response":
                    // Follows the same steps as StartRecord, except that success moves both states
                    // to STATE_IDLE.
                    Video.StopRecord.Response parsedStopRecordResponse = Video.StopRecord.Response.parseFrom(message.getData());
                    if (!parsedStopRecordResponse.hasRet()) {
                        break;
                    }
                    if (parsedStopRecordResponse.getRet() == Camera.Error.ErrorCode.STATUS_SUCCESS) {
                        SnapCamera.getInstance().setCameraState(Notify.State.STATE_IDLE);
                        CameraController.getInstance().setFunctionalStateFromResponse(Notify.State.STATE_IDLE);
                        postSuccess(messageId, null);
                        return;
                    }
                    CameraController.handleErrorCode(parsedStopRecordResponse.getRet());
                    break;

                case "Camera.Capture.Video.SetRecSettings.Response":
                    Video.SetRecSettings.Response recSettingsResponse = Video.SetRecSettings.Response.parseFrom(message.getData());
                    if (!recSettingsResponse.hasRet()) {
                        break;
                    }
                    // Codes other than success skip handleErrorCode and go straight to the failure
                    // event.
                    if (recSettingsResponse.getRet().equals(Camera.Error.ErrorCode.STATUS_SUCCESS)) {
                        CameraController.getInstance().saveCameraSettingsForSetRecSettings();
                        postSuccess(messageId, null);
                        return;
                    }
                    break;

                case "Camera.Capture.Video.GetRecSettings.Response":
                    Video.GetRecSettings.Response parsedGetRecSettingsResponse = Video.GetRecSettings.Response.parseFrom(message.getData());
                    if (parsedGetRecSettingsResponse.hasRecConfig()) {
                        // The mode argument is null, so only the recording configuration is passed
                        // on; no response event is posted for this reply.
                        CameraController.getInstance().setCameraSettings(null, parsedGetRecSettingsResponse.getRecConfig());
                        return;
                    }
                    Log.e(TAG, "CameraController::handleAsyncNotification: ERROR: inital get camera settings no type url or data was returned");
                    break;

                case "Camera.Storage.Raw.QueryInfo.Response":
                    try {
                        // The reply is stored even when its return code is not success, after the
                        // matching success or failure event; a parse error is printed and the case
                        // returns.
                        Raw.QueryInfo.Response response = Raw.QueryInfo.Response.parseFrom(message.getData());
                        if (response.getRet() == Camera.Error.ErrorCode.STATUS_SUCCESS) {
                            postSuccess(messageId, null);
                        } else {
                            postFailure(messageId);
                        }
                        SnapCamera.getInstance().setQueryInfoResponse(response);
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                    return;

                case "Camera.General.Platform.GetCameraInfo.Response":
                    try {
                        Platform.GetCameraInfo.Response cameraInfoResponse = Platform.GetCameraInfo.Response.parseFrom(message.getData());
                        SnapCamera.CameraInfo cameraInfo = SnapCamera.getInstance().getCameraInfo();
                        // Each field is overwritten only when the reply has it, so missing fields
                        // keep their earlier or default values.
                        if (cameraInfoResponse.hasSerialNo()) {
                            cameraInfo.setSerialNumber(cameraInfoResponse.getSerialNo());
                        }
                        if (cameraInfoResponse.hasFwVersion()) {
                            cameraInfo.setFirmwareVersion(cameraInfoResponse.getFwVersion());
                        }
                        if (cameraInfoResponse.hasHwVersion()) {
                            cameraInfo.setHardwareVersion(cameraInfoResponse.getHwVersion());
                        }
                        // Both parts are needed; for example, major 2 and minor 5 give the
                        // protocol version "2.5".
                        if (cameraInfoResponse.hasProtocolVersionMajor() && cameraInfoResponse.hasProtocolVersionMinor()) {
                            cameraInfo.setProtocolVersion(
                                    String.format(
                                            Locale.getDefault(),
                                            "%d.%d",
                                            cameraInfoResponse.getProtocolVersionMajor(), cameraInfoResponse.getProtocolVersionMinor()));
                        }
                        postSuccess(messageId, null);
                        return;
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                    break;

                case "Camera.General.Notify.GetCameraState":
                    Notify.GetCameraState.Response cameraStateResponse = Notify.GetCameraState.Response.parseFrom(message.getData());
                    Notify.State state = cameraStateResponse.getState();
                    // The reported state sets the controller's functional state; the case then
                    // breaks, so this reply ends with a failure event.
                    CameraController.getInstance().setFunctionalStateFromResponse(state);
                    break;

                case "Camera.General.Sensors.GetTemperature.Response":
                    Sensors.GetTemperature.Response temperatureResponse = Sensors.GetTemperature.Response.parseFrom(message.getData());
                    if (temperatureResponse.hasTemper()) {
                        Log.d(TAG, "Camera Temperature: " + temperatureResponse.getTemper());
                        return;
                    }
                    break;

                case "Camera.General.Time.GetTime.Response":
                    try {
                        Time.GetTime.Response timeResponse = Time.GetTime.Response.parseFrom(message.getData());
                        // The camera timestamp is compared in whole seconds with the phone clock:
                        // camera 1700 against a phone time of 1700999 ms gives 1700, a match,
                        // while 1701000 ms gives 1701, so the controller is asked to set the
                        // camera time.
                        if (timeResponse.hasTimestamp() && (timeResponse.getTimestamp() != (System.currentTimeMillis() / 1000))) {
                            CameraController.getInstance().setTimeOnSnap();
                        }
                    } catch (InvalidProtocolBufferException e) {
                        Log.e(TAG, "CameraController::syncWithPhoneTime: ERROR: " + e.getMessage());
                    }
                    // This case always breaks, so the request is reported through the failure
                    // event below.
                    break;

                default:
                    break;
            }
        } catch (InvalidProtocolBufferException e) {
            // Parse errors from cases that have no try of their own land here and are logged
            // before the failure event.
            logException(messageId, e);
        }
        // Every response that did not return above is reported as a failure.
        postFailure(messageId);
    }

    /**
     * Transport errors are logged with their code and text and reported as a failed response for
     * the same id.
     */
    @Override
    public void onError(int messageId, int errorCode, String errorMessage) {
        Log.e(TAG, "RequestID: " + messageId + " , " + "Message: " + errorMessage + " , " + "Code: " + errorCode);
        postFailure(messageId);
    }

    /**
     * Logs the message id with the exception text and prints the stack trace.
     */
    private void logException(int messageId, @NonNull Exception exception) {
        Log.e(TAG, "RequestID: " + messageId + " , " + "Exception: " + exception.getMessage());
        exception.printStackTrace();
    }

    /**
     * Data rides on the event for listeners; every call in this class passes null.
     */
    private void postSuccess(int messageId, @Nullable Object data) {
        SnapEventBus.getInstance().post(new CameraResponseEvent(messageId, true, data));
    }

    /**
     * Failure events never carry data.
     */
    private void postFailure(int messageId) {
        SnapEventBus.getInstance().post(new CameraResponseEvent(messageId, false, null));
    }
}
