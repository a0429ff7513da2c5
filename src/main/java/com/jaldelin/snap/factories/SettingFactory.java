/*
 * Builds the picker models for the settings screens and reads single settings back out of
 * SnapCache. Each public get...Model method that returns a SettingModel pairs a value list, a
 * numeric setting type, a cache key and a default. getSettingModelBuilder turns the cached value
 * for that key into a selected index through getSelectedPosition. The plain getters read the same
 * keys directly; yes/no settings hold 1.0F or 0.0F floats and are decoded with isYes. A separate
 * tree of recording modes, resolutions, frame rates and zoom levels is built from hard-coded
 * tables keyed by integer ids.
 */
package com.jaldelin.snap.factories;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;

import com.jaldelin.snap.R;
import com.jaldelin.snap.cache.SnapCache;
import com.jaldelin.snap.models.SettingModel;
import com.jaldelin.snap.models.SettingValueModel;
import com.jaldelin.snap.models.camerasettings.FrameRateModel;
import com.jaldelin.snap.models.camerasettings.RecordingModeModel;
import com.jaldelin.snap.models.camerasettings.ResolutionModel;
import com.jaldelin.snap.models.camerasettings.StillCameraModel;
import com.jaldelin.snap.models.camerasettings.ZoomLevelModel;
import com.jaldelin.snap.utils.CompareUtils;
import com.jaldelin.snap.utils.SettingConstants;
import com.jaldelin.snap.utils.UnitUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * The class has no fields and every method is static, so each model or getter reads SnapCache and
 * resources afresh on every call and reflects the cached value at that moment.
 */
public class SettingFactory
{
    /**
     * The default 4.0F is shared with getMaximumFlightSpeed and is one of the getSpeedValues
     * entries. If SnapCache.get yields 4.0F, the slow option at position 0 is selected; a value
     * other than 4, 7 or 10 also lands on position 0.
     */
    @NonNull
    public static SettingModel getFlightControlSettingSpeedModel(@NonNull Context context)
    {
        return getSettingModelBuilder(context, getSpeedValues(context),
                101, "speed_setting_value",
                4.0F)
                .build();
    }

    /**
     * The list is {0, 0.5, 1, 1.5}, so the default 1.0F selects position 2. The key and default
     * are the same ones getMinimumGroundHeight passes.
     */
    @NonNull
    public static SettingModel getMinGroundHeightSettingModel(@NonNull Context context)
    {
        return getSettingModelBuilder(context, getMinGroundHeightActualValues(context),
                115, "min_ground_height",
                1.0F)
                .build();
    }

    /**
     * The default 10.0F is the first entry of {10, 30, 50, 0}, position 0. getMaximumAltitudeLimit
     * passes the same key and default, so the picker and the reader start from one value.
     */
    @NonNull
    public static SettingModel getFlightControlMaxAltitudeSettingModel(@NonNull Context context)
    {
        return getSettingModelBuilder(context, getMaxAltitudeActualValues(context),
                102, "max_altitude_setting_value",
                10.0F)
                .build();
    }

    /**
     * The default 50.0F sits at position 1 of {0, 50, 75, 100}. getGeoFenceLimit reads this same
     * key with the same default.
     */
    @NonNull
    public static SettingModel getFlightControlMaxUserDistanceSettingModel(@NonNull Context context)
    {
        return getSettingModelBuilder(context, getMaxUserDistanceActualValues(context),
                103, "max_user_distance_setting_value",
                50.0F)
                .build();
    }

    /**
     * getYesNoValues puts yes (1.0F) at position 0 and no (0.0F) at position 1, so a default of
     * 1.0F preselects yes. isCameraPitchControlEnabled passes the same 1.0F default.
     */
    @NonNull
    public static SettingModel getEnablePitchControlSettingModel(@NonNull Context context)
    {
        return getSettingModelBuilder(context, getYesNoValues(context),
                114, "enable_gimbal_pitch_control",
                1.0F)
                .build();
    }

    /**
     * A default of 0.0F preselects "no" at position 1 of the yes/no list.
     */
    @NonNull
    public static SettingModel getElectronicImageStabilizationSettingModel(@NonNull Context context)
    {
        return getSettingModelBuilder(context, getYesNoValues(context),
                109,
                "electronic_image_stabilization", 0.0F)
                .build();
    }

    /**
     * The default yes (1.0F) matches the default autoStartVideoRecording passes, so both agree
     * when SnapCache.get returns its default.
     */
    @NonNull
    public static SettingModel getAutoStartVideoSettingModel(@NonNull Context context)
    {
        return getSettingModelBuilder(context, getYesNoValues(context),
                104,
                "auto_start_video_setting_value",
                1.0F)
                .build();
    }

    @NonNull
    public static SettingModel getBeginnerModeSettingModel(@NonNull Context context)
    {
        return getSettingModelBuilder(context, getYesNoValues(context),
                105,
                "beginner_mode_setting_value", 1.0F)
                .build();
    }

