/*
 * Carries two float readings, lt and rt, stored unscaled as given.
 */
package com.jaldelin.snap.events;

public class GameControllerGimbalPitchEvent {
    public final float lt;
    public final float rt;

    public GameControllerGimbalPitchEvent(float lt, float rt) {
        this.lt = lt;
        this.rt = rt;
    }
}
