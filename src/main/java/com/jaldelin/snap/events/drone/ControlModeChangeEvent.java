package com.jaldelin.snap.events.drone;

/**
 * Immutable carrier for a control mode code, stored as given without validation.
 */
public class ControlModeChangeEvent {

    public final int controlMode;

    public ControlModeChangeEvent(int controlMode) {
        this.controlMode = controlMode;
    }
}
