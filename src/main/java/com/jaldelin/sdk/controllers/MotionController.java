/*
 * Reads device orientation from two sensor providers on a background thread and turns phone tilt
 * into roll and pitch control updates for the drone. start() and stop() switch the providers and
 * the SensorThread on and off under a lock, and sendControlUpdates() chooses whether each tick
 * sends real commands or zeros. Every 25 ms the thread fills the shared Euler arrays and updates
 * the single shared Attitude, then posts it on the event bus. It then subtracts a baseline
 * captured on the first tick after sending was enabled, normalizes and negates, optionally rotates
 * by the yaw difference to the drone, scales by tilt sensitivity and sends.
 */
package com.jaldelin.sdk.controllers;

import android.content.Context;
import android.hardware.SensorManager;
import android.support.annotation.NonNull;
import android.util.Log;

import com.jaldelin.sdk.ParameterUtils;
import com.jaldelin.snap.app.VantageApplication;
import com.jaldelin.snap.events.DeviceAttitudeEvent;
import com.jaldelin.snap.events.SnapEventBus;
import com.jaldelin.snap.factories.SettingFactory;
import com.jaldelin.snap.models.Attitude;
import com.jaldelin.snap.utils.ConversionUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import org.selrifen.sensor_fusion_demo.orientationProvider.AccelerometerCompassProvider;
import org.selrifen.sensor_fusion_demo.orientationProvider.ImprovedOrientationSensor2Provider;
import org.selrifen.sensor_fusion_demo.orientationProvider.OrientationProvider;

/**
 * Controller that turns the device's orientation into control updates for the drone.
 */

public class MotionController {

    private static final String TAG = "MotionController";
    /**
     * Created lazily by getInstance(); the constructor is private, so that method is the only
     * place an instance is made.
     */
    private static MotionController instance;
    private OrientationProvider orientationProvider;
    private AccelerometerCompassProvider magOrientationProvider;
    private boolean isSendingControlUpdates;
    private SensorThread sensorThread;
    private boolean isStarted;
    private final Object mutex = new Object();
    /**
     * Baseline copy of attitudeEuler taken on the first sensor tick after sending is enabled; null
     * means the next tick captures a new one.
     */
    private float[] initialDeviceAttitude;
    /**
     * Reused every tick as output buffers for the providers' getEulerAngles, so they are
     * overwritten in place; index 0 holds yaw after the landscape shift.
     */
    private float[] attitudeEuler = new float[3];
    private float[] magAttitudeEuler = new float[3];
    /**
     * One Attitude object mutated in place by the sensor thread; getAttitude() returns this same
     * object, so callers see its values change.
     */
    private Attitude attitude = Attitude.createFromAttitude(0,0,0);

    public static MotionController getInstance() {
        if (instance == null) {
            instance = new MotionController(VantageApplication.getAppContext());
        }
        return instance;
    }

    private MotionController(@NonNull Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        orientationProvider = new ImprovedOrientationSensor2Provider(sensorManager);
        magOrientationProvider = new AccelerometerCompassProvider(sensorManager);
    }

    public void sendControlUpdates(boolean shouldSend) {
        isSendingControlUpdates = shouldSend;

        if (isSendingControlUpdates) {
            // device's attitude should be treated as 0 at the moment when sending control updates started
            initialDeviceAttitude = null;
        }
    }

    @NonNull
    public Attitude getAttitude() {
        return attitude;
    }

    @NonNull
    public AccelerometerCompassProvider getMagOrientationProvider() {
        return magOrientationProvider;
    }

    /**
     * Does nothing if not started. Providers stop before the thread is joined, and the join runs
     * while holding mutex, so a concurrent start() waits until the old thread has exited.
     */
    public void stop() {
        synchronized (mutex) {
            if (!isStarted) {
                return;
            }

            isStarted = false;

            stopSensorProviders();

            stopThread();
        }
    }

    /**
     * A second call while started returns at once; providers are started before the thread that
     * reads them.
     */
    public void start() {
        synchronized (mutex) {
            if (isStarted) {
                return;
            }

            isStarted = true;
            startSensorProviders();
            startThread();
        }
    }

    private void startSensorProviders() {
        orientationProvider.start();
        magOrientationProvider.start();
    }

    private void stopSensorProviders() {
        orientationProvider.stop();
        magOrientationProvider.stop();
    }

    /**
     * The field is cleared only in stopThread() after the join, so a non-null value means a thread
     * was started and not yet stopped.
     */
    private void startThread() {
        if (sensorThread != null) {
            Log.e(TAG, "startThread: Thread instance already running");
            return;
        }

        sensorThread = new SensorThread();
        sensorThread.startThread();
    }

    private void stopThread() {
        if (sensorThread == null) {
            Log.e(TAG, "stopThread: Thread instance does not exist");
            return;
        }

        // Clearing the flag and interrupting the sleep lets run() leave its loop for join(); if
        // the join is interrupted the reference is still dropped.
        sensorThread.stopThread();
        try {
            sensorThread.join();
        } catch (InterruptedException ignored) {
            Log.e(TAG, "stopThread: Thread join interrupted");
        }
        sensorThread = null;
    }

