package com.jaldelin.snap.factories;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jaldelin.sdk.controllers.DroneController;
import com.jaldelin.sdk.models.GPSLocation;
import com.jaldelin.sdk.proxy.SnapProxy;
import com.jaldelin.snap.R;
import com.jaldelin.snap.helpers.FlightModeHelper;
import com.jaldelin.snap.models.SnapControlMode;
import com.jaldelin.snap.models.WarningModel;
import com.jaldelin.snap.utils.SnapUtils;
import com.jaldelin.snap.utils.UnitUtils;

/**
 * Static builders for warnings. Each warning has a fixed id passed to the Builder, grouped by
 * source: 1xxx Snap battery, 2xxx phone battery, 3xxx GPS and too-close, 4xxx Wi-Fi, 5xxx camera,
 * 9xxx other. Most methods return null when no warning applies, so callers must handle null.
 */
public class WarningFactory {

    /**
     * Gets a Warning model for Snap's battery if necessary
     *
     * @param context       Android context
     * @param mode          Current flight mode
     * @param batteryLevel  Snap battery level (0-100)
     * @param flying        Is the drone flying?
     * @return If a warning is necessary with current drone's flight mode and battery level,
     * returns warning model of it. Otherwise, returns null.
     */
    @Nullable
    public static WarningModel getSnapBatteryWarningModel(@NonNull Context context, int mode, int batteryLevel, boolean flying) {
        // On the ground only the take-off check runs and the flight-mode bands below are skipped.
        // A grounded Snap at 15% in tracking mode therefore gets null.
        if (!flying) {
            if (batteryLevel <= 10) {
                // The take-off warning has no vibration, audio or repeat, only text and icon.
                return new WarningModel.Builder(1007)
                        .setMessage(context.getString(R.string.warning_sb_insufficient_for_take_off, batteryLevel))
                        .setIcon(R.drawable.warning_low_battery)
                        .build();
            }

            return null;
        }

        // Tracking has two bands: 0–20 gives 1002, 21–30 gives 1001. Above 30, or in a mode that
        // is neither tracking nor manual, the result is null.
        if (FlightModeHelper.isTrackingMode(mode)) {
            if (batteryLevel <= 20) {
                // The message and the audio are built from the same string and arguments, so both
                // show the level and the time until auto land. The lower band repeats at 10 rather
                // than the 20 used for 21–30.
                return new WarningModel.Builder(1002)
                        .setMessage(context.getString(R.string.warning_sb_tracking_low, batteryLevel, SnapUtils.getTimeUntilAutoLand(batteryLevel)))
                        .setIcon(R.drawable.warning_low_battery)
                        .setVibrationType(1002)
                        .setAudioWarning(context.getString(R.string.warning_sb_tracking_low, batteryLevel, SnapUtils.getTimeUntilAutoLand(batteryLevel)))
                        .setRepeatTime(10)
                        .build();
            } else if (batteryLevel <= 30) {

                return new WarningModel.Builder(1001)
                        .setMessage(context.getString(R.string.warning_sb_tracking_medium, batteryLevel))
                        .setIcon(R.drawable.warning_low_battery)
                        .setVibrationType(1001)
                        .setAudioWarning(context.getString(R.string.warning_sb_tracking_medium, batteryLevel))
                        .setRepeatTime(20)
                        .build();
            }
        } else if (FlightModeHelper.isManualMode(mode)) {
            // Bands are tested from lowest to highest and the first match wins: 0–5 gives 1005,
            // 6–10 gives 1004, 11–20 gives 1003, and above 20 gives null. Reordering them would
            // let a wider band hide a narrower one.
            if (batteryLevel <= 5) {
                return new WarningModel.Builder(1005)
                        .setMessage(context.getString(R.string.warning_sb_manual_auto_land, batteryLevel))
                        .setIcon(R.drawable.warning_low_battery)
                        .setVibrationType(1003)
                        .setAudioWarning(context.getString(R.string.warning_sb_manual_auto_land, batteryLevel))
                        .build();
            } else if (batteryLevel <= 10) {
                // The text includes the time until auto land, but the audio uses a separate string
                // without format arguments.
                return new WarningModel.Builder(1004)
                        .setMessage(context.getString(R.string.warning_sb_manual_critical_text, batteryLevel, SnapUtils.getTimeUntilAutoLand(batteryLevel)))
                        .setIcon(R.drawable.warning_low_battery)
                        .setVibrationType(1002)
                        .setAudioWarning(context.getString(R.string.warning_sb_manual_critical_audio))
                        .build();
            } else if (batteryLevel <= 20) {
                // This is the only flight band in this method marked transient. The manual bands
                // set no repeat time.
                return new WarningModel.Builder(1003)
                        .setMessage(context.getString(R.string.warning_sb_manual_low, batteryLevel))
                        .setIcon(R.drawable.warning_low_battery)
                        .setVibrationType(1001)
                        .setAudioWarning(context.getString(R.string.warning_sb_manual_low, batteryLevel))
                        .setTransient(true)
                        .build();
            }
        }

        return null;
    }

