package org.selrifen.sensor_fusion_demo.orientationProvider;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the orientation providers: subclasses fill sensorList in their constructor and keep
 * currentOrientationRotationMatrix up to date from their sensor events. Sensor events arrive on the
 * main thread while getEulerAngles may be called from any thread, so both use synchronizationToken.
 */
public abstract class OrientationProvider implements SensorEventListener {

	/**
	 * Sensors registered by start(). A sensor the device lacks may be added as null; it is skipped.
	 */
	protected final List<Sensor> sensorList = new ArrayList<>();

	protected final Object synchronizationToken = new Object();

	/**
	 * The current orientation as a 3x3 row-major rotation matrix (device to world), identity
	 * until a subclass writes it.
	 */
	protected final float[] currentOrientationRotationMatrix = new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1};

	protected final SensorManager sensorManager;

	public OrientationProvider(SensorManager sensorManager) {
		this.sensorManager = sensorManager;
	}

	public void start() {
		for (Sensor sensor : sensorList) {
			if (sensor != null) {
				sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
			}
		}
	}

	public void stop() {
		for (Sensor sensor : sensorList) {
			if (sensor != null) {
				sensorManager.unregisterListener(this, sensor);
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// Accuracy changes are not used.
	}

	/**
	 * Fills angles with azimuth (yaw), pitch and roll in radians, as SensorManager.getOrientation
	 * gives them for the current rotation matrix.
	 */
	public void getEulerAngles(float[] angles) {
		synchronized (synchronizationToken) {
			SensorManager.getOrientation(currentOrientationRotationMatrix, angles);
		}
	}
}
