/*
 * Carries one final flag telling whether the game controller is enabled.
 */
package com.jaldelin.snap.events;

public class GameControllerEnabledChangeEvent {
    public final boolean enabled;

    public GameControllerEnabledChangeEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
