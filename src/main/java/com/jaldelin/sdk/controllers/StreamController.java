/*
 * Pushes flight limits and mission settings to the drone as named parameter writes and confirms
 * each one. Every write goes through sendParamUpdate, which sends the value through the snap proxy
 * and starts a confirmation timer keyed by parameter name. The timer resends every second until
 * onParameterUpdate reports a matching value or its retries run out. getInstance() registers the
 * single instance as the proxy's parameter update handler, through which onParameterUpdate and
 * updateAll are called. The Handler is created with no arguments, so retry runnables run on the
 * Looper of the thread that first called getInstance().
 */
package com.jaldelin.sdk.controllers;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.jaldelin.snap.app.VantageApplication;
import com.jaldelin.snap.developer.logs.DroneMessageLoggingManager;
import com.jaldelin.snap.events.SnapEventBus;
import com.jaldelin.snap.events.drone.DroneParameterResendingEvent;
import com.jaldelin.snap.events.drone.DroneParamsUpdateFailEvent;
import com.jaldelin.snap.events.drone.DroneParamsUpdateSuccessEvent;
import com.jaldelin.snap.factories.SettingFactory;
import com.jaldelin.snap.utils.CompareUtils;

import java.util.HashMap;
import java.util.Map;

public class StreamController implements DroneController.ParameterUpdateHandler {
    /**
     * Used by updateAll() as the return-to-home start delay.
     */
    public static final int RETURN_TO_HOME_CANCEL_DELAY = 30;
    public static final int RETURN_TO_HOME_IMMEDIATE = 0;

    /**
     * Resends per parameter; with the 1000 ms interval the timer's final check runs about 6 s
     * after the first send.
     */
    private static final int PARAMETER_UPDATE_RETRY_COUNT = 5;
    private static final int PARAMETER_UPDATE_RETRY_INTERVAL = 1000;
    private static final String TAG = "StreamController";
    private static StreamController instance;
    // param names
    private static final String MAXIMUM_FLY_SPEED = "MPC_XY_VEL_MAX";
    private static final String MAXIMUM_PITCH_TILT_ANGLE = "MPC_MAN_P_MAX";
    private static final String MAXIMUM_ROLL_TILT_ANGLE = "MPC_MAN_R_MAX";
    private static final String MAXIMUM_CLIMB_RATE = "MPC_Z_VEL_MAX";
    private static final String MAXIMUM_DISTANCE_FROM_USER = "SGF_H_DIST";
    private static final String MINIMUM_GROUND_HEIGHT = "MPC_GND_DIST";
    private static final String MAXIMUM_ALTITUDE = "SGF_V_DIST";
    private static final String RESET_PARAMETERS = "SYS_AUTOCONFIG";
    private static final String RETURN_TO_HOME_ALTITUDE = "RTL_RETURN_ALT";
    private static final String RETURN_TO_HOME_START_DELAY = "RTL_START_DELAY";
    private static final String RETURN_TO_LAND_TYPE = "RTL_TO_PILOT";
    private static final String MISSION_TAKEOFF_ALTITUDE = "MIS_TAKEOFF_ALT";
    private static final String MISSION_YAW_MODE = "MIS_YAWMODE";
    private static final String MISSION_TIME_SAFETY_FACTOR = "COM_DL_LOSS_T";


    /**
     * Multiplier on the mission time safety factor: an input of 10 is sent as 13.
     */
    private static final float MISSION_SAFETY_FACTOR = 1.3f;

    /**
     * At most one pending timer per parameter name; entries leave the map through the timer's
     * stop().
     */
    private Map<String, ParameterUpdateConfirmationTimer> updateConfirmationTimerMap = new HashMap<>();
    private Handler updateConfirmationHandler = new Handler();

    /**
     * The instance is registered with the proxy only when it is created, so later calls do not
     * register it again.
     */
    public static StreamController getInstance() {
        if (instance == null) {
            instance = new StreamController();

            SnapDeviceManager.snap().setParamUpdateHandler(instance);
        }

        return instance;
    }

    public void resetParameters() {
        sendParamUpdate(RESET_PARAMETERS, 1, (short) 9);
    }

    /**
     * One speed setting writes four parameters: the speed itself, the same tilt limit to both roll
     * and pitch, and a climb rate, the last two derived from the speed by SettingFactory.
     */
    public void setMaximumFlySpeed(float speed) {
        sendParamUpdate(MAXIMUM_FLY_SPEED, speed, (short) 9);

        setMaximumTiltAngle(SettingFactory.getMaxTiltAngleForFlySpeed(speed));

        setMaximumClimbRate(SettingFactory.getClimbRateForFlySpeed(speed));
    }

    private void setMaximumTiltAngle(float maxTiltAngle) {
        sendParamUpdate(MAXIMUM_ROLL_TILT_ANGLE, maxTiltAngle, (short) 9);
        sendParamUpdate(MAXIMUM_PITCH_TILT_ANGLE, maxTiltAngle, (short) 9);
    }

    public void setMaximumClimbRate(float climbRate) {
        sendParamUpdate(MAXIMUM_CLIMB_RATE, climbRate, (short) 9);
    }

    public void setMinimumGroundHeight(float minimumHeight) {
        sendParamUpdate(MINIMUM_GROUND_HEIGHT, minimumHeight, (short) 9);
    }

    public void setMaximumAltitude(float altitude) {
        sendParamUpdate(MAXIMUM_ALTITUDE, altitude, (short) 9);
    }

    public void setMaximumDistanceFromUser(float maxDistance) {
        sendParamUpdate(MAXIMUM_DISTANCE_FROM_USER, maxDistance, (short) 9);
    }

