/*
 * Tracks whether GPS accuracy is good enough for position control and, more strictly, for
 * automatic control. It uses hysteresis: switching a flag on needs tighter accuracy than switching
 * it off. Only the two flags are stored, not the accuracy values, so equality, hashing, cloning
 * and toString all work from the flags alone.
 */
package com.jaldelin.snap.models;

public class GPSState {

    private boolean sufficientForPositionControl;
    private boolean sufficientForAutoControl;

    /**
     * Leaves both flags false; createClone uses it and then copies the flags in.
     */
    private GPSState() {
    }

    private GPSState(float accuracy, float verticalAccuracy) {
        updateWithAccuracy(accuracy, verticalAccuracy);
    }

    public static GPSState createForAccuracy(float accuracy, float verticalAccuracy) {
        return new GPSState(accuracy, verticalAccuracy);
    }

    /**
     * Position control switches on when horizontal accuracy is below 5 and vertical below 10. Auto
     * control needs position control to be on and horizontal accuracy below 2.5. Both switch off
     * only when horizontal is above 7.5 and vertical above 15; in between, the flags keep their
     * values. Example: (4, 8) turns position on; (2, 20) then turns auto on; (8, 12) changes
     * nothing, since vertical is not above 15; (8, 16) clears both. A fresh state given (2, 8)
     * turns both on in one call, because the first check runs before the second.
     */
    public void updateWithAccuracy(float accuracy, float verticalAccuracy) {
        if (!sufficientForPositionControl && accuracy < 5 && verticalAccuracy < 10) {
            sufficientForPositionControl = true;
        }

        if (sufficientForPositionControl && accuracy < 2.5f) {
            sufficientForAutoControl = true;
        } else if (accuracy > 7.5f && verticalAccuracy > 15) {
            sufficientForAutoControl = false;
            sufficientForPositionControl = false;
        }
    }

    public boolean canUseForPositionControl() {
        return sufficientForPositionControl;
    }

    public boolean canUseForAutoControl() {
        return sufficientForAutoControl;
    }

    /**
     * The clone shares no state with this one, so later updates to either do not affect the other.
     */
    public GPSState createClone() {
        GPSState gpsStateDeviceReady = new GPSState();
        gpsStateDeviceReady.sufficientForPositionControl = canUseForPositionControl();
        gpsStateDeviceReady.sufficientForAutoControl = canUseForAutoControl();

        return gpsStateDeviceReady;
    }

    @Override
    public String toString() {
        return "SufficientForPositionControl=" + canUseForPositionControl() + " SufficientForAutoControl=" + canUseForAutoControl();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o instanceof GPSState) {
            GPSState gpsState = (GPSState) o;
            return canUseForPositionControl() == gpsState.canUseForPositionControl() && canUseForAutoControl() == gpsState.canUseForAutoControl();
        }

        return false;
    }

    @Override
    public int hashCode() {
        int result = 5;
        result = 31 * result + (canUseForPositionControl() ? 1 : 0);
        result = 31 * result + (canUseForAutoControl() ? 1 : 0);

        return result;
    }
}
