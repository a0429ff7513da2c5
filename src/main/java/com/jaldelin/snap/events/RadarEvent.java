/*
 * Carries the distance and yaw toward the user as two raw floats.
 */
package com.jaldelin.snap.events;

public class RadarEvent {
    public final float distanceToUser;
    public final float yawToUser;

    public RadarEvent(float distanceToUser, float yawToUser) {
        this.distanceToUser = distanceToUser;
        this.yawToUser = yawToUser;
    }
}
