/*
 * Holds the extra values a virtual wire mission needs beyond Mission, as filled in by
 * MissionFactory.getVirtualWireMission for the wire UI. Nothing is computed or checked here: each
 * field is set and read as given, so a mission built any other way keeps Java's zero defaults.
 */
package com.jaldelin.sdk.mission;

public class VirtualWireMission extends Mission {

    private double followDistance;
    private double wireHeading;
    /**
     * In the factory this is the upward pitch in radians, derived from the phone's roll.
     */
    private double wireTilt;
    /**
     * The factory stores the phone's height above the ground here, not a GPS altitude.
     */
    private double phoneAltitude;
    private float wireOffset;
    /**
     * With north and east below, the factory stores the wire direction as cos(heading),
     * sin(heading) and -sin(tilt); heading 0 and tilt pi/6 give 1, 0 and -0.5.
     */
    private float north;
    private float east;
    private float down;

    /**
     * @see Mission
     */
    public VirtualWireMission() {
        super();
    }

    public double getFollowDistance() {
        return followDistance;
    }

    public void setFollowDistance(double followDistance) {
        this.followDistance = followDistance;
    }

    public double getWireHeading() {
        return wireHeading;
    }

    public void setWireHeading(double wireHeading) {
        this.wireHeading = wireHeading;
    }

    public double getWireTilt() {
        return wireTilt;
    }

    public void setWireTilt(double wireTilt) {
        this.wireTilt = wireTilt;
    }

    public double getPhoneAltitude() {
        return phoneAltitude;
    }

    public void setPhoneAltitude(double phoneAltitude) {
        this.phoneAltitude = phoneAltitude;
    }

    public float getWireOffset() {
        return wireOffset;
    }

    public void setWireOffset(float wireOffset) {
        this.wireOffset = wireOffset;
    }

    public float getNorth() {
        return north;
    }

    public void setNorth(float north) {
        this.north = north;
    }

    public float getEast() {
        return east;
    }

    public void setEast(float east) {
        this.east = east;
    }

    public float getDown() {
        return down;
    }

    public void setDown(float down) {
        this.down = down;
    }
}