    /**
     * Selection relies on the cached float equalling one of the three SettingConstants values
     * exactly. The LOW default is the same constant getTiltSensitivity passes.
     */
    @NonNull
    public static SettingModel getTiltSensitivitySettingModel(@NonNull Context context)
    {
        return getSettingModelBuilder(context, getTiltSensitivityValues(context),
                106,
                "tilt_sensitivity_setting_value", SettingConstants.TILT_SENSITIVITY_LOW)
                .build();
    }

    /**
     * setSmartYaw writes 1.0F or 0.0F under this key, so a model built after it preselects yes or
     * no to match.
     */
    @NonNull
    public static SettingModel getSmartYawSettingModel(@NonNull Context context)
    {
        return getSettingModelBuilder(context, getYesNoValues(context),
                107, "smart_yaw_setting_value",
                1.0F)
                .build();
    }

    /**
     * The default 0.0F preselects "no"; isGameControllerEnabled reads the key with the same
     * default.
     */
    @NonNull
    public static SettingModel getGameControllerSettingModel(@NonNull Context context)
    {
        return getSettingModelBuilder(context, getYesNoValues(context),
                121,
                "game_controller_setting_value", 0.0F)
                .build();
    }

    /**
     * The default is no (0.0F), matching the default isOneHandedFlightModeEnabled passes.
     */
    @NonNull
    public static SettingModel getOneHandedFlightModeSettingModel(@NonNull Context context)
    {
        return getSettingModelBuilder(context, getYesNoValues(context),
                118,
                "one_handed_flight_mode",
                0.0F)
                .build();
    }

    /**
     * The default 3.0F is the second entry of {0, 3, 10, 20, 30, 40, 50}, position 1. The labels
     * have no decimals because every entry is whole.
     */
    @NonNull
    public static SettingModel getHomeAltitudeSettingModel(@NonNull Context context)
    {
        return getSettingModelBuilder(context, getHomeAltitudes(context),
                108,
                "home_altitude_setting_value",
                3.0F)
                .build();
    }

    /**
     * This is the only model whose labels come from the speed formatter (shouldGetSpeedValue is
     * true). The default 1.0F selects position 0 of {1, 3, 5}.
     */
    public static SettingModel getAutoShotFlightSpeedModel(@NonNull Context context) {
        return getSettingModelBuilder(context, getAutoShotFlightSpeeds(context),
                120,
                "auto_shot_flight_speed_setting_value",
                1.0F)
            .build();
    }

    /**
     * Return-to-home is 0.0F at position 0 and return-to-pilot is 1.0F at position 1, so the
     * default selects return-to-home. getReturnToLandType hands back the raw float rather than
     * decoding it.
     */
    public static SettingModel getAutoReturnModel(@NonNull Context context) {
        return getSettingModelBuilder(context, getAutoReturnValues(context),
                122,
                "auto_return_to_land_option",
                0.0F)
            .build();
    }

    /**
     * Imperial is 1.0F and metric is 2.0F, so the default 2.0F preselects metric at position 1.
     * These are not yes/no values, so isYes would report metric as "no".
     */
    @NonNull
    public static SettingModel getUnitOfMeasurementSettingModel(@NonNull Context context)
    {
        return getSettingModelBuilder(context, getUnitOfMeasurementValues(context),
                110,
                "unit_of_measurement_value", 2.0F)
                .build();
    }

    /**
     * The default is no; isNumericGPSEnabled decodes the same key with isYes.
     */
    @NonNull
    public static SettingModel getNumericGpsSignalStrengthModel(@NonNull Context context)
    {
        return getSettingModelBuilder(context, getYesNoValues(context),
                111,
                "numeric_gps_signal_strength_value",
                0.0F)
                .build();
    }

    /**
     * The default is no; isNumericWiFiEnabled decodes the same key with isYes.
     */
    @NonNull
    public static SettingModel getNumericWifiSignalStrengthModel(@NonNull Context context)
    {
        return getSettingModelBuilder(context, getYesNoValues(context),
                112,
                "numeric_wifi_signal_strength_value",
                0.0F)
                .build();
    }

    /**
     * The stored yes/no is "turn off", so the default no (0.0F) leaves isStreamingEnabled
     * returning true.
     */
    @NonNull
    public static SettingModel getTurnOffVideoStreamingModel(@NonNull Context context)
    {
        return getSettingModelBuilder(context, getYesNoValues(context),
                113,
                "turn_off_video_streaming_value",
                0.0F)
                .build();
    }

    /**
     * The default is no; isDemoModeEnabled reads the same key with the same default.
     */
    @NonNull
    public static SettingModel getDemoModeModel(@NonNull Context context) {
        return getSettingModelBuilder(context, getYesNoValues(context),
                116,
                "demo_mode",
                0.0F)
            .build();
    }

    /**
     * The value written under this key feeds simulateHeartbeat and, through it,
     * shouldHandleStreaming.
     */
    @NonNull
    public static SettingModel getSimulateHeartbeatModel(@NonNull Context context) {
        return getSettingModelBuilder(context, getYesNoValues(context),
                117,
                "simulate_heartbeat",
                0.0F)
            .build();
    }

