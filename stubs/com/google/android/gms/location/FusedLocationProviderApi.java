/*
 * Stand-in for Google Play services' FusedLocationProviderApi, a replacement written for this
 * project. There is no fused provider here: it hands on to the platform LocationManager's GPS
 * provider, so a fix the phone gets (or one given to an emulator) reaches the listener on the main
 * looper.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class FusedLocationProviderApi {

    private final Map<LocationListener, android.location.LocationListener> platformListeners = new HashMap<>();

    FusedLocationProviderApi() {
    }

    public Location getLastLocation(GoogleApiClient client) {
        return getLocationManager(client).getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                       final LocationListener listener) {
        removeLocationUpdates(client, listener);
        android.location.LocationListener platformListener = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        platformListeners.put(listener, platformListener);
        getLocationManager(client).requestLocationUpdates(LocationManager.GPS_PROVIDER,
                request.getInterval(), 0f, platformListener, Looper.getMainLooper());
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener platformListener = platformListeners.remove(listener);
        if (platformListener != null) {
            getLocationManager(client).removeUpdates(platformListener);
        }
    }

    private static LocationManager getLocationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
