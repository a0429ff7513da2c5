/*
 * Simulates the drone with values kept in DeveloperOptionSharedPrefs instead of talking to a
 * controller. The setters for connection, arm state, WiFi, GPS error and battery write to those
 * preferences, and most matching getters read them back. Control, mission and parameter calls do
 * nothing, and the remaining getters return fixed values or new default objects. Every preference
 * access passes the stored Context, so setAppContext must be called first.
 */
package com.jaldelin.sdk.proxy;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;

import com.jaldelin.sdk.controllers.DroneController;
import com.jaldelin.sdk.mission.Mission;
import com.jaldelin.sdk.mission.VirtualWireMission;
import com.jaldelin.sdk.models.GPSLocation;
import com.jaldelin.snap.developer.DeveloperOptionSharedPrefs;
import com.jaldelin.snap.models.Attitude;
import com.jaldelin.snap.models.GPSState;
import com.jaldelin.snap.models.SnapControlMode;

/**
 * Test implementation of SnapProxy backed by developer option preferences
 */
public class SnapProxyTestImpl implements SnapProxy {
    /**
     * Holds all of the simulated state; every read and write goes through it with the Context from
     * setAppContext.
     */
    private DeveloperOptionSharedPrefs prefs = DeveloperOptionSharedPrefs.getInstance();
    /**
     * Null until setAppContext runs; the preference calls receive it as it is.
     */
    private Context context;

    public SnapProxyTestImpl() {
    }

    public void setAppContext(Context context){
        this.context = context;
    }


    @Override
    public boolean isFlyingAuto() {
        return prefs.isFlyingMission(context);
    }

    @Override
    public void setSnapAttitude(float roll, float pitch, float trueBearing) {}

    @Override
    public void setOnline(boolean isOnline) {
        // The connection flag is stored, but isDeviceConnected does not read it and always returns
        // true.
        prefs.setDeviceConnected(context, isOnline);
    }

    @Override
    public void setCurrentArmState(boolean armState) {
        // Arm state, takeOff, landNow and returnToHome all write the same flying preference that
        // isFlying reads back.
        prefs.setFlying(context, armState);
    }

    @Override
    public void setWiFiStrength(int wifiStrength) {
        prefs.setWifiStrength(context, wifiStrength);
    }

    @Override
    public void setGpsAccuracy(float vrmsError, float urmsError, int satelliteCount) {
        // Only the vertical error is kept. It is truncated to an int and stored as EPH, and
        // urmsError and satelliteCount are dropped. Example: a vrmsError of 2.7 is saved as 2, so
        // getGpsEPH later returns 2.0.
        prefs.setGpsEPH(context, (int) vrmsError);
    }

    @Override
    public void setBatteryRemaining(int remaining) {
        prefs.setBatteryLevel(context, remaining);
    }

    @Override
    public void setYaw(float yaw) {}

    @Override
    public void setThrust(float thrustValue) {}

    @Override
    public void setCameraPitchRate(int cameraPitch) {}

    @Override
    public void setTiltSensitivity(float sensitivity) {}

    @Override
    public void sendControlUpdate(float nav_roll, float nav_pitch) {}

    @Override
    public void setParamUpdateHandler(@NonNull DroneController.ParameterUpdateHandler parameterUpdateHandler) {}

    @Override
    public void sendMavlinkParam(@NonNull String paramKey, float value, int type) {}

    @Override
    public float getAltitude() {
        return prefs.getAltitude(context);
    }

    @Override
    public int getWifiStrength() {
        return prefs.getWifiStrength(context);
    }

    @Override
    public GPSLocation getLocation() {
        // A new default GPSLocation is built on each call. getLatitude and getLongitude return 0
        // directly and do not read it.
        return new GPSLocation();
    }

    @Override
    public float getGpsEPH() {
        return prefs.getGpsEPH(context);
    }

