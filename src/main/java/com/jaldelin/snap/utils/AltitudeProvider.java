/*
 * Turns barometric pressure readings into an altitude estimate. One lazily created instance finds
 * the device pressure sensor. start registers it as a listener, and stop unregisters it. Each
 * pressure event overwrites currentAltitude, which getAltitude returns. Without a pressure sensor,
 * start and stop do nothing and the altitude stays 0.
 */
package com.jaldelin.snap.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.jaldelin.snap.app.VantageApplication;

public class AltitudeProvider implements SensorEventListener {

    private static final String TAG = "AltitudeProvider";
    private static AltitudeProvider instance;

    private SensorManager sensorManager;
    private Sensor pressureSensor;

    private boolean isAltitudeAvailable = false;
    private float currentAltitude;

    @NonNull
    public static AltitudeProvider getInstance(@Nullable Context context) {
        // Only the first call's context is used; later calls return the same instance and ignore
        // their argument.
        if (instance == null) {
            instance = new AltitudeProvider(context);
        }
        return instance;
    }

    private AltitudeProvider(@Nullable Context context) {
        // A null context falls back to the application context.
        Context currentContext = (context) != null ? context : VantageApplication.getAppContext();
        sensorManager = (SensorManager) currentContext.getSystemService(Context.SENSOR_SERVICE);
        pressureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
        isAltitudeAvailable = pressureSensor != null;

        if (!isAltitudeAvailable) {
            Log.e(TAG, "No pressure sensor present in device");
        }
    }

    public void start() {
        if (!isAltitudeAvailable()) {
            return;
        }
        // SENSOR_DELAY_GAME asks for a fairly fast event rate.
        sensorManager.registerListener(this, pressureSensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public void stop() {
        if (!isAltitudeAvailable()) {
            return;
        }
        // This unregisters every sensor this listener is registered for; it only ever registers
        // the pressure sensor.
        sensorManager.unregisterListener(this);
    }

    public boolean isAltitudeAvailable() {
        return isAltitudeAvailable;
    }

    public float getAltitude() {
        // This is 0 before the first reading and keeps the last value after stop.
        return currentAltitude;
    }

    @Override
    public void onSensorChanged(@NonNull SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_PRESSURE) {
            return;
        }
        // values[0] is pressure in hPa, measured against standard sea-level pressure (1013.25
        // hPa). A reading of 1013.25 gives 0 m, and 900 hPa gives about 990 m. Weather changes
        // therefore shift the result.
        currentAltitude = SensorManager.getAltitude(SensorManager.PRESSURE_STANDARD_ATMOSPHERE, event.values[0]);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