    /**
     * Manual is 0.0F at position 0 and auto is 1.0F at position 1, so the default 1.0F preselects
     * auto. isAutoGPSEnabled tests the same key against 1.0F.
     */
    @NonNull
    public static SettingModel getGPSModeModel(@NonNull Context context) {
        return getSettingModelBuilder(context, getGPSModeValues(context),
                119,
                "gps_mode",
                1.0F)
            .build();
    }

    /**
     * Returns the raw stored float, which is one of the SettingConstants tilt values when it was
     * written from the picker list.
     */
    public static float getTiltSensitivity(@NonNull Context context)
    {
        return SnapCache.get(context, "tilt_sensitivity_setting_value",
                SettingConstants.TILT_SENSITIVITY_LOW);
    }

    /**
     * The geofence limit is just the max-user-distance setting read as a number, with the same
     * 50.0F default as its picker.
     */
    public static float getGeoFenceLimit(@NonNull Context context)
    {
        return SnapCache.get(context,
                "max_user_distance_setting_value",
                50.0F);
    }

    public static float getMaximumAltitudeLimit(@NonNull Context context)
    {
        return SnapCache.get(context,
                "max_altitude_setting_value",
                10.0F);
    }

    /**
     * Returns 4, 7 or 10 when written from the speed picker. getMaxTiltAngleForFlySpeed and
     * getClimbRateForFlySpeed turn that value into derived limits.
     */
    public static float getMaximumFlightSpeed(@NonNull Context context)
    {
        return SnapCache.get(context,
                "speed_setting_value",
                4.0F);
    }

    public static float getMinimumGroundHeight(@NonNull Context context)
    {
        return SnapCache.get(context,
                "min_ground_height",
                1.0F);
    }

    /**
     * The 3.0F default matches the home-altitude picker default.
     */
    public static float getReturnToHomeAltitude(@NonNull Context context)
    {
        return SnapCache.get(context,
                "home_altitude_setting_value",
                3.0F);
    }

    /**
     * Returns 0.0F for return-to-home or 1.0F for return-to-pilot when written from the picker, as
     * a float rather than a boolean.
     */
    public static float getReturnToLandType(@NonNull Context context)
    {
        return SnapCache.get(context,
                "auto_return_to_land_option",
                0.0F);
    }

    public static boolean autoStartVideoRecording(@NonNull Context context)
    {
        return isYes(SnapCache.get(context, "auto_start_video_setting_value",
                1.0F));
    }

    /**
     * Unlike the float-valued settings, this key is read and written through the boolean overloads
     * of SnapCache, as setEULAAccepted also does.
     */
    public static boolean isEULAAccepted(@NonNull Context context)
    {
        return SnapCache.get(context, "eula_accepted", false);
    }

    public static void setEULAAccepted(@NonNull Context context, boolean value)
    {
        SnapCache.save(context, "eula_accepted", value);
    }

    public static boolean isSmartYawEnabled(@NonNull Context context)
    {
        return isYes(SnapCache.get(context, "smart_yaw_setting_value",
                1.0F));
    }

    /**
     * The boolean is encoded as 1.0F or 0.0F so that isYes and the picker's getSelectedPosition
     * can both read it back.
     */
    public static void setSmartYaw(@NonNull Context context, boolean value)
    {
        SnapCache.save(context, "smart_yaw_setting_value", value ?
                1.0F : 0.0F);
    }

    /**
     * Stored as a 1.0F or 0.0F float, the same encoding the yes/no pickers use.
     */
    public static void setTripodMode(@NonNull Context context, boolean value)
    {
        SnapCache.save(context, "tripod_mode_enabled", value ?
                1.0F : 0.0F);
    }

    /**
     * Unlike most yes/no readers here, this passes 1.0F as the default to SnapCache.get.
     */
    public static boolean isTripodModeEnabled(@NonNull Context context)
    {
        return isYes(SnapCache.get(context, "tripod_mode_enabled",
                1.0F));
    }

    public static boolean isDemoModeEnabled(@NonNull Context context) {
        return isYes(SnapCache.get(context, "demo_mode",
                0.0F));
    }

    public static boolean isOneHandedFlightModeEnabled(@NonNull Context context)
    {
        return isYes(SnapCache.get(context, "one_handed_flight_mode",
                0.0F));
    }

    public static boolean isNumericGPSEnabled(@NonNull Context context)
    {
        return isYes(SnapCache.get(context,
                "numeric_gps_signal_strength_value",
                0.0F));
    }

    public static boolean isNumericWiFiEnabled(@NonNull Context context)
    {
        return isYes(SnapCache.get(context,
                "numeric_wifi_signal_strength_value",
                0.0F));
    }

    public static boolean isCameraPitchControlEnabled(@NonNull Context context)
    {
        return isYes(SnapCache.get(context, "enable_gimbal_pitch_control",
                1.0F));
    }