    @Override
    public float getGpsEPV() {
        return 0;
    }

    @Override
    public int getBatteryLevel() {
        return prefs.getBatteryLevel(context);
    }

    @Override
    public boolean isDeviceConnected() {
        return true;
    }

    @Override
    public boolean isFlying() {
        return prefs.isFlying(context);
    }

    @NonNull
    @Override
    public GPSState getGPSState() {
        // The GPS state is a fixed object built with accuracy 1.0f and 1.0f. The two usable checks
        // below ignore it and read the GPS-available preference instead.
        return GPSState.createForAccuracy(1.0f, 1.0f);
    }

    @Override
    public boolean isGPSUsable() {
        return prefs.isGpsAvailable(context);
    }

    @Override
    public boolean isGPSUsableForAuto() {
        // Auto missions and position control read the same preference, so this always gives the
        // same answer as isGPSUsable.
        return prefs.isGpsAvailable(context);
    }

    @NonNull
    @Override
    public Attitude getAttitude() {
        return Attitude.createFromAttitude(0.0f, 0.0f, 0.0f);
    }

    @Override
    public void cancelLandNow() {}

    @Override
    public boolean isLanding() {
        return false;
    }

    @Override
    public boolean hasMagneticInterference() {
        return false;
    }

    @Override
    public float getTiltSensitivity() {
        return 0.0f;
    }

    @Override
    public float getDistanceToUser() {
        return 0;
    }

    @Override
    public float getYawToUser() {
        return 0;
    }

    @Override
    public void takeOff(boolean shouldTakeOff){
        // The argument is ignored: any call, with true or false, marks the simulation as flying.
        prefs.setFlying(this.context, true);
    }

    @Override
    public void landNow(){
        prefs.setFlying(this.context, false);
    }

    @Override
    public void returnToHome(){
        // Returning home is simulated as landing straight away, and isReturningHome stays false.
        prefs.setFlying(this.context, false);
    }

    @Override
    public boolean isReturningHome(){
        return false;
    }

    @Override
    public void cancelRTH(){}

    @Override
    public void setGpsModeEnabled(boolean isGPSModeEnabled) {}

    @Override
    public void usePhoneAttitude(boolean enable){}

    @Override
    public void setGameControllerControlValues(float rightStickY, float rightStickX, float leftStickX, float leftStickY) {}

    @Override
    public double getLatitude() {
        return 0;
    }

    @Override
    public double getLongitude() {
        return 0;
    }

    @Override
    public String getDeviceFormattedState() {
        return "SnapProxyTestImpl";
    }

    @Override
    public String getAutoPilotVersionString() {
        return "SnapProxyTestString";
    }

    @Override
    public void startVirtualWireMission(@NonNull VirtualWireMission mission, boolean shouldUseJoystick) {}

    @Override
    public void setTargetControlMode(int targetMode) {}

    @Override
    public SnapControlMode getCurrentTargetMode(){
        // This returns null, unlike getCurrentControlMode, so callers using this implementation
        // must handle a null target mode.
        return null;
    }

    @Override
    public void startMission(@NonNull Mission mission) {}

    @Override
    public void cancelMission() {}

    @Override
    public void setAutoYawAndGimbal(boolean yawOnHitTarget, boolean keepGimbalLocked) {}

    @Override
    public boolean isAutoYawAndGimbalSet() {
        return false;
    }

    @Override
    public boolean phoneHasMagneticInterference() {
        return false;
    }

    @Override
    public void shouldShowGPSWarning(boolean show){}

    @Override
    public SnapControlMode getCurrentControlMode(){
        return SnapControlMode.createSnapControlMode(1,1,1);
    }

    @Override
    public void setLastMissionStartPoint(Point point){}

    @Override
    public Point getLastMissionStartPoint(){
        // A new Point at the origin is returned on every call, because setLastMissionStartPoint
        // stores nothing.
        return new Point(0,0);
    }
}
