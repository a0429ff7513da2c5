package com.jaldelin.sdk.proxy;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;

import com.jaldelin.sdk.controllers.DroneController;
import com.jaldelin.sdk.mission.Mission;
import com.jaldelin.sdk.mission.VirtualWireMission;
import com.jaldelin.sdk.models.GPSLocation;
import com.jaldelin.snap.models.Attitude;
import com.jaldelin.snap.models.GPSState;
import com.jaldelin.snap.models.SnapControlMode;

/**
 * Interface class between the SDK and the app
 */
public interface SnapProxy {

    /**
     * Called when the app starts and needs to inject a context
     */
    void setAppContext(Context context);

    /**
     * @return true if the drone is in auto mission mode
     */
    boolean isFlyingAuto();

    /**
     * This method is called by the device to inform the SDK of its current attitude
     */
    void setSnapAttitude(float roll, float pitch, float trueBearing);

    /**
     * Sets the online status of the drone
     */
    void setOnline(boolean isOnline);

    /**
     * Sets the current armed state
     */
    void setCurrentArmState(boolean armState);

    /**
     * Sets the current WiFi strength to connection to the drone
     */
    void setWiFiStrength(int wifiStrength);

    /**
     * Sets all GPS Accuracy related parameters
     *
     * @param satelliteCount current satellite count available to the device
     */
    void setGpsAccuracy(float vrmsError, float urmsError, int satelliteCount);

    /**
     * Sets the remaining battery percentage
     */
    void setBatteryRemaining(int remaining);

    /**
     * @return the drone's current relative altitude
     */
    float getAltitude();

    /**
     * @return strength of the connection between the controller and the drone
     */
    int getWifiStrength();

    /**
     * @return GPSLocation object, see GPSLocation for more information
     */
    GPSLocation getLocation();

    /**
     * @return horizontal accuracy of the drone's GPS
     */
    float getGpsEPH();

    /**
     * @return vertical accuracy of the drone's GPS
     */
    float getGpsEPV();

    /**
     * The current battery level of the drone.
     */
    int getBatteryLevel();

    /**
     * Returns true if the device is connected
     */
    boolean isDeviceConnected();

    /**
     * @return true if the device is currently flying
     */
    boolean isFlying();

    /**
     * This method is used to get the current GPS State from the device
     */
    @NonNull
    GPSState getGPSState();

    /**
     * Checks to see if the GPS is currently available for position control
     */
    boolean isGPSUsable();

    /**
     * Checks to see if the GPS is currently available for AUTO missions
     */
    boolean isGPSUsableForAuto();

    /**
     * Sets the tilt sensitivity of the control
     */
    void setTiltSensitivity(float sensitivity);

    /**
     * Returns the current attitude of the drone
     *
     * @return An attitude object, see Attitude for more details
     */
    @NonNull
    Attitude getAttitude();

    /**
     * Allows a landing to be canceled by the pilot
     */
    void cancelLandNow();

    /**
     * @return true if the drone is currently landing
     */
    boolean isLanding();

    /**
     * Delegates additional parameter update handling to the caller
     *
     * @param handler interface for handling caller specific messaging
     */
    void setParamUpdateHandler(@NonNull DroneController.ParameterUpdateHandler handler);

    /**
     * @return true if magnetic interference is reported
     */
    boolean hasMagneticInterference();

    /**
     * Gets the current tilt sensitivity
     */
    float getTiltSensitivity();

    /**
     * Sends the throttle control value for the device to the drone
     */
    void setThrust(float value);

    /**
     * Sets the current camera pitch rate for the gimbal on the drone
     */
    void setCameraPitchRate(int cameraPitch);

    /**
     * Switches the target control mode between position control (enabled) and altitude control (disabled)
     */
    void setGpsModeEnabled(boolean isGPSModeEnabled);

    /**
     * Enables or disables the Phone Attitude motion controller.
     */
    void usePhoneAttitude(boolean enable);

    /**
     * Sets values from the physical control game pads of the device.
     */
    void setGameControllerControlValues(float rightStickY, float rightStickX, float leftStickX, float leftStickY);

    /**
     * Used to request that Snap sends a MavLink Param Call for the given action
     */
    void sendMavlinkParam(@NonNull String paramKey, float value, int type);


    /**
     * Latitude of the location reported by getLocation().
     */
    double getLatitude();

    /**
     * Longitude of the location reported by getLocation().
     */
    double getLongitude();

    /**
     * Device state as a preformatted string.
     */
    String getDeviceFormattedState();

    /**
     * Sends roll and pitch navigation inputs to the drone in one update.
     */
    void sendControlUpdate(float nav_roll, float nav_pitch);

    String getAutoPilotVersionString();

    /**
     * Sets the yaw control value
     */
    void setYaw(float yaw);

    /**
     * Starts a virtual wire mission
     */
    void startVirtualWireMission(@NonNull VirtualWireMission mission, boolean shouldUseJoystick);

    /**
     * @param targetMode
     * @see SnapControlMode
     */
    void setTargetControlMode(int targetMode);

    /**
     * Mode last requested through setTargetControlMode or setGpsModeEnabled, which can differ from
     * getCurrentControlMode. Callers must handle null.
     */
    SnapControlMode getCurrentTargetMode();

    /**
     * Starts an auto mission; cancelMission stops it.
     */
    void startMission(@NonNull Mission mission);

    void cancelMission();

    /**
     * Both flags are sent together; isAutoYawAndGimbalSet reports whether they are set.
     */
    void setAutoYawAndGimbal(boolean yawOnHitTarget, boolean keepGimbalLocked);

    boolean isAutoYawAndGimbalSet();

    /**
     * @return true if the phone reports magnetic interference
     */
    boolean phoneHasMagneticInterference();

    /**
     * Tells the SDK whether to show a warning if the GPS is not ready
     */
    void shouldShowGPSWarning(boolean show);

    /**
     * @return Current control mode, see SnapControlMode
     */
    SnapControlMode getCurrentControlMode();

    /**
     * Stores a point for later retrieval through getLastMissionStartPoint.
     */
    void setLastMissionStartPoint(Point point);

    Point getLastMissionStartPoint();

    /**
     * Requests take-off; landNow and returnToHome are the ways back down.
     */
    void takeOff(boolean shouldTakeOff);

    /**
     * Lands immediately; cancelLandNow aborts the landing and isLanding reports it.
     */
    void landNow();

    /**
     * Starts return-to-home; cancelRTH cancels it and isReturningHome reports it.
     */
    void returnToHome();

    /**
     * Distance between the drone and the user; getYawToUser gives the matching yaw.
     */
    float getDistanceToUser();

    float getYawToUser();

    boolean isReturningHome();

    /**
     * Cancels a return-to-home started by returnToHome.
     */
    void cancelRTH();
}
