/*
 * Carries one integer camera pitch rate tied to the deadman switch, stored as given without any
 * range check.
 */
package com.jaldelin.snap.events;

public class DeadmanSwitchCameraPitchRateUpdateEvent {
    public final int cameraPitchRate;

    public DeadmanSwitchCameraPitchRateUpdateEvent(int cameraPitchRate) {
        this.cameraPitchRate = cameraPitchRate;
    }
}
