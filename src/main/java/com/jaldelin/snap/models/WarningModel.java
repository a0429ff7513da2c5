/*
 * Describes one warning the app can raise. It carries an id code, an optional message and icon,
 * whether the warning is transient or dismissible, a repeat time, and the vibration and audio
 * feedback to play. Ids are grouped into numbered blocks by source, with bound constants marking
 * each block's edges. A caller creates a Builder with the id, sets what it needs and calls build.
 * The model's query methods then derive whether the warning repeats, shows text, gives feedback or
 * blocks takeoff.
 */
package com.jaldelin.snap.models;

import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.jaldelin.snap.helpers.VibrationHelper;

public class WarningModel {

    /**
     * Also serves as the builder's default id, and as the value isFeedbackAvailable compares the
     * vibration type against.
     */
    public static final int ALL_OK = 1000;

    /**
     * Each source owns a block of a thousand codes: SNAP battery 1001–2000, phone battery
     * 2001–3000, GPS 3001–4000, Wi-Fi 4001–5000 and camera 5001–6000. A code's source therefore
     * follows from the pair of bounds that encloses it. A lower bound can equal the block's first
     * real code, as 1001 does here. None of the bound constants is listed in WarningId.
     */
    public static final int SNAP_BATTERY_RANGE_LOWER_BOUND = 1001;
    public static final int SB_TRACKING_MEDIUM = 1001;
    public static final int SB_TRACKING_LOW = 1002;
    public static final int SB_MANUAL_LOW = 1003;
    public static final int SB_MANUAL_CRITICAL = 1004;
    public static final int SB_MANUAL_AUTO_LAND = 1005;
    public static final int SB_INSUFFICIENT_FOR_TRACKING = 1006;
    public static final int SB_INSUFFICIENT_FOR_TAKEOFF = 1007;
    public static final int SNAP_BATTERY_RANGE_UPPER_BOUND = 2000;

    public static final int PHONE_BATTERY_RANGE_LOWER_BOUND = 2001;
    public static final int PB_TRACKING_LOW = 2001;
    public static final int PB_MANUAL_LOW = 2002;
    public static final int PB_MANUAL_CRITICAL = 2003;
    public static final int PB_MANUAL_AUTO_LAND = 2004;
    public static final int PB_INSUFFICIENT_FOR_TRACKING = 2005;
    public static final int PB_INSUFFICIENT_FOR_TAKEOFF = 2006;
    public static final int PHONE_BATTERY_RANGE_UPPER_BOUND = 3000;

    public static final int GPS_RANGE_LOWER_BOUND = 3001;
    public static final int GPS_LOCK_LOST_MANUAL = 3002;
    public static final int GPS_INSUFFICIENT_ON_GROUND = 3003;
    public static final int GPS_MALFUNCTION = 3004;
    public static final int GPS_TOO_CLOSE_FOR_TRACKING = 3005;
    public static final int GPS_RANGE_UPPER_BOUND = 4000;

    public static final int WIFI_RANGE_LOWER_BOUND = 4001;
    public static final int WIFI_LOST_WITH_GPS = 4002;
    public static final int WIFI_LOST_WITHOUT_GPS = 4003;
    public static final int WIFI_RANGE_UPPER_BOUND = 5000;

    public static final int CAMERA_RANGE_LOWER_BOUND = 5001;
    public static final int CAMERA_SD_CARD_FULL = 5002;
    public static final int CAMERA_TEMPERATURE_HIGH = 5003;
    public static final int CAMERA_RANGE_UPPER_BOUND = 6000;

    /**
     * Codes from 8001 and from 9001 upward fall outside every bounded block, so a check against
     * the bounds will not place them in any group.
     */
    public static final int PHONE_SIGNAL_INSUFFICIENT_FOR_TRACKING = 8001;

    public static final int TEXT_ALERT = 9001;
    public static final int GEOFENCE_LIMIT = 9002;
    public static final int ALTITUDE_LIMIT = 9003;
    public static final int SNAP_MAGNETIC_INTERFERENCE = 9004;
    public static final int PHONE_MAGNETIC_INTERFERENCE = 9005;

    @WarningId
    public final int warningId;

    @Nullable
    public final  String message;

    @DrawableRes
    public final int iconRes;

    public final boolean isTransient;

    /**
     * Zero means no repeat; shouldRepeat returns true for any other value, including negative
     * ones.
     */
    public final int repeatTime;

    /**
     * Shares its number space with ALL_OK: the builder default of 1000 equals ALL_OK, and
     * isFeedbackAvailable counts that value as no vibration.
     */
    @VibrationHelper.VibrationType
    public final int vibrationType;

    @Nullable
    public final  String audioWarning;

    public final boolean isDismissible;

    public boolean shouldRepeat(){
        return !(repeatTime == 0);
    }

