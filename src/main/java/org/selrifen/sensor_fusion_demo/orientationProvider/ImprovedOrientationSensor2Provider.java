package org.selrifen.sensor_fusion_demo.orientationProvider;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

/**
 * Fuses the rotation vector with the gyroscope: gyroscope rates are integrated into the current
 * orientation quaternion for quick response, and every rotation vector reading pulls it a small
 * step towards the rotation vector's orientation to remove gyroscope drift (a complementary
 * filter). Without a gyroscope the rotation vector is used as is.
 */
public class ImprovedOrientationSensor2Provider extends OrientationProvider {

	private static final float NS_TO_S = 1.0f / 1000000000.0f;

	/**
	 * Share of the rotation vector orientation blended in on each rotation vector reading.
	 */
	private static final float ROTATION_VECTOR_WEIGHT = 0.02f;

	private final boolean hasGyroscope;

	/**
	 * Current orientation quaternion as w, x, y, z (device to world).
	 */
	private final float[] quaternion = new float[]{1, 0, 0, 0};
	private final float[] rotationVectorQuaternion = new float[4];
	private final float[] rotationVector = new float[4];
	private boolean isInitialized = false;
	private long lastGyroscopeTimestamp = 0;

	public ImprovedOrientationSensor2Provider(SensorManager sensorManager) {
		super(sensorManager);

		Sensor rotationVector = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
		Sensor gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

		sensorList.add(rotationVector);
		sensorList.add(gyroscope);

		hasGyroscope = (gyroscope != null);
	}

	@Override
	public void stop() {
		super.stop();
		synchronized (synchronizationToken) {
			// The next start re-seeds from the rotation vector and restarts gyroscope integration.
			isInitialized = false;
			lastGyroscopeTimestamp = 0;
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		synchronized (synchronizationToken) {
			if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
				handleRotationVector(event.values);
			} else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
				handleGyroscope(event.values, event.timestamp);
			}
		}
	}

	private void handleRotationVector(float[] values) {
		SensorManager.getQuaternionFromVector(rotationVectorQuaternion, values);

		if (!isInitialized || !hasGyroscope) {
			System.arraycopy(rotationVectorQuaternion, 0, quaternion, 0, 4);
			isInitialized = true;
		} else {
			// q and -q are the same rotation; blend towards the closer one.
			float dot = 0;
			for (int i = 0; i < 4; i++) {
				dot += quaternion[i] * rotationVectorQuaternion[i];
			}
			float sign = (dot < 0) ? -1.0f : 1.0f;
			for (int i = 0; i < 4; i++) {
				quaternion[i] = (1 - ROTATION_VECTOR_WEIGHT) * quaternion[i]
						+ ROTATION_VECTOR_WEIGHT * sign * rotationVectorQuaternion[i];
			}
		}

		updateRotationMatrix();
	}

	private void handleGyroscope(float[] values, long timestamp) {
		long previousTimestamp = lastGyroscopeTimestamp;
		lastGyroscopeTimestamp = timestamp;
		// The first reading only gives the time base; nothing is integrated before the rotation
		// vector has seeded the orientation.
		if (previousTimestamp == 0 || !isInitialized) {
			return;
		}

		float dt = (timestamp - previousTimestamp) * NS_TO_S;
		float wx = values[0];
		float wy = values[1];
		float wz = values[2];
		float rate = (float) Math.sqrt(wx * wx + wy * wy + wz * wz);
		if (dt <= 0 || rate < 1e-9f) {
			return;
		}

		// Rotation by rate * dt around the measured axis, in device coordinates.
		float halfAngle = rate * dt / 2.0f;
		float s = (float) Math.sin(halfAngle) / rate;
		float dw = (float) Math.cos(halfAngle);
		float dx = wx * s;
		float dy = wy * s;
		float dz = wz * s;

		// The rates are in device coordinates, so the step is applied on the right: q = q * dq.
		float w = quaternion[0];
		float x = quaternion[1];
		float y = quaternion[2];
		float z = quaternion[3];
		quaternion[0] = w * dw - x * dx - y * dy - z * dz;
		quaternion[1] = w * dx + x * dw + y * dz - z * dy;
		quaternion[2] = w * dy - x * dz + y * dw + z * dx;
		quaternion[3] = w * dz + x * dy - y * dx + z * dw;

		updateRotationMatrix();
	}

	private void updateRotationMatrix() {
		float norm = (float) Math.sqrt(quaternion[0] * quaternion[0] + quaternion[1] * quaternion[1]
				+ quaternion[2] * quaternion[2] + quaternion[3] * quaternion[3]);
		if (norm < 1e-9f) {
			quaternion[0] = 1;
			quaternion[1] = quaternion[2] = quaternion[3] = 0;
			norm = 1;
		}
		for (int i = 0; i < 4; i++) {
			quaternion[i] /= norm;
		}

		// getRotationMatrixFromVector takes x, y, z, w.
		rotationVector[0] = quaternion[1];
		rotationVector[1] = quaternion[2];
		rotationVector[2] = quaternion[3];
		rotationVector[3] = quaternion[0];
		SensorManager.getRotationMatrixFromVector(currentOrientationRotationMatrix, rotationVector);
	}
}