    // The stored setting means "turn off streaming", so a yes value disables it
    public static boolean isStreamingEnabled(@NonNull Context context)
    {
        return !isYes(SnapCache.get(context, "turn_off_video_streaming_value",
                0.0F));
    }

    /**
     * This is true only when heartbeat simulation is off and streaming has not been turned off.
     * For example, if simulate_heartbeat holds 1.0F the result is false whatever the streaming
     * setting is.
     */
    public static boolean shouldHandleStreaming(@NonNull Context context)
    {
        return !simulateHeartbeat(context) && isStreamingEnabled(context);
    }

    /**
     * Compares against 1.0F, the auto entry in getGPSModeValues; the manual value 0.0F gives
     * false.
     */
    public static boolean isAutoGPSEnabled(@NonNull Context context)
    {
        return CompareUtils.isEqual(SnapCache.get(context, "gps_mode",
                1.0F), 1.0F);
    }

    public static boolean isGameControllerEnabled(@NonNull Context context) {
        return isYes(SnapCache.get(context, "game_controller_setting_value", 0.0F));
    }

    /**
     * A boolean key, read through the boolean overload with true as its default argument.
     */
    public static boolean showGPSPopup(@NonNull Context context) {
        return SnapCache.get(context, "show_gps_popup", true);
    }

    /**
     * Wraps Arrays.asList in a LinkedList so the caller gets a list that can grow or shrink. The
     * three speeds 4, 7 and 10 are the only inputs getMaxTiltAngleForFlySpeed and
     * getClimbRateForFlySpeed map to distinct values.
     */
    @NonNull
    private static List<SettingValueModel> getSpeedValues(@NonNull Context context)
    {
        Resources res = context.getResources();
        return new LinkedList<>(Arrays.asList(
                new SettingValueModel(res.getString(R.string.flight_settings_option_slow),
                        4.0F),
                new SettingValueModel(res.getString(R.string.flight_settings_option_medium),
                        7.0F),
                new SettingValueModel(res.getString(R.string.flight_settings_option_fast),
                        10.0F)));
    }

    /**
     * The half-metre entries make useDecimalValues return true, so every label in this picker is
     * formatted with decimals.
     */
    @NonNull
    private static List<SettingValueModel> getMinGroundHeightActualValues(@NonNull Context context)
    {
        return getDimensionPickerValues(context,
                new float[]{0.0F,
                        0.5F,
                        1.0F,
                        1.5F},
                false);
    }

    /**
     * The order here fixes the positions getSelectedPosition returns, so reordering changes which
     * index a stored value selects.
     */
    @NonNull
    private static List<SettingValueModel> getMaxAltitudeActualValues(@NonNull Context context)
    {
        return getDimensionPickerValues(context,
                new float[]{10.0F,
                        30.0F,
                        50.0F,
                        0.0F},
                false);
    }

    @NonNull
    private static List<SettingValueModel> getMaxUserDistanceActualValues(@NonNull Context context)
    {
        return getDimensionPickerValues(context,
                new float[]{0.0F,
                        50.0F,
                        75.0F,
                        100.0F},
                false);
    }

    /**
     * Builds one SettingValueModel per array element, keeping the order. The label comes from
     * UnitUtils with the context, but the actual value is always the raw array element. The
     * decimal choice is made once for the whole array, so every label in one picker is formatted
     * the same way.
     */
    @NonNull
    private static List<SettingValueModel> getDimensionPickerValues(@NonNull Context context,
                                                                    float[] values,
                                                                    boolean shouldGetSpeedValue)
    {
        List<SettingValueModel> dimensionPickerValues = new ArrayList<>();
        // Example: {0, 0.5, 1, 1.5} gives true because of 0.5, so the whole values are also
        // labelled with decimals; {1, 3, 5} gives false.
        boolean shouldIncludeDecimalValues = useDecimalValues(values);

        for (float value : values)
        {
            // The flag chooses the speed formatter over the distance formatter for the label only;
            // the stored value is the same either way.
            if (shouldGetSpeedValue)
            {
                dimensionPickerValues.add(new SettingValueModel(
                        UnitUtils.getSpeedDimensionString(context, value, shouldIncludeDecimalValues), value));
            }
            else
            {
                dimensionPickerValues.add(new SettingValueModel(
                        UnitUtils.getDistanceDimensionString(context, value, shouldIncludeDecimalValues), value));
            }
        }

        return dimensionPickerValues;
    }

    /**
     * Stops at the first element with a fractional part. An empty array or an all-whole array
     * returns false.
     */
    private static boolean useDecimalValues(float[] values)
    {
        boolean shouldIncludeDecimalValues = false;

        for (float value : values)
        {
            if (!isValidDecimal(value))
            {
                shouldIncludeDecimalValues = true;
                break;
            }
        }

        return shouldIncludeDecimalValues;
    }

    // True when the value has no fractional part
    private static boolean isValidDecimal(float value)
    {
        // Float remainder keeps the fraction: 1.5F % 1 is 0.5, so it is rejected, while 3.0F % 1
        // is 0, so it is accepted.
        return (value % 1) == 0;
    }
  
