/*
 * Forwards the app-facing SnapProxy calls to the shared DroneController and adds a little logic of
 * its own. Most methods pass their arguments straight through or return the controller's value.
 * The location-based getters fetch a fresh GPSLocation from the controller on every call. Mission
 * start, mission cancel and return-to-home also change StreamController settings (flight speed,
 * climb rate, return-to-home start delay) around the drone command. setAppContext must be called
 * before cancelMission, because restoring the maximum flight speed reads a setting through the
 * stored Context.
 */
package com.jaldelin.sdk.proxy;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;

import com.jaldelin.sdk.controllers.DroneController;
import com.jaldelin.sdk.controllers.StreamController;
import com.jaldelin.sdk.mission.Mission;
import com.jaldelin.sdk.mission.VirtualWireMission;
import com.jaldelin.sdk.models.GPSLocation;
import com.jaldelin.snap.factories.SettingFactory;
import com.jaldelin.snap.models.Attitude;
import com.jaldelin.snap.models.GPSState;
import com.jaldelin.snap.models.SnapControlMode;
import com.jaldelin.snap.prefs.SnapSharedPrefs;

/**
 * SnapProxy implementation backed by DroneController and StreamController
 */
@SuppressWarnings("WeakerAccess")
public class SnapProxyImpl implements SnapProxy {
    /**
     * Both controllers are taken from their getInstance() accessors once, in the constructor, and
     * are never reassigned.
     */
    private DroneController droneController;
    private StreamController streamController;
    private SnapSharedPrefs prefs = SnapSharedPrefs.getInstance();
    /**
     * Set only by setAppContext, so it is null until then; cancelMission passes it to
     * SettingFactory.
     */
    private Context context;

    public SnapProxyImpl() {
        this.droneController = DroneController.getInstance();
        this.streamController = StreamController.getInstance();
    }

    public void setAppContext(Context context){
        this.context = context;
    }

    @Override
    public boolean isFlyingAuto() {
        return droneController.isFlyingAuto();
    }

    @Override
    public void setSnapAttitude(float roll, float pitch, float trueBearing) {
        droneController.setSnapAttitude(roll, pitch, trueBearing);
    }

    @Override
    public void setOnline(boolean isOnline) {
        droneController.setOnline(isOnline);
    }

    @Override
    public void setCurrentArmState(boolean armState) {
        droneController.setCurrentArmState(armState);
    }

    @Override
    public void setWiFiStrength(int wifiStrength) {
        droneController.setWiFiStrength(wifiStrength);
    }

    @Override
    public void setGpsAccuracy(float vrmsError, float urmsError, int satelliteCount) {
        droneController.setGPSAccuracy(vrmsError, urmsError, satelliteCount);
    }

    @Override
    public void setBatteryRemaining(int remaining) {
        droneController.setBatteryRemaining(remaining);
    }

    @Override
    public void setYaw(float yaw) {
        droneController.setYaw(yaw);
    }

    @Override
    public void setThrust(float thrustVal) {
        droneController.setThrust(thrustVal);
    }

    @Override
    public void setCameraPitchRate(int cameraPitch) {
        droneController.setCameraPitchRate(cameraPitch);
    }

    @Override
    public void setTiltSensitivity(float sensitivity) {
        droneController.setTiltSensitivity(sensitivity);
    }

    @Override
    public void sendControlUpdate(float nav_roll, float nav_pitch) {
        droneController.sendControlUpdate(nav_roll, nav_pitch);
    }

    @Override
    public void setParamUpdateHandler(@NonNull DroneController.ParameterUpdateHandler parameterUpdateHandler) {
        droneController.setParamUpdateHandler(parameterUpdateHandler);
    }

    @Override
    public void sendMavlinkParam(@NonNull String paramKey, float value, int type) {
        droneController.sendMavlinkParam(paramKey, value, type);
    }

    @Override
    public float getAltitude() {
        // Relative altitude is read from the location object rather than from a separate
        // controller value, so it reflects whatever getSnapLocation returns at the moment of the
        // call.
        return getLocation().getRelativeAltitude();
    }

    @Override
    public int getWifiStrength() {
        return droneController.getWifiStrength();
    }

    @Override
    public GPSLocation getLocation() {
       return droneController.getSnapLocation();
    }

    @Override
    public float getGpsEPH() {
        // EPH and EPV come from the location object, and each getter fetches its own, so calling
        // getGpsEPH and then getGpsEPV asks the controller for the location twice.
        return getLocation().getEph();
    }

    @Override
    public float getGpsEPV() {
        return getLocation().getEpv();
    }

    @Override
    public int getBatteryLevel() {
        return droneController.getBatteryRemaining();
    }

    @Override
    public boolean isDeviceConnected() {
        return droneController.isOnline();
    }

    @Override
    public boolean isFlying() {
        // Being armed is reported as flying: the result is the controller's arm state from
        // getCurrentArmState, with no separate in-air check.
        return droneController.getCurrentArmState();
    }

    @NonNull
    @Override
    public GPSState getGPSState() {
        return droneController.getSnapGPSState();
    }

    @Override
    public boolean isGPSUsable() {
        // The decision is left to the current GPSState; position control and auto missions use two
        // different predicates on it.
        return this.getGPSState().canUseForPositionControl();
    }

    @Override
    public boolean isGPSUsableForAuto() {
        return this.getGPSState().canUseForAutoControl();
    }

