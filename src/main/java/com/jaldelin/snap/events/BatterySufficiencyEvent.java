/*
 * Carries one immutable flag that tells whether the battery level is sufficient for take-off.
 */
package com.jaldelin.snap.events;

public class BatterySufficiencyEvent {
    public final boolean isBatterySufficientForTakeOff;

    public BatterySufficiencyEvent(boolean isBatterySufficientForTakeOff) {
        this.isBatterySufficientForTakeOff = isBatterySufficientForTakeOff;
    }
}
