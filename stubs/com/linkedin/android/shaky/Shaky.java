/*
 * Stand-in for LinkedIn Shaky's com.linkedin.android.shaky.Shaky, a replacement written for this
 * project. It follows the resumed activity with ActivityLifecycleCallbacks and, while there is
 * one, listens to the accelerometer. A shake (SHAKE_READINGS readings above SHAKE_THRESHOLD_G
 * within SHAKE_WINDOW_MS) calls the delegate's collectData and then submit for that activity.
 */
package com.linkedin.android.shaky;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

/**
 * Listens to the accelerometer only while the activity last seen resumed is in front, and counts
 * readings above 2.5 g; three within 500 ms make a shake, which calls the delegate's collectData
 * and then submit for that activity, and shakes within 3000 ms of the last one are ignored.
 */
public class Shaky implements Application.ActivityLifecycleCallbacks, SensorEventListener {

    private static final float SHAKE_THRESHOLD_G = 2.5f;
    private static final int SHAKE_READINGS = 3;
    private static final long SHAKE_WINDOW_MS = 500;
    /** Shakes this soon after a report are taken as part of the same shake. */
    private static final long SHAKE_COOLDOWN_MS = 3000;

    private final ShakeDelegate delegate;
    private final SensorManager sensorManager;
    private final Sensor accelerometer;

    private Activity activity;
    private final long[] readingTimes = new long[SHAKE_READINGS];
    private int readingCount;
    private long lastShakeTime;

    private Shaky(Application application, ShakeDelegate delegate) {
        this.delegate = delegate;
        sensorManager = (SensorManager) application.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        application.registerActivityLifecycleCallbacks(this);
    }

    public static Shaky with(Application application, ShakeDelegate delegate) {
        return new Shaky(application, delegate);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.activity = activity;
        readingCount = 0;
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (this.activity != activity) {
            return;
        }
        this.activity = null;
        if (accelerometer != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
        if (Math.sqrt(gX * gX + gY * gY + gZ * gZ) <= SHAKE_THRESHOLD_G) {
            return;
        }

        long now = event.timestamp / 1000000L;
        readingTimes[readingCount % SHAKE_READINGS] = now;
        readingCount++;
        if (readingCount < SHAKE_READINGS) {
            return;
        }
        // The oldest of the last SHAKE_READINGS strong readings must be inside the window.
        long oldest = readingTimes[readingCount % SHAKE_READINGS];
        if (now - oldest > SHAKE_WINDOW_MS || now - lastShakeTime < SHAKE_COOLDOWN_MS) {
            return;
        }
        lastShakeTime = now;
        readingCount = 0;
        onShake();
    }

    private void onShake() {
        if (activity == null) {
            return;
        }
        // The report starts with an empty message and no attachments, so anything it carries comes
        // from the delegate.
        Result result = new Result("");
        delegate.collectData(activity, result);
        delegate.submit(activity, result);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