    /**
     * Gets a Warning model to inform user about insufficient Snap's battery for taking shot
     *
     * @param context Android context
     * @return WarningModel to inform user about insufficient Snap's battery for taking shot.
     */
    @NonNull
    public static WarningModel getInsufficientSnapBatteryForTrackingShotModel(@NonNull Context context) {
        // Always returns a transient warning; the caller decides when it applies.
        return new WarningModel.Builder(1006)
                .setMessage(context.getString(R.string.warning_sb_insufficient_for_tracking))
                .setIcon(R.drawable.warning_low_battery)
                .setTransient(true)
                .build();
    }

    /**
     * Gets a Warning model for user phone's battery if necessary
     *
     * @param context       Android context
     * @param mode          Current flight mode
     * @param batteryLevel  User's phone battery level (0-100)
     * @param flying        Is the drone flying?
     * @return If a warning is necessary with current drone's flight mode and battery level,
     * returns warning model of it. Otherwise, returns null.
     */
    @Nullable
    public static WarningModel getPhoneBatteryWarningModel(@NonNull Context context, int mode, int batteryLevel, boolean flying) {
        // Same split as the Snap battery check: on the ground only the 10% take-off threshold
        // applies.
        if (!flying) {
            if (batteryLevel <= 10) {
                return new WarningModel.Builder(2006)
                        .setMessage(context.getString(R.string.warning_pb_insufficient_for_take_off, batteryLevel))
                        .setIcon(R.drawable.warning_low_battery)
                        .build();
            }

            return null;
        }

        // Tracking has a single band, 0–20, repeating at 30. Phone warnings in flight carry no
        // message or icon, only vibration and audio.
        if (FlightModeHelper.isTrackingMode(mode)) {
            if (batteryLevel <= 20) {
                return new WarningModel.Builder(2001)
                        .setVibrationType(1002)
                        .setAudioWarning(context.getString(R.string.warning_pb_tracking_low, batteryLevel))
                        .setRepeatTime(30)
                        .build();
            }
        } else if (FlightModeHelper.isManualMode(mode)) {
            // Same ascending bands as the Snap manual case: 0–5 gives 2004, 6–10 gives 2003, 11–20
            // gives 2002.
            if (batteryLevel <= 5) {
                return new WarningModel.Builder(2004)
                        .setVibrationType(1003)
                        .setAudioWarning(context.getString(R.string.warning_pb_manual_return_to_home, batteryLevel))
                        .build();
            } else if (batteryLevel <= 10) {
                return new WarningModel.Builder(2003)
                        .setVibrationType(1002)
                        .setAudioWarning(context.getString(R.string.warning_pb_manual_critical, batteryLevel))
                        .build();
            } else if (batteryLevel <= 20) {
                return new WarningModel.Builder(2002)
                        .setVibrationType(1001)
                        .setAudioWarning(context.getString(R.string.warning_pb_manual_low, batteryLevel))
                        .build();
            }
        }

        return null;
    }

