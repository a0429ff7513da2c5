/*
 * Gathers the camera protocol's fixed values in one uninstantiable holder: integer request codes,
 * dotted command names, the names of their replies, and the names of unsolicited camera
 * notifications. There is no state or behaviour, so callers only read the constants. The nested
 * annotation lets code tag values as request codes without any runtime effect.
 */
package com.jaldelin.sdk.camera;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class CameraConstants {
    /**
     * The request codes run consecutively from 1001 to 1014, one value each, so any new code must
     * avoid this range to stay distinct.
     */
    public static final int REQUEST_GET_TIME = 1001;
    public static final int REQUEST_SET_TIME = 1002;
    public static final int REQUEST_GET_CAMERA_INFO = 1003;
    public static final int REQUEST_START_RECORDING = 1004;
    public static final int REQUEST_STOP_RECORDING = 1005;
    public static final int REQUEST_START_STREAMING = 1006;
    public static final int REQUEST_STOP_STREAMING = 1007;
    public static final int REQUEST_TAKE_PHOTO = 1008;
    public static final int REQUEST_GET_RECORDING_SETTINGS = 1009;
    public static final int REQUEST_SET_RECORDING_SETTINGS = 1010;
    public static final int REQUEST_STREAMING_STATUS = 1011;
    public static final int REQUEST_CAMERA_TEMPERATURE = 1012;
    public static final int REQUEST_GET_CAPTURE_STATE = 1013;
    public static final int REQUEST_GET_QUERY_INFO = 1014;

    /**
     * Command names are dotted paths whose first segment is always Camera, followed by an area
     * such as General, Capture, Streaming or Storage.
     */
    public static final String MESSAGE_GET_TIME = "Camera.General.Time.GetTime";
    public static final String MESSAGE_SET_TIME = "Camera.General.Time.SetTime";
    public static final String MESSAGE_START_RECORDING = "Camera.Capture.Video.StartRecord";
    public static final String MESSAGE_STOP_RECORDING = "Camera.Capture.Video.StopRecord";
    public static final String MESSAGE_START_STREAMING = "Camera.Streaming.Start";
    public static final String MESSAGE_STOP_STREAMING = "Camera.Streaming.Stop";
    public static final String MESSAGE_CAPTURE_STILL = "Camera.Capture.Still.CaptureStill";
    public static final String MESSAGE_GET_CAMERA_INFO = "Camera.General.Platform.GetCameraInfo";
    public static final String MESSAGE_SET_RECORD_SETTINGS = "Camera.Capture.Video.SetRecSettings";
    public static final String MESSAGE_GET_RECORD_SETTINGS = "Camera.Capture.Video.GetRecSettings";
    public static final String MESSAGE_STREAMING_STATUS = "Camera.Streaming.Status";
    public static final String MESSAGE_GET_TEMPERATURE = "Camera.General.Sensors.GetTemperature";
    public static final String MESSAGE_GET_CAPTURE_STATE = "Camera.General.Notify.GetCameraState";
    public static final String MESSAGE_GET_QUERY_INFO = "Camera.Storage.Raw.QueryInfo";

    /**
     * Each reply name here is its command name with ".Response" appended, for example
     * "Camera.Streaming.Start" gives "Camera.Streaming.Start.Response". SET_TIME has no reply
     * name.
     */
    public static final String RESPONSE_GET_TIME = "Camera.General.Time.GetTime.Response";
    public static final String RESPONSE_START_RECORDING = "Camera.Capture.Video.StartRecord.Response";
    public static final String RESPONSE_STOP_RECORDING = "Camera.Capture.Video.StopRecord.Response";
    public static final String RESPONSE_START_STREAMING = "Camera.Streaming.Start.Response";
    public static final String RESPONSE_STOP_STREAMING = "Camera.Streaming.Stop.Response";
    public static final String RESPONSE_CAPTURE_STILL = "Camera.Capture.Still.CaptureStill.Response";
    public static final String RESPONSE_GET_CAMERA_INFO = "Camera.General.Platform.GetCameraInfo.Response";
    public static final String RESPONSE_SET_REC_SETTINGS = "Camera.Capture.Video.SetRecSettings.Response";
    public static final String RESPONSE_GET_REC_SETTINGS = "Camera.Capture.Video.GetRecSettings.Response";
    public static final String RESPONSE_CAMERA_STREAMING_STATUS = "Camera.Streaming.Status.Response";
    public static final String RESPONSE_GET_TEMPERATURE = "Camera.General.Sensors.GetTemperature.Response";
    /**
     * Unlike the other reply names, this value has no ".Response" suffix and is the same string as
     * MESSAGE_GET_CAPTURE_STATE.
     */
    public static final String RESPONSE_GET_CAPTURE_STATE_RESPONSE = "Camera.General.Notify.GetCameraState";
    public static final String RESPONSE_GET_QUERY_INFO_RESPONSE = "Camera.Storage.Raw.QueryInfo.Response";

    /**
     * These are names of messages the camera can send on its own, without a matching command
     * constant above. Several end in ".Notification" and reuse a command's path, such as the
     * temperature and record-settings ones.
     */
    public static final String ASYNC_CAMERA_NOTIFY_STATE_TRANS_AUTO = "Camera.General.Notify.StateTransAuto";
    public static final String ASYNC_CAMERA_NOTIFY_STATE_TRANS_BY_ERROR= "Camera.General.Notify.StateTransByError";
    public static final String ASYNC_CAMERA_NOTIFY_STATE_TRANS_REQUEST= "Camera.General.Notify.StateTransByRequest";
    public static final String ASYNC_CAMERA_NOTIFY_CONNECTION_ERROR= "Camera.General.Notify.ConnectionError";
    public static final String ASYNC_CAMERA_SENSORS_TEMPERATURE_NOTIFICATION= "Camera.General.Sensors.GetTemperature.Notification";
    public static final String ASYNC_SET_BURST_SETTINGS_NOTIFICATION= "Camera.Capture.Still.SetBurstSettings.Notification";
    public static final String ASYNC_SET_PROFILE_NOTIFICATION= "Camera.Streaming.SetProfile.Notification";
    public static final String ASYNC_SET_RECORD_SETTINGS_NOTIFICATION= "Camera.Capture.Video.SetRecSettings.Notification";
    public static final String ASYNC_INITIAL_SYNC= "Camera.General.Notify.InitialSync";

    /**
     * The private constructor means no instance can exist, so the constants are only reached
     * statically.
     */
    private CameraConstants() {}

    /**
     * SOURCE retention makes the compiler drop this marker, so it never reaches the class file and
     * reflection cannot see it at runtime. It declares no elements.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RequestID {}
}
