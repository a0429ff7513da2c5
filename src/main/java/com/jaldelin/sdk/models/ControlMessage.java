package com.jaldelin.sdk.models;

/**
 * The last manual control values sent to the drone, as the MAVLink MANUAL_CONTROL x, y, z and r
 * (roll, pitch, thrust, yaw), in the scaled -1000..1000 range and unconverted.
 */
public class ControlMessage {

    private float roll;
    private float pitch;
    private float thrust;
    private float yaw;

    public void setValues(float x, float y, float z, float r) {
        this.roll = x;
        this.pitch = y;
        this.thrust = z;
        this.yaw = r;
    }

    public float getRoll() {
        return roll;
    }

    public float getPitch() {
        return pitch;
    }

    public float getYaw() {
        return yaw;
    }

    public float getThrust() {
        return thrust;
    }
}
