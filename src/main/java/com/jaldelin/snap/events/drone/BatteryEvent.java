package com.jaldelin.snap.events.drone;

/**
 * Immutable carrier for a battery level; the value is stored without range checks.
 */
public class BatteryEvent {
    public final int batteryLevel;

    public BatteryEvent(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }
}
