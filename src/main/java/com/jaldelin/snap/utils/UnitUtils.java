/*
 * Turns metric distances, speeds and altitudes into display text in the unit system chosen in
 * stored settings. Each public method first asks getUnit for a fresh Units object. That object
 * converts the value (unchanged for metric, times FEET_PER_METER for imperial) and supplies the
 * unit label. The method then passes the number and label to a format from R via
 * Context.getString. The setting is read on every call, so a change applies to the next string
 * built.
 */
package com.jaldelin.snap.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.jaldelin.snap.R;
import com.jaldelin.snap.cache.SnapCache;

import java.text.DecimalFormat;
import java.text.ParseException;

public class UnitUtils {

    /**
     * Imperial values are meters times 3.28084, so 10 m shows as 33 ft and 2 m/s as 7 ft/s.
     */
    private static final float FEET_PER_METER = 3.28084f;
    private static final String DISTANCE_METRIC = "m";
    private static final String DISTANCE_IMPERIAL = "ft";
    private static final String SPEED_METRIC =   "m/s";
    private static final String SPEED_IMPERIAL =  "ft/s";

    private static final String ALTITUDE_PATTERN = "#.#";

    @NonNull
    public static String getDistanceDimensionString(@NonNull Context context, float meters, boolean singlePrecision) {
        if (CompareUtils.isEqual(meters, 0)) {
            return context.getString(R.string.settings_option_none);
        }

        final Units units = getUnit(context);
        return context.getString(singlePrecision ? R.string.settings_unit_single_precision : R.string.settings_unit_no_precision,
                units.convertValue(meters), units.getDistanceUnit());
    }

    @NonNull
    public static String getSpeedDimensionString(@NonNull Context context, float metersPerSecond, boolean singlePrecision) {
        if (CompareUtils.isEqual(metersPerSecond, 0)) {
            return context.getString(R.string.settings_option_none);
        }

        final Units units = getUnit(context);
        return context.getString(singlePrecision ? R.string.settings_unit_single_precision : R.string.settings_unit_no_precision,
                units.convertValue(metersPerSecond), units.getSpeedUnit());
    }

    /**
     * Unlike the dimension methods it has no zero case, and it builds the number text itself with
     * DecimalFormat before placing it in controls_altitude_indicator.
     */
    public static String getAltitudeForIndicator(@NonNull Context ctx, float altitude) {
        Units units = getUnit(ctx);
        // "#.#" keeps at most one fraction digit and drops a trailing zero. 12.34 m gives "12.3",
        // 2.0 gives "2", and 12.34 imperial (40.49) gives "40.5".
        DecimalFormat altitudeFormat = new DecimalFormat(ALTITUDE_PATTERN);
        String altitudeString = altitudeFormat.format(units.convertValue(altitude));

        // The text is parsed back to catch a rounded negative zero: -0.04 m formats as "-0", which
        // parses to -0.0, so the indicator shows "0.0" rather than "-0".
        try {
            if (CompareUtils.isEqual(altitudeFormat.parse(altitudeString).floatValue(), -0.0f)) {
                altitudeString = "0.0";
            }
        } catch (ParseException pe) {
            // Falls back to the fixed text "0.0 m", skipping both the unit setting and the
            // indicator format.
            return "0.0 m";
        }

        return ctx.getString(R.string.controls_altitude_indicator, altitudeString, units.getDistanceUnit());
    }

    /**
     * Always uses the no-precision format and, unlike getDistanceDimensionString, has no zero
     * case, so 0 is formatted as a number with the unit label.
     */
    public static String getDistanceLimitForWarning(@NonNull Context ctx, float distance) {

        Units units = getUnit(ctx);
        return ctx.getString(R.string.settings_unit_no_precision, units.convertValue(distance),
                        units.getDistanceUnit());
    }

    // A stored unit setting of 2 (also the default) selects metric units, anything else imperial
    private static Units getUnit(@NonNull Context context) {
        return SnapCache.get(context, "unit_of_measurement_value", 2.0F) == 2.0F ?
                new MetricUnits() : new ImperialUnits();
    }

    /**
     * Converts nothing and gives null labels; getUnit only creates the two subclasses, so these
     * nulls are not reached through it.
     */
    private static class Units {
        public float convertValue(float initialValue) {
            return initialValue;
        }

        public String getDistanceUnit() {
            return null;
        }

        public String getSpeedUnit() {
            return null;
        }
    }

    private static class MetricUnits extends Units {

        @Override
        public String getDistanceUnit() {
            return DISTANCE_METRIC;
        }

        @Override
        public String getSpeedUnit() {
            return SPEED_METRIC;
        }
    }

    private static class ImperialUnits extends Units {

        @Override
        public float convertValue(float initialValue) {
            return initialValue * FEET_PER_METER;
        }

        @Override
        public String getDistanceUnit() {
            return DISTANCE_IMPERIAL;
        }

        @Override
        public String getSpeedUnit() {
            return SPEED_IMPERIAL;
        }
    }
}
