package com.jaldelin.snap.events.drone;

/**
 * Immutable carrier for the phone's magnetic interference flag, fixed at construction.
 */
public class PhoneMagneticInterferenceEvent {

    public final boolean phoneHasMagneticInterference;

    public PhoneMagneticInterferenceEvent(boolean phoneHasMagneticInterference) {
        this.phoneHasMagneticInterference = phoneHasMagneticInterference;
    }
}
