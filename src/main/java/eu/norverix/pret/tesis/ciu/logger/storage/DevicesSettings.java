/*
 * Keeps a user name, password, device identifier and noise calibration value in a private
 * SharedPreferences file under short string keys, with each value mirrored in a field. The
 * constructor opens the file and reads only the user name and calibration value. loadSettings
 * reads all four values and throws when no user name is stored. Setters change only the fields
 * until saveSettings writes all four back in one commit.
 */
package eu.norverix.pret.tesis.ciu.logger.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class DevicesSettings {

	// /////////////////////////////////////////////////////
	// -----------------------------------------
	// LOGGER CONFIG
	// -----------------------------------------
	// --------------
	// General
	// --------------
	private final static String TAG = DevicesSettings.class.getName();

	/**
	 * Chooses which Log method log() uses; at INFO every message goes to Log.i.
	 */
	private final static short LOGGERLEVEL = Log.INFO;

	private static void log(String pLog) {
		// The level is fixed, so one branch is always taken; a level outside these four cases
		// would drop every message.
		switch (LOGGERLEVEL) {
		case Log.INFO:
			Log.i(TAG, pLog);
			break;
		case Log.WARN:
			Log.w(TAG, pLog);
			break;
		case Log.ERROR:
			Log.e(TAG, pLog);
			break;
		case Log.DEBUG:
			Log.d(TAG, pLog);
			break;

		default:
			break;
		}
	}

	// /////////////////////////////////////////////////////
	// -----------------------------------------
	// ATRIBUTES
	// -----------------------------------------
	// --------------
	// General
	// --------------
	private final static String PREFERENCES_NAME = "eu.norverix.example.contextinuse"; // Preferences
																							// name
	private SharedPreferences mySharedPreferences; // The sharePreferences reader
													// and writer
	// --------------
	// Server Settings
	// --------------
	private final static String USERNAME = "1";
	private final static String USERPASS = "2";
	private final static String DEVICEID = "3";

	private String username = null; // The user name
	private String pass = null; // The password
	private String deviceID = null; // The device identifier
	// --------------
	// Device Settings
	// --------------
	private final static String NOISELEVELCALIBRATIONVALUE = "4";
	/**
	 * -80 is also the fallback passed to getInt, so a file with no stored calibration gives the
	 * same value as a new object.
	 */
	private int noiseLevelCalibrationValue = -80; // Noise level calibration
													// value

	// /////////////////////////////////////////////////////
	// -----------------------------------------
	// CONSTRUCTORS
	// -----------------------------------------
	public DevicesSettings(Context myContext) {
		super();

		mySharedPreferences = myContext.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_PRIVATE);

		// Only the user name and calibration value are read here; pass and deviceID stay null
		// until loadSettings runs.
		username = mySharedPreferences.getString(USERNAME, null);
		noiseLevelCalibrationValue = mySharedPreferences.getInt(
				NOISELEVELCALIBRATIONVALUE, -80);

	}

	// /////////////////////////////////////////////////////
	// -----------------------------------------
	// MAIN FUNCTIONALITY
	// -----------------------------------------
	public void loadSettings() throws Exception {

		log(">>> loadSettings()");

		username = mySharedPreferences.getString(USERNAME, null);
		// A missing user name marks a file that was never saved; callers must catch this before
		// relying on pass or deviceID.
		if (username == null) {
			throw new Exception("The is not existing preferences yet");
		}
		pass = mySharedPreferences.getString(USERPASS, null);
		deviceID = mySharedPreferences.getString(DEVICEID, null);
		noiseLevelCalibrationValue = mySharedPreferences.getInt(
				NOISELEVELCALIBRATIONVALUE, -80);

		// The password is left out of the log line; only the user name and device id are printed.
		log("<<< loadSettings()-[username: " + username
				+ "][deviceID: " + deviceID + "]");

	}

	// -------------
	public void saveSettings() {

		// The Editor gathers all four puts so they are written together. A null string passed to
		// putString removes that key, so saving with a null user name makes the next loadSettings
		// throw.
		SharedPreferences.Editor e = mySharedPreferences.edit();
		e.putString(USERNAME, username);
		e.putString(USERPASS, pass);
		e.putString(DEVICEID, deviceID);
		e.putInt(NOISELEVELCALIBRATIONVALUE, noiseLevelCalibrationValue);

		// commit writes synchronously and returns a success flag, which is ignored here.
		e.commit();

	}

	// /////////////////////////////////////////////////////
	// -----------------------------------------
	// GETTERS & SETTERS
	// -----------------------------------------
	public String getUsername() {
		return username;
	}

	public void setUsername(String pUsername) {
		this.username = pUsername;
	}

	public String getPass() {
		return pass;
	}

	public void setPass(String pPass) {
		this.pass = pPass;
	}

	public String getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(String pDeviceID) {
		this.deviceID = pDeviceID;
	}

	// --------------
	public int getNoiseLevelCalibrationValue() {
		return noiseLevelCalibrationValue;
	}

	public void setNoiseLevelCalibrationValue(int pNoiseLevelCalibrationValue) {
		this.noiseLevelCalibrationValue = pNoiseLevelCalibrationValue;
	}

}
