/*
 * Immutable description of one integer slider: its type constant, title, inclusive range and
 * starting value. It also maps between that range and a seekbar position, where startValue maps to
 * position 0.
 */
package com.jaldelin.snap.developer;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;

public class SliderDeveloperModel extends BaseDeveloperModel {

    @IntDef({
            PITCH,
            ROLL,
            YAW,
            YAW_TO_USER,
            DISTANCE,
            WIFI_STRENGTH,
            GPS_STRENGTH,
            BATTERY_LEVEL
    })
    public @interface SliderType {}

    public static final int PITCH = 100;
    public static final int ROLL = 101;
    public static final int YAW = 102;
    public static final int YAW_TO_USER = 103;
    public static final int DISTANCE = 104;
    public static final int WIFI_STRENGTH = 105;
    public static final int GPS_STRENGTH = 106;
    public static final int BATTERY_LEVEL = 107;

    @SliderType public final int sliderType;
    public final int startValue;
    public final int endValue;
    public final int currentValue;


    public SliderDeveloperModel(@SliderType int sliderType, @NonNull String title, int startValue, int endValue, int currentValue) {
        super(title);
        this.sliderType = sliderType;
        this.startValue = startValue;
        this.endValue = endValue;
        this.currentValue = currentValue;
    }


    public int getMaxValue() {
        return endValue - startValue;
    }

    /**
     * Equals currentValue - startValue. For example, range 1..25 with current 10 gives a maximum
     * of 24 and position 9.
     */
    public int toSeekbarValue() {
        return getMaxValue() - (endValue - currentValue);
    }

    /**
     * Equals startValue + seekbarValue, the inverse of toSeekbarValue: position 9 on range 1..25
     * gives 10.
     */
    public int toActualValue(int seekbarValue) {
        return endValue - (getMaxValue() - seekbarValue);
    }
}
