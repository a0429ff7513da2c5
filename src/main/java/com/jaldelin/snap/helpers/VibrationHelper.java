package com.jaldelin.snap.helpers;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;

import com.jaldelin.snap.utils.OSUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Vibration patterns for warnings. The type codes are the VIBRATION values of WarningConstants:
 * 1001 low, 1002 critical, 1003 auto-land; 1000 (the same value as WarningModel.ALL_OK) is none.
 */
public class VibrationHelper {

    public static final int VIBRATION_NONE = 1000;
    public static final int VIBRATION_LOW = 1001;
    public static final int VIBRATION_CRITICAL = 1002;
    public static final int VIBRATION_AUTO_LAND = 1003;

    @IntDef({VIBRATION_NONE, VIBRATION_LOW, VIBRATION_CRITICAL, VIBRATION_AUTO_LAND})
    @Retention(RetentionPolicy.SOURCE)
    public @interface VibrationType {
    }

    // Off/on timings in milliseconds, starting with the delay before the first pulse.
    private static final long[] PATTERN_LOW = {0, 300};
    private static final long[] PATTERN_CRITICAL = {0, 300, 200, 300};
    private static final long[] PATTERN_AUTO_LAND = {0, 600, 200, 600, 200, 600};

    private VibrationHelper() {
    }

    /**
     * Plays the pattern for the type once. VIBRATION_NONE, an unknown type or a device without a
     * vibrator does nothing.
     */
    public static void vibrate(@NonNull Context context, @VibrationType int vibrationType) {
        long[] pattern = getPattern(vibrationType);
        if (pattern == null) return;

        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) return;

        if (OSUtils.isRunningGreaterThanEqualOreo()) {
            vibrateWithEffect(vibrator, pattern);
        } else {
            vibrator.vibrate(pattern, -1);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static void vibrateWithEffect(@NonNull Vibrator vibrator, long[] pattern) {
        vibrator.vibrate(VibrationEffect.createWaveform(pattern, -1));
    }

    private static long[] getPattern(int vibrationType) {
        switch (vibrationType) {
            case VIBRATION_LOW:
                return PATTERN_LOW;
            case VIBRATION_CRITICAL:
                return PATTERN_CRITICAL;
            case VIBRATION_AUTO_LAND:
                return PATTERN_AUTO_LAND;
            default:
                return null;
        }
    }
}
