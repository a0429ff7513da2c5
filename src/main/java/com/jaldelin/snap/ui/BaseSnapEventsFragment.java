/*
 * Turns SnapEventBus events into protected hook methods whose default bodies are empty. Subclasses
 * override only the hooks they need and never subscribe themselves. Registration follows onStart
 * and onStop, so hooks fire only while the fragment is started. Every handler runs on the main
 * thread. Each handler unpacks the event's fields and passes them on unchanged.
 */
package com.jaldelin.snap.ui;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jaldelin.snap.events.SnapEventBus;
import com.jaldelin.snap.events.camera.CameraResponseEvent;
import com.jaldelin.snap.events.camera.RecordingSettingsUpdateEvent;
import com.jaldelin.snap.events.drone.AttitudeEvent;
import com.jaldelin.snap.events.drone.BatteryEvent;
import com.jaldelin.snap.events.drone.DroneArmedStateChangeEvent;
import com.jaldelin.snap.events.drone.GPSAccuracyUpdateEvent;
import com.jaldelin.snap.events.drone.GPSStateChangeEvent;
import com.jaldelin.snap.events.drone.PositionEvent;
import com.jaldelin.snap.events.drone.SnapConnectivityChangeEvent;
import com.jaldelin.snap.events.drone.WiFiEvent;
import com.jaldelin.snap.models.GPSState;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseSnapEventsFragment extends BaseFragment {

    /* ######################## Attaching Listener ###############START##########*/
    @Override public void onStart() {
        super.onStart();
        // Registration happens after super.onStart, and sticky events are delivered during
        // register. So connectivity and arming hooks can run before the rest of a subclass's
        // onStart body. In BaseMissionTrackingFragment, for example, onOnlineChanged runs before
        // isSettingUpMission is reset.
        SnapEventBus.getInstance().register(this);
    }

    @Override public void onStop() {
        // Unregistered before super.onStop, so no hook runs during the rest of teardown. A
        // subclass that posts before calling super is still registered when it posts.
        SnapEventBus.getInstance().unregister(this);
        super.onStop();
    }

    /* ######################## Attaching Listener ###############END############*/

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull SnapConnectivityChangeEvent event) {
        // Sticky, so the last posted connectivity event is delivered at every start. The hook gets
        // the current state, not only later changes.
        onOnlineChanged(event.isConnected);
    }

    protected void onOnlineChanged(boolean isOnline) {
        // Hook for subclass.
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull DroneArmedStateChangeEvent event) {
        // Also sticky: the last known armed state reaches the hook right after each registration.
        onArmingStateChanged(event.isArmed);
    }

    protected void onArmingStateChanged(boolean isArmed) {
        // Hook for subclass.
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull AttitudeEvent event) {
        // Not sticky, like the handlers below. These hooks see only events posted while the
        // fragment is registered.
        onAttitudeChanged(event.pitch, event.roll, event.yaw);
    }

    protected void onAttitudeChanged(float pitch, float roll, float yaw) {
        // Hook for subclass.
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull BatteryEvent event) {
        onBatteryChanged(event.batteryLevel);
    }

    protected void onBatteryChanged(int batteryLevel) {
        // Hook for subclass.
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull GPSAccuracyUpdateEvent event) {
        onGPSAccuracyChanged(event.eph, event.epv);
    }

    protected void onGPSAccuracyChanged(float eph, float epv) {
        // Hook for subclass
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull GPSStateChangeEvent event) {
        onGPSStateChanged(event.gpsState);
    }

    protected void onGPSStateChanged(@NonNull GPSState gpsState) {
        // Hook for subclass.
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull PositionEvent event) {
        onPositionChanged(event.latitude, event.longitude, event.absoluteAltitude, event.relativeAltitude);
    }

    protected void onPositionChanged(double latitude, double longitude, float absoluteAltitude, float relativeAltitude) {
        // Hook for subclass.
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull WiFiEvent event) {
        onWiFiStrengthChanged(event.wifiStrength);
    }

    protected void onWiFiStrengthChanged(int wifiStrength) {
        // Hook for subclass.
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull CameraResponseEvent event) {
        // extras may be null; the hook's parameter is marked to say so.
        onCameraResponse(event.requestID, event.isSuccess, event.extras);
    }

    protected void onCameraResponse(int requestID, boolean isSuccess, @Nullable Object extras) {
        // Hook for subclass.
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull RecordingSettingsUpdateEvent event) {
        onRecordingSettingsUpdate();
    }

    protected void onRecordingSettingsUpdate() {
        // Hook for subclass.
    }

}
