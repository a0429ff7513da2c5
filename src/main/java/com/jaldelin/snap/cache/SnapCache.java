/*
 * Wraps the SnapSharedPrefs singleton behind static save and get calls for float and boolean
 * settings, with the KEY_ constants naming each stored entry. Callers pick a key, write with save
 * and read with get, passing a default for the read. The gimbal angle has its own pair of methods,
 * whose default comes from a resource. A value written under a key is read back only through the
 * same key string, so the constants act as the persistent names of these settings.
 */
package com.jaldelin.snap.cache;

import android.content.Context;
import android.support.annotation.NonNull;

import com.jaldelin.snap.R;
import com.jaldelin.snap.prefs.SnapSharedPrefs;

public class SnapCache {

    /**
     * The string values, not the constant names, are what reach storage; changing a string leaves
     * values saved under the old one unreachable.
     */
    public static final String KEY_TUTORIAL_COMPLETE = "tutorial_complete";
    public static final String KEY_TUTORIAL_SAVED_STATE = "tutorial_saved_state";
    public static final String KEY_EULA_ACCEPTED = "eula_accepted";

    public static final String KEY_CAMERA_RESOLUTION = "camera_resolution";
    public static final String KEY_CAMERA_FRAME_RATE = "camera_frame_rate";
    public static final String KEY_CAMERA_RECORDING_MODE = "camera_recording_mode";
    public static final String KEY_ELECTRONIC_IMAGE_STABILIZATION = "electronic_image_stabilization";
    public static final String KEY_MIN_GROUND_HEIGHT = "min_ground_height";
    public static final String KEY_GPS_MODE = "gps_mode";
    public static final String KEY_HOME_ALTITUDE_SETTING_VALUE = "home_altitude_setting_value";
    public static final String KEY_BEGINNER_MODE_SETTING_VALUE = "beginner_mode_setting_value";
    public static final String KEY_TRIPOD_MODE_ENABLED = "tripod_mode_enabled";
    public static final String KEY_DEMO_MODE = "demo_mode";
    public static final String KEY_SIMULATE_HEARTBEAT = "simulate_heartbeat";
    public static final String KEY_CAMERA_ZOOM_VALUE = "camera_zoom_value";
    public static final String KEY_MAX_ALTITUDE_SETTING_VALUE = "max_altitude_setting_value";
    public static final String KEY_AUTO_START_VIDEO_SETTING_VALUE = "auto_start_video_setting_value";
    public static final String KEY_SPEED_SETTING_VALUE = "speed_setting_value";
    public static final String KEY_DEADBAND_MAX_PERCENTAGE_VALUE = "deadband_max_percentage_value";
    public static final String KEY_NUMERIC_WIFI_SIGNAL_STRENGTH_VALUE = "numeric_wifi_signal_strength_value";
    public static final String KEY_NUMERIC_GPS_SIGNAL_STRENGTH_VALUE = "numeric_gps_signal_strength_value";
    public static final String KEY_STILL_CAMERA_MODE = "still_camera_mode";
    public static final String KEY_GAME_CONTROLLER_SETTING_VALUE = "game_controller_setting_value";
    public static final String KEY_MAX_USER_DISTANCE_SETTING_VALUE = "max_user_distance_setting_value";
    public static final String KEY_TURN_OFF_VIDEO_STREAMING_VALUE = "turn_off_video_streaming_value";
    public static final String KEY_TILT_SENSITIVITY_SETTING_VALUE = "tilt_sensitivity_setting_value";
    public static final String KEY_ONE_HANDED_FLIGHT_MODE = "one_handed_flight_mode";
    public static final String KEY_SMART_YAW_SETTING_VALUE = "smart_yaw_setting_value";
    public static final String KEY_AUTO_SHOT_FLIGHT_SPEED_SETTING_VALUE = "auto_shot_flight_speed_setting_value";
    /**
     * The stored name here says gimbal rather than camera, and KEY_AUTO_RETURN_OPTION below
     * likewise differs from its constant; anything reading the raw preferences must use the
     * string.
     */
    public static final String KEY_ENABLE_CAMERA_PITCH_CONTROL = "enable_gimbal_pitch_control";
    public static final String KEY_UNIT_OF_MEASUREMENT_VALUE = "unit_of_measurement_value";
    public static final String KEY_AUTO_RETURN_OPTION = "auto_return_to_land_option";
    public static final String KEY_GIMBAL_ANGLE = "gimbal_angle";
    public static final String KEY_SHOW_DEVELOPER_OPTIONS = "show_developer_options";
    public static final String KEY_UDP_SEND_RATE_VALUE = "udp_send_rate_value";
    public static final String KEY_SHOW_GPS_POPUP = "show_gps_popup";

    /**
     * Overload resolution on the third argument decides whether the entry is written as a float or
     * a boolean, so reads should use the get overload of the same type.
     */
    public static void save(@NonNull Context context, @NonNull String key, float value) {
        SnapSharedPrefs.getInstance().setValue(context, key, value);
    }

    public static float get(@NonNull Context context, @NonNull String key, float defaultValue) {
        try {
            return SnapSharedPrefs.getInstance().getValue(context, key, defaultValue);
        } catch (NullPointerException npe) {
            return 0.0f;
        }
    }

    public static void save(@NonNull Context context, @NonNull String key, boolean value) {
        SnapSharedPrefs.getInstance().setValue(context, key, value);
    }

    public static boolean get(@NonNull Context context, @NonNull String key, boolean defaultValue) {
        return SnapSharedPrefs.getInstance().getValue(context, key, defaultValue);
    }

    public static float getGimbalAngle(@NonNull Context context) {
        // Passes the integer resource camera_pitch_default as the default for KEY_GIMBAL_ANGLE, so
        // the configured pitch stands in until an angle is saved.
        return SnapSharedPrefs.getInstance().getValue(context, KEY_GIMBAL_ANGLE,
                context.getResources().getInteger(R.integer.camera_pitch_default));
    }

    /**
     * Writes the same key that getGimbalAngle reads, so this matches save(context,
     * KEY_GIMBAL_ANGLE, pitch).
     */
    public static void setGimbalAngle(@NonNull Context context, float pitch) {
        SnapSharedPrefs.getInstance().setValue(context, KEY_GIMBAL_ANGLE, pitch);
    }

}
