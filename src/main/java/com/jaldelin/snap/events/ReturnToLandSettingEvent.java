/*
 * Carries one flag for the return-to-land setting, where true selects returning to the pilot.
 */
package com.jaldelin.snap.events;

/**
 * For return-to-land setting
 */

public class ReturnToLandSettingEvent {
    public final boolean isReturnToPilot;

    public ReturnToLandSettingEvent(boolean isReturnToPilot) {
        this.isReturnToPilot = isReturnToPilot;
    }
}
