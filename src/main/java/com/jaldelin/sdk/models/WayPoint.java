package com.jaldelin.sdk.models;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * WayPoint is an instruction to a drone to fly to a position in space.
 * WayPoints can be grouped together in a list to form a mission.
 */
public class WayPoint {
    /**
     * Instruct the drone to orbit
     */
    public static final int COMMAND_ORBIT = 26;
    /**
     * Instruct the drone to orbit a target
     */
    public static final int COMMAND_ORBIT_TARGET = 27;
    /**
     * Go to the pilots location
     */
    public static final int COMMAND_GO_TO_PILOT = 28;
    /**
     * Instruct the drone that this is simply a waypoint
     * (This is the default command type)
     */
    public static final int COMMAND_WAYPOINT = 16;


    /**
     * Source retention only: lint checks the command argument, but any int is accepted at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({COMMAND_ORBIT, COMMAND_ORBIT_TARGET, COMMAND_GO_TO_PILOT, COMMAND_WAYPOINT})
    private @interface CommandType {
    }

    /**
     * These ints widen to float or double in the Builder. The acceptance radius is in meters and
     * the hold time in seconds.
     */
    private static final int DEFAULT_ACCEPTANCE_RADIUS = 1;
    private static final int DEFAULT_SEQUENCE = -1;
    private static final int DEFAULT_YAW = 0;
    private static final float DEFAULT_HOLD_TIME = 0.2f;
    private static final int DEFAULT_LOITER_RADIUS = 0;
    private static final int DEFAULT_COMMAND = COMMAND_WAYPOINT;
    private static final int DEFAULT_ALTITUDE = 0;
    private static final int DEFAULT_LOCATION = 0;

    /**
     * Each build() makes a new WayPoint from the current values, so one Builder can be reused and
     * later setters do not affect waypoints already built.
     */
    public static class Builder {
        private double longitude;
        private double latitude;
        private double Y;
        private double X;
        private double altitude;
        private float holdTime;
        private float acceptanceRadius;
        private float loiterRadius;
        private float yaw;
        @CommandType
        private int command;

        /**
         * Create a builder for a WayPoint
         */
        public Builder() {
            // Nothing requires setting either latitude/longitude or X/Y. A waypoint built without
            // them sits at 0 for both pairs.
            latitude = DEFAULT_LOCATION;
            longitude = DEFAULT_LOCATION;
            Y = DEFAULT_LOCATION;
            X = DEFAULT_LOCATION;
            altitude = DEFAULT_ALTITUDE;
            holdTime = DEFAULT_HOLD_TIME;
            acceptanceRadius = DEFAULT_ACCEPTANCE_RADIUS;
            loiterRadius = DEFAULT_LOITER_RADIUS;
            yaw = DEFAULT_YAW;
            command = DEFAULT_COMMAND;
        }

        /**
         * This is the latitude of the waypoint. Usually you
         * should fill either latitude and longitude or X and Y .
         *
         * @see Builder#setLongitude(double)
         * @see Builder#setX(double)
         * @see Builder#setY(double)
         * @see Builder#setAltitude(double)
         */
        public Builder setLatitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        /**
         * Set Longitude for the waypoint
         * See {@link Builder#setLatitude(double)}
         */
        public Builder setLongitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        /**
         * This is the position North relative to the initial position of the Drone.
         * See {@link Builder#setLatitude(double)}
         */
        public Builder setX(double X) {
            this.X = X;
            return this;
        }

        /**
         * This is the position East relative to the initial position of the Drone.
         *
         * @see Builder#setLatitude(double)
         */
        public Builder setY(double Y) {
            this.Y = Y;
            return this;
        }

        /**
         * This is the altitude relative to the Takeoff location of the Drone.
         *
         * @see Builder#setLatitude(double)
         */
        public Builder setAltitude(double altitude) {
            this.altitude = altitude;
            return this;
        }

        /**
         * Time that the drone will hover over the waypoint in seconds Default value is 0.2
         */
        public Builder setHoldTime(float holdTime) {
            this.holdTime = holdTime;
            return this;
        }

        /**
         * The the acceptance radius in meters to determine whether the drone has passed
         * a waypoint.
         */
        public Builder setAcceptanceRadius(float acceptanceRadius) {
            this.acceptanceRadius = acceptanceRadius;
            return this;
        }

        /**
         * Sets the radius in meters for a loiter. A loiter is circular orbit at a specified position.
         */
        public Builder setLoiterRadius(float loiterRadius) {
            this.loiterRadius = loiterRadius;
            return this;
        }

        /**
         * Sets Aircraft yaw at waypoint in degrees
         */
        public Builder setYaw(float yaw) {
            this.yaw = yaw;
            return this;
        }

        /**
         * The command type for this waypoint
         *
         * @see WayPoint#COMMAND_ORBIT
         * @see WayPoint#COMMAND_ORBIT_TARGET
         * @see WayPoint#COMMAND_GO_TO_PILOT
         * @see WayPoint#COMMAND_WAYPOINT
         */
        public Builder setCommand(@CommandType int command) {
            this.command = command;
            return this;

        }

        /**
         * The command keeps its default of COMMAND_WAYPOINT unless setCommand was called.
         */
        public WayPoint build() {
            return new WayPoint(latitude, longitude, altitude, X, Y, holdTime, acceptanceRadius, loiterRadius, yaw, command);
        }

    }

    private WayPoint(double latitude, double longitude, double altitude, double X, double Y,
                     float holdTime, float acceptanceRadius, float loiterRadius,
                     float yaw, @CommandType int command) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.X = X;
        this.Y = Y;
        this.holdTime = holdTime;
        this.acceptanceRadius = acceptanceRadius;
        this.loiterRadius = loiterRadius;
        this.yaw = yaw;
        this.command = command;
    }

    /**
     * Every field except sequence is final, so a built waypoint's position and parameters cannot
     * change.
     */
    public final double latitude;
    public final double longitude;
    public final double altitude;
    public final double X;
    public final double Y;
    public final float holdTime;
    public final float acceptanceRadius;
    public final float loiterRadius;
    public final float yaw;
    @CommandType
    public final int command;
    /**
     * Starts at -1 until setSequence is called. It is the only state that can change after build.
     */
    private int sequence = DEFAULT_SEQUENCE;

    /**
     * Sets the sequence number of the Waypoint.
     *
     * @param sequence sequence number
     */
    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * Get the sequence number of the Waypoint
     *
     * @return the sequence number
     */
    public int getSequence() {
        return sequence;
    }

}
