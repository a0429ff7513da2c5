/*
 * Carries one final flag telling whether gimbal pitch control is enabled.
 */
package com.jaldelin.snap.events;

public class GimbalPitchControlUpdateEvent {
    public final boolean isEnabled;

    public GimbalPitchControlUpdateEvent(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }
}
