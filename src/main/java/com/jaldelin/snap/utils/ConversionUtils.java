package com.jaldelin.snap.utils;

import android.support.annotation.NonNull;

public class ConversionUtils {


    /**
     * Thresholds must stay in descending order for the scan below.
     */
    private static final float[] GPS_INDICATOR_EPH_THRESHOLDS = new float[]{
        655.0f,
        20.0f,
        10.0f,
        4.5f,
        2.5f
    };

    /**
     * Gives the index of the first threshold currentEph meets, so a lower value gives a higher
     * level. Examples: 700 gives 0, 12 gives 2, and 1.0 gives 5.
     */
    public static int calculateGPSStrengthLevel(float currentEph) {
        for (int i = 0; i < GPS_INDICATOR_EPH_THRESHOLDS.length; i++) {
            if (currentEph >= GPS_INDICATOR_EPH_THRESHOLDS[i]) {
                return i;
            }
        }
        return GPS_INDICATOR_EPH_THRESHOLDS.length;
    }

    public static byte[] getStringBytes(@NonNull String string, int byteSize) {
        // The result is always byteSize long, and unused trailing bytes stay zero. An encoded
        // length larger than byteSize makes arraycopy throw.
        byte[] stringBytes = new byte[byteSize];
        byte[] currentStringBytes = string.getBytes();
        System.arraycopy(currentStringBytes, 0, stringBytes, 0, currentStringBytes.length);
        return stringBytes;
    }

    /**
     * Convert to big endian from little endian.
     *
     * @param data Integer data to be converted in integer
     * @return Big endian original data
     */
    public static int convertEndian(int data) {
        // Swaps all four bytes, so it works in either direction. Example: 0x12345678 becomes
        // 0x78563412.
        return Integer.reverseBytes(data);
    }

    /**
     * Normalize an attitude value that may have an invalid range.
     */
    public static float normalizeAttitude(float attitude, float range) {
        // Wraps only once. With range 180, 190 gives -170, -200 gives 160, and exactly 180 gives
        // -180. Inputs beyond three times the range stay out of range.
        if (attitude >= range) {
            return attitude - (2f * range);
        }
        if (attitude <= -range) {
            return attitude + (2f * range);
        }
        return attitude;
    }

}
