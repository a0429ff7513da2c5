/*
 * Tracking screen for the free-follow flight mode. Starting auto mode first runs the parent's
 * start logic, then launches a virtual wire mission. MissionFactory builds the mission from the
 * drone's location, the device attitude and the altitude from AltitudeProvider. Stopping auto mode
 * first runs the parent's stop logic, then turns GPS mode on or off depending on whether GPS is
 * usable.
 */
package com.jaldelin.snap.ui;

import android.location.Location;
import android.support.annotation.NonNull;
import android.util.Log;

import com.jaldelin.sdk.mission.MissionFactory;
import com.jaldelin.snap.R;
import com.jaldelin.snap.developer.logs.DroneMessageLoggingManager;
import com.jaldelin.snap.models.DeviceData;
import com.jaldelin.snap.utils.AltitudeProvider;

public class FreeFollowTrackingFragment extends BaseMissionTrackingFragment {

    public static final String TAG = "FreeFollowFragment";

    @NonNull
    public static FreeFollowTrackingFragment newInstance() {
        return new FreeFollowTrackingFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_free_follow_mode;
    }

    @Override
    protected void startAutoMode() {
        super.startAutoMode();
        Log.d(TAG, "Starting Free Follow");

        // Start a virtual wire mission from the drone's location, the device attitude and the current altitude
        Location deviceLocation = DeviceData.getInstance().getLocation();
        snapProxy.startVirtualWireMission(MissionFactory.getVirtualWireMission(
                0.0f,
                snapProxy.getLocation(),
                DeviceData.getInstance().getAttitude(),
                AltitudeProvider.getInstance(getContext()).getAltitude()), true);
        if (deviceLocation == null){
            DroneMessageLoggingManager.getInstance().writeFormattedMessage(TAG + ": Device location is null");
        }
    }

    @Override
    protected void stopAutoMode() {
        super.stopAutoMode();
        Log.d(TAG, "Changing Control Mode: GPS");
        // Passes the current GPS usability, so leaving free follow turns GPS mode off when GPS is
        // not usable.
        snapProxy.setGpsModeEnabled(snapProxy.isGPSUsable());
    }

    @Override
    protected int getFlightMode() {
        return 1006;
    }

    @NonNull
    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
