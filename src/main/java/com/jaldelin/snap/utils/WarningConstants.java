/*
 * Holds fixed settings for the app's warnings, grouped by warning name. These are R entries for
 * the shown message, spoken audio and icon, a literal vibration code, a transient flag and, for
 * some, a repeat time, plus plain battery and GPS thresholds. Nothing is computed and there are no
 * methods, so each warning's behaviour depends on which of these fields a caller reads. Many
 * fields point at the same entry, so editing a shared string or drawable changes every warning
 * that uses it.
 */
package com.jaldelin.snap.utils;

import com.jaldelin.snap.R;

public class WarningConstants {
    /**
     * The manual PB warnings define only audio and vibration pairs, with no message or icon.
     */
    public static final int WARNING_PB_MANUAL_LOW_AUDIO = R.string.warning_pb_manual_low;
    /**
     * Vibration values are literal codes rather than R entries; only 1001, 1002 and 1003 occur in
     * this class, each shared by several warnings.
     */
    public static final int WARNING_PB_MANUAL_LOW_VIBRATION = 1001;
    public static final int WARNING_PB_MANUAL_CRITICAL_AUDIO = R.string.warning_pb_manual_critical;
    public static final int WARNING_PB_MANUAL_CRITICAL_VIBRATION = 1002;
    public static final int WARNING_PB_MANUAL_AUTO_LAND_AUDIO = R.string.warning_pb_manual_return_to_home;
    public static final int WARNING_PB_MANUAL_AUTO_LAND_VIBRATION = 1003;
    /**
     * Message and audio name the same string, so its text is both shown and spoken; the same
     * pairing recurs for SB manual low, both SB tracking levels and camera temperature.
     */
    public static final int WARNING_SB_MANUAL_AUTO_LAND_MESSAGE = R.string.warning_sb_manual_auto_land;
    public static final int WARNING_SB_MANUAL_AUTO_LAND_AUDIO = R.string.warning_sb_manual_auto_land;
    public static final int WARNING_SB_MANUAL_AUTO_LAND_VIBRATION = 1003;
    /**
     * Every battery-related icon in this class is warning_low_battery.
     */
    public static final int WARNING_SB_MANUAL_AUTO_LAND_ICON = R.drawable.warning_low_battery;
    public static final int WARNING_SB_MANUAL_CRITICAL_MESSAGE = R.string.warning_sb_manual_critical_text;
    public static final int WARNING_SB_MANUAL_CRITICAL_AUDIO = R.string.warning_sb_manual_critical_audio;
    public static final int WARNING_SB_MANUAL_CRITICAL_VIBRATION = 1002;
    public static final int WARNING_SB_MANUAL_CRITICAL_ICON = R.drawable.warning_low_battery;
    public static final int WARNING_SB_MANUAL_LOW_MESSAGE = R.string.warning_sb_manual_low;
    public static final int WARNING_SB_MANUAL_LOW_AUDIO = R.string.warning_sb_manual_low;
    public static final int WARNING_SB_MANUAL_LOW_VIBRATION = 1001;
    public static final int WARNING_SB_MANUAL_LOW_ICON = R.drawable.warning_low_battery;
    /**
     * Of the three SB manual battery sets only the low one has a transient flag.
     */
    public static final boolean WARNING_SB_MANUAL_LOW_TRANSIENT = true;
    /**
     * The levels run 5 for auto land, 10 for critical, 20 for low and 30 for medium. Take-off
     * shares 10 with critical but is a separate constant, so either can change alone.
     */
    public static final int BATTERY_LEVEL_CRITICAL = 10;
    public static final int BATTERY_LEVEL_LOW = 20;
    public static final int BATTERY_LEVEL_MEDIUM = 30;
    public static final int BATTERY_LEVEL_AUTO_LAND = 5;
    public static final int BATTERY_LEVEL_INSUFFICIENT_FOR_TAKE_OFF = 10;