    @NonNull
    @Override
    public Attitude getAttitude() {
        return droneController.getAttitude();
    }

    @Override
    public void cancelLandNow() {
        droneController.sendCancelLand();
    }

    @Override
    public boolean isLanding() {
        // Landing is reported only while armed. If isFlying is false, the controller's landing
        // flag is not consulted at all, so a landing flag still set after disarm reads as false.
        return this.isFlying() && droneController.isLanding();
    }

    @Override
    public boolean hasMagneticInterference() {
        return droneController.hasMagneticInterference();
    }

    @Override
    public float getTiltSensitivity() {
        return droneController.getTiltSensitivity();
    }

    @Override
    public float getDistanceToUser() {
        return droneController.getDistanceToUser();
    }

    @Override
    public float getYawToUser() {
        return droneController.getYawToUser();
    }

    @Override
    public void takeOff(boolean shouldTakeOff){
        droneController.takeOff(shouldTakeOff);
    }

    @Override
    public void landNow(){
        droneController.sendLandNow();
    }

    @Override
    public void returnToHome(){
        // The drone is commanded to return first, and the stream controller's return-to-home start
        // delay is then set to 0.0f.
        droneController.returnToHome();
        StreamController.getInstance().setReturnToHomeStartDelay(0.0f);
    }

    @Override
    public boolean isReturningHome(){
        return droneController.isReturningHome();
    }

    @Override
    public void cancelRTH(){
        // Cancelling only sets the return-to-home start delay to 30.0f on StreamController. Unlike
        // returnToHome, it sends no command through DroneController.
        StreamController.getInstance().setReturnToHomeStartDelay(30.0f);
    }

    @Override
    public void setGpsModeEnabled(boolean isGPSModeEnabled) {
        // 3 = position control, 2 = altitude control
        droneController.setTargetControlMode(isGPSModeEnabled ? 3 : 2, true);
    }

    @Override
    public void usePhoneAttitude(boolean enable){
        droneController.setAttitudeMotionControllerState(enable);
    }

    @Override
    public void setGameControllerControlValues(float rightStickY, float rightStickX, float leftStickX, float leftStickY) {
        droneController.setGameControllerControlValues(rightStickY, rightStickX, leftStickX, leftStickY);
    }

    @Override
    public double getLatitude() {
        return this.getLocation().getLatitude();
    }

    @Override
    public double getLongitude() {
        return this.getLocation().getLongitude();
    }

    @Override
    public String getDeviceFormattedState() {
        return droneController.getFormattedDeviceState();
    }

    @Override
    public String getAutoPilotVersionString() {
        return droneController.getAutoPilotVersionString();
    }


    @SuppressWarnings("ConstantConditions")
    @Override
    public void startVirtualWireMission(@NonNull VirtualWireMission mission, boolean shouldUseJoystick) {
        droneController.startVirtualWire(mission, shouldUseJoystick);
    }

    @Override
    public void setTargetControlMode(int targetMode) {
        // The raw int is passed on unchecked, with the same second argument true that
        // setGpsModeEnabled uses; see SnapControlMode for its meaning.
        droneController.setTargetControlMode(targetMode, true);
    }

    @Override
    public SnapControlMode getCurrentTargetMode(){
        return droneController.getTargetControlMode();
    }

    @Override
    public void startMission(@NonNull Mission mission) {
        // The stream limits and mission parameters are all sent before
        // DroneController.startMission. Example: a mission with lateral speed 5.0 sets the maximum
        // fly speed to 5.0 and the climb rate to a fixed 3.0f. The mission parameters then carry
        // the drone's relative altitude at this moment, together with the mission's yaw mode and
        // mission time.
        this.streamController.setMaximumFlySpeed(mission.getLateralSpeed());
        this.streamController.setMaximumClimbRate(3.0f);
        this.streamController.sendMissionParams(this.getLocation().getRelativeAltitude(), mission.getYawMode(), mission.getMissionTime());
        droneController.startMission(mission);
    }

    @Override
    public void cancelMission() {
        // After the controller cancels, the maximum fly speed that startMission overrode is
        // restored from SettingFactory's stored setting, which needs the Context from
        // setAppContext. The 3.0f climb rate set by startMission is left unchanged.
        droneController.cancelMission();
        this.streamController.setMaximumFlySpeed(SettingFactory.getMaximumFlightSpeed(context));
    }

    @Override
    public void setAutoYawAndGimbal(boolean yawOnHitTarget, boolean keepGimbalLocked) {
        droneController.setAutoYawAndGimbal(yawOnHitTarget, keepGimbalLocked);
    }

    @Override
    public boolean isAutoYawAndGimbalSet() {
        return droneController.getIsAutoYawAndGimbleSet();
    }

    @Override
    public boolean phoneHasMagneticInterference() {
        return droneController.getPhoneHasMagneticInterference();
    }

    @Override
    public void shouldShowGPSWarning(boolean show){
        droneController.shouldShowGPSWarning(show);
    }

    @Override
    public SnapControlMode getCurrentControlMode(){
        return droneController.getCurrentControlMode();
    }

    @Override
    public void setLastMissionStartPoint(Point point){
        droneController.setLastMissionStartPoint(point);
    }

    @Override
    public Point getLastMissionStartPoint(){
       return droneController.getLastMissionStartPoint();
    }
}
