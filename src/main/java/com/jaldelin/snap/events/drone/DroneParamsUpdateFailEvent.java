package com.jaldelin.snap.events.drone;

/**
 * Immutable record of a parameter id with its received and expected values.
 */
public class DroneParamsUpdateFailEvent {

    public final String id;
    public final float value;
    public final float expectedValue;

    public DroneParamsUpdateFailEvent(String id, float value, float expectedValue) {
        this.id = id;
        this.value = value;
        this.expectedValue = expectedValue;
    }
}
