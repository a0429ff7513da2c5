/*
 * Fixed option values, presets and string resource ids for flight, camera, controller and home
 * settings. Most entries pair a stored value with a @StringRes label for display, and most
 * beginner and experienced presets reuse the option values instead of new numbers. Numeric
 * settings and many mode selectors are floats, while camera choices are ints; small indices such
 * as 0 repeat across groups, so a value only has meaning inside its own setting.
 */
package com.jaldelin.snap.utils;

import android.support.annotation.StringRes;

import com.jaldelin.snap.R;

public class SettingConstants {
  /**
   * Climb rate limits per speed tier, from 3 for fast down to 1 for slow; no unit conversion is
   * applied here.
   */
  public static final float MAX_CLIMB_RATE_FOR_FAST_SPEED = 3f;
  public static final float MAX_CLIMB_RATE_FOR_MEDIUM_SPEED = 2f;
  public static final float MAX_CLIMB_RATE_FOR_SLOW_SPEED = 1f;

  /**
   * Tilt sensitivities are stored in radians, e.g. 45° is about 0.785; lower sensitivity maps to
   * the larger angle, so LOW is 60° and HIGH is 30°.
   */
  public static final float TILT_SENSITIVITY_LOW = (float) Math.toRadians(60f);
  public static final float TILT_SENSITIVITY_MEDIUM = (float) Math.toRadians(45f);
  public static final float TILT_SENSITIVITY_HIGH = (float) Math.toRadians(30f);

  /**
   * Tilt angle limits are plain numbers, not converted to radians like the sensitivities above,
   * and shrink from 45 to 25 as speed drops.
   */
  public static final float MAX_TILT_ANGLE_FOR_FAST_SPEED = 45f;
  public static final float MAX_TILT_ANGLE_FOR_MEDIUM_SPEED = 35f;
  public static final float MAX_TILT_ANGLE_FOR_SLOW_SPEED = 25f;

  /**
   * Altitude cap choices: the NONE option is 0, apart from the numbered caps of 10, 30 and 50.
   */
  public static final float MAX_ALTITUDE_OPTION_NONE = 0f;
  public static final float MAX_ALTITUDE_OPTION_1 = 10f;
  public static final float MAX_ALTITUDE_OPTION_2 = 30f;
  public static final float MAX_ALTITUDE_OPTION_3 = 50f;

  /**
   * Distance-from-user choices follow the same pattern: 0 for NONE, then 50, 75 and 100.
   */
  public static final float MAX_USER_DISTANCE_OPTION_NONE = 0f;
  public static final float MAX_USER_DISTANCE_OPTION_1 = 50f;
  public static final float MAX_USER_DISTANCE_OPTION_2 = 75f;
  public static final float MAX_USER_DISTANCE_OPTION_3 = 100f;

  /**
   * Minimum ground height options rise in steps of 0.5 from 0 to 1.5; unlike the two groups above,
   * option 1 is 0 instead of a NONE entry.
   */
  public static final float MIN_GROUND_HEIGHT_OPTION_1 = 0f;
  public static final float MIN_GROUND_HEIGHT_OPTION_2 = 0.5f;
  public static final float MIN_GROUND_HEIGHT_OPTION_3 = 1f;
  public static final float MIN_GROUND_HEIGHT_OPTION_4 = 1.5f;

  /**
   * Resolution choices are indices 0 to 3 from 4K down to 720, each with a title string and a
   * secondary string.
   */
  public static final int RESOLUTION_4K = 0;
  @StringRes
  public static final int RESOLUTION_4K_TEXT = R.string.camera_option_resolution_4k;
  @StringRes
  public static final int RESOLUTION_4K_SECONDARY_TEXT = R.string.camera_option_resolution_4k_res;

