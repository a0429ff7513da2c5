/*
 * Uses exact comparisons, so NaN equals NaN and 0.0 differs from -0.0.
 */
package com.jaldelin.snap.utils;

public class CompareUtils {

    public static boolean isEqual(float first, float second) {
        return Float.compare(first, second) == 0;
    }

    public static boolean isEqual(double first, double second) {
        return Double.compare(first, second) == 0;
    }
}
