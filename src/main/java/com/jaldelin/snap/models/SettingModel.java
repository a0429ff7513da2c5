/*
 * Describes one selectable setting: a list of value choices, an int code saying which setting it
 * is, a cache key and the index of the currently chosen value. Instances are created through
 * Builder. Each Builder setter stores one value and returns the builder, and build passes those
 * values to the private constructor without checking them. After building, only the selected
 * position can change, through setSelectedSettingPosition; the list, the type and the key stay as
 * built.
 */
package com.jaldelin.snap.models;

import android.support.annotation.IntDef;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class SettingModel {

    /**
     * The type of the setting being represented by the model.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SPEED, MAX_ALTITUDE, MAX_USER_DISTANCE, AUTO_START_VIDEO_MODE, BEGINNER_MODE, TILT_SENSITIVITY, SMART_YAW, HOME_ALTITUDE,
            ELECTRONIC_IMAGE_STABILIZATION, UNIT_OF_MEASUREMENT, NUMERIC_GPS_SIGNAL_STRENGTH, NUMERIC_WIFI_SIGNAL_STRENGTH, TURN_OFF_VIDEO_STREAMING,
            ENABLE_PITCH_CONTROL, MIN_GROUND_HEIGHT, DEMO_MODE, SIMULATE_HEARTBEAT, ONE_HANDED_FLIGHT_MODE, GPS_MODE, AUTO_SHOT_FLIGHT_SPEED, GAME_CONTROLLER_ENABLED,
            AUTO_RETURN_TYPE})
    public @interface SettingTypes {}

    /**
     * The codes run consecutively from 101 to 122, one for each name listed in SettingTypes.
     * Because that annotation has SOURCE retention, it exists only for compile-time checks, and
     * the codes are plain ints at run time. A new setting needs both a constant here and an entry
     * in that list.
     */
    public static final int SPEED = 101;
    public static final int MAX_ALTITUDE = 102;
    public static final int MAX_USER_DISTANCE = 103;
    public static final int AUTO_START_VIDEO_MODE = 104;
    public static final int BEGINNER_MODE = 105;
    public static final int TILT_SENSITIVITY = 106;
    public static final int SMART_YAW = 107;
    public static final int HOME_ALTITUDE = 108;
    public static final int ELECTRONIC_IMAGE_STABILIZATION = 109;
    public static final int UNIT_OF_MEASUREMENT = 110;
    public static final int NUMERIC_GPS_SIGNAL_STRENGTH = 111;
    public static final int NUMERIC_WIFI_SIGNAL_STRENGTH = 112;
    public static final int TURN_OFF_VIDEO_STREAMING = 113;
    public static final int ENABLE_PITCH_CONTROL = 114;
    public static final int MIN_GROUND_HEIGHT = 115;
    public static final int DEMO_MODE = 116;
    public static final int SIMULATE_HEARTBEAT = 117;
    public static final int ONE_HANDED_FLIGHT_MODE = 118;
    public static final int GPS_MODE = 119;
    public static final int AUTO_SHOT_FLIGHT_SPEED = 120;
    public static final int GAME_CONTROLLER_ENABLED = 121;
    public static final int AUTO_RETURN_TYPE = 122;

    /**
     * The caller's list instance is stored and returned by getSettingList, so later changes the
     * caller makes to that list show up in the model.
     */
    private List<SettingValueModel> settingList;
    private int settingType;
    private String cacheKey;
    private int selectedSettingPosition;

    /**
     * Build a list setting model with @param settingList, @param settingType,
     * and @param selectedSettingPosition. @param settingType should be a SettingModel.SettingTypes value.
     */
    private SettingModel(@NonNull final List<SettingValueModel> settingList,
                         final int settingType,@NonNull final String cacheKey,
                         final int selectedSettingPosition) {
        this.settingList = settingList;
        this.settingType = settingType;
        this.cacheKey = cacheKey;
        this.selectedSettingPosition = selectedSettingPosition;
    }

    public int getSettingType(){
        return settingType;
    }

    @NonNull
    public List<SettingValueModel> getSettingList() {
        return settingList;
    }

    @IntRange(from = 0)
    public int getSelectedPosition() {
        return selectedSettingPosition;
    }

    @NonNull
    public String getCacheKey() {
        return cacheKey;
    }

    public void setSelectedSettingPosition(@IntRange(from = 0) int selectedSettingPosition) {
        this.selectedSettingPosition = selectedSettingPosition;
    }

    /**
     * Unset fields keep Java defaults: the list and the key are null, the type is 0 (which matches
     * none of the setting codes), and the position is 0.
     */
    public static class  Builder {

        private List<SettingValueModel> settingList;
        private int settingType;
        private int selectedSettingPosition;
        private String cacheKey;

        /**
         * The list of settings to be displayed
         */
        @NonNull
        public Builder setSettingList(@NonNull List<SettingValueModel> settingList){
            this.settingList = settingList;
            return this;
        }

        /**
         * The type of the settings
         */
        @NonNull
        public Builder setSettingType(final int settingType){
            this.settingType = settingType;
            return this;
        }

        /**
         * The key used for the cache
         */
        @NonNull
        public Builder setCacheKey(final String cacheKey){
            this.cacheKey = cacheKey;
            return this;
        }

        /**
         * The current value of the stored settings
         */
        @NonNull
        public Builder setSelectedSettingPosition(@IntRange(from = 0) final int selectedSettingPosition){
            this.selectedSettingPosition = selectedSettingPosition;
            return this;
        }

        /**
         * Build a setting model
         */
        @NonNull
        public SettingModel build() {
            // Call setSettingList and setCacheKey before this if callers depend on the @NonNull
            // getters, because no value is filled in here.
            return new SettingModel(settingList, settingType, cacheKey, selectedSettingPosition);
        }
    }


}