  public static final int RESOLUTION_1440 = 1;
  @StringRes
  public static final int RESOLUTION_1440_TEXT = R.string.camera_option_resolution_1440p;
  @StringRes
  public static final int RESOLUTION_1440_SECONDARY_TEXT = R.string.camera_option_resolution_1440p_res;

  public static final int RESOLUTION_1080 = 2;
  @StringRes
  public static final int RESOLUTION_1080_TEXT = R.string.camera_option_resolution_1080p;
  @StringRes
  public static final int RESOLUTION_1080_SECONDARY_TEXT = R.string.camera_option_resolution_1080p_res;

  public static final int RESOLUTION_720 = 3;
  @StringRes
  public static final int RESOLUTION_720_TEXT = R.string.camera_option_resolution_720p;
  @StringRes
  public static final int RESOLUTION_720_SECONDARY_TEXT = R.string.camera_option_resolution_720p_res;

  /**
   * Frame rates use codes from 3001 instead of small indices, so they cannot collide with the
   * 0-based resolution, recording, zoom and still-camera values.
   */
  public static final int FRAME_RATE_30 = 3001;
  @StringRes
  public static final int FRAME_RATE_30_TEXT = R.string.camera_option_frame_rate_30;

  public static final int FRAME_RATE_60 = 3002;
  @StringRes
  public static final int FRAME_RATE_60_TEXT = R.string.camera_option_frame_rate_60;

  public static final int FRAME_RATE_120 = 3003;
  @StringRes
  public static final int FRAME_RATE_120_TEXT = R.string.camera_option_frame_rate_120;

  public static final int FRAME_RATE_240 = 3004;
  @StringRes
  public static final int FRAME_RATE_240_TEXT = R.string.camera_option_frame_rate_240;

  /**
   * The 1_N codes run backward, from 3106 for 1_1 down to 3100 for 1_30, so a larger N gets a
   * smaller code.
   */
  public static final int FRAME_RATE_1_1 = 3106;
  @StringRes
  public static final int FRAME_RATE_1_1_TEXT = R.string.camera_option_frame_rate_1_1;

  public static final int FRAME_RATE_1_5 = 3105;
  @StringRes
  public static final int FRAME_RATE_1_5_TEXT = R.string.camera_option_frame_rate_1_5;

  public static final int FRAME_RATE_1_10 = 3104;
  @StringRes
  public static final int FRAME_RATE_1_10_TEXT = R.string.camera_option_frame_rate_1_10;

  public static final int FRAME_RATE_1_15 = 3103;
  @StringRes
  public static final int FRAME_RATE_1_15_TEXT = R.string.camera_option_frame_rate_1_15;

  public static final int FRAME_RATE_1_20 = 3102;
  @StringRes
  public static final int FRAME_RATE_1_20_TEXT = R.string.camera_option_frame_rate_1_20;

  public static final int FRAME_RATE_1_25 = 3101;
  @StringRes
  public static final int FRAME_RATE_1_25_TEXT = R.string.camera_option_frame_rate_1_25;

  public static final int FRAME_RATE_1_30 = 3100;
  @StringRes
  public static final int FRAME_RATE_1_30_TEXT = R.string.camera_option_frame_rate_1_30;

  /**
   * Recording modes are indices 0, 1 and 2, each with one display string.
   */
  public static final int RECORDING_NORMAL = 0;
  @StringRes
  public static final int RECORDING_NORMAL_TEXT = R.string.camera_option_recording_value_normal;

  public static final int RECORDING_HFR = 1;
  @StringRes
  public static final int RECORDING_HFR_TEXT = R.string.camera_option_recording_value_hfr;

  public static final int RECORDING_TIME_LAPSE = 2;
  @StringRes
  public static final int RECORDING_TIME_LAPSE_TEXT = R.string.camera_option_recording_value_time_lapse;

  /**
   * Zoom and still-camera mode are each a two-way choice, 0 or 1.
   */
  public static final int ZOOM_1X = 0;
  @StringRes
  public static final int ZOOM_1X_TEXT = R.string.camera_option_zoom_value_1x;

