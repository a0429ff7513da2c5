/*
 * A lazily created singleton that gives one access point to the device's attitude, location and
 * battery level. It takes the three provider singletons once, when it is constructed, and each
 * getter forwards to one of them without caching anything.
 */
package com.jaldelin.snap.models;

import android.content.Context;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jaldelin.sdk.controllers.MotionController;
import com.jaldelin.snap.providers.BatteryProvider;
import com.jaldelin.snap.utils.LocationProvider;

public class DeviceData {

    private static DeviceData instance;

    private BatteryProvider batteryProvider;
    private MotionController motionController;
    private LocationProvider locationProvider;

    /**
     * Created on the first call and returned on every later call.
     */
    public static DeviceData getInstance() {
        if (instance == null) {
            instance = new DeviceData();
        }

        return instance;
    }

    private DeviceData() {
        batteryProvider = BatteryProvider.getInstance();
        motionController = MotionController.getInstance();
        locationProvider = LocationProvider.getInstance();
    }

    @NonNull
    public Attitude getAttitude() {
        return motionController.getAttitude();
    }

    /**
     * May return null, as annotated, so callers must check before using it.
     */
    @Nullable
    public Location getLocation() {
        return locationProvider.getCurrentLocation();
    }

    /**
     * The Context is passed on each call instead of being stored by the singleton.
     */
    public int getBatteryLevel(@NonNull Context context) {
        return batteryProvider.getBatteryPercentage(context);
    }
}
