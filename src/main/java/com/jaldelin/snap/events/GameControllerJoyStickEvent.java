package com.jaldelin.snap.events;

public class GameControllerJoyStickEvent {
    /**
     * Left and right stick axes, stored as given by the caller.
     */
    public final float lx;
    public final float ly;
    public final float rx;
    public final float ry;

    public GameControllerJoyStickEvent(float lx, float ly, float rx, float ry) {
        this.lx = lx;
        this.ly = ly;
        this.rx = rx;
        this.ry = ry;
    }
}
