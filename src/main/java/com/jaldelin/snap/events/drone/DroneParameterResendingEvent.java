package com.jaldelin.snap.events.drone;

/**
 * Immutable record of a parameter id and its retry count, stored unchecked.
 */
public class DroneParameterResendingEvent {

    public final String id;
    public final int retryCount;

    public DroneParameterResendingEvent(String id, int retryCount) {
        this.id = id;
        this.retryCount = retryCount;
    }
}