    public boolean isFeedbackAvailable(){
        // Returns false only when the vibration type is 1000 and the audio name is null or empty.
        // For example, a builder given only a message produces false. Setting a vibration type
        // other than 1000, or a non-empty audio name, produces true.
        return !(vibrationType == ALL_OK && TextUtils.isEmpty(audioWarning));
    }

    public boolean isInsufficientBatteryForTakeOff() {
        return (warningId == SB_INSUFFICIENT_FOR_TAKEOFF || warningId == PB_INSUFFICIENT_FOR_TAKEOFF);
    }

    public boolean isVisual() {
        // A null or empty message makes the warning non-visual, whatever icon it has.
        return !TextUtils.isEmpty(message);
    }

    @IntDef(value = {ALL_OK,
            SB_TRACKING_MEDIUM,
            SB_TRACKING_LOW,
            SB_MANUAL_LOW,
            SB_MANUAL_CRITICAL,
            SB_MANUAL_AUTO_LAND ,
            SB_INSUFFICIENT_FOR_TRACKING,
            SB_INSUFFICIENT_FOR_TAKEOFF,
            PB_TRACKING_LOW,
            PB_MANUAL_LOW,
            PB_MANUAL_CRITICAL,
            PB_MANUAL_AUTO_LAND,
            PB_INSUFFICIENT_FOR_TRACKING,
            PB_INSUFFICIENT_FOR_TAKEOFF,
            GPS_LOCK_LOST_MANUAL,
            GPS_INSUFFICIENT_ON_GROUND,
            GPS_MALFUNCTION,
            GPS_TOO_CLOSE_FOR_TRACKING,
            WIFI_LOST_WITH_GPS,
            WIFI_LOST_WITHOUT_GPS,
            CAMERA_SD_CARD_FULL,
            CAMERA_TEMPERATURE_HIGH,
            PHONE_SIGNAL_INSUFFICIENT_FOR_TRACKING,
            TEXT_ALERT,
            GEOFENCE_LIMIT,
            ALTITUDE_LIMIT,
            SNAP_MAGNETIC_INTERFERENCE,
            PHONE_MAGNETIC_INTERFERENCE})

    public @interface WarningId{}




    /**
     * Build a warning model
     */
    private WarningModel(@WarningId final int warningId, @Nullable final String message, @DrawableRes final int iconRes,
                         final boolean isTransient, final int repeatTime, @VibrationHelper.VibrationType final int vibrationType,
                         @Nullable final String audioWarning, final boolean isDismissible) {
        this.warningId = warningId;
        this.message = message;
        this.iconRes = iconRes;
        this.isTransient = isTransient;
        this.repeatTime =  repeatTime;
        this.vibrationType = vibrationType;
        this.audioWarning = audioWarning;
        this.isDismissible = isDismissible;
    }

    public static class  Builder {

        @WarningId
        private int warningId = ALL_OK;
        private String message;
        /**
         * Stays -1 unless setIcon is called, so consumers of iconRes receive -1 when no icon was
         * given.
         */
        private int iconResource = -1;
        private boolean isTransient;
        private int repeatTime;
        @VibrationHelper.VibrationType
        private int vibrationType = 1000;
        private String audioWarning;
        /**
         * Warnings are dismissible unless setIsDismissible(false) is called. isTransient defaults
         * to false and repeatTime to 0, so a warning does not repeat by default.
         */
        private boolean isDismissible = true;

        /**
         * The state for the warning
         */
        public Builder(@WarningId final int warningId){
            this.warningId = warningId;
        }

        /**
         * The message for the warning state
         */
        public Builder setMessage(@NonNull final String message){
            this.message = message;
            return this;
        }

        /**
         * The drawable for the warning state
         */
        public Builder setIcon(@DrawableRes final int iconResId){
            this.iconResource = iconResId;
            return this;
        }

        /**
         * Whether the warning is transient
         */
        public Builder setTransient(final boolean isTransient){
            this.isTransient = isTransient;
            return this;
        }

        /**
         * The time to repeat the audio.
         */
        public Builder setRepeatTime(final int repeatTime){
            this.repeatTime = repeatTime;
            return this;
        }

        /**
         * The pattern used for the vibration notification.
         */
        public Builder setVibrationType(@VibrationHelper.VibrationType final int vibrationPattern){
            this.vibrationType = vibrationPattern;
            return this;
        }

        /**
         * The string for the audio file.
         */
        public Builder setAudioWarning(@NonNull final String audioWarning){
            this.audioWarning = audioWarning;
            return this;
        }

        public Builder setIsDismissible(final boolean isDismissible){
            this.isDismissible = isDismissible;
            return this;
        }

        /**
         * Values pass through unchanged; nothing checks that the id, icon and vibration type are
         * consistent with each other.
         */
        public WarningModel build() {
            return new WarningModel(warningId, message, iconResource, isTransient, repeatTime, vibrationType, audioWarning, isDismissible );
        }
    }
}
