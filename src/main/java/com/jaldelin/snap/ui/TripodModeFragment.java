/*
 * Runs the tripod flight-mode screen on top of the mission-tracking base. Once the view exists, it
 * swaps the joystick area for a TripodController. Tripod mode is tied to the visible lifetime: it
 * is turned on in onStart and off in onStop. Turning it on saves the tripod setting, enables
 * auto-yaw through the shared snapProxy and switches GPS mode on. Turning it off saves the off
 * state and clears auto-yaw, but leaves GPS mode untouched. The takeoff-state override keeps the
 * cancel landing/RTH button hidden whatever the base class sets.
 */
package com.jaldelin.snap.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.jaldelin.snap.developer.logs.DroneMessageLoggingManager;
import com.jaldelin.snap.factories.SettingFactory;
import com.jaldelin.snap.widgets.TripodController;

public class TripodModeFragment extends BaseMissionTrackingFragment {
    public static final String TAG = "TripodModeFragment";

    @NonNull
    public static TripodModeFragment newInstance() {
        return new TripodModeFragment();
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so that the base class has already bound joyStickContainer before it is
        // emptied.
        replaceJoystickWithTripodController();
    }

    @Override
    public void onStart() {
        super.onStart();
        enableAirTripod(true);
    }


    @Override
    public void onStop() {
        // The reverse of onStart: tripod mode is switched off before the base class does its own
        // stop work.
        enableAirTripod(false);
        super.onStop();
    }

    @Override
    protected void updateTakeOffState(final boolean isTakingOff) {
        super.updateTakeOffState(isTakingOff);
        // Applied after super so that this hiding overrides whatever visibility the base class
        // gave the cancel button.
        cancelLandingRTHMissionButton.setVisibility(View.GONE);
    }

    /**
     * Removes joystickView from container and replaces it with TripodController
     */
    private void replaceJoystickWithTripodController() {
        // Removes every child, not only the joystick, so the TripodController becomes the
        // container's only child and fills it completely.
        joyStickContainer.removeAllViews();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        joyStickContainer.addView(new TripodController(getContext()), params);
    }

    /**
     * Enables or disables tripod mode and AutoYaw depending on the value of enabled
     */
    private void enableAirTripod(boolean enabled) {
        DroneMessageLoggingManager.getInstance().writeFormattedMessage(TAG + " Sending Tripod AutoYaw enabled");

        SettingFactory.setTripodMode(getContext(), enabled);
        // The second flag is always false here, so only the first one follows the enabled state.
        snapProxy.setAutoYawAndGimbal(enabled, false);
        // GPS mode is only ever switched on when enabling; disabling leaves the current GPS mode
        // as it was.
        if (enabled) snapProxy.setGpsModeEnabled(true);
    }

    @Override
    protected int getFlightMode() {
        return 1004;
    }

    @NonNull
    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    protected int getLayoutId() {
        return com.jaldelin.snap.R.layout.fragment_tripod_mode;
    }

}
