/*
 * Snapshots the device's network connectivity, Wi-Fi link and mobile telephony state into fields
 * on demand. The constructor looks up the Wi-Fi and telephony services once. updateValues then
 * re-reads every value from those services and from the connectivity service, and the getters and
 * toString report what the last updateValues call stored. Nothing refreshes by itself, so the
 * values stay at their defaults until updateValues runs.
 */
package eu.norverix.pret.tesis.ciu.logger.sources;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public class MobileConnectionMonitor {

	private Context context;
	private WifiManager wifiManager;
	private TelephonyManager telephonyManager;

	private boolean isConnected = false;
	private boolean isMobileConnection = false;
	private boolean isWifiConnection = false;

	/**
	 * Before the first updateValues, state and type codes are 0, the IP address and link speed are
	 * -1, and the strings are null. With these zeros, toString prints WIFI_STATE_DISABLING,
	 * DATA_ACTIVITY_NONE, SIM_STATE_UNKNOWN and NETWORK_TYPE_UNKNOWN.
	 */
	int wifiState = 0;
	int wifiIpAddress = -1;
	String wifiMacAddress = null;
	int wifiMbps = -1;
	int phoneConnActivity = 0;
	String phoneNetOperator = null;
	String phoneNetOperatorName = null;
	String phoneSimOperator = null;
	String phoneSimOperatorName = null;
	int phoneConnSimState = 0;
	int phoneConnNetType = 0;

	public MobileConnectionMonitor(Context context) {
		this.context = context;
		// An exception from either lookup is discarded, and any manager that was not obtained
		// stays null.
		try {
			this.telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			this.wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
		} catch (Exception e) {
		}
	}

	public void updateValues() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The connectivity service is looked up on every call instead of being cached like the
		// other two managers.
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// With no active network every connection flag is cleared.
		if (activeNetwork == null) {
			isConnected = false;
			isWifiConnection = false;
			isMobileConnection = false;
		} else {
			// isConnectedOrConnecting also counts a network that is still being set up. The two
			// type checks make Wi-Fi and mobile mutually exclusive, and any other network type
			// leaves both false.
			isConnected = activeNetwork.isConnectedOrConnecting();
			isWifiConnection = (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI);
			isMobileConnection = (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE);
		}

		// Wi-Fi values are read even when the active network is mobile or absent. The link speed
		// is in Mbps as WifiInfo reports it, and the IP address is kept in its raw int form.
		wifiState = this.wifiManager.getWifiState();
		wifiIpAddress = this.wifiManager.getConnectionInfo().getIpAddress();
		wifiMacAddress = this.wifiManager.getConnectionInfo().getMacAddress();
		wifiMbps = this.wifiManager.getConnectionInfo().getLinkSpeed();

		// The operator values are stored as the strings TelephonyManager returns; the activity,
		// SIM-state and network-type codes are turned into names only in toString.
		phoneConnActivity = this.telephonyManager.getDataActivity();
		phoneNetOperator = this.telephonyManager.getNetworkOperator();
		phoneNetOperatorName = this.telephonyManager.getNetworkOperatorName();
		phoneSimOperator = this.telephonyManager.getSimOperator();
		phoneSimOperatorName = this.telephonyManager.getSimOperatorName();
		phoneConnSimState = this.telephonyManager.getSimState();
		phoneConnNetType = this.telephonyManager.getNetworkType();
	}

	/**
	 * Returns the manager obtained in the constructor, which is null if that lookup failed.
	 */
	public WifiManager getWifiManager() {
		return wifiManager;
	}

	public boolean isConnected() {
		return isConnected;
	}

	public boolean isMobileConnection() {
		return isMobileConnection;
	}

	public boolean isWifiConnection() {
		return isWifiConnection;
	}

	public int getWifiState() {
		return wifiState;
	}

	public int getWifiIpAddress() {
		return wifiIpAddress;
	}

	public String getWifiMacAddress() {
		return wifiMacAddress;
	}

	public int getWifiMbps() {
		return wifiMbps;
	}

	public int getPhoneConnActivity() {
		return phoneConnActivity;
	}

	public String getPhoneNetOperator() {
		return phoneNetOperator;
	}

	public String getPhoneNetOperatorName() {
		return phoneNetOperatorName;
	}

	public String getPhoneSimOperator() {
		return phoneSimOperator;
	}

	public String getPhoneSimOperatorName() {
		return phoneSimOperatorName;
	}

	public int getPhoneConnSimState() {
		return phoneConnSimState;
	}

	public int getPhoneConnNetType() {
		return phoneConnNetType;
	}

	/**
	 * Turns each code into its constant name; a code that its switch does not list prints as
	 * "null".
	 */
	public String toString() {
		String wifi = null;
		switch (wifiState) {
		case WifiManager.WIFI_STATE_DISABLED:
			wifi = "WIFI_STATE_DISABLED";
			break;
		case WifiManager.WIFI_STATE_DISABLING:
			wifi = "WIFI_STATE_DISABLING";
			break;
		case WifiManager.WIFI_STATE_ENABLED:
			wifi = "WIFI_STATE_ENABLED";
			break;
		case WifiManager.WIFI_STATE_ENABLING:
			wifi = "WIFI_STATE_ENABLING";
			break;
		case WifiManager.WIFI_STATE_UNKNOWN:
			wifi = "WIFI_STATE_UNKNOWN";
			break;
		}

		String connAct = null;
		switch (phoneConnActivity) {
		case TelephonyManager.DATA_ACTIVITY_NONE:
			connAct = "DATA_ACTIVITY_NONE";
			break;
		case TelephonyManager.DATA_ACTIVITY_IN:
			connAct = "DATA_ACTIVITY_IN";
			break;
		case TelephonyManager.DATA_ACTIVITY_OUT:
			connAct = "DATA_ACTIVITY_OUT";
			break;
		case TelephonyManager.DATA_ACTIVITY_INOUT:
			connAct = "DATA_ACTIVITY_INOUT";
			break;
		case TelephonyManager.DATA_ACTIVITY_DORMANT:
			connAct = "DATA_ACTIVITY_DORMANT";
			break;
		}

		String connSimState = null;
		switch (phoneConnSimState) {
		case TelephonyManager.SIM_STATE_UNKNOWN:
			connSimState = "SIM_STATE_UNKNOWN";
			break;
		case TelephonyManager.SIM_STATE_ABSENT:
			connSimState = "SIM_STATE_ABSENT";
			break;
		case TelephonyManager.SIM_STATE_PIN_REQUIRED:
			connSimState = "SIM_STATE_PIN_REQUIRED";
			break;
		case TelephonyManager.SIM_STATE_PUK_REQUIRED:
			connSimState = "SIM_STATE_PUK_REQUIRED";
			break;
		case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
			connSimState = "SIM_STATE_NETWORK_LOCKED";
			break;
		case TelephonyManager.SIM_STATE_READY:
			connSimState = "SIM_STATE_READY";
			break;
		}

		// Only the listed network types are named, so others such as LTE fall through and print as
		// null.
		String nettype = null;
		switch (phoneConnNetType) {
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			nettype = "NETWORK_TYPE_1xRTT";
			break;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			nettype = "NETWORK_TYPE_CDMA";
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			nettype = "NETWORK_TYPE_EDGE";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			nettype = "NETWORK_TYPE_EVDO_0";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			nettype = "NETWORK_TYPE_EVDO_A";
			break;
		case TelephonyManager.NETWORK_TYPE_GPRS:
			nettype = "NETWORK_TYPE_GPRS";
			break;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			nettype = "NETWORK_TYPE_HSDPA";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			nettype = "NETWORK_TYPE_HSPA";
			break;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			nettype = "NETWORK_TYPE_HSUPA";
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			nettype = "NETWORK_TYPE_UMTS";
			break;
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			nettype = "NETWORK_TYPE_UNKNOWN";
			break;
		}

		// Builds one "Label: value" line per field, each ending in a newline, in the same order in
		// which updateValues refreshes the fields.
		return "Conected: " + isConnected + "\nMobileConnection: "
				+ isMobileConnection + "\nWifiConnection: "
				+ isWifiConnection + "\nWifiState: " + wifi
				+ "\nWifiIPAddress: " + wifiIpAddress + "\nWifiMacAddress: "
				+ wifiMacAddress + "\nWifiMbps: " + wifiMbps
				+ "\nPhoneConnActivity: " + connAct + "\nPhoneNetOperator: "
				+ phoneNetOperator + "\nPhoneNetOperatorName: "
				+ phoneNetOperatorName + "\nPhoneSimOperator: "
				+ phoneSimOperator + "\nPhoneSimOperatorName: "
				+ phoneSimOperatorName + "\nPhoneConnSimState: "
				+ connSimState + "\nPhoneConnNetType: " + nettype
				+ "\n";
	}
}
