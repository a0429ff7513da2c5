/*
 * onSensorChanged keeps only the latest accelerometer, calibrated and uncalibrated magnetometer,
 * and gyroscope readings. magneticFieldCompensation is called with the current attitude. It steps
 * a gyro-driven estimate of the magnetometer offset, then tilt-projects the offset-corrected
 * calibrated field to produce magYaw. It also compares the field's magnitude with
 * DroneController's expected strength to set a magnetic-interference flag. The offset is first
 * seeded only after both magnetometer kinds have reported. Roll and pitch go into Math.cos and
 * Math.sin, so they are taken as radians.
 */
package org.selrifen.sensor_fusion_demo.orientationProvider;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.jaldelin.sdk.controllers.DroneController;
import com.jaldelin.snap.models.Attitude;

import org.apache.commons.math3.geometry.euclidean.threed.Vector3D;

public class AccelerometerCompassProvider extends OrientationProvider {

	private static final String TAG = AccelerometerCompassProvider.class.getCanonicalName();

	public AccelerometerCompassProvider(SensorManager sensorManager) {
		super(sensorManager);
			// Get the default sensors
			Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			Sensor calibratedCompass = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
			Sensor uncalibratedCompass = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED);
			Sensor gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

			sensorList.add(accelerometer);
			sensorList.add(calibratedCompass);
			sensorList.add(uncalibratedCompass);
			sensorList.add(gyroscope);