    /**
     * Two modes are offered, with ids 0 and 2. Each mode passes its own id to getResolutions, so
     * each carries its own nested resolution, frame-rate and zoom tree.
     */
    @NonNull
    public static List<RecordingModeModel> getRecordingModes(@NonNull Context context) {
        Resources res = context.getResources();

        return new ArrayList<>(Arrays.asList(
                new RecordingModeModel(res.getString(R.string.camera_option_recording_value_normal), 0, true, getResolutions(context, 0)),
                new RecordingModeModel(res.getString(R.string.camera_option_recording_value_time_lapse), 2, true, getResolutions(context, 2))));
    }

    /**
     * The ids are 0 for single and 1 for burst; getCurrentCaptureMode's default 0.0F equals the
     * first id.
     */
    @NonNull
    public static List<StillCameraModel> getStillCameraModes(@NonNull Context context) {
        Resources res = context.getResources();

        return new ArrayList<>(Arrays.asList(
            new StillCameraModel(res.getString(R.string.camera_option_still_camera_mode_single), 0, true),
            new StillCameraModel(res.getString(R.string.camera_option_still_camera_mode_burst), 1, true)
        ));
    }

    /**
     * Each branch lists 720p, 1080p, 1440p and 4k with ids 3, 2, 1 and 0, and passes the same id
     * to getFrameRates and getZoomLevels, so those tables must use the same numbering. Across
     * modes, only the boolean third argument and the frame-rate mode differ.
     */
    @NonNull
    private static List<ResolutionModel> getResolutions(@NonNull Context context, int recordingMode) {
        Resources res = context.getResources();

        // Ids 0, 1 and 2 are handled; any other recording mode gets an empty, modifiable list.
        switch (recordingMode) {
            case 0:
                return new ArrayList<>(Arrays.asList(
                        new ResolutionModel(
                                res.getString(R.string.camera_option_resolution_720p),
                                3, true,
                                res.getString(R.string.camera_option_resolution_720p_res),
                                getFrameRates(context, 0, 3),
                                getZoomLevels(context, 3)
                        ),
                        new ResolutionModel(
                                res.getString(R.string.camera_option_resolution_1080p),
                                2, true,
                                res.getString(R.string.camera_option_resolution_1080p_res),
                                getFrameRates(context, 0, 2),
                                getZoomLevels(context, 2)
                        ),
                        new ResolutionModel(
                                res.getString(R.string.camera_option_resolution_1440p), 1, true,
                                res.getString(R.string.camera_option_resolution_1440p_res),
                                getFrameRates(context, 0, 1),
                                getZoomLevels(context, 1)
                        ),
                        new ResolutionModel(
                                res.getString(R.string.camera_option_resolution_4k), 0, true,
                                res.getString(R.string.camera_option_resolution_4k_res),
                                getFrameRates(context, 0, 0),
                                getZoomLevels(context, 0)
                        )
                    )
                );
            case 1:
                // In mode 1, only 720p and 1080p carry true as the third argument.
                return new ArrayList<>(Arrays.asList(
                        new ResolutionModel(
                                res.getString(R.string.camera_option_resolution_720p),
                                3, true,
                                res.getString(R.string.camera_option_resolution_720p_res),
                                getFrameRates(context, 1, 3),
                                getZoomLevels(context, 3)
                        ),
                        new ResolutionModel(
                                res.getString(R.string.camera_option_resolution_1080p),
                                2, true,
                                res.getString(R.string.camera_option_resolution_1080p_res),
                                getFrameRates(context, 1, 2),
                                getZoomLevels(context, 2)
                        ),
                        new ResolutionModel(
                                res.getString(R.string.camera_option_resolution_1440p),
                                1, false,
                                res.getString(R.string.camera_option_resolution_1440p_res),
                                getFrameRates(context, 1, 1),
                                getZoomLevels(context, 1)
                        ),
                        new ResolutionModel(
                                res.getString(R.string.camera_option_resolution_4k),
                                0, false,
                                res.getString(R.string.camera_option_resolution_4k_res),
                                getFrameRates(context, 1, 0),
                                getZoomLevels(context, 0)
                        )
                    )
                );
            case 2:
                // In mode 2, only 1080p and 4k carry true as the third argument.
                return new ArrayList<>(Arrays.asList(
                        new ResolutionModel(
                                res.getString(R.string.camera_option_resolution_720p),
                                3, false,
                                res.getString(R.string.camera_option_resolution_720p_res),
                                getFrameRates(context, 2, 3),
                                getZoomLevels(context, 3)
                        ),
                        new ResolutionModel(
                                res.getString(R.string.camera_option_resolution_1080p),
                                2, true,
                                res.getString(R.string.camera_option_resolution_1080p_res),
                                getFrameRates(context, 2, 2),
                                getZoomLevels(context, 2)
                        ),
                        new ResolutionModel(
                                res.getString(R.string.camera_option_resolution_1440p),
                                1, false,
                                res.getString(R.string.camera_option_resolution_1440p_res),
                                getFrameRates(context, 2, 1),
                                getZoomLevels(context, 1)
                        ),
                        new ResolutionModel(
                                res.getString(R.string.camera_option_resolution_4k),
                                0, true,
                                res.getString(R.string.camera_option_resolution_4k_res),
                                getFrameRates(context, 2, 0),
                                getZoomLevels(context, 0)
                        )
                    )
                );
            default:
                return new ArrayList<>();
        }
    }