    /**
     * Gets a Warning model to inform user about insufficient phone's battery for taking shot
     *
     * @param context       Android context
     * @param batteryLevel  User's phone battery level (0-100)
     *
     * @return WarningModel to inform user about insufficient phone's battery for taking shot.
     */
    @NonNull
    public static WarningModel getInsufficientPhoneBatteryForTrackingShotModel(@NonNull Context context, int batteryLevel) {
        // Always returns a transient warning. Unlike the flight warnings, it carries a message and
        // icon.
        return new WarningModel.Builder(2005)
                .setMessage(context.getString(R.string.warning_pb_insufficient_for_tracking, batteryLevel))
                .setIcon(R.drawable.warning_low_battery)
                .setTransient(true)
                .build();
    }

    /**
     * Gets a Warning model for GPS if necessary
     *
     * @param context      Android context
     * @param mode         Current flight mode
     * @param drone        Drone instance
     * @param isOnTakeOff  Is drone on take off?
     * @return If a warning is necessary with current drone's GPS state,
     * returns warning model of it. Otherwise, returns null.
     */
    @Nullable
    public static WarningModel getGPSWarningModel(@NonNull Context context, int mode, @NonNull SnapProxy drone, boolean isOnTakeOff) {
        // An EPH of exactly 20 is treated as a GPS malfunction
        if (drone.getGpsEPH() == 20.0F) {
            // This check runs before the mode test, so it applies in every flight mode and takes
            // precedence over the lock warnings.
            return new WarningModel.Builder(3004)
                    .setMessage(context.getString(R.string.warning_gps_malfunction))
                    .setIcon(R.drawable.gps_indicator)
                    .build();
        }

        // Lock warnings are produced only in manual mode. Other modes reach the final null unless
        // the malfunction check above fired.
        if (FlightModeHelper.isManualMode(mode)) {
            GPSLocation droneGPSLocation = drone.getLocation();
            boolean gpsTwoDCondition = SnapUtils.isGPSSufficientForCurrentGPSMode(context, drone);
            if (drone.isFlying()) {
                // In flight the warning needs GPS to be insufficient, the take-off flag, and an
                // accuracy below 100. An accuracy of 100 or more gives null. The plural form is
                // chosen by satellite count, and the accuracy is truncated by the int cast, e.g.
                // 37.8 shows as 37.
                if (!gpsTwoDCondition && isOnTakeOff && droneGPSLocation.getAccuracy() < 100.0F) {
                    return new WarningModel.Builder(3002)
                            .setMessage(context.getResources().getQuantityString(R.plurals.warning_gps_lock_lost, droneGPSLocation.getNumberOfSatellites(), droneGPSLocation.getNumberOfSatellites(), (int) droneGPSLocation.getAccuracy()))
                            .setIcon(R.drawable.gps_indicator)
                            .setAudioWarning(context.getString(R.string.warning_gps_lock_lost_audio))
                            .setVibrationType(1001)
                            .build();
                }
            } else {
                // On the ground isOnTakeOff is ignored. The controller's flag must also be set, so
                // clearing it suppresses this warning.
                if (!gpsTwoDCondition && droneGPSLocation.getAccuracy() < 100.0F && DroneController.getInstance().getShouldShowGPSWarning()) {
                    return new WarningModel.Builder(3003)
                            .setMessage(context.getResources().getQuantityString(R.plurals.warning_gps_insufficient_on_ground, droneGPSLocation.getNumberOfSatellites(), droneGPSLocation.getNumberOfSatellites(), (int) droneGPSLocation.getAccuracy()))
                            .setIcon(R.drawable.gps_indicator)
                            .build();
                }
            }
        }

        return null;
    }