    public void setReturnToHomeAltitude(float rtlAlt) {
        sendParamUpdate(RETURN_TO_HOME_ALTITUDE, rtlAlt, (short) 9);
    }

    public void setReturnToLandType(float rtlType) {
        sendParamUpdate(RETURN_TO_LAND_TYPE, rtlType, (short) 9);
    }

    public void setReturnToHomeStartDelay(float rtlDelay) {
        sendParamUpdate(RETURN_TO_HOME_START_DELAY, rtlDelay, (short) 9);
    }

    public void sendMissionParams(float missionAlt, float missionYawMode, float missionTimeSafetyFactor) {
        Log.d(TAG, "Sending Mission parameters");

        sendParamUpdate(MISSION_TAKEOFF_ALTITUDE, missionAlt, (short) 9);
        sendParamUpdate(MISSION_YAW_MODE, missionYawMode, (short) 6);
        sendParamUpdate(MISSION_TIME_SAFETY_FACTOR, missionTimeSafetyFactor * MISSION_SAFETY_FACTOR, (short) 6);
    }

    /**
     * paramType is passed unchanged to both the send and the timer, so resends repeat the same
     * name, value and type.
     */
    private void sendParamUpdate(String paramName, float paramValue, int paramType) {
        SnapDeviceManager.snap().sendMavlinkParam(paramName, paramValue, paramType);
        addConfirmationTimer(paramName, paramValue, paramType);
    }

    private void addConfirmationTimer(String paramName, float paramValue, int paramType) {
        // a newer value replaces any pending confirmation for the same parameter
        ParameterUpdateConfirmationTimer previousTimer = updateConfirmationTimerMap.get(paramName);
        if (previousTimer != null) {
            previousTimer.stop();
        }

        updateConfirmationTimerMap.put(paramName, new ParameterUpdateConfirmationTimer(
                paramName,
                paramValue,
                (short) paramType));
    }

    /**
     * Every reported value is logged, but only names with a pending timer are compared.
     */
    @Override
    public void onParameterUpdate(String paramId, float newValue) {
        DroneMessageLoggingManager.getInstance().writeFormattedMessage("StreamController Parameter updated: " + paramId + " with value: " + newValue);

        ParameterUpdateConfirmationTimer timer = updateConfirmationTimerMap.get(paramId);

        if (timer == null) {
            return;
        }

        // A match posts success and ends retries; a mismatch posts a failure event but leaves the
        // timer running, so the value keeps being resent until confirmed or retries run out.
        if (CompareUtils.isEqual(newValue, timer.paramValue)) {
            SnapEventBus.getInstance().post(new DroneParamsUpdateSuccessEvent(paramId, newValue));
            timer.stop();
        } else {
            SnapEventBus.getInstance().post(new DroneParamsUpdateFailEvent(paramId, newValue, timer.paramValue));
        }
    }

    /**
     * Re-sends every setting read from SettingFactory; each write starts a fresh timer that
     * replaces any pending one for the same name.
     */
    @Override
    public void updateAll() {
        Log.d(TAG, "Updating all parameters on Snap...");

        Context context = VantageApplication.getAppContext();

        setMaximumFlySpeed(SettingFactory.getMaximumFlightSpeed(context));
        setMaximumAltitude(SettingFactory.getMaximumAltitudeLimit(context));
        setMinimumGroundHeight(SettingFactory.getMinimumGroundHeight(context));
        setMaximumDistanceFromUser(SettingFactory.getGeoFenceLimit(context));
        setReturnToHomeAltitude(SettingFactory.getReturnToHomeAltitude(context));
        setReturnToHomeStartDelay(RETURN_TO_HOME_CANCEL_DELAY);
        setReturnToLandType(SettingFactory.getReturnToLandType(context));
    }

    private class ParameterUpdateConfirmationTimer {
        public final String paramId;
        public final short paramType;
        public final float paramValue;
        public final Runnable retryRunnable;
        public int retryCount;

        public ParameterUpdateConfirmationTimer(String paramId, float paramValue, short paramType) {
            this.paramId = paramId;
            this.paramValue = paramValue;
            this.paramType = paramType;
            // Counts down remaining resends; the first run is due one interval after construction.
            retryCount = PARAMETER_UPDATE_RETRY_COUNT;

            retryRunnable = new Runnable() {
                @Override
                public void run() {
                    if (retryCount > 0) {
                        retryCount--;
                        // After the decrement, 4 remaining gives retry number 1 and 0 remaining
                        // gives 5.
                        int retryNumber = PARAMETER_UPDATE_RETRY_COUNT - retryCount;

                        SnapEventBus.getInstance().post(new DroneParameterResendingEvent(paramId, retryNumber));

                        // resending the parameter to drone
                        SnapDeviceManager.snap().sendMavlinkParam(paramId, paramValue, paramType);
                        // Reschedules itself; the run after the fifth resend finds the count at
                        // zero and stops the timer.
                        updateConfirmationHandler.postDelayed(this, PARAMETER_UPDATE_RETRY_INTERVAL);
                    } else {
                        // all retries failed - stop checking for confirmations
                        stop();
                    }
                }
            };

            updateConfirmationHandler.postDelayed(retryRunnable, PARAMETER_UPDATE_RETRY_INTERVAL);
        }

        /**
         * Cancels any pending run and drops the map entry by this timer's name.
         */
        public void stop() {
            updateConfirmationHandler.removeCallbacks(retryRunnable);
            updateConfirmationTimerMap.remove(paramId);
        }
    }
}