    /**
     * Equal to BATTERY_LEVEL_MEDIUM at 30 yet independent of it.
     */
    public static final int BATTERY_INSUFFICIENT_FOR_TRACKING_SHOT = 30;
    public static final int WARNING_SB_INSUFFICIENT_FOR_TRACKING_SHOT_MESSAGE = R.string.warning_sb_insufficient_for_tracking;
    public static final boolean WARNING_SB_INSUFFICIENT_FOR_TRACKING_SHOT_TRANSIENT = true;
    public static final int WARNING_SB_INSUFFICIENT_FOR_TRACKING_SHOT_ICON = R.drawable.warning_low_battery;
    public static final int WARNING_SB_TRACKING_LOW_MESSAGE = R.string.warning_sb_tracking_low;
    public static final int WARNING_SB_TRACKING_LOW_AUDIO = R.string.warning_sb_tracking_low;
    public static final int WARNING_SB_TRACKING_LOW_VIBRATION = 1002;
    public static final int WARNING_SB_TRACKING_LOW_ICON = R.drawable.warning_low_battery;
    /**
     * Repeat times differ by side and level: 10 for SB tracking low, 20 for SB tracking medium and
     * 30 for PB tracking low.
     */
    public static final int WARNING_SB_TRACKING_LOW_REPEAT_TIME = 10;
    public static final int WARNING_SB_TRACKING_MEDIUM_MESSAGE = R.string.warning_sb_tracking_medium;
    public static final int WARNING_SB_TRACKING_MEDIUM_AUDIO = R.string.warning_sb_tracking_medium;
    public static final int WARNING_SB_TRACKING_MEDIUM_VIBRATION = 1001;
    public static final int WARNING_SB_TRACKING_MEDIUM_ICON = R.drawable.warning_low_battery;
    public static final int WARNING_SB_TRACKING_MEDIUM_REPEAT_TIME = 20;
    /**
     * The PB tracking group has no medium level, and its low level has audio, vibration and repeat
     * time but no message.
     */
    public static final int WARNING_PB_INSUFFICIENT_FOR_TRACKING_SHOT_MESSAGE = R.string.warning_pb_insufficient_for_tracking;
    public static final boolean WARNING_PB_INSUFFICIENT_FOR_TRACKING_SHOT_TRANSIENT = true;
    public static final int WARNING_PB_INSUFFICIENT_FOR_TRACKING_SHOT_ICON = R.drawable.warning_low_battery;
    public static final int WARNING_PB_TRACKING_LOW_REPEAT_TIME = 30;
    public static final int WARNING_PB_TRACKING_LOW_AUDIO = R.string.warning_pb_tracking_low;
    public static final int WARNING_PB_TRACKING_LOW_VIBRATION = 1002;
    public static final int WARNING_SB_INSUFFICIENT_FOR_TAKE_OFF_MESSAGE = R.string.warning_sb_insufficient_for_take_off;
    public static final int WARNING_SB_INSUFFICIENT_FOR_TAKE_OFF_ICON = R.drawable.warning_low_battery;
    public static final int WARNING_PB_INSUFFICIENT_FOR_TAKE_OFF_MESSAGE = R.string.warning_pb_insufficient_for_take_off;
    public static final int WARNING_PB_INSUFFICIENT_FOR_TAKE_OFF_ICON = R.drawable.warning_low_battery;
    /**
     * SD card full defines message, vibration and icon but no audio, and uses the
     * warning_exclamation icon.
     */
    public static final int WARNING_CAMERA_SD_CARD_FULL_MESSAGE = R.string.warning_camera_sd_card_full;
    public static final int WARNING_CAMERA_SD_CARD_FULL_VIBRATION = 1002;
    public static final int WARNING_CAMERA_SD_CARD_FULL_ICON = R.drawable.warning_exclamation;
    /**
     * Only this warning uses the temperature_high icon.
     */
    public static final int WARNING_CAMERA_TEMPERATURE_MESSAGE = R.string.warning_camera_temperature;
    public static final int WARNING_CAMERA_TEMPERATURE_AUDIO = R.string.warning_camera_temperature;
    public static final int WARNING_CAMERA_TEMPERATURE_VIBRATION = 1002;
    public static final int WARNING_CAMERA_TEMPERATURE_ICON = R.drawable.temperature_high;
    /**
     * Lock-lost and insufficient-on-ground texts come from R.plurals rather than R.string, which
     * Android resolves with a quantity through getQuantityString.
     */
    public static final int WARNING_GPS_LOCK_LOST_PLURAL = R.plurals.warning_gps_lock_lost;
    public static final int WARNING_GPS_LOCK_LOST_VIBRATION = 1001;
    public static final int WARNING_GPS_LOCK_LOST_ICON = R.drawable.gps_indicator;
    public static final int WARNING_GPS_LOCK_LOST_AUDIO = R.string.warning_gps_lock_lost_audio;
    public static final int WARNING_GPS_INSUFFICIENT_ON_GROUND_PLURAL = R.plurals.warning_gps_insufficient_on_ground;
    public static final int WARNING_GPS_INSUFFICIENT_ON_GROUND_ICON = R.drawable.gps_indicator;
    /**
     * A plain number, not an R entry, kept next to the malfunction message and icon.
     */
    public static final int GPS_MALFUNCTION_EPH = 20;
    public static final int WARNING_GPS_MALFUNCTION_MESSAGE = R.string.warning_gps_malfunction;
    public static final int WARNING_GPS_MALFUNCTION_ICON = R.drawable.gps_indicator;
    /**
     * Every GPS, altitude and geofence icon here reuses gps_indicator.
     */
    public static final int WARNING_GPS_TOO_CLOSE_MESSAGE = R.string.warning_gps_too_close_for_tracking;
    public static final int WARNING_GPS_TOO_CLOSE_ICON = R.drawable.gps_indicator;
    /**
     * Altitude limit and geofence limit are built alike: same icon, vibration 1001 and a transient
     * flag, each with its own audio and message strings.
     */
    public static final int WARNING_MAX_ALTITUDE_LIMIT_ICON = R.drawable.gps_indicator;
    public static final int WARNING_MAX_ALTITUDE_LIMIT_VIBRATION = 1001;
    public static final int WARNING_MAX_ALTITUDE_LIMIT_AUDIO = R.string.warning_altitude_limit_audio;
    public static final int WARNING_MAX_ALTITUDE_LIMIT_MESSAGE = R.string.warning_altitude_limit_message;
    public static final boolean WARNING_MAX_ALTITUDE_LIMIT_TRANSIENT = true;
    public static final int WARNING_GEOFENCE_LIMIT_ICON = R.drawable.gps_indicator;
    public static final int WARNING_GEOFENCE_LIMIT_VIBRATION = 1001;
    public static final int WARNING_GEOFENCE_LIMIT_AUDIO = R.string.warning_geofence_limit_audio;
    public static final int WARNING_GEOFENCE_LIMIT_MESSAGE = R.string.warning_geofence_limit_message;
    public static final boolean WARNING_GEOFENCE_LIMIT_TRANSIENT = true;

    /**
     * Both Wi-Fi loss variants define only audio and vibration 1002.
     */
    public static final int WARNING_WIFI_LOST_WITH_GPS_AUDIO = R.string.warning_wifi_lost_with_gps_audio;
    public static final int WARNING_WIFI_LOST_WITH_GPS_VIBRATION = 1002;
    public static final int WARNING_WIFI_LOST_WITHOUT_GPS_AUDIO = R.string.warning_wifi_lost_without_gps_audio;
    public static final int WARNING_WIFI_LOST_WITHOUT_GPS_VIBRATION = 1002;

    /**
     * The Snap magnetic interference warning has a message and the exclamation icon; the phone
     * variant below it has only a message.
     */
    public static final int WARNING_SNAP_MAGNETIC_INTERFERENCE_MESSAGE = R.string.warning_snap_magnetic_interference;
    public static final int WARNING_SNAP_MAGNETIC_INTERFERENCE_ICON = R.drawable.warning_exclamation;

    public static final int WARNING_PHONE_MAGNETIC_INTERFERENCE_MESSAGE = R.string.warning_phone_magnetic_interference;
}