    /**
     * Gets a Warning model for Wi-Fi if necessary
     *
     * @param context Android context
     * @param mode    Current flight mode
     * @param drone   Drone instance
     * @return If a warning is necessary with current drone's connection state,
     * returns warning model of it. Otherwise, returns null.
     */
    @Nullable
    public static WarningModel getWiFiWarningModel(@NonNull Context context, int mode, @NonNull SnapProxy drone) {
        // All three conditions are required: disconnected, manual mode and flying. Otherwise the
        // result is null. GPS sufficiency then picks which audio message plays.
        if (!drone.isDeviceConnected() && FlightModeHelper.isManualMode(mode) && drone.isFlying()) {
            if (SnapUtils.isGPSSufficientForCurrentGPSMode(context, drone)) {
                return new WarningModel.Builder(4002)
                        .setAudioWarning(context.getString(R.string.warning_wifi_lost_with_gps_audio))
                        .setVibrationType(1002)
                        .build();
            } else {
                return new WarningModel.Builder(4003)
                        .setAudioWarning(context.getString(R.string.warning_wifi_lost_without_gps_audio))
                        .setVibrationType(1002)
                        .build();
            }
        }

        return null;
    }

    /**
     * Gets a Warning model to inform user about his location is to close for tracking shots
     *
     * @param context          Android context
     * @param isOnTakeOff      Is drone on take off?
     * @param isTooCloseForTracking Is the user too close for tracking shots?
     * @param flightMode       Current flight mode
     * @return WarningModel to inform user about his location is to close for tracking shots
     */
    @NonNull
    public static WarningModel getTooCloseForTrackingModel(@NonNull Context context, boolean isOnTakeOff, boolean isTooCloseForTracking, int flightMode) {
        // Outside tracking mode this returns null whatever the two flags say.
        if (!FlightModeHelper.isTrackingMode(flightMode)) return null;

        if (isOnTakeOff && isTooCloseForTracking) {
            // The minimum distance is read from the controller each time the warning is built, so
            // the message shows the current value.
            return new WarningModel.Builder(3005)
                    .setMessage(context.getString(R.string.warning_gps_too_close_for_tracking, DroneController.getInstance().getSnapLocation().getMinimumDistanceForTrackingShot()))
                    .setIcon(R.drawable.gps_indicator)
                    .setVibrationType(1001)
                    .setTransient(true)
                    .build();
        }

        return null;
    }

    /**
     * Gets a Warning model to inform user about magnetic interference detection
     *
     * @param context Android context
     * @param drone   Drone instance
     * @return WarningModel to inform user about magnetic interference
     */
    @NonNull
    public static WarningModel getSnapMagneticInterferenceModel(@NonNull Context context, @NonNull SnapProxy drone) {
        // Raised only while on the ground. It is not dismissible, so it stays until a later check
        // stops producing it.
        if (!drone.isFlying() && drone.hasMagneticInterference()) {
            return new WarningModel.Builder(9004)
                    .setMessage(context.getString(R.string.warning_snap_magnetic_interference))
                    .setIcon(R.drawable.warning_exclamation)
                    .setIsDismissible(false)
                    .build();
        }

        return null;
    }

    /**
     * Gets a Warning model to inform user about magnetic interference detection of his smartphone
     *
     * @param context Android context
     * @param drone   Drone instance
     * @return WarningModel to inform user about magnetic interference
     */
    @NonNull
    public static WarningModel getPhoneMagneticInterferenceModel(@NonNull Context context, @NonNull SnapProxy drone) {
        // Same rule as the Snap interference warning, but driven by the phone's interference flag.
        if (!drone.isFlying() && drone.phoneHasMagneticInterference()) {
            return new WarningModel.Builder(9005)
                    .setMessage(context.getString(R.string.warning_phone_magnetic_interference))
                    .setIcon(R.drawable.warning_exclamation)
                    .setIsDismissible(false)
                    .build();
        }

        return null;
    }