    /**
     * num is fixed at 1. For modes 0 and 1 it is the fifth argument after the rate (for example
     * 60, 1). For mode 2 the order is reversed to 1 then N, matching the 1_N label names. Ids run
     * 3001 to 3004 for the first group and 3100 to 3106 for the second.
     */
    @NonNull
    private static List<FrameRateModel> getFrameRates(@NonNull Context context, int recordingMode, int res) {
        Resources resource = context.getResources();
        int num = 1;

        switch (recordingMode) {
            case 0:
                // In mode 0 the true flags grow as the id rises: 4k (0) and 1440p (1) mark only
                // 30, 1080p (2) marks 30, 60 and 120, and 720p (3) marks all four.
                switch (res) {
                    case 0:
                        return new ArrayList<>(Arrays.asList(
                            new FrameRateModel(resource.getString(R.string.camera_option_frame_rate_30), 3001, 30, num, true),
                            new FrameRateModel(resource.getString(R.string.camera_option_frame_rate_60), 3002, 60, num, false),
                            new FrameRateModel(resource.getString(R.string.camera_option_frame_rate_120), 3003, 120, num, false),
                            new FrameRateModel(resource.getString(R.string.camera_option_frame_rate_240), 3004, 240, num, false)
                        ));
                    case 1:
                        return new ArrayList<>(Arrays.asList(
                            new FrameRateModel(resource.getString(R.string.camera_option_frame_rate_30), 3001, 30, num, true),
                            new FrameRateModel(resource.getString(R.string.camera_option_frame_rate_60), 3002, 60, num, false),
                            new FrameRateModel(resource.getString(R.string.camera_option_frame_rate_120), 3003, 120, num, false),
                            new FrameRateModel(resource.getString(R.string.camera_option_frame_rate_240), 3004, 240, num, false)
                        ));
                    case 2:
                        return new ArrayList<>(Arrays.asList(
                            new FrameRateModel(resource.getString(R.string.camera_option_frame_rate_30), 3001, 30, num, true),
                            new FrameRateModel(resource.getString(R.string.camera_option_frame_rate_60), 3002, 60, num, true),
                            new FrameRateModel(resource.getString(R.string.camera_option_frame_rate_120), 3003, 120, num, true),
                            new FrameRateModel(resource.getString(R.string.camera_option_frame_rate_240), 3004, 240, num, false)
                        ));

                    case 3:
                        return new ArrayList<>(Arrays.asList(
                            new FrameRateModel(resource.getString(R.string.camera_option_frame_rate_30), 3001, 30, num, true),
                            new FrameRateModel(resource.getString(R.string.camera_option_frame_rate_60), 3002, 60, num, true),
                            new FrameRateModel(resource.getString(R.string.camera_option_frame_rate_120), 3003, 120, num, true),
                            new FrameRateModel(resource.getString(R.string.camera_option_frame_rate_240), 3004, 240, num, true)
                        ));
                    // An unknown resolution id breaks out of both switches and reaches the empty
                    // list at the end.
                    default:
                        break;
                }
                break;
            case 1:
                // Only ids 2 and 3 have tables here. For 1440p (1) and 4k (0) in mode 1 the method
                // returns the empty list at the end.
                switch (res) {
                    case 2:
                        return new ArrayList<>(Arrays.asList(
                            new FrameRateModel(resource.getString(R.string.camera_option_frame_rate_30), 3001, 30, num, false),
                            new FrameRateModel(resource.getString(R.string.camera_option_frame_rate_60), 3002, 60, num, false),
                            new FrameRateModel(resource.getString(R.string.camera_option_frame_rate_120), 3003, 120, num, true),
                            new FrameRateModel(resource.getString(R.string.camera_option_frame_rate_240), 3004, 240, num, false)
                        ));
                    case 3:
                        return new ArrayList<>(Arrays.asList(
                            new FrameRateModel(resource.getString(R.string.camera_option_frame_rate_30), 3001, 30, num, false),
                            new FrameRateModel(resource.getString(R.string.camera_option_frame_rate_60), 3002, 60, num, false),
                            new FrameRateModel(resource.getString(R.string.camera_option_frame_rate_120), 3003, 120, num, true),
                            new FrameRateModel(resource.getString(R.string.camera_option_frame_rate_240), 3004, 240, num, true)
                        ));
                    default:
                        break;
                }
                break;
            // The resolution id is not consulted here, so all four time-lapse resolutions get an
            // equal list of seven entries.
            case 2:
                // Time-lapse frame rates are the same for every resolution
                return new ArrayList<>(Arrays.asList(
                        new FrameRateModel(resource.getString(R.string.camera_option_frame_rate_1_30), 3100, 1, 30, true),
                        new FrameRateModel(resource.getString(R.string.camera_option_frame_rate_1_25), 3101, 1, 25, true),
                        new FrameRateModel(resource.getString(R.string.camera_option_frame_rate_1_20), 3102, 1, 20, true),
                        new FrameRateModel(resource.getString(R.string.camera_option_frame_rate_1_15), 3103, 1, 15, true),
                        new FrameRateModel(resource.getString(R.string.camera_option_frame_rate_1_10), 3104, 1, 10, true),
                        new FrameRateModel(resource.getString(R.string.camera_option_frame_rate_1_5), 3105, 1, 5, true),
                        new FrameRateModel(resource.getString(R.string.camera_option_frame_rate_1_1), 3106, 1, 1, true)
                    )
                );
            default:
                break;
        }

        // Reached through the inner breaks and for any recording mode other than 0, 1 or 2; the
        // result is an empty list, never null.
        return new ArrayList<>();
    }

