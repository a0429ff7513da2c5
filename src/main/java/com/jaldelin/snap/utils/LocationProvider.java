/*
 * Keeps one shared fused-location client from Google Play services and posts device locations on
 * the app event bus. startUpdates either requests updates directly or connects first, and
 * onConnected then makes the request. requestLocationUpdates needs fine-location permission and a
 * connected client; it posts the last known location and then subscribes. Each non-null location
 * is cached as currentLocation and posted as a DeviceLocationEvent. stopUpdates removes the
 * subscription when connected and then disconnects.
 */
package com.jaldelin.snap.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.jaldelin.snap.app.VantageApplication;
import com.jaldelin.snap.events.DeviceLocationEvent;
import com.jaldelin.snap.events.SnapEventBus;

public class LocationProvider implements LocationListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "LocationProvider";

    /**
     * 100 is the value of LocationRequest.PRIORITY_HIGH_ACCURACY.
     */
    public static final int HIGH_ACCURACY_PRIORITY = 100;

    /**
     * Updates are requested every 10 ms; the actual rate depends on what the system delivers.
     */
    private static final long LOCATION_INTERVAL = 10; // in millisecond

    /* The fastest update interval in milleseconds */

    private static final long FASTEST_LOCATION_INTERVAL = 0; // Receive as many updates as the system is deliver

    private static LocationProvider instance;

    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;

    private Location currentLocation;


    @NonNull
    public static LocationProvider getInstance() {
        if (instance == null) {
            instance = new LocationProvider();
        }
        return instance;
    }

    /**
     * One request object is set up here and reused for every subscription.
     */
    private LocationProvider() {
        locationRequest = new LocationRequest();
        locationRequest.setInterval(LOCATION_INTERVAL);
        locationRequest.setFastestInterval(FASTEST_LOCATION_INTERVAL);
        locationRequest.setPriority(HIGH_ACCURACY_PRIORITY);

        // The application context keeps this long-lived singleton from holding an activity.
        googleApiClient = new GoogleApiClient.Builder(VantageApplication.getAppContext())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    public void startUpdates() {
        // If already connected request location updates or force a connection
        if (googleApiClient.isConnected()) {
            requestLocationUpdates();
        } else {
            // connect runs asynchronously, so the request happens later in onConnected.
            googleApiClient.connect();
        }
    }

    public void stopUpdates() {
        // The client is disconnected in both branches; removing updates needs a connected client,
        // so it is skipped otherwise.
        if (!googleApiClient.isConnected()) {
            googleApiClient.disconnect();
            return;
        }
        stopLocationUpdates();
        googleApiClient.disconnect();
    }

    @NonNull
    public GoogleApiClient getGoogleApiClient() {
        return googleApiClient;
    }

    @Nullable
    public Location getCurrentLocation() {
        return currentLocation;
    }

    public float getHorizontalAccuracy() {
        // 99999 is returned when there is no fix or the fix has no accuracy. A null
        // currentLocation throws inside the try and also yields 99999. A fix with accuracy 12.5
        // returns 12.5.
        float horizontalAccuracy = 99999f;
        try {
            if (currentLocation.hasAccuracy()) {
                horizontalAccuracy = currentLocation.getAccuracy();
            }
        } catch (NullPointerException ignored) {
        }
        return horizontalAccuracy;
    }

    /**
     * Nothing is retried here, so no updates arrive until startUpdates is called again.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        requestLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @SuppressWarnings({"MissingPermission"})
    private void requestLocationUpdates() {
        boolean accessFineLocationGranted = ContextCompat.checkSelfPermission(VantageApplication.getAppContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // Without permission the call returns silently and posts nothing. After permission is
        // granted, startUpdates must be called again; when already connected it goes straight
        // here.
        if (!accessFineLocationGranted) {
            return;
        }

        if (!googleApiClient.isConnected()) {
            return;
        }

        // getLastLocation may return null, and postLocationUpdate ignores that, so subscribers get
        // an immediate value only when one is cached.
        Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        postLocationUpdate(location);

        // Requesting again with the same listener replaces the earlier request, so repeated
        // startUpdates calls do not stack subscriptions.
        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
    }

    @SuppressWarnings({"MissingPermission"})
    private void stopLocationUpdates() {
        if (!googleApiClient.isConnected()) {
            return;
        }

        LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
    }

    @Override
    public void onLocationChanged(Location location) {
        postLocationUpdate(location);
    }

    private void postLocationUpdate(@Nullable Location location) {
        // Null is dropped, so currentLocation keeps the last real fix.
        if (location == null) {
            return;
        }
        currentLocation = location;
        SnapEventBus.getInstance().post(new DeviceLocationEvent(location));
    }
}
