package com.jaldelin.snap.events.drone;

/**
 * Immutable position snapshot; coordinates are doubles and altitudes floats, none validated.
 */
public class PositionEvent {
    public final double latitude;
    public final double longitude;
    public final float absoluteAltitude;
    public final float relativeAltitude;

    public PositionEvent(double latitude, double longitude, float absoluteAltitude, float relativeAltitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.absoluteAltitude = absoluteAltitude;
        this.relativeAltitude = relativeAltitude;
    }
}