    /**
     * Ids 0 and 1 (4k and 1440p) mark the 2x entry false, while ids 2 and 3 mark both entries
     * true. Any other id returns an empty list.
     */
    @NonNull
    private static List<ZoomLevelModel> getZoomLevels(@NonNull Context context, int res) {
        Resources resource = context.getResources();

        switch (res) {
            case 0:
                return new ArrayList<>(
                    Arrays.asList(
                        new ZoomLevelModel(resource.getString(R.string.camera_option_zoom_value_1x), 0, true),
                        new ZoomLevelModel(resource.getString(R.string.camera_option_zoom_value_2x), 1, false)
                    )
                );
            case 1:
                return new ArrayList<>(
                    Arrays.asList(
                        new ZoomLevelModel(resource.getString(R.string.camera_option_zoom_value_1x), 0, true),
                        new ZoomLevelModel(resource.getString(R.string.camera_option_zoom_value_2x), 1, false)
                    )
                );
            case 2:
                return new ArrayList<>(
                    Arrays.asList(
                        new ZoomLevelModel(resource.getString(R.string.camera_option_zoom_value_1x), 0, true),
                        new ZoomLevelModel(resource.getString(R.string.camera_option_zoom_value_2x), 1, true)
                    )
                );
            case 3:
                return new ArrayList<>(
                    Arrays.asList(
                        new ZoomLevelModel(resource.getString(R.string.camera_option_zoom_value_1x), 0, true),
                        new ZoomLevelModel(resource.getString(R.string.camera_option_zoom_value_2x), 1, true)
                    )
                );
            default:
                return new ArrayList<>();
        }
    }

    /**
     * Only a value CompareUtils.isEqual treats as 1.0F counts as yes. Any other value is no,
     * including 2.0F from the unit picker.
     */
    public static boolean isYes(float value)
    {
        return CompareUtils.isEqual(value, 1.0F);
    }

    /**
     * A boolean key read through the boolean overload, with false as its default argument.
     */
    public static boolean showDeveloperOptions(@NonNull Context context) {
        return SnapCache.get(context, "show_developer_options",
                false);
    }

    /**
     * The 0.0F default argument means no; shouldHandleStreaming reads this value.
     */
    public static boolean simulateHeartbeat(@NonNull Context context) {
        return isYes(SnapCache.get(context, "simulate_heartbeat",
                0.0F));
    }

    /**
     * Returns the raw float under still_camera_mode with a default of 0.0F; no picker model for
     * this key is built in this class.
     */
    public static float getCurrentCaptureMode(@NonNull Context context) {
        return SnapCache.get(context, "still_camera_mode",
            0.0F);
    }

    /**
     * Yes comes first and no second, so yes is position 0 and no is position 1 in every yes/no
     * picker.
     */
    @NonNull
    private static List<SettingValueModel> getYesNoValues(@NonNull Context context)
    {
        Resources res = context.getResources();
        return new LinkedList<>(Arrays.asList(
                new SettingValueModel(res.getString(R.string.yes),
                        1.0F),
                new SettingValueModel(res.getString(R.string.no),
                        0.0F)));
    }

    /**
     * The first element is 0.0F and all elements are whole, so labels have no decimals and the
     * default 3.0F maps to position 1.
     */
    @NonNull
    private static List<SettingValueModel> getHomeAltitudes(@NonNull Context context)
    {
        return getDimensionPickerValues(context, new float[]{0.0F, 3.0F, 10.0F, 20.0F, 30.0F, 40.0F, 50.0F},
                false);
    }

    /**
     * Labelled with the speed formatter; the whole values {1, 3, 5} give labels without decimals.
     */
    @NonNull
    private static List<SettingValueModel> getAutoShotFlightSpeeds(@NonNull Context context) {
        return getDimensionPickerValues(context, new float[]{1.0F, 3.0F, 5.0F},
                true);
    }

