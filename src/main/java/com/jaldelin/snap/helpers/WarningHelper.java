package com.jaldelin.snap.helpers;

import android.content.Context;
import android.support.annotation.NonNull;

import com.jaldelin.sdk.controllers.DroneController;
import com.jaldelin.snap.factories.SettingFactory;
import com.jaldelin.snap.models.WarningModel;
import com.jaldelin.snap.utils.WarningConstants;

/**
 * Classifies warning ids by their id block and evaluates the conditions behind the limit, distance,
 * camera and take-off warnings.
 */
public class WarningHelper {

    /**
     * A limit counts as reached this many metres before the value gets to it, because the drone
     * holds itself just under its own limit.
     */
    private static final float LIMIT_REACHED_TOLERANCE = 0.5f;
    /**
     * Once reached, a limit is released only when the value is this many metres under it, so a
     * value wavering at the limit does not switch the warning on and off.
     */
    private static final float LIMIT_RELEASE_MARGIN = 2.0f;

    private WarningHelper() {
    }

    public static boolean isSnapBatteryType(@WarningModel.WarningId int warningId) {
        return isInRange(warningId, WarningModel.SNAP_BATTERY_RANGE_LOWER_BOUND, WarningModel.SNAP_BATTERY_RANGE_UPPER_BOUND);
    }

    public static boolean isPhoneBatteryType(@WarningModel.WarningId int warningId) {
        return isInRange(warningId, WarningModel.PHONE_BATTERY_RANGE_LOWER_BOUND, WarningModel.PHONE_BATTERY_RANGE_UPPER_BOUND);
    }

    public static boolean isGPSType(@WarningModel.WarningId int warningId) {
        return isInRange(warningId, WarningModel.GPS_RANGE_LOWER_BOUND, WarningModel.GPS_RANGE_UPPER_BOUND);
    }

    public static boolean isWiFiType(@WarningModel.WarningId int warningId) {
        return isInRange(warningId, WarningModel.WIFI_RANGE_LOWER_BOUND, WarningModel.WIFI_RANGE_UPPER_BOUND);
    }

    public static boolean isCameraType(@WarningModel.WarningId int warningId) {
        return isInRange(warningId, WarningModel.CAMERA_RANGE_LOWER_BOUND, WarningModel.CAMERA_RANGE_UPPER_BOUND);
    }

    public static boolean isGeoFenceType(@WarningModel.WarningId int warningId) {
        return warningId == WarningModel.GEOFENCE_LIMIT;
    }

    public static boolean isAltitudeType(@WarningModel.WarningId int warningId) {
        return warningId == WarningModel.ALTITUDE_LIMIT;
    }

    public static boolean isSnapMagneticInterferenceType(@WarningModel.WarningId int warningId) {
        return warningId == WarningModel.SNAP_MAGNETIC_INTERFERENCE;
    }

    public static boolean isPhoneMagneticInterferenceType(@WarningModel.WarningId int warningId) {
        return warningId == WarningModel.PHONE_MAGNETIC_INTERFERENCE;
    }

    /**
     * @param distance    distance between the Snap and the user, in metres
     * @param wasAtLimit  the result of the previous call
     * @return whether the Snap is at the distance limit set in the flight settings. A limit of 0
     * means no limit, so the result is false.
     */
    public static boolean isAtGeoFenceLimit(@NonNull Context context, float distance, boolean wasAtLimit) {
        return isAtLimit(distance, SettingFactory.getGeoFenceLimit(context), wasAtLimit);
    }

    /**
     * @param altitude    altitude of the Snap, in metres
     * @param wasAtLimit  the result of the previous call
     * @return whether the Snap is at the maximum altitude set in the flight settings. A limit of 0
     * means no limit, so the result is false.
     */
    public static boolean isAtAltitudeLimit(@NonNull Context context, float altitude, boolean wasAtLimit) {
        return isAtLimit(altitude, SettingFactory.getMaximumAltitudeLimit(context), wasAtLimit);
    }

    /**
     * @param distance distance between the Snap and the user, in metres
     * @return whether the user is closer than the minimum distance a tracking shot needs, which
     * depends on the current GPS accuracy of the Snap and the phone.
     */
    public static boolean tooCloseForTracking(@NonNull Context context, float distance) {
        return distance < DroneController.getInstance().getSnapLocation().getMinimumDistanceForTrackingShot();
    }

    public static boolean isSdCardFullError(int errorCode) {
        return errorCode == Camera.Error.ErrorCode.STATUS_STORAGE_FULL.getNumber();
    }

    /**
     * @param batteryLevel battery level in percent (0-100) of the Snap or of the phone
     */
    public static boolean isBatterySufficientForTakeOff(int batteryLevel) {
        return batteryLevel > WarningConstants.BATTERY_LEVEL_INSUFFICIENT_FOR_TAKE_OFF;
    }

    private static boolean isInRange(int warningId, int lowerBound, int upperBound) {
        return warningId >= lowerBound && warningId <= upperBound;
    }

    private static boolean isAtLimit(float value, float limit, boolean wasAtLimit) {
        if (limit <= 0.0f) return false;

        if (wasAtLimit) {
            return value > limit - LIMIT_RELEASE_MARGIN;
        }
        return value >= limit - LIMIT_REACHED_TOLERANCE;
    }
}
