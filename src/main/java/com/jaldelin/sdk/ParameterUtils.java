/*
 * Converts between app units and the scaled integers used by the Snap: coordinates in 1e-7
 * degrees, altitude times 1000, GPS quality divided by 100, ground speed times 100, plus packed
 * control and camera values. All methods are static and stateless.
 */
package com.jaldelin.sdk;

public class ParameterUtils {

    private static final short CAMERA_PITCH_ANGLE = (short)(127 << 8);               // High byte set on camera pitch rate values
    private static final float ALTITUDE_CONVERSION = 1000.0f;
    private static final double LAT_LON_CONVERSION = 10000000;
    private static final float GPS_QUALITY_CONVERSION = 100.0f;
    private static final short SPEED_CONVERSION = 100;

    private static final int CAMERA_PITCH_MULTIPLIER = 100;                          // To account for the decimal accuracy of the camera pitch
    private static final int CONTROL_UPDATE_UPPER_LIMIT = +1;
    private static final int CONTROL_UPDATE_LOWER_LIMIT = -1;
    private static final int CONTROL_UPDATE_MULTIPLIER = CONTROL_UPDATE_UPPER_LIMIT * 1000;

    public static int scaleCameraPitchForControlUpdate(int pitch) {
        // Multiplies by 100 and masks a negative product to a 16-bit two's-complement word.
        // Example: -5 gives -500, stored as 0xFE0C (65036), while 5 gives 500.
        return (pitch < 0) ? (0xFFFF & (pitch * CAMERA_PITCH_MULTIPLIER)) : (pitch * CAMERA_PITCH_MULTIPLIER);
    }

    public static int scaleCameraPitchRateForControlUpdate(int pitchRate) {
        // Puts the rate in the low byte under the fixed 0x7F00 marker. A negative rate keeps only
        // its low byte, so -1 gives 0x7FFF and 3 gives 0x7F03.
        return CAMERA_PITCH_ANGLE |
                (((pitchRate < 0) ? (0xFF & pitchRate) : pitchRate));
    }

    public static short scaleForControlUpdate(float channelSpeed) {
        // The multiplier is 1000, so 0.5 becomes 500. Clamping with constrainForControlUpdate
        // first keeps the result within -1000..1000.
        return (short) (channelSpeed * CONTROL_UPDATE_MULTIPLIER);
    }

    public static float constrainForControlUpdate(float value) {
        return Math.min(+1.0f, Math.max(-1.0f, value));
    }

    public static double getLatLonFromSnap(int latLonFromSnap){ return (((double) latLonFromSnap)/LAT_LON_CONVERSION);}

    public static int getAltitudeForSnap(float altitude) { return (int)(altitude* ALTITUDE_CONVERSION);}

    public static float getAltitudeFromSnap(int altitude){
        return ((float)altitude)/ALTITUDE_CONVERSION;
    }

    public static float getGPSQualityFromSnap(int gpsQuality){
        return ((float) gpsQuality)/GPS_QUALITY_CONVERSION;
    }

    public static short getGroundSpeedForSnap(double speed) { return (short)(speed*SPEED_CONVERSION);}

    public static int getLatLonForSnap(double latitude) { return (int)(latitude*LAT_LON_CONVERSION);}

    /**
     *  Value in GPS status flags field that indicates magnetic interference
     */
    private static final int MAGNETIC_INTERFERENCE_FLAG = 1;

    /**
     * Tests bit 0 of the flags. Example: flags 5 (binary 101) returns true and 4 returns false.
     */
    public static boolean hasMagneticInterference(int flags) {
        return (flags & MAGNETIC_INTERFERENCE_FLAG) == MAGNETIC_INTERFERENCE_FLAG;
    }
}
