/*
 * Carries one joystick sample: a pressed flag plus thrust and yaw floats, stored unscaled and
 * unclamped.
 */
package com.jaldelin.snap.events;

public class JoystickEvent {
    public final boolean isPressed;
    public final float thrust;
    public final float yaw;

    public JoystickEvent(boolean isPressed, float thrust, float yaw) {
        this.isPressed = isPressed;
        this.thrust = thrust;
        this.yaw = yaw;
    }
}
