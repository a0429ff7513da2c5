/*
 * Integer codes for a vehicle's main flight mode and its auto sub-mode, plus source-only
 * annotations that let Android lint check that an int parameter or field holds one of the listed
 * codes. The two sets reuse the same small numbers, so a bare value means something only once you
 * know which set it belongs to.
 */
package com.jaldelin.sdk;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class ControlMode {
    public static final int MAIN_NONE = 0;
    public static final int MAIN_MANUAL = 1;
    public static final int MAIN_ALTCTL = 2;
    public static final int MAIN_POSCTL = 3;
    public static final int MAIN_AUTO = 4;
    public static final int MAIN_ACRO = 5;
    public static final int MAIN_OFFBOARD = 6;

    public static final int AUTO_NONE = 0;
    public static final int AUTO_READY = 1;
    public static final int AUTO_TAKEOFF = 2;
    public static final int AUTO_LOITER = 3;
    public static final int AUTO_MISSION = 4;
    public static final int AUTO_RTL = 5;
    public static final int AUTO_LAND = 6;
    public static final int AUTO_RTGS = 7;

    // Has the same value, 7, as AUTO_RTGS, and appears in neither annotation below.
    public static final int FOLLOW_MODE = 7;

    @IntDef({MAIN_NONE, MAIN_MANUAL, MAIN_ALTCTL, MAIN_ACRO, MAIN_POSCTL, MAIN_AUTO, MAIN_OFFBOARD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MainMode {
    }

    @IntDef({AUTO_NONE, AUTO_READY, AUTO_TAKEOFF, AUTO_LOITER, AUTO_MISSION, AUTO_RTL, AUTO_LAND, AUTO_RTGS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AutoMode {
    }

    // The private constructor means the class only holds constants and is never instantiated.
    private ControlMode() {
    }
}
