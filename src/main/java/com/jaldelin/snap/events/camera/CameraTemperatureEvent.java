/*
 * Carries one flag telling whether the camera temperature is high.
 */
package com.jaldelin.snap.events.camera;

public class CameraTemperatureEvent {
    public final boolean isTemperatureHigh;

    public CameraTemperatureEvent(boolean isTemperatureHigh) {
        this.isTemperatureHigh = isTemperatureHigh;
    }
}