  public static final int ZOOM_2X = 1;
  @StringRes
  public static final int ZOOM_2X_TEXT = R.string.camera_option_zoom_value_2x;

  public static final int STILL_CAMERA_SINGLE = 0;
  @StringRes
  public static final int STILL_CAMERA_SINGLE_TEXT = R.string.camera_option_still_camera_mode_single;

  public static final int STILL_CAMERA_BURST = 1;
  @StringRes
  public static final int STILL_CAMERA_BURST_TEXT = R.string.camera_option_still_camera_mode_burst;

  /**
   * Flight speed tiers 4, 7 and 10 are floats; their labels come from the flight_settings strings.
   */
  public static final float SPEED_SLOW = 4f;
  @StringRes
  public static final int SPEED_SLOW_DISPLAY_TEXT = R.string.flight_settings_option_slow;

  public static final float SPEED_MEDIUM = 7f;
  @StringRes
  public static final int SPEED_MEDIUM_DISPLAY_TEXT = R.string.flight_settings_option_medium;

  public static final float SPEED_FAST = 10f;
  @StringRes
  public static final int SPEED_FAST_DISPLAY_TEXT = R.string.flight_settings_option_fast;

  /**
   * GPS mode is a float, 0 or 1, with an int label id, so compare it against float values.
   */
  public static final float GPS_MODE_MANUAL = 0;
  @StringRes
  public static final int GPS_MODE_MANUAL_DISPLAY_TEXT = R.string.controller_gps_mode_manual;

  public static final float GPS_MODE_AUTO = 1;
  @StringRes
  public static final int GPS_MODE_AUTO_DISPLAY_TEXT = R.string.controller_gps_mode_auto;

  @StringRes
  public static final int TILT_SENSITIVITY_LOW_DISPLAY_TEXT = R.string.controller_setting_option_low;
  @StringRes
  public static final int TILT_SENSITIVITY_MEDIUM_DISPLAY_TEXT = R.string.controller_setting_option_medium;
  @StringRes
  public static final int TILT_SENSITIVITY_HIGH_DISPLAY_TEXT = R.string.controller_setting_option_high;

  /**
   * Presets built from the options above: beginner gets speed 4, user distance 50, altitude 10 and
   * auto GPS; experienced gets 7, 100, 30 and manual GPS. Both share smart yaw 1 and minimum
   * ground height 1.
   */
  public static final float EXPERIENCED_FLY_SPEED = SettingConstants.SPEED_MEDIUM;
  public static final float BEGINNER_FLY_SPEED = SettingConstants.SPEED_SLOW;
  public static final float EXPERIENCED_ONE_HANDED_FLIGHT_MODE = 1f;
  public static final float BEGINNER_ONE_HANDED_FLIGHT_MODE = 0f;
  public static final float EXPERIENCED_MAX_DISTANCE_FROM_USER = MAX_USER_DISTANCE_OPTION_3;
  public static final float BEGINNER_MAX_DISTANCE_FROM_USER = MAX_USER_DISTANCE_OPTION_1;
  public static final float EXPERIENCED_MAX_ALTITUDE = MAX_ALTITUDE_OPTION_2;
  public static final float BEGINNER_MAX_ALTITUDE = MAX_ALTITUDE_OPTION_1;
  public static final float EXPERIENCED_SMART_YAW = 1f;
  public static final float BEGINNER_SMART_YAW = 1f;
  public static final float EXPERIENCED_MIN_GROUND_HEIGHT = MIN_GROUND_HEIGHT_OPTION_3;
  public static final float BEGINNER_MIN_GROUND_HEIGHT = MIN_GROUND_HEIGHT_OPTION_3;
  public static final float EXPERIENCED_GPS_MODE = GPS_MODE_MANUAL;
  public static final float BEGINNER_GPS_MODE = GPS_MODE_AUTO;
  /**
   * Plain integers whose names equal their values, 1 through 240.
   */
  public static final int VALUE_1 = 1;
  public static final int VALUE_5 = 5;
  public static final int VALUE_10 = 10;
  public static final int VALUE_15 = 15;
  public static final int VALUE_20 = 20;
  public static final int VALUE_25 = 25;
  public static final int VALUE_30 = 30;
  public static final int VALUE_60 = 60;
  public static final int VALUE_120 = 120;
  public static final int VALUE_240 = 240;

