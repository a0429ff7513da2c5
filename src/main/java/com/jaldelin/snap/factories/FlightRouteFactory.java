/*
 * Turns integer distance ranges into lists of SettingValueModel, each pairing a display label from
 * UnitUtils with the raw distance. RangeUtils produces the ranges, the two public methods only
 * choose which ranges to use, and private helpers join the arrays and map each distance to one
 * model.
 */
package com.jaldelin.snap.factories;

import android.content.Context;
import android.support.annotation.NonNull;

import com.jaldelin.snap.models.SettingValueModel;
import com.jaldelin.snap.utils.RangeUtils;
import com.jaldelin.snap.utils.UnitUtils;

import java.util.ArrayList;
import java.util.List;

public class FlightRouteFactory {
    @NonNull
    public static List<SettingValueModel> getOrbitDistanceModels(@NonNull Context context) {
        return getSettingValueModelList(context, RangeUtils.getRange(5, 50, 5, false));
    }

    @NonNull
    public static List<SettingValueModel> getOutAndBackDistanceModels(@NonNull Context context) {
        // The three ranges are joined in the order given, so the resulting models run through the
        // 250–500 range first, then 120–200, then 20–100.
        return getSettingValueModelList(context, concatenateArrays(
                RangeUtils.getRange(250, 500, 50, true),
                RangeUtils.getRange(120, 200, 20, true),
                RangeUtils.getRange(20, 100, 10, true)));
    }

    /**
     * Produces one model per distance in array order; a repeated distance becomes a repeated
     * model, and an empty array gives an empty list.
     */
    private static List<SettingValueModel> getSettingValueModelList(@NonNull Context context, @NonNull int[] distances) {
        List<SettingValueModel> result = new ArrayList<>();
        for (int distance : distances) {
            result.add(new SettingValueModel(UnitUtils.getDistanceDimensionString(context, distance, false), distance));
        }
        return result;
    }

    /**
     * Sizes the result from the summed lengths first, then copies each array in at a running
     * offset; for lengths 3 and 2 the second array lands at indexes 3 and 4 of a five-element
     * result. Called with no arrays, it returns an empty array.
     */
    private static int[] concatenateArrays(int[]... arrays) {
        int totalLength = 0;
        for (int[] array : arrays) {
            totalLength += array.length;
        }

        int[] result = new int[totalLength];

        int currentIndex = 0;
        for (int[] array : arrays) {
            System.arraycopy(array, 0, result, currentIndex, array.length);
            currentIndex += array.length;
        }

        return result;
    }
}
