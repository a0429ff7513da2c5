/*
 * Singleton that drives a networked camera over one TCP link: every action wraps a protobuf
 * request in a Core.Message envelope with a numeric id and a type-url string, and sends it with
 * the shared ResponseHandler for replies. Messages the camera sends on its own enter through the
 * static handleAsyncNotification, which dispatches on the type url, parses the payload, updates
 * the SnapCamera model, mirrors the reported camera state into a CameraFunctionalState and posts
 * events on SnapEventBus. An InitialSync carrying a state starts the post-connect sequence:
 * firmware and settings queries, a streaming status query or stop, and SD card monitoring. Button
 * and flight events go through handleFunctionalCameraStateChangeRequest, which sends a command
 * only from a fitting state and marks an in-between state until the camera reports back.
 * Temperature notifications arm two tasks on a shared static Timer, one stopping streaming and
 * recording and one later restarting streaming.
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

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.jaldelin.sdk.Consts;
import com.jaldelin.sdk.TCPLink;
import com.jaldelin.sdk.camera.storage.SDCardManager;
import com.jaldelin.snap.app.VantageApplication;
import com.jaldelin.snap.events.SnapEventBus;
import com.jaldelin.snap.events.camera.CameraErrorEvent;
import com.jaldelin.snap.events.camera.CameraResponseEvent;
import com.jaldelin.snap.events.camera.CameraTemperatureEvent;
import com.jaldelin.snap.events.camera.RecordingSettingsUpdateEvent;
import com.jaldelin.snap.helpers.SettingsHelper;
import com.jaldelin.snap.utils.SnapWiFiManager;

import java.net.InetSocketAddress;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class CameraController {
    private static final String TAG = "CameraController";
    /**
     * Milliseconds after the latest temperature notification before streaming is restarted; each
     * new notification starts this 30-second wait over.
     */
    private static final int STREAMING_RESTART_TIME = 30000;
    /**
     * Milliseconds after the first notification of a burst before streaming and recording are
     * stopped; being shorter than the restart delay, the shutdown from a notification always runs
     * before the restart it arms.
     */
    private static final int VIDEO_STOP_TIMEOUT = 15000;
    private TCPLink client;
    private SnapCamera snapCamera;
    private ResponseHandler responseHandler;
    /**
     * Config sent by the last accepted changeCameraSettings call, held until
     * saveCameraSettingsForSetRecSettings commits it and resets it to null.
     */
    private Video.RecConfig setRecSettingsConfig;
    /**
     * Static so that the static notification handler and its timer tasks can reach the timer and
     * both pending tasks; it is assigned in the constructor.
     */
    private static Timer cameraTemperatureTimer;
    /**
     * The pending streaming restart, replaced on every temperature notification and cleared by the
     * task itself once it has run.
     */
    private static TimerTask restartStreamingTimerTask;
    /**
     * Non-null while a video shutdown is waiting, which keeps later notifications from scheduling
     * a second one.
     */
    private static TimerTask shutDownVideoTimerTask;
    /**
     * Time of the last GetCameraState request; it starts at the epoch, so the first reported error
     * always asks for the camera state.
     */
    private Date lastCameraSyncDate;

    private static CameraController controller = null;
    /**
     * Builds the controller lazily on the first call, which also creates the TCP link and the
     * timer; later calls return that same instance.
     */
    public static CameraController getInstance() {
        if (controller == null) {
            controller = new CameraController();
        }
        return controller;
    }

    private CameraController() {
        // The camera is reached at a fixed address from Consts on port 9989, and the link is bound
        // to the WiFi network interface so the traffic goes out over WiFi.
        client =  new TCPLink(new InetSocketAddress(Consts.SNAP_IP_ADDRESS, 9989));
        client.setNetworkInterface(SnapWiFiManager.getInstance().getWiFiNetworkInterface());
        snapCamera = SnapCamera.getInstance();
        responseHandler = new ResponseHandler();
        cameraTemperatureTimer = new Timer();
        lastCameraSyncDate = new Date(0);
    }

    public SnapCamera snapCamera() {return snapCamera;}

    //
    // Connectivity
    //

    public void reconnectToCamera() {
        // Disconnecting first means connect always starts from a closed link, even when the old
        // one was still up.
        disconnectFromCamera();
        connectToCamera();
    }

    public void connectToCamera() {
        client.connect();
    }

    public void disconnectFromCamera() {
        client.disconnect();
    }

    /**
     * Runs only from the InitialSync notification once the camera has reported its state; the link
     * is told first, and then the follow-up queries are queued, with their replies going to
     * responseHandler.
     */
    private void handleConnectionSuccess() {
        client.handleConnectionSuccess();
        getFirmwareVersionAsync();
        getCameraSettingsAsync();
        // When streaming is wanted, only a status query is sent here, not a Start; when it is not,
        // Stop is sent outright.
        if (snapCamera.shouldStream()) {
            requestStreaming();
        } else {
            stopStreaming();
        }
        SDCardManager.getInstance().startMonitoringStorage();
    }


    //
    // Camera Actions
    //

    public void startRecording() {
        Log.d(TAG, "Sending message: Start Recording");
        // Id 1004 with the type url the camera uses to pick the payload type; the recording mode
        // comes from the SnapCamera model.
        buildMessageAndSend(1004,
                "Camera.Capture.Video.StartRecord",
                Video.StartRecord.newBuilder()
                        .setRecMode(snapCamera.getRecordingMode()));
    }

    public void stopRecording() {
        Log.d(TAG, "Sending message: Stop Recording");
        buildMessageAndSend(1005,
                "Camera.Capture.Video.StopRecord",
                Video.StopRecord.newBuilder());
    }

    public void startStreaming() {
        // Builds one stream entry whose URL comes from Consts, then wraps it in a Start request
        // with id 1006.
        Streaming.Stream.Builder stream = Streaming.Stream.newBuilder();
        stream.setUrl(Consts.getStreamingUrl());

        buildMessageAndSend(1006,
                "Camera.Streaming.Start",
                Streaming.Start.newBuilder().setStreams(stream.build()));
    }

    private void getCurrentStreamingStatusAsync() {
        buildMessageAndSend(1011,
                "Camera.Streaming.Status",
                Streaming.Status.newBuilder());
    }

    /**
     * Sends a Streaming.Status query (id 1011) and nothing else; it never sends Streaming.Start
     * itself.
     */
    public void requestStreaming() {
        getCurrentStreamingStatusAsync();
    }

    public void stopStreaming() {
        buildMessageAndSend(1007,
                "Camera.Streaming.Stop",
                Streaming.Stop.newBuilder());
    }

    public void capturePhoto(@NonNull Still.CaptureStill.Mode stillCaptureMode) {
        buildMessageAndSend(1008,
                "Camera.Capture.Still.CaptureStill",
                Still.CaptureStill.newBuilder().setMode(stillCaptureMode));
    }

    public void changeCameraSettings(@NonNull Video.RecordingMode recordingMode, @NonNull Video.RecConfig recordingConfig) {
        // A failed CameraResponseEvent with id 1010 is posted locally, so listeners see the same
        // id as a real SetRecSettings reply, and nothing is sent while the camera is busy.
        if (!snapCamera.isStateIdle()) {
            SnapEventBus.getInstance().post(new CameraResponseEvent(1010,
                    false, null));
            return;
        }

        // The test is strictly greater than 30 on the fps numerator: 60 fps at RES_4K or RES_1440P
        // is refused here, while 30 fps at 4K, or 60 fps at any other resolution, goes on to be
        // sent.
        if (recordingConfig.getFps().getNum() > 30 &&
                (recordingConfig.getResolution() == Video.Resolution.RES_4K ||
                        recordingConfig.getResolution() == Video.Resolution.RES_1440P)) {
            Log.e(TAG, "Error: 60+ FPS not compatible with 4k or 1440 resolution.");
            SnapEventBus.getInstance().post(new CameraResponseEvent(1010,
                    false, null));
            return;
        }

        buildMessageAndSend(1010,
                "Camera.Capture.Video.SetRecSettings",
                Video.SetRecSettings.newBuilder()
                        .setRecMode(recordingMode)
                        .setRecConfig(recordingConfig));

        // Stored only after the request has been sent, and only on this path; both rejections
        // above leave the previous value in place.
        setRecSettingsConfig = recordingConfig;
    }

    public void getCameraTemperatureAsync() {
        buildMessageAndSend(1012,
                "Camera.General.Sensors.GetTemperature",
                Sensors.GetTemperature.newBuilder());
    }

    private void getCameraSettingsAsync() {
        // Shares message id 1010 with changeCameraSettings, so both requests carry the same id in
        // their envelope.
        buildMessageAndSend(1010,
                "Camera.Capture.Video.GetRecSettings",
                Video.GetRecSettings.newBuilder());
    }

    private void getTimeOnSnapAsync() {
        buildMessageAndSend(1001,
                "Camera.General.Time.GetTime",
                Time.GetTime.newBuilder());
    }

    public void setTimeOnSnap() {
        // Integer division truncates to whole seconds, so 5999 ms becomes 5 s.
        long phoneTimeInSeconds = System.currentTimeMillis()/1000;
        buildMessageAndSend(1002,
                "Camera.General.Time.SetTime",
                Time.SetTime.newBuilder().setTimestamp(phoneTimeInSeconds));
    }

    private void syncWithPhoneTime() {
        // Only queries the camera's clock (GetTime, id 1001); no SetTime is sent here.
        getTimeOnSnapAsync();
    }

    private void getFirmwareVersionAsync() {
        buildMessageAndSend(1003,
                "Camera.General.Platform.GetCameraInfo",
                Platform.GetCameraInfo.newBuilder());
    }

    public void getQueryInfo() {
        buildMessageAndSend(1014,
                "Camera.Storage.Raw.QueryInfo",
                Raw.QueryInfo.newBuilder());
    }

    /**
     * A command is sent only from NO_ACTION or RECORDING, and the in-between state is set right
     * after sending, so a second tap before the camera answers sends nothing. Sources missing from
     * the switch, such as VIDEO_RECORDING_STOP_RESPONSE or the error sources, leave the state as
     * it is.
     */
    public void handleFunctionalCameraStateChangeRequest(CameraFunctionalStateRequestSource source) {
        switch (source) {
            // The record button toggles: from idle it starts recording, from RECORDING it stops,
            // and in any in-between state the press is ignored.
            case VIDEO_RECORDING_BUTTON:
                if (snapCamera.getCameraFunctionalState() == CameraFunctionalState.NO_ACTION) {
                    startRecording();
                    snapCamera.setCameraFunctionalState(CameraFunctionalState.STARTING_RECORD);
                } else if (snapCamera.getCameraFunctionalState() == CameraFunctionalState.RECORDING) {
                    stopRecording();
                    snapCamera.setCameraFunctionalState(CameraFunctionalState.STOPPING_RECORD);
                }
                break;
            case TAKE_SHOT_BUTTON:
                if (snapCamera.getCameraFunctionalState() == CameraFunctionalState.NO_ACTION) {
                    capturePhoto(snapCamera.getStillMode());
                    snapCamera.setCameraFunctionalState(CameraFunctionalState.TAKING_SHOT);
                }
                break;
            case VIDEO_RECORDING_START_RESPONSE:
                // Set without checking the current state, because the camera has confirmed the
                // recording started.
                snapCamera.setCameraFunctionalState(CameraFunctionalState.RECORDING);
                break;
            case TAKEOFF:
                // Takeoff starts recording only from idle, so a recording already running or
                // starting is left alone.
                if (snapCamera.getCameraFunctionalState() == CameraFunctionalState.NO_ACTION) {
                    startRecording();
                    snapCamera.setCameraFunctionalState(CameraFunctionalState.STARTING_RECORD);
                }
                break;
            case LANDING:
                // Landing stops only an active recording; in any other state it does nothing.
                if (snapCamera.getCameraFunctionalState() == CameraFunctionalState.RECORDING) {
                    stopRecording();
                    snapCamera.setCameraFunctionalState(CameraFunctionalState.STOPPING_RECORD);
                }
                break;
            case TAKE_SHOT_NOTIFY_COMPLETE:
                // Returns to idle unconditionally, whatever state is current.
                snapCamera.setCameraFunctionalState(CameraFunctionalState.NO_ACTION);
                break;
        }
    }

    private void getCaptureState() {
        // Stamped before sending, so handleErrorCode's 3-second throttle counts from the moment of
        // the request.
        lastCameraSyncDate = new Date();
        buildMessageAndSend(1013,
                "Camera.General.Notify.GetCameraState",
                Notify.GetCameraState.newBuilder());
    }

    //
    // Private methods
    //

    private void buildMessageAndSend(int requestId, @NonNull String typeUrl, @NonNull AbstractMessage.Builder builder) {
        // Every outgoing request passes through here, and all replies are routed to the one shared
        // responseHandler.
        Core.Message request = getMessage(requestId, typeUrl, builder);
        sendMessage(request, responseHandler);
    }

    @NonNull
    private Core.Message getMessage(int requestId, @NonNull String typeUrl, @NonNull AbstractMessage.Builder builder) {
        Core.Message.Builder messageBuilder = Core.Message.newBuilder();
        messageBuilder.setMessageId(requestId);
        messageBuilder.setTypeUrl(typeUrl);
        messageBuilder.setDestinationId(0);
        messageBuilder.setData(((Message.Builder) builder).build().toByteString());
        return messageBuilder.build();
    }

    private void sendMessage(@NonNull Core.Message request, @Nullable CameraResponseHandler handler) {
        client.sendMessage(request, handler);
    }

    /**
     * updateCameraSettings reports whether the model changed; only then are the settings persisted
     * and RecordingSettingsUpdateEvent posted, so a repeated identical update is silent. Either
     * argument may be null when a notification lacked that field.
     */
    public void setCameraSettings(@Nullable Video.RecordingMode recordingMode, @Nullable Video.RecConfig recordingConfig) {
        boolean stateUpdated = snapCamera.updateCameraSettings(recordingMode, recordingConfig);
        if (!stateUpdated) {
            return;
        }
        SettingsHelper.saveCameraSettings(VantageApplication.getAppContext(), recordingConfig);
        SnapEventBus.getInstance().post(new RecordingSettingsUpdateEvent());
    }

    public void saveCameraSettingsForSetRecSettings() {
        // Needs a prior accepted changeCameraSettings, or setRecSettingsConfig is null. The mode
        // follows the fps numerator, strictly above 60: 120 gives REC_MODE_HFR, while 60 gives
        // REC_MODE_NORMAL.
        setCameraSettings(setRecSettingsConfig.getFps().getNum() > 60 ? Video.RecordingMode.REC_MODE_HFR : Video.RecordingMode.REC_MODE_NORMAL,
                setRecSettingsConfig);
        setRecSettingsConfig = null;
    }


    /**
     * Maps the camera's reported state to the app's functional state; states not listed leave it
     * unchanged, and STARTING_RECORD or STOPPING_RECORD are never set here.
     */
    public void setFunctionalStateFromResponse(Notify.State newState) {
        switch (newState) {
            case STATE_IDLE:
                snapCamera.setCameraFunctionalState(CameraFunctionalState.NO_ACTION);
                break;
            case STATE_HFR_VIDEO_REC:
            case STATE_NORMAL_VIDEO_REC:
            case STATE_TIME_LAPSE_REC:
                snapCamera.setCameraFunctionalState(CameraFunctionalState.RECORDING);
                break;
            case STATE_STILL_CAPTURE:
            case STATE_BURST_CAPTURE:
                snapCamera.setCameraFunctionalState(CameraFunctionalState.TAKING_SHOT);
                break;
        }
    }

    //
    // Parsing
    //

    public static void handleAsyncNotification(@NonNull Core.Message response) {
        Log.d(TAG, "CameraController::handleAsyncNotification: ");
        // A message without a type url or data is logged and dropped. Each case below parses data
        // as the type named by the url, and a parse failure is only logged.
        if (!response.hasTypeUrl() || !response.hasData()) {
            Log.d(TAG, "CameraController::handleAsyncNotification: ERROR: no type url in Message");
            return;
        }
        switch (response.getTypeUrl()) {
            case "Camera.General.Notify.InitialSync":
                try {
                    Notify.InitialSync initialSyncResponse = Notify.InitialSync.parseFrom(response.getData());
                    // Only an InitialSync with a current state counts as a successful connection;
                    // the camera and functional states are stored before handleConnectionSuccess
                    // runs.
                    if (initialSyncResponse.hasCurrentState()) {
                        Log.e(TAG, "CameraController::handleAsyncNotification: state successfully syncd");
                        getInstance().snapCamera.setCameraState(initialSyncResponse.getCurrentState());
                        getInstance().setFunctionalStateFromResponse(initialSyncResponse.getCurrentState());
                        getInstance().handleConnectionSuccess();
                    } else {
                        Log.e(TAG, "CameraController::handleAsyncNotification: ERROR: init sync, no state");
                    }
                } catch (InvalidProtocolBufferException e) {
                    Log.e(TAG, "CameraController::handleAsyncNotification: ERROR: init sync:" + e.getMessage());
                }
                break;
            case "Camera.General.Notify.StateTransAuto":
                try {
                    Notify.StateTransAuto stateTransAuto = Notify.StateTransAuto.parseFrom(response.getData());
                    Notify.State state = null;
                    if (stateTransAuto.hasNewState()) {
                        state = stateTransAuto.getNewState();
                        getInstance().snapCamera.setCameraState(state);
                        getInstance().setFunctionalStateFromResponse(state);
                    }
                    // The reason is logged only as its enum number.
                    if (stateTransAuto.hasReason()) {
                        Log.d(TAG, "CameraController::handleAsyncNotification: auto state transition reason: " +
                                stateTransAuto.getReason().getNumber());
                    }
                } catch (InvalidProtocolBufferException e) {
                    Log.e(TAG, "CameraController::handleAsyncNotification: ERROR: StateTransAuto:" + e.getMessage());
                }
                break;
            case "Camera.General.Notify.StateTransByRequest":
                try {
                    Notify.StateTransByRequest stateTransByRequest = Notify.StateTransByRequest.parseFrom(response.getData());
                    if (stateTransByRequest.hasNewState()) {
                        getInstance().snapCamera.setCameraState(stateTransByRequest.getNewState());
                        getInstance().setFunctionalStateFromResponse(stateTransByRequest.getNewState());
                    }
                } catch (InvalidProtocolBufferException e) {
                    Log.e(TAG, "CameraController::handleAsyncNotification: ERROR: StateTransByRequest:" + e.getMessage());
                }
                break;
            case "Camera.General.Notify.StateTransByError":
                try {
                    Notify.StateTransByError stateTransByError = Notify.StateTransByError.parseFrom(response.getData());
                    if (stateTransByError.hasNewState()) {
                        getInstance().snapCamera.setCameraState(stateTransByError.getNewState());
                        getInstance().setFunctionalStateFromResponse(stateTransByError.getNewState());
                    }
                    // The new state is applied first; the error code then goes to handleErrorCode,
                    // which may post an error event and ask for the camera state.
                    if (stateTransByError.hasErrorCode()) {
                        Camera.Error.ErrorCode errorCode = stateTransByError.getErrorCode();
                        handleErrorCode(errorCode);
                    }
                } catch (InvalidProtocolBufferException e) {
                    Log.e(TAG, "CameraController::handleAsyncNotification: ERROR: StateTransByError:" + e.getMessage());
                }
                break;
            case "Camera.General.Notify.ConnectionError":
                try {
                    Notify.ConnectionError connectionError = Notify.ConnectionError.parseFrom(response.getData());
                    if (connectionError.hasReason()) {
                        Log.e(TAG, "CameraController::handleAsyncNotification: ERROR: Connection Reason:" + connectionError.getReason().getNumber());
                    }
                } catch (InvalidProtocolBufferException e) {
                    Log.e(TAG, "CameraController::handleAsyncNotification: ERROR: Connection ERR:" + e.getMessage());
                }
                break;
            case "Camera.Capture.Video.SetRecSettings.Notification":
                try {
                    Video.SetRecSettings.Notification setRecSettingNotification = Video.SetRecSettings.Notification.parseFrom(response.getData());
                    // Absent fields are passed as null, so setCameraSettings receives only what
                    // the notification carried.
                    getInstance().setCameraSettings(setRecSettingNotification.hasRecMode() ? setRecSettingNotification.getRecMode() : null,
                            setRecSettingNotification.hasRecConfig() ? setRecSettingNotification.getRecConfig() : null);
                } catch (InvalidProtocolBufferException e) {
                    Log.e(TAG, "CameraController::handleAsyncNotification: ERROR: SetRec:" + e.getMessage());
                }
                break;
            case "Camera.Capture.Still.SetBurstSettings.Notification":
                try {
                    Still.SetBurstSettings.Notification setBurstSettingNotification = Still.SetBurstSettings.Notification.parseFrom(response.getData());
                    if (setBurstSettingNotification.hasFps()) {
                        getInstance().snapCamera.setBurstFps(setBurstSettingNotification.getFps());
                    }
                } catch (InvalidProtocolBufferException e) {
                    Log.e(TAG, "CameraController::handleAsyncNotification: ERROR: SetBurst:" + e.getMessage());
                }
                break;
            case "Camera.Streaming.SetProfile.Notification":
                try {
                    Streaming.SetProfile.Notification setProfileNotification = Streaming.SetProfile.Notification.parseFrom(response.getData());
                    if (setProfileNotification.hasProfile()) {
                        getInstance().snapCamera.setStreamingProfile(setProfileNotification.getProfile());
                    }
                } catch (InvalidProtocolBufferException e) {
                    Log.e(TAG, "CameraController::handleAsyncNotification: ERROR: SetProfile:" + e.getMessage());
                }
                break;
            case "Camera.General.Sensors.GetTemperature.Notification":
                try {
                    Sensors.GetTemperature.Notification temperatureNotification = Sensors.GetTemperature.Notification.parseFrom(response.getData());
                    // The "too hot" event is posted only when the field is present, but the
                    // shutdown and restart timers are armed for every temperature notification
                    // that parses.
                    if (temperatureNotification.hasTemper()) {
                        SnapEventBus.getInstance().post(new CameraTemperatureEvent(true));
                    }
                    handleCameraTemperatureTooHigh();
                } catch (InvalidProtocolBufferException e) {
                    Log.e(TAG, "CameraController::handleAsyncNotification: ERROR: Temperature:" + e.getMessage());
                }
                break;
            default:
                Log.d(TAG, "CameraController::handleAsyncNotification: ERROR: unknown type url: " + response.getTypeUrl());
                break;
        }
    }

    // Each temperature notification postpones the streaming restart; video is shut down once after a timeout.
    private static synchronized void handleCameraTemperatureTooHigh()
    {
        // Cancelling the pending restart means only the latest notification's countdown counts:
        // notifications at 0 s and 20 s restart streaming at 50 s, not 30 s.
        if(restartStreamingTimerTask != null)
        {
            Log.d(TAG, "Re-schedule restart streaming");
            restartStreamingTimerTask.cancel();
        }
        restartStreamingTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Tells listeners the temperature condition is over, then restarts streaming only
                // if the model still wants it.
                SnapEventBus.getInstance().post(new CameraTemperatureEvent(false));

                if(getInstance().snapCamera().shouldStream()) {
                    Log.d(TAG, "Re-starting Streaming");
                    getInstance().startStreaming();
                }
                // Clears the field only if it still points to this task, since a newer
                // notification may already have replaced it; the lock is the class, the same one
                // the synchronized static method holds.
                synchronized (CameraController.class) {
                    if (restartStreamingTimerTask == this) {
                        restartStreamingTimerTask = null;
                    }
                }
            }
        };
        // java.util.Timer runs its tasks one after another on a single background thread.
        cameraTemperatureTimer.schedule(restartStreamingTimerTask, STREAMING_RESTART_TIME);

        // The shutdown is scheduled once per burst; later notifications do not push it back.
        if(shutDownVideoTimerTask != null)
        {
            Log.d(TAG, "Temperature notification: Already scheduled turning off video");
            return;
        }

        shutDownVideoTimerTask = new TimerTask() {
            @Override
            public void run() {
                Log.d(TAG, "Shutting down video services");
                // Stops streaming only when the model wants streaming, and recording only when it
                // is in RECORDING, not in an in-between state.
                if(getInstance().snapCamera().shouldStream()) {
                    getInstance().stopStreaming();
                }
                if(getInstance().snapCamera().getCameraFunctionalState().isRecording()) {
                    getInstance().stopRecording();
                }
                // Cleared after running so that a later notification can arm a fresh shutdown.
                shutDownVideoTimerTask = null;
            }
        };
        cameraTemperatureTimer.schedule(shutDownVideoTimerTask, VIDEO_STOP_TIMEOUT);
    }

    public static void handleErrorCode(Camera.Error.ErrorCode errorCode) {
        // Success codes and unknown codes (null message) produce no event. For any other code the
        // camera state is requested if more than 3000 ms have passed since the last request: last
        // request at 10.0 s, error at 12.5 s gives no query, while an error at 13.5 s sends one.
        if (errorCode == Camera.Error.ErrorCode.STATUS_SUCCESS) {
            Log.d(TAG, "CameraController::handleErrorCode: no error, returning");
            return;
        }
        String errorMessage = getErrorMessageForCode(errorCode);
        if (errorMessage == null) {
            return;
        }
        // Reads the static controller field directly instead of going through getInstance.
        if(new Date().getTime() - controller.lastCameraSyncDate.getTime() > 3000)
        {
            controller.getCaptureState();
        }
        Log.e(TAG, "CameraError - Code: " + errorCode.getNumber() + ", Message: " + errorMessage);
        SnapEventBus.getInstance().post(new CameraErrorEvent(errorCode.getNumber(), errorMessage));
    }

    @Nullable
    private static String getErrorMessageForCode(@NonNull Camera.Error.ErrorCode errorCode) {
        String errorMessage = "";
        if (errorCode == Camera.Error.ErrorCode.STATUS_UNKNOWN_ERROR) {
            errorMessage = "Error: An unknown error has occured.";
        } else if (errorCode == Camera.Error.ErrorCode.STATUS_UNKNOWN_REQUEST) {
            errorMessage = "Error: An unknown request has been made.";
        } else if (errorCode == Camera.Error.ErrorCode.STATUS_INVALID_SYNTAX) {
            errorMessage = "Error: Invalid syntax used.";
        } else if (errorCode == Camera.Error.ErrorCode.STATUS_INVALID_VALUE) {
            errorMessage = "Error: Status invalid.";
        } else if (errorCode == Camera.Error.ErrorCode.STATUS_NOT_IMPLEMENTED) {
            errorMessage = "Error: Request not implimented.";
        } else if (errorCode == Camera.Error.ErrorCode.STATUS_NOT_AUTHORIZED) {
            errorMessage = "Error: Request not authorized.";
        } else if (errorCode == Camera.Error.ErrorCode.STATUS_AUTHORIZATION_ERROR) {
            errorMessage = "Error: Authorization issue.";
        } else if (errorCode == Camera.Error.ErrorCode.STATUS_TIMEDOUT) {
            errorMessage = "Error: An request timeout.";
        } else if (errorCode == Camera.Error.ErrorCode.STATUS_NO_SD_CARD) {
            errorMessage = "Error: No SD card found.";
        } else if (errorCode == Camera.Error.ErrorCode.STATUS_SD_CARD_UNFORMATTED) {
            errorMessage = "Error: SD card is unformatted.";
        } else if (errorCode == Camera.Error.ErrorCode.STATUS_STORAGE_FAILURE) {
            errorMessage = "Error: Saving data failed.";
        } else if (errorCode == Camera.Error.ErrorCode.STATUS_STORAGE_FULL) {
            errorMessage = "Error: SD card is full.";
        } else if (errorCode == Camera.Error.ErrorCode.STATUS_WRITE_PROTECT) {
            errorMessage = "Error: SD card is write protected.";
        } else if (errorCode == Camera.Error.ErrorCode.STATUS_FILE_NOT_FOUND) {
            errorMessage = "Error: File not found.";
        } else if (errorCode == Camera.Error.ErrorCode.STATUS_NOT_AN_OBJECT) {
            errorMessage = "Error: Not an object issue.";
        } else if (errorCode == Camera.Error.ErrorCode.STATUS_INVALID_FILE) {
            errorMessage = "Error: Invalid file.";
        } else if (errorCode == Camera.Error.ErrorCode.STATUS_STATUS_NO_NETWORK) {
            errorMessage = "Error: No network.";
        } else if (errorCode == Camera.Error.ErrorCode.STATUS_CONNECTION_ERROR) {
            errorMessage = "Error: Connection issue.";
        } else if (errorCode == Camera.Error.ErrorCode.STATUS_NO_DHCP_LEASE) {
            errorMessage = "Error: No DHCP lease.";
        } else if (errorCode == Camera.Error.ErrorCode.STATUS_NOT_CONFIGURED) {
            errorMessage = "Error: Not configured.";
        } else if (errorCode == Camera.Error.ErrorCode.STATUS_PERMISSION_DENIED) {
            errorMessage = "Error: Permission denied.";
        } else if (errorCode == Camera.Error.ErrorCode.STATUS_WRONG_STATE) {
            errorMessage = "Error: Camera in wrong state.";
        } else if (errorCode == Camera.Error.ErrorCode.STATUS_INVALID_CONFIG) {
            errorMessage = "Error: Invalid configuration.";
        } else if (errorCode == Camera.Error.ErrorCode.STATUS_CONNECTION_FAILED) {
            errorMessage = "Error: Connection failed.";
        } else {
            Log.e(TAG, "CameraController::handleErrorCode: ERROR: unknown error code: " + errorCode.getNumber());
            return null;
        }
        return errorMessage;
    }

}
