package com.jaldelin.snap.models.camerasettings;

import android.support.annotation.Nullable;

/**
 * A frame rate option that also keeps the rate as a fraction in frames per second: normal rates
 * are n/1 (for example 60/1) and time-lapse rates 1/n (for example 1/30, one frame every 30 s).
 */
public class FrameRateModel extends SingleSelectionModel {

    private int fpsNumerator;
    private int fpsDenominator;

    public FrameRateModel(@Nullable String displayText,
                          int actualValue,
                          int fpsNumerator,
                          int fpsDenominator,
                          boolean isEnabled) {
        super(displayText, actualValue, isEnabled);
        this.fpsNumerator = fpsNumerator;
        this.fpsDenominator = fpsDenominator;
    }

    public int getFpsNumerator() {
        return fpsNumerator;
    }

    public int getFpsDenominator() {
        return fpsDenominator;
    }
}
