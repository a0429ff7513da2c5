package com.jaldelin.snap.events.drone;

/**
 * Immutable record of a parameter id and the value it was set to.
 */
public class DroneParamsUpdateSuccessEvent {

    public final String id;
    public final float value;

    public DroneParamsUpdateSuccessEvent(String id, float value) {
        this.id = id;
        this.value = value;
    }
}
