/*
 * Carries one final boolean telling whether the deadman switch is pressed.
 */
package com.jaldelin.snap.events;

public class DeadmanSwitchPressEvent {
    public final boolean isPressed;

    public DeadmanSwitchPressEvent(boolean isPressed) {
        this.isPressed = isPressed;
    }
}
