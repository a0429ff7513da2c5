package com.jaldelin.snap.events.drone;

/**
 * Immutable carrier for the armed flag; each instance reports one state.
 */
public class DroneArmedStateChangeEvent {

    public final boolean isArmed;

    public DroneArmedStateChangeEvent(boolean isArmed) {
        this.isArmed = isArmed;
    }
}
