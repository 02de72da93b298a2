/*
 * Keeps the latest battery readings from the system's battery-changed broadcast.
 * startBatteryMonitoring registers a receiver that overwrites every field on each broadcast, and
 * the getters return whatever arrived last. stopBatteryMonitoring unregisters that same receiver,
 * so it must follow a start on the same instance.
 */
package eu.norverix.pret.tesis.ciu.logger.sources;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryMonitor {

	private BroadcastReceiver batteryReceiver;

	/**
	 * Each reading stays -1 (technology stays null) until the first broadcast arrives; an extra
	 * missing from a broadcast also yields -1.
	 */
	private int level = -1;
	private int scale = -1;
	private int voltage = -1;
	private int temperature = -1;
	private int status = -1;
	private int health = -1;
	private int plugged = -1;
	private String technology = null;

	private Context myContext;

	public BatteryMonitor(Context myContext) {
		super();
		this.myContext = myContext;
	}

	public void startBatteryMonitoring() {
		batteryReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
				scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
				voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
				temperature = intent.getIntExtra(
						BatteryManager.EXTRA_TEMPERATURE, -1);
				plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
				status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
				health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
				technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
			}
		};
		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering normally delivers the
		// current state straight away rather than waiting for the next change.
		myContext.registerReceiver(batteryReceiver, filter);
	}

	public void stopBatteryMonitoring() {
		myContext.unregisterReceiver(batteryReceiver);
	}

	/**
	 * The level is relative to getScale: a level of 45 with a scale of 100 means 45 percent.
	 */
	public int getLevel() {
		return level;
	}

	public int getScale() {
		return scale;
	}

	public int getVoltage() {
		return voltage;
	}

	public int getTemperature() {
		return temperature;
	}

	public int getStatus() {
		return status;
	}

	public int getHealth() {
		return health;
	}

	public int getPlugged() {
		return plugged;
	}

	public String getTechnology() {
		return technology;
	}

}