    /**
     * Subtracts PI from the raw yaw and passes the result, with bound PI, to
     * ConversionUtils.normalizeAttitude; a raw yaw of 0.5 becomes about -2.64 before normalizing.
     */
    private float shiftYawForLandscapeOrientation(double rawYaw) {
        return ConversionUtils.normalizeAttitude((float)(rawYaw - Math.PI), (float)Math.PI);
    }

    private class SensorThread extends Thread {
        /**
         * Atomic so the flag cleared by stopThread() on another thread is seen by the loop.
         */
        private AtomicBoolean isRunning = new AtomicBoolean();

        private void startThread() {
            isRunning.set(true);
            start();
        }

        private void stopThread() {
            isRunning.set(false);
            interrupt();
        }

        @Override
        public void run() {
            while (isRunning.get()) {
                float rollCommand, pitchCommand;
                try {
                    // Limits the loop to at most one pass per 25 ms; an interrupt here from
                    // stopThread() lands in the catch below, and the loop then sees the cleared
                    // flag and ends.
                    Thread.sleep(25);
                    orientationProvider.getEulerAngles(attitudeEuler);
                    magOrientationProvider.getEulerAngles(magAttitudeEuler);

                    attitudeEuler[0] = shiftYawForLandscapeOrientation(attitudeEuler[0]);

                    attitude.updateWithValues(attitudeEuler[1], attitudeEuler[2], attitudeEuler[0]);

                    magOrientationProvider.magneticFieldCompensation(attitude);

                    attitude.setMagneticYaw(magOrientationProvider.magYaw);

                    // publish the current device attitude
                    SnapEventBus.getInstance().post(new DeviceAttitudeEvent(attitude.getRoll(), attitude.getPitch(), attitude.getYaw(), attitude.getMagneticYaw()));

                    // While sending is off, each tick still publishes the attitude and then sends
                    // a zero roll and pitch update.
                    if (!isSendingControlUpdates) {
                        SnapDeviceManager.snap().sendControlUpdate(0,0);
                        continue;
                    }

                    float roll = attitude.getRoll();
                    float pitch = attitude.getPitch();

                    // Read once into a local so a concurrent sendControlUpdates(true) that resets
                    // the field mid-tick cannot leave this tick with null.
                    float[] baseline = initialDeviceAttitude;
                    if (baseline == null) {
                        baseline = new float[3];
                        System.arraycopy(attitudeEuler, 0, baseline, 0, attitudeEuler.length);
                        initialDeviceAttitude = baseline;
                    }

                    // zero the attitude
                    float xRotation = roll - baseline[2];
                    // Roll is offset by baseline[2] and pitch by baseline[1], slots of the copied
                    // Euler array.
                    float yRotation = pitch - baseline[1];

                    // correct for device rotating more then 180 degree in one direction
                    float constrainedX = ConversionUtils.normalizeAttitude(xRotation, (float)Math.PI);
                    // Pitch is normalized with a bound of PI/2 while roll uses PI.
                    float constrainedY = ConversionUtils.normalizeAttitude(yRotation, (float)(Math.PI * 0.5));

                    // invert roll and pitch angles
                    rollCommand = -constrainedX;
                    pitchCommand = -constrainedY;

                    // Yaw compensation runs only when smart yaw or tripod mode is on and the
                    // compass provider reports a magnetometer.
                    if ((SettingFactory.isSmartYawEnabled(VantageApplication.getAppContext())
                            || SettingFactory.isTripodModeEnabled(VantageApplication.getAppContext()))
                            && magOrientationProvider.isMagAvailable()) {
                        double attitudeYawDiff = shiftYawForLandscapeOrientation(attitude.getMagneticYaw()) - SnapDeviceManager.snap().getAttitude().getYaw();

                        //rotate roll and pitch axes in tandem with yaw rotation
                        float originalPitch = pitchCommand;
                        float originalRoll = rollCommand;
                        // 2D rotation by the yaw difference: with a difference of PI/2, pitch 0.2
                        // and roll 0 become pitch about 0 and roll 0.2.
                        pitchCommand = (float)((originalPitch)*Math.cos(attitudeYawDiff) - (originalRoll)*Math.sin(attitudeYawDiff));
                        rollCommand = (float)((originalPitch)*Math.sin(attitudeYawDiff) + (originalRoll)*Math.cos(attitudeYawDiff));
                    }

                    // Commands are divided by the sensitivity before constraining, so a larger
                    // sensitivity gives smaller commands: 0.3 with sensitivity 2 becomes 0.15.
                    float sensitivity = SnapDeviceManager.snap().getTiltSensitivity();

                    // constrain controls to specified range
                    pitchCommand = ParameterUtils.constrainForControlUpdate(pitchCommand / sensitivity);
                    rollCommand = ParameterUtils.constrainForControlUpdate(rollCommand / sensitivity);

                    SnapDeviceManager.snap().sendControlUpdate(rollCommand, pitchCommand);

                } catch (InterruptedException e) {
                    // The interrupt is swallowed; whether the loop goes on depends only on
                    // isRunning.
                    Log.d(TAG, "Thread interrupted");
                }
            }
        }
    }
}
