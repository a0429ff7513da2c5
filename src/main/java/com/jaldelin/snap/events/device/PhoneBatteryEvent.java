/*
 * Carries the phone battery level as an int percent, with no range check.
 */
package com.jaldelin.snap.events.device;

public class PhoneBatteryEvent {
    public final int batteryPercent;

    public PhoneBatteryEvent(int batteryPercent) {
        this.batteryPercent = batteryPercent;
    }
}
