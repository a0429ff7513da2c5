/*
 * Holds distance limits, defaults and step values for the onboarding, orbit and virtual wire
 * flight modes. Units are not stated here. The onboarding default of 40 lies inside the 20 to 500
 * bounds, and the last onboarding range value equals the maximum distance.
 */
package com.jaldelin.snap.utils;

public class FlightRouteConstants {
    // ONBOARDING CONSTANTS
    public static final int ONB_MINIMUM_FLIGHT_DISTANCE = 20;
    public static final int ONB_MAXIMUM_FLIGHT_DISTANCE = 500;
    public static final int ONB_DEFAULT_DISTANCE = 40;
    public static final int ONB_DISTANCE_INTERVAL_1 = 10;
    public static final int ONB_DISTANCE_INTERVAL_2 =20;
    public static final int ONB_DISTANCE_INTERVAL_3 = 50;
    public static final int ONB_DISTANCE_RANGE_1 = 100;
    public static final int ONB_DISTANCE_RANGE_2 = 120;
    public static final int ONB_DISTANCE_RANGE_3 = 200;
    public static final int ONB_DISTANCE_RANGE_4 = 250;
    public static final int ONB_DISTANCE_RANGE_5 = 500;

    // ORBIT CONSTANTS
    public static final int ORBIT_MINIMUM_FLIGHT_DISTANCE = 5;
    public static final int ORBIT_MAXIMUM_FLIGHT_DISTANCE = 50;
    /**
     * The default 10 lies inside the 5 to 50 bounds and falls on a 5-step from the minimum.
     */
    public static final int ORBIT_DEFAULT_DISTANCE = 10;
    public static final int ORBIT_DISTANCE_INTERVAL = 5;

    //VIRTUAL WIRE CONSTANT
    public static final int VIRTUAL_WIRE_DEFAULT_DISTANCE = 1;
}
