package com.jaldelin.snap.events.drone;

/**
 * Immutable carrier for the magnetic interference flag, fixed at construction.
 */
public class MagneticInterferenceEvent {

    public final boolean hasMagneticInterference;

    public MagneticInterferenceEvent(boolean hasMagneticInterference) {
        this.hasMagneticInterference = hasMagneticInterference;
    }
}
