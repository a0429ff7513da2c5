package com.jaldelin.snap.events.drone;

/**
 * Immutable carrier for the arming-started flag; the field cannot change after construction.
 */
public class DroneArmingStartedEvent {

    public final boolean isArmingStarted;

    public DroneArmingStartedEvent(boolean isArmingStarted) {
        this.isArmingStarted = isArmingStarted;
    }
}
