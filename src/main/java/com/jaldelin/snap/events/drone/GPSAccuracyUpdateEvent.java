package com.jaldelin.snap.events.drone;

/**
 * Immutable snapshot of GPS accuracy figures and satellite count; no field is range-checked.
 */
public class GPSAccuracyUpdateEvent {
    public final float eph;
    public final float epv;
    public final float accuracy;
    public final int numberOfSatellites;

    public GPSAccuracyUpdateEvent(float eph, float epv, float accuracy, int numberOfSatellites) {
        this.eph = eph;
        this.epv = epv;
        this.accuracy = accuracy;
        this.numberOfSatellites = numberOfSatellites;
    }
}
