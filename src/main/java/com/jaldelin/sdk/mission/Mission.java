package com.jaldelin.sdk.mission;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jaldelin.sdk.controllers.DroneController;
import com.jaldelin.sdk.models.WayPoint;
import com.jaldelin.snap.models.SnapControlMode;

import java.util.ArrayList;
import java.util.List;

/**
 * A mission is an ordered list of waypoints plus totals that callers set. Distance, time, speed
 * and yaw mode are stored as given and never recomputed from the list.
 */
public class Mission {

    private final List<WayPoint> wayPointList = new ArrayList<>();
    private SnapControlMode controlMode;
    private float missionDistance;
    private float missionTime;
    private float lateralSpeed;
    private float yawMode;
    /**
     * Set to false in the constructor and only reassigned by setIsBatterySufficient, so the getter
     * never returns null.
     */
    private Boolean isBatterySufficent;

    /**
     * Creates a mission using the drone's current main and auto control modes,
     * with the extra control mode set to 0.
     */
    public Mission() {
        isBatterySufficent = false;
        // Reads the DroneController singleton twice, so construction requires it to already have a
        // current control mode.
        controlMode = SnapControlMode.createSnapControlMode(
                DroneController.getInstance().getCurrentControlMode().getMainMode(),
                DroneController.getInstance().getCurrentControlMode().getAutoMode(), 0);
    }

    /**
     * Set a custom control mode
     */
    public void setControlMode(@NonNull SnapControlMode snapControlMode) {
        this.controlMode = snapControlMode;
    }

    /**
     * Get the current control mode
     */
    @NonNull
    public SnapControlMode getControlMode() {
        return controlMode;
    }

    /**
     * Add a waypoint to mission
     *
     * @param wayPoint that has to be added to list
     */
    public void add(@NonNull WayPoint wayPoint) {
        this.wayPointList.add(wayPoint);
    }

    /**
     * Return a waypoint for the mission at a particular index
     *
     * @param index In the range [0,number of waypoints - 1]
     * @return waypoint at the given index, or null if the index is out of range
     */
    @Nullable
    public WayPoint getWaypointAtPosition(int index) {
        // With an empty list, size - 1 is -1, so every index returns null rather than throwing.
        if (index < 0 || index > wayPointList.size() - 1) {
            return null;
        }
        return wayPointList.get(index);
    }

    /**
     * @return The number of waypoints in the mission
     */
    public int getWaypointCount() {
        return this.wayPointList.size();
    }

    /**
     * @return Mission distance in Meters
     */
    public float getMissionDistance() {
        return missionDistance;
    }

    /**
     * Set Total mission distance in Meters
     */
    public void setMissionDistance(float missionDistance) {
        this.missionDistance = missionDistance;
    }

    /**
     * @return Mission Time in Seconds
     */
    public float getMissionTime() {
        return missionTime;
    }

    /**
     * Set total mission time in seconds
     */
    public void setMissionTime(float missionTime) {
        this.missionTime = missionTime;
    }

    /**
     * @return float Lateral Speed of Drone in Metres / Second
     */
    public float getLateralSpeed() {
        return lateralSpeed;
    }

    /**
     * Lateral Speed of Drone in Metres / Second
     */
    public void setLateralSpeed(float lateralSpeed) {
        this.lateralSpeed = lateralSpeed;
    }

    /**
     * @return Yaw mode as a float
     */
    public float getYawMode() {
        return yawMode;
    }

    public void setYawMode(float yawMode) {
        this.yawMode = yawMode;
    }

    public Boolean getIsBatterySufficient() {
        return isBatterySufficent;
    }

    /**
     * Computes whether the remaining battery, less a reserve of 20, covers the
     * consumption estimated from the stored mission time. The argument is not used.
     *
     * @param missionTime Mission Time in Seconds
     */
    public void setIsBatterySufficient(float missionTime) {
        // Works on the stored missionTime, so setMissionTime must run first. Example: 80 remaining
        // gives 60 available; a time of 300 gives 300 * 0.098 * 1.5 = 44.1, so the result is true.
        // Equal values count as insufficient.
        float availableBattery = DroneController.getInstance().getBatteryRemaining() - 20;
        float estimatedConsumption = this.missionTime * 0.098f * 1.5f;
        isBatterySufficent = availableBattery > estimatedConsumption;
    }
}
