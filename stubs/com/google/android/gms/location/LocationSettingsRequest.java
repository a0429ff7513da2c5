/*
 * Stand-in for Google Play services' com.google.android.gms.location.LocationSettingsRequest, a
 * replacement written for this project. The stand-in settings check only asks whether the GPS
 * provider is on, so the requests added are not kept.
 */
package com.google.android.gms.location;

public final class LocationSettingsRequest {

    private LocationSettingsRequest() {
    }

    public static final class Builder {

        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
