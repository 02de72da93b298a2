/*
 * Tracks the device position by registering one shared listener with the GPS and network location
 * providers and copying each fix into fields that the getters read. startLocationInfoCapture must
 * run first, and stopLocationCapture removes that listener from every provider. The coordinates
 * read 0 until a fix arrives.
 */
package eu.norverix.pret.tesis.ciu.logger.sources;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

public class LocationMonitor {

	// -1 matches no log priority, so logging is disabled
	private static final int LEVEL = -1;

	private static final String TAG = LocationMonitor.class.getName();

	/**
	 * Setting LEVEL to a Log priority constant such as Log.DEBUG turns on tracing of
	 * setLocationInfo and startLocationInfoCapture at that priority.
	 */
	private static void log(String msg) {
		switch (LEVEL) {
		case Log.DEBUG:
			Log.d(TAG, msg);
			break;
		case Log.ERROR:
			Log.e(TAG, msg);
			break;
		case Log.INFO:
			Log.i(TAG, msg);
			break;
		case Log.VERBOSE:
			Log.v(TAG, msg);
			break;
		case Log.WARN:
			Log.w(TAG, msg);
			break;
		}
	}

	private static final short PROVIDER_TYPE_NONE = 0;
	private static final short PROVIDER_TYPE_GPS = 1;
	private static final short PROVIDER_TYPE_NETWORK = 2;

	private LocationManager mLocationManager;
	private LocationListener mLocationListener;
	private Context myContext;
	private short providerType = PROVIDER_TYPE_NONE;

	private double latitude;
	private double longitude;
	private double altitude;
	private float speed;
	private float accuracy;

	public LocationMonitor(Context context) {
		super();
		this.myContext = context;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getAltitude() {
		return altitude;
	}

	public float getSpeed() {
		return speed;
	}

	public float getAccuracy() {
		return accuracy;
	}

	public short getProviderType() {
		return providerType;
	}

	/**
	 * Copies all five readings from the same fix; Location reports 0.0 for an altitude or speed it
	 * does not have, and those zeros are stored as they are.
	 */
	private void setLocationInfo(Location location) {
		log(">>> setLocationInfo(Location [" + location + "])");

		latitude = location.getLatitude();
		longitude = location.getLongitude();
		altitude = location.getAltitude();
		speed = location.getSpeed();
		accuracy = location.getAccuracy();

		log("<<< setLocationInfo(Location [" + location + "])");
	}

	private LocationListener getmLocationListener() {
		// Created lazily and then reused, so the instance passed to removeUpdates is the one that
		// was registered.
		if (mLocationListener == null)
			mLocationListener = new LocationListener() {

				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {
				}

				@Override
				public void onProviderEnabled(String provider) {
				}

				@Override
				public void onProviderDisabled(String provider) {
				}

				@Override
				public void onLocationChanged(Location location) {
					setLocationInfo(location);
				}
			};

		return mLocationListener;
	}

	private LocationManager getLocationManager() {
		if (mLocationManager == null)
			mLocationManager = (LocationManager) myContext
					.getSystemService(Context.LOCATION_SERVICE);
		return mLocationManager;
	}

	public void startLocationInfoCapture() throws Exception {
		log(">>> startLocationInfoCapture()");
		// Each provider is checked on its own. With both enabled, both feed the same listener, and
		// providerType ends as PROVIDER_TYPE_NETWORK because that branch runs second. With neither
		// enabled, it stays PROVIDER_TYPE_NONE.
		if (getLocationManager().isProviderEnabled(
				LocationManager.GPS_PROVIDER)) {
			// Asks for updates at least 1000 ms apart, with no minimum distance.
			getLocationManager().requestLocationUpdates(
					LocationManager.GPS_PROVIDER, 1000, 0,
					getmLocationListener());
			providerType = PROVIDER_TYPE_GPS;
		}

		if (getLocationManager().isProviderEnabled(
				LocationManager.NETWORK_PROVIDER)) {
			getLocationManager().requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 1000, 0,
					getmLocationListener());
			// Seeds the readings at once from the network provider's cached fix, if there is one,
			// instead of waiting for the first update.
			Location lastKnown = getLocationManager().getLastKnownLocation(
					LocationManager.NETWORK_PROVIDER);
			if (lastKnown != null)
				setLocationInfo(lastKnown);
			providerType = PROVIDER_TYPE_NETWORK;
		}
		log("<<< startLocationInfoCapture()");
	}

	public void stopLocationCapture() throws Exception {
		getLocationManager().removeUpdates(getmLocationListener());
	}
}
