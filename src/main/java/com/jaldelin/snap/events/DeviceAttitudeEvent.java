/*
 * Bundles four float attitude values (roll, pitch, yaw and a separate magYaw), each stored exactly
 * as passed with no unit conversion or normalisation.
 */
package com.jaldelin.snap.events;

public class DeviceAttitudeEvent {
    public final float roll;
    public final float pitch;
    public final float yaw;
    public final float magYaw;

    public DeviceAttitudeEvent(float roll, float pitch, float yaw, float magYaw) {
        this.roll = roll;
        this.pitch = pitch;
        this.yaw = yaw;
        this.magYaw = magYaw;
    }
}