			// Availability is judged only from the calibrated magnetometer.
			isMagAvailable = (calibratedCompass != null);

	}

  public boolean isMagAvailable() {
    return isMagAvailable;
  }

  /**
   * Yaw in radians from atan2, so it lies between -π and π. Only magneticFieldCompensation updates
   * it.
   */
  public float magYaw = 0;
	private float[] calibratedMagnitudeValues = new float[3];
	private float[] uncalibratedMagnitudeValues = new float[3];
	private final float[] accelerometerValues = new float[3];
	private final float[] gyroscopeValues = new float[3];
	private final float[] inclinationValues = new float[16];
  private boolean isMagAvailable;
  /**
   * A near-zero offset, with every component under 0.001, is treated as not yet seeded by
   * magneticFieldCompensation.
   */
  private Vector3D magneticFieldOffsetVector = new Vector3D(0,0,0);
    /**
     * The observer's running estimate of the uncalibrated field, stepped alongside the offset.
     */
    private Vector3D xhat = new Vector3D(0,0,0);
    private double tempOffsetX = 0, tempOffsetY = 0, tempOffsetZ = 0;
    /**
     * rawRx and coreRx are set once the first uncalibrated and calibrated magnetometer events
     * arrive, and are never cleared.
     */
    private boolean rawRx = false;
    private boolean coreRx = false;


	/**
	 * Only the first three values of each event are copied. Each new event overwrites that
	 * sensor's previous sample.
	 */
	@Override public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
			System.arraycopy(event.values, 0, calibratedMagnitudeValues, 0, calibratedMagnitudeValues.length);
			coreRx = true;
		} else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED) {
			System.arraycopy(event.values, 0, uncalibratedMagnitudeValues, 0, uncalibratedMagnitudeValues.length);
			rawRx = true;
		} else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
			System.arraycopy(event.values, 0, gyroscopeValues, 0, gyroscopeValues.length);
		} else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			System.arraycopy(event.values, 0, accelerometerValues, 0, accelerometerValues.length);
		}

		if (calibratedMagnitudeValues == null || accelerometerValues == null || uncalibratedMagnitudeValues == null) {
			// not ready for update
			return;
		}
	}

  public void magneticFieldCompensation(Attitude attitude) {
    // Initialize the offset from the difference between uncalibrated and calibrated readings
    if (Math.abs(magneticFieldOffsetVector.getX()) < 0.001 && Math.abs(magneticFieldOffsetVector.getY()) < 0.001 && Math.abs(magneticFieldOffsetVector.getZ()) < 0.001 && rawRx && coreRx) {
      tempOffsetX = (double) uncalibratedMagnitudeValues[0] - (double) calibratedMagnitudeValues[0];
      tempOffsetY = (double) uncalibratedMagnitudeValues[1] - (double) calibratedMagnitudeValues[1];
      tempOffsetZ = (double) uncalibratedMagnitudeValues[2] - (double) calibratedMagnitudeValues[2];
      magneticFieldOffsetVector = new Vector3D(tempOffsetX, tempOffsetY, tempOffsetZ);
    }

    Vector3D gyroscope = new Vector3D(gyroscopeValues[0], gyroscopeValues[1], gyroscopeValues[2]);
    Vector3D unCalMagnet = new Vector3D(uncalibratedMagnitudeValues[0], uncalibratedMagnitudeValues[1], uncalibratedMagnitudeValues[2]);

    // xhatdot = gyro × (offset − xhat) + 100·(uncal − xhat). The second term pulls the estimate
    // toward the measured uncalibrated field.
    Vector3D xhatdot = Vector3D.crossProduct(gyroscope, (xhat.negate().add(magneticFieldOffsetVector))).add((xhat.negate().add(unCalMagnet)).scalarMultiply(100)); //add good measurement scalar multiply for speed to seek towards good meas
    // offsetdot = 10·gyro × (xhat − uncal). It is computed from the pre-step xhat, as is xhatdot,
    // so the update order below does not change either rate.
    Vector3D magFieldOffsetdot = (Vector3D.crossProduct(gyroscope, (xhat.add(unCalMagnet.negate())))).scalarMultiply(10);
    // Each call advances both states by a fixed Euler step of 0.02, whatever the real time between
    // calls.
    magneticFieldOffsetVector = magneticFieldOffsetVector.add(magFieldOffsetdot.scalarMultiply(.02));
    xhat = xhat.add(xhatdot.scalarMultiply(.02));

    // Tilt projection of the corrected field: x' = −(mx−ox)·cos(roll) − (mz−oz)·sin(roll), and y'
    // below uses pitch the same way.
    double rollxPrimeCal = -(((double) calibratedMagnitudeValues[0]) - magneticFieldOffsetVector.getX())*Math.cos(attitude.getRoll()) + -(((double) calibratedMagnitudeValues[2]) - magneticFieldOffsetVector.getZ())*Math.sin(attitude.getRoll());
    double pitchyPrimeCal = -(((double) calibratedMagnitudeValues[1]) - magneticFieldOffsetVector.getY())*Math.cos(attitude.getPitch()) + -(((double) calibratedMagnitudeValues[2]) - magneticFieldOffsetVector.getZ())*Math.sin(attitude.getPitch());

    // Length of the calibrated field after the current offset is subtracted.
    double magReading = Math.sqrt(Math.pow((((double) calibratedMagnitudeValues[0]) - magneticFieldOffsetVector.getX()), 2) + Math.pow((((double) calibratedMagnitudeValues[1]) - magneticFieldOffsetVector.getY()), 2) + Math.pow((((double) calibratedMagnitudeValues[2]) - magneticFieldOffsetVector.getZ()), 2));
    // Percentage of how close the measured field strength is to the expected one
    double magAccuracy = (100 - ((Math.abs(DroneController.getInstance().getMagneticFieldStrength() - magReading)*100)/DroneController.getInstance().getMagneticFieldStrength()));
    DroneController.getInstance().getMagneticFieldStrength();
    if(magAccuracy < 0){
      magAccuracy = 0;
    }
    // This acts as a band: accuracy under 50 sets interference, over 60 clears it, and 50–60 keeps
    // the previous state. Near-zero expected or measured strength skips both branches.
    if(DroneController.getInstance().getMagneticFieldStrength() > .000001 && magReading > .000001 && magAccuracy < 50){
      DroneController.getInstance().setPhoneHasMagneticInterference(true);
          }else if (DroneController.getInstance().getMagneticFieldStrength() > .000001 && magReading > .000001 && magAccuracy > 60){
      DroneController.getInstance().setPhoneHasMagneticInterference(false);
    }
    // Yaw is atan2(y', x') of the tilt-projected field, in radians.
    magYaw = (float) Math.atan2(pitchyPrimeCal, rollxPrimeCal);
  }
}
