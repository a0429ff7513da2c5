/*
 * Stand-in for Google Play services' com.google.android.gms.location.LocationRequest, a
 * replacement written for this project: the interval is handed to the platform LocationManager.
 */
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long interval = 3600000;

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    /** The GPS provider delivers fixes as they come, so this is not passed on. */
    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    /** Every request goes to the GPS provider, so the priority is not passed on. */
    public LocationRequest setPriority(int priority) {
        return this;
    }

    long getInterval() {
        return interval;
    }
}
