/*
 * Carries a game controller key code as a plain unvalidated int, plus a flag for whether that key
 * is pressed down.
 */
package com.jaldelin.snap.events;

public class GameControllerKeyEvent {
    public final int keyCode;
    public final boolean isPressedDown;

    public GameControllerKeyEvent(int keyCode, boolean isPressedDown) {
        this.keyCode = keyCode;
        this.isPressedDown = isPressedDown;
    }
}