    /**
     * Return-to-home is 0.0F and return-to-pilot is 1.0F; the order gives them positions 0 and 1.
     */
    @NonNull
    private static List<SettingValueModel> getAutoReturnValues(@NonNull Context context) {
        Resources res = context.getResources();
        return new LinkedList<>(Arrays.asList(
                new SettingValueModel(res.getString(R.string.autonomous_control_setting_auto_return_to_home),
                        0.0F),
                new SettingValueModel(res.getString(R.string.autonomous_control_setting_auto_return_to_pilot),
                        1.0F)));
    }

    /**
     * Actual values are the SettingConstants tilt levels in low, medium, high order;
     * getSelectedPosition needs a stored value exactly equal to one of them.
     */
    @NonNull
    private static List<SettingValueModel> getTiltSensitivityValues(@NonNull Context context)
    {
        Resources res = context.getResources();
        return new LinkedList<>(Arrays.asList(
                new SettingValueModel(res.getString(R.string.controller_setting_option_low),
                        SettingConstants.TILT_SENSITIVITY_LOW),
                new SettingValueModel(res.getString(R.string.controller_setting_option_medium),
                        SettingConstants.TILT_SENSITIVITY_MEDIUM),
                new SettingValueModel(res.getString(R.string.controller_setting_option_high),
                        SettingConstants.TILT_SENSITIVITY_HIGH)));
    }

    /**
     * Imperial is 1.0F and metric is 2.0F; the order gives positions 0 and 1.
     */
    @NonNull
    private static List<SettingValueModel> getUnitOfMeasurementValues(@NonNull Context context)
    {
        Resources res = context.getResources();
        return new LinkedList<>(Arrays.asList(
                new SettingValueModel(res.getString(R.string.home_settings_unit_of_measurement_option_imperial),
                        1.0F),
                new SettingValueModel(res.getString(R.string.home_settings_unit_of_measurement_option_metric),
                        2.0F)));
    }

    /**
     * Manual is 0.0F and auto is 1.0F, the value isAutoGPSEnabled checks for.
     */
    @NonNull
    private static List<SettingValueModel> getGPSModeValues(@NonNull Context context) {
        Resources res = context.getResources();
        return new LinkedList<>(Arrays.asList(
            new SettingValueModel(res.getString(R.string.controller_gps_mode_manual), 0.0F),
            new SettingValueModel(res.getString(R.string.controller_gps_mode_auto), 1.0F)
        ));
    }

    /**
     * Maps the three speed options to tilt limits: 4 gives 25, 7 gives 35 and 10 gives 45. Any
     * other speed, such as 5.0F, falls through to 25, the same as the slowest option.
     */
    public static float getMaxTiltAngleForFlySpeed(float flySpeed)
    {
        if (CompareUtils.isEqual(flySpeed, 4.0F))
        {
            return 25.0F;
        }
        else if (CompareUtils.isEqual(flySpeed, 7.0F))
        {
            return 35.0F;
        }
        else if (CompareUtils.isEqual(flySpeed, 10.0F))
        {
            return 45.0F;
        }
        else
        {
            return 25.0F;
        }
    }

    /**
     * Maps 4 to 1, 7 to 2 and 10 to 3. An unrecognised speed returns 1.0F, the slowest option's
     * rate.
     */
    public static float getClimbRateForFlySpeed(float flySpeed)
    {
        if (CompareUtils.isEqual(flySpeed, 4.0F))
        {
            return 1.0F;
        }
        else if (CompareUtils.isEqual(flySpeed, 7.0F))
        {
            return 2.0F;
        }
        else if (CompareUtils.isEqual(flySpeed, 10.0F))
        {
            return 3.0F;
        }
        else
        {
            return 1.0F;
        }
    }

    /**
     * Returns an unbuilt Builder, so each public caller finishes with build(). The selected
     * position is worked out now from SnapCache.get(cacheKey, defaultValue), and the key is stored
     * on the model next to it.
     */
    @NonNull
    private static SettingModel.Builder getSettingModelBuilder(@NonNull Context context,
                                                               @NonNull List<SettingValueModel> settingValueList,
                                                               int settingType,
                                                               @NonNull String cacheKey,
                                                               float defaultValue)
    {
        return new SettingModel.Builder()
                .setSettingList(settingValueList)
                .setSettingType(settingType)
                .setSelectedSettingPosition(getSelectedPosition(settingValueList,
                        SnapCache.get(context, cacheKey, defaultValue)))
                .setCacheKey(cacheKey);
    }

    /**
     * A linear scan in which the first matching entry wins. No match, or an empty list, returns 0.
     * Example: with {10, 30, 50, 0}, 30.0F gives 1 and 20.0F gives 0.
     */
    private static int getSelectedPosition(@NonNull List<SettingValueModel> settingValueList,
                                           float selectedValue)
    {
        for (int i = 0; i < settingValueList.size(); i++)
        {
            // Uses exact float equality rather than CompareUtils, so 0.5F matches 0.5F but a value
            // that differs in its last bit does not.
            if (settingValueList.get(i).getActualValue() == selectedValue)
            {
                return i;
            }
        }

        return 0;
    }
}
