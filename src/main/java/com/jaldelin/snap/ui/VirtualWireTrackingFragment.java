/*
 * Tracking screen for the virtual-wire mission. newInstance stores the mission model in the
 * arguments bundle. startAutoMode starts the mission on the drone, and stopAutoMode restores the
 * GPS control mode. Starting runs the base class first and stops early if buildMission returns
 * null. The mission is built from the drone's location, the device's attitude and the current
 * altitude.
 */
package com.jaldelin.snap.ui;

import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.jaldelin.sdk.mission.MissionFactory;
import com.jaldelin.snap.developer.logs.DroneMessageLoggingManager;
import com.jaldelin.snap.models.DeviceData;
import com.jaldelin.snap.models.MissionModel;
import com.jaldelin.snap.utils.AltitudeProvider;

public class VirtualWireTrackingFragment extends StartMissionFragment {
    private static final String TAG = "VirtualWireTrackingFragment";
    private static final String KEY_MISSION_MODEL = "mission_model";

    @NonNull
    public static VirtualWireTrackingFragment newInstance(@NonNull final MissionModel missionModel) {
        final VirtualWireTrackingFragment fragment = new VirtualWireTrackingFragment();
        final Bundle arguments = new Bundle();
        // Stored as a Parcelable in the arguments so that the model is restored when the framework
        // recreates the fragment.
        arguments.putParcelable(KEY_MISSION_MODEL, missionModel);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void startAutoMode() {
        super.startAutoMode();

        // A null result from buildMission aborts the start, after the base class has already run
        // its part.
        if (buildMission() == null) {
            return;
        }

        // The phone's location is read here only for the null check below, which logs when it is
        // missing; the mission itself uses snapProxy.getLocation.
        Location location = DeviceData.getInstance().getLocation();

        snapProxy.startVirtualWireMission(
        MissionFactory.getVirtualWireMission(1000f,
                                            snapProxy.getLocation(),
                                            DeviceData.getInstance().getAttitude(),
                                             AltitudeProvider.getInstance(getContext()).getAltitude()
        ), false);
        if (location == null) {
            DroneMessageLoggingManager.getInstance()
                    .writeFormattedMessage(TAG + ": Device location is null");
        }
    }

    @Override
    protected void stopAutoMode() {
        super.stopAutoMode();
        Log.d(TAG, "Changing Control Mode: GPS");
        // Sets GPS mode from whether GPS is currently usable, so stopping falls back to non-GPS
        // control when it is not.
        snapProxy.setGpsModeEnabled(snapProxy.isGPSUsable());
    }

}