  /**
   * Auto shot speeds are 1, 3 and 5; the default is the lowest, 1.
   */
  public static final float AUTO_SHOT_FLIGHT_SPEED_LOW = 1f;
  public static final float AUTO_SHOT_FLIGHT_SPEED_MEDIUM = 3f;
  public static final float AUTO_SHOT_FLIGHT_SPEED_HIGH = 5f;
  public static final float AUTO_SHOT_FLIGHT_SPEED_DEFAULT = AUTO_SHOT_FLIGHT_SPEED_LOW;

  @StringRes
  public static final int AUTO_RETURN_RETURN_TO_HOME_TEXT = R.string.autonomous_control_setting_auto_return_to_home;
  @StringRes
  public static final int AUTO_RETURN_RETURN_TO_PILOT_TEXT = R.string.autonomous_control_setting_auto_return_to_pilot;

  /**
   * Auto return target is 0 for home or 1 for pilot, defaulting to home; the label ids above pair
   * with these values.
   */
  public static final float AUTO_RETURN_RETURN_TO_HOME = 0f;
  public static final float AUTO_RETURN_RETURN_TO_PILOT = 1f;
  public static final float AUTO_RETURN_DEFAULT = AUTO_RETURN_RETURN_TO_HOME;

  /**
   * Beginners get the 60° sensitivity, about 1.047 rad, and experienced users 45°, about 0.785
   * rad.
   */
  public static final float BEGINNER_TILT_SENSITIVITY = SettingConstants.TILT_SENSITIVITY_LOW;
  public static final float EXPERIENCED_TILT_SENSITIVITY = SettingConstants.TILT_SENSITIVITY_MEDIUM;

  /**
   * Yes/no settings are floats, 0 for no and 1 for yes, each with its own label.
   */
  public static final float NO = 0;
  @StringRes
  public static final int NO_DISPLAY_TEXT = R.string.no;
  public static final float YES = 1;
  @StringRes
  public static final int YES_DISPLAY_TEXT = R.string.yes;

  /**
   * Units start at 1, imperial 1 and metric 2, so 0 matches neither option.
   */
  public static final float UNIT_OF_MEASUREMENT_OPTION_IMPERIAL = 1;
  @StringRes
  public static final int UNIT_OF_MEASUREMENT_IMPERIAL_DISPLAY_TEXT = R.string.home_settings_unit_of_measurement_option_imperial;

  public static final float UNIT_OF_MEASUREMENT_OPTION_METRIC = 2;
  @StringRes
  public static final int UNIT_OF_MEASUREMENT_METRIC_DISPLAY_TEXT = R.string.home_settings_unit_of_measurement_option_metric;

  /**
   * Seven home altitude choices: 0 for NONE, then 3, 10, 20, 30, 40 and 50.
   */
  public static final float HOME_ALTITUDE_NONE = 0;
  public static final float HOME_ALTITUDE_1 = 3;
  public static final float HOME_ALTITUDE_2 = 10;
  public static final float HOME_ALTITUDE_3 = 20;
  public static final float HOME_ALTITUDE_4 = 30;
  public static final float HOME_ALTITUDE_5 = 40;
  public static final float HOME_ALTITUDE_6 = 50;

  public static final float GAMECONTROLLER_ENABLED = 0;

  @StringRes
  public static final int NONE_DISPLAY_TEXT = R.string.settings_option_none;

}
