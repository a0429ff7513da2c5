/*
 * Stand-in for Google Play services' com.google.android.gms.location.LocationSettingsResult, a
 * replacement written for this project.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Status;

public final class LocationSettingsResult {
    private final Status status;

    LocationSettingsResult(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
