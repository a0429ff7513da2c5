package com.jaldelin.snap.events.drone;

/**
 * Immutable carrier for a state message string; null is not rejected here.
 */
public class DroneLastStateMessageEvent {

    public final String message;

    public DroneLastStateMessageEvent(String message) {
        this.message = message;
    }
}
