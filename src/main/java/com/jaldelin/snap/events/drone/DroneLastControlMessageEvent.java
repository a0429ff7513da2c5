package com.jaldelin.snap.events.drone;

import com.jaldelin.sdk.models.ControlMessage;

/**
 * Immutable wrapper holding a ControlMessage reference; null is not rejected here.
 */
public class DroneLastControlMessageEvent {

    public final ControlMessage controlMessage;

    public DroneLastControlMessageEvent(ControlMessage controlMessage) {
        this.controlMessage = controlMessage;
    }
}
