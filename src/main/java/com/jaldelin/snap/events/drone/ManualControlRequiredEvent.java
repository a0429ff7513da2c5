package com.jaldelin.snap.events.drone;

/**
 * Immutable carrier for the manual-control-required flag, fixed at construction.
 */
public class ManualControlRequiredEvent {

    public final boolean isManualControlRequired;

    public ManualControlRequiredEvent(boolean isManualControlRequired) {
        this.isManualControlRequired = isManualControlRequired;
    }
}
