/*
 * Registers itself with the SensorManager for light-sensor events and keeps only the latest value,
 * which getLight returns. Start and stop capture add and remove that registration.
 */
package eu.norverix.pret.tesis.ciu.logger.sources;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the light sensor, where the device has one.
 */
public class SensorsMonitor implements SensorEventListener {

	private SensorManager sensorManager;
	/**
	 * The last reading in lux; NaN until the first one arrives.
	 */
	private float light = Float.NaN;

	public SensorsMonitor(Context context) {
		super();
		this.sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
	}

	public void startSensorsInfoCapture() {
		Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
		// Without a light sensor nothing is registered, so no reading ever arrives.
		if (lightSensor != null)
			sensorManager.registerListener(this, lightSensor,
					SensorManager.SENSOR_DELAY_NORMAL);
	}

	public void stopSensorsInfoCapture() {
		sensorManager.unregisterListener(this);
	}

	public float getLight() {
		return light;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// For a light sensor the first array value is the illuminance; any later values are
		// ignored.
		light = event.values[0];
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
