package com.jaldelin.snap.events.drone;

/**
 * The drone's attitude in radians, stored unconverted.
 */
public class AttitudeEvent {
    public final float pitch;
    public final float roll;
    public final float yaw;

    public AttitudeEvent(float pitch, float roll, float yaw) {
        this.pitch = pitch;
        this.roll = roll;
        this.yaw = yaw;
    }
}
