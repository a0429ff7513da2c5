/*
 * Shared keys and codes for the onboarding screens: two Intent extra keys, view template codes
 * from 200 to 204, and onboarding type codes from 300 to 304. The IntDefs let lint limit annotated
 * int parameters to each group.
 */
package com.jaldelin.snap.models;

import android.support.annotation.IntDef;

public class OnboardingConstants {

    /**
     * Sender and receiver must use these same key strings for the extra to be found.
     */
    public static final String EXTRA_ONBOARDING_TYPE = "extra_onboarding_type";

    public static final String EXTRA_POSITION = "position";

    public static final int TEMPLATE_1 = 200;
    public static final int TEMPLATE_2 = 201;
    public static final int TEMPLATE_3 = 202;
    public static final int TEMPLATE_4 = 203;
    public static final int TEMPLATE_5 = 204;

    public static final int FLIGHT_SCHOOL_CONTROLS = 300;
    public static final int FLIGHT_SCHOOL_OUT_AND_BACK_FLIGHT = 301;
    public static final int FLIGHT_SCHOOL_ORBIT = 302;
    public static final int FLIGHT_SCHOOL_VIRTUAL_WIRE = 303;
    /**
     * UNKNOWN belongs to the onboarding type group and is its last code.
     */
    public static final int UNKNOWN = 304;

    @IntDef({TEMPLATE_1, TEMPLATE_2, TEMPLATE_3, TEMPLATE_4, TEMPLATE_5})
    public @interface ViewTemplateType {}

    @IntDef({FLIGHT_SCHOOL_CONTROLS, FLIGHT_SCHOOL_OUT_AND_BACK_FLIGHT, FLIGHT_SCHOOL_ORBIT, FLIGHT_SCHOOL_VIRTUAL_WIRE, UNKNOWN})
    public @interface OnboardingType {}
}