    /**
     * Gets a Warning model to inform user about snap's camera main memory is full
     *
     * @param context Android context
     * @return WarningModel to inform user about camera main memory is full
     */
    @NonNull
    public static WarningModel getSdCardFullModel(@NonNull Context context) {
        // The same string is used for both text and audio.
        return new WarningModel.Builder(5002)
                .setMessage(context.getString(R.string.warning_camera_sd_card_full))
                .setIcon(R.drawable.warning_exclamation)
                .setAudioWarning(context.getString(R.string.warning_camera_sd_card_full))
                .setVibrationType(1002)
                .build();
    }

    /**
     * Gets a Warning model to inform user about Snap temperature too high
     *
     * @param context Android context
     *
     * @return WarningModel to inform user about the temperature of snap is too high
     */
    public static WarningModel getCameraTemperatureTooHighModel(@NonNull Context context) {
        return new WarningModel.Builder(5003)
                .setMessage(context.getString(R.string.warning_camera_temperature))
                .setIcon(R.drawable.temperature_high)
                .setAudioWarning(context.getString(R.string.warning_camera_temperature))
                .setVibrationType(1002)
                .build();
    }

    /**
     * Gets a Warning model to inform user about snap reaches given distance limit
     *
     * @param context Android context
     * @param isGeoFenceActive Is if distance limiting feature active
     * @param isFlying Is snap flying or not
     * @return WarningModel to inform user about snap reaches given distance limit
     */
    @NonNull
    public static WarningModel getGeoFenceLimitModel(@NonNull Context context, boolean isGeoFenceActive, boolean isFlying , SnapControlMode snapControlMode) {
        // No warning when the fence is off or the Snap is on the ground.
        if (!isGeoFenceActive || !isFlying) return null;
        // Only the combination of main mode 4 with auto mode 4 suppresses the warning; either
        // value alone does not.
        if (snapControlMode.getMainMode() == 4 && snapControlMode.getAutoMode() == 4) return null;
        // The limit shown is read from settings on each call and formatted by UnitUtils for
        // display.
        return new WarningModel.Builder(9002)
                .setMessage(context.getString(R.string.warning_geofence_limit_message, UnitUtils.getDistanceLimitForWarning(context, SettingFactory.getGeoFenceLimit(context))))
                .setIcon(R.drawable.gps_indicator)
                .setAudioWarning(context.getString(R.string.warning_geofence_limit_audio))
                .setVibrationType(1001)
                .setTransient(true)
                .build();
    }

    /**
     * Gets a Warning model to inform user about snap reaches given altitude limit
     *
     * @param context Android context
     * @param isFlying Is snap flying or not
     * @param isAltitudeLimitReached Is snap reached given altitude
     * @return WarningModel to inform user about snap reaches given altitude limit
     */
    @NonNull
    public static WarningModel getAltitudeLimitModel(@NonNull Context context, boolean isFlying, boolean isAltitudeLimitReached, SnapControlMode snapControlMode) {
        if (!isFlying || !isAltitudeLimitReached) return null;
        // Same mode combination as in the geofence check suppresses this warning.
        if (snapControlMode.getMainMode() == 4 && snapControlMode.getAutoMode() == 4) return null;
        // A stored limit of exactly 0.0 yields no warning. The limit is read again below for the
        // message.
        if (SettingFactory.getMaximumAltitudeLimit(context) == 0.0) return null;

        return new WarningModel.Builder(9003)
                .setMessage(context.getString(R.string.warning_altitude_limit_message, UnitUtils.getDistanceLimitForWarning(context, SettingFactory.getMaximumAltitudeLimit(context))))
                .setIcon(R.drawable.gps_indicator)
                .setAudioWarning(context.getString(R.string.warning_altitude_limit_audio))
                .setVibrationType(1001)
                .setTransient(true)
                .build();
    }

    /**
     * Gets a Warning model with the mission instructions
     *
     * @param context Android context
     * @return WarningModel with the mission instructions
     */
    @NonNull
    public static WarningModel getMissionStartModel(@NonNull Context context) {
        return new WarningModel.Builder(9001)
                .setMessage(context.getString(R.string.mission_instructions))
                .build();
    }
}
