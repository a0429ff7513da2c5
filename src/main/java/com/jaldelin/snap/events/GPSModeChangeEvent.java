/*
 * Carries one final flag telling whether auto GPS mode is enabled.
 */
package com.jaldelin.snap.events;

public class GPSModeChangeEvent {

    public final boolean isAutoGPSModeEnabled;

    public GPSModeChangeEvent(boolean isAutoGPSModeEnabled) {
        this.isAutoGPSModeEnabled = isAutoGPSModeEnabled;
    }
}
