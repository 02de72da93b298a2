/*
 * Builds a snapshot of the phone's screen, sound, audio-device and battery state in one
 * DeviceInfoModel. The constructor creates three monitors and the model. start() and stop() drive
 * only the battery monitor. updateInfo() first polls the display and volume monitors, then copies
 * every reading into the model. Battery values are read straight from the battery monitor, with no
 * refresh call there, so start() should run before updateInfo() is relied on for them.
 */
package eu.norverix.pret.tesis.ciu.logger.controller;

import android.content.Context;
import android.util.Log;

import eu.norverix.pret.tesis.ciu.logger.model.DeviceInfoModel;
import eu.norverix.pret.tesis.ciu.logger.sources.BatteryMonitor;
import eu.norverix.pret.tesis.ciu.logger.sources.MobileDisplayMonitor;
import eu.norverix.pret.tesis.ciu.logger.sources.MobileVolumeMonitor;

/**
 * One model instance is kept for the controller's lifetime, and each updateInfo call writes into
 * it in place.
 */
public class DeviceInfoController {
	//++++++++++++++++++++++++++++++++++++++++++++++++++//
	//-                  CONSTANTS                     -//
	//++++++++++++++++++++++++++++++++++++++++++++++++++//
	private final static String TAG = DeviceInfoController.class.getName();
	/* matches no log level, so logging is disabled */
	private final static int LEVEL = -1;
		
	//++++++++++++++++++++++++++++++++++++++++++++++++++//
	//-                  ATTRIBUTES                    -//
	//++++++++++++++++++++++++++++++++++++++++++++++++++//
	private BatteryMonitor battMonitor;
	/**
	 * The display and volume monitors are never started or stopped; updateInfo pulls their values
	 * by calling updateValues.
	 */
	private MobileDisplayMonitor mobileDisplayMonitor;
	private MobileVolumeMonitor mobileVolumeMonitor;
	/**
	 * Until the first updateInfo, its fields keep the model's defaults of Integer.MIN_VALUE, NaN,
	 * false or null.
	 */
	private DeviceInfoModel deviceInfoModel;
		
	//++++++++++++++++++++++++++++++++++++++++++++++++++//
	//-                    METHODS                     -//
	//++++++++++++++++++++++++++++++++++++++++++++++++++//
	/**
	 * Uses a Dynamic version of Logging
	 * Message output will depend on the 
	 * logging level
	 * @param message
	 */
	private static void log(String message){
		// A LEVEL outside VERBOSE to ERROR matches no case and prints nothing.
		switch(LEVEL){
			case Log.VERBOSE: Log.v(TAG, message); break;
			case Log.DEBUG: Log.d(TAG, message); break;
			case Log.INFO: Log.i(TAG, message); break;
			case Log.WARN: Log.w(TAG, message); break;
			case Log.ERROR: Log.e(TAG, message);  break;
		}
	}
	
	/**
	 * DeviceInfoController Constructor
	 * @param context
	 */
	public DeviceInfoController(Context context) {
		log(">>> new DeviceInfoController(Context "+context+")");
		battMonitor = new BatteryMonitor(context);
		mobileDisplayMonitor = new MobileDisplayMonitor(context);
		mobileVolumeMonitor = new MobileVolumeMonitor(context);
		deviceInfoModel = new DeviceInfoModel();
		log("<<< new DeviceInfoController(Context "+context+")");
	}
	
	/**
	 * Starts the battery monitoring
	 * @throws Exception
	 */
	public void start() throws Exception{
		log(">>> start()");
		// Only the battery monitor needs starting, since the other two are polled on demand.
		battMonitor.startBatteryMonitoring();
		log("<<< start()");
	}
	
	/**
	 * Stops the battery monitoring
	 * @throws Exception
	 */
	public void stop() throws Exception{
		log(">>> stop()");
		battMonitor.stopBatteryMonitoring();
		log("<<< stop()");
	}
	
	/**
	 * Fields are written group by group: screen, sound, audio devices, then battery. If any call
	 * throws, the earlier groups already hold new values while the later ones keep their previous
	 * values.
	 */
	public void updateInfo() throws Exception{
		log(">>> updateInfo()");		
		
		// Both refreshes run before any getter, so the screen and sound values come from this same
		// poll.
		mobileDisplayMonitor.updateValues();
		mobileVolumeMonitor.updateValues();
		
		
		/* set screen values */
		deviceInfoModel.setScreenDPI(mobileDisplayMonitor.getDensityDpi());
		deviceInfoModel.setScreenWidth(mobileDisplayMonitor.getWidthPixels());
		deviceInfoModel.setScreenHeigh(mobileDisplayMonitor.getHeightPixels());
		deviceInfoModel.setScreenBrightness(mobileDisplayMonitor.getBrightnessValue());

		/* set Sound value */
		deviceInfoModel.setRingerMode(mobileVolumeMonitor.getRingermode());
		deviceInfoModel.setAlarmVol(mobileVolumeMonitor.getAlarmVol());
		deviceInfoModel.setMusicVol(mobileVolumeMonitor.getMusicVol());
		deviceInfoModel.setRingVol(mobileVolumeMonitor.getRingVol());
		deviceInfoModel.setSysVol(mobileVolumeMonitor.getSystemVol());
		deviceInfoModel.setVoiceCallVol(mobileVolumeMonitor.getVoicecallVol());
		

		/* set Audio Device */
		deviceInfoModel.setSpeakersOn(mobileVolumeMonitor.isSpeakersOn());
		deviceInfoModel.setHeadphonesOn(mobileVolumeMonitor.isHeadphonesOn());
		deviceInfoModel.setMicrophoneOn(mobileVolumeMonitor.isMicrophoneOn());
		deviceInfoModel.setMusicOn(mobileVolumeMonitor.isMusicOn());
		deviceInfoModel.setBluetoothA2dpOn(mobileVolumeMonitor.isBluetoothA2dpOn());
		deviceInfoModel.setBluetoothScoOn(mobileVolumeMonitor.isBluetoothScoOn());
		
		/* set Battery values */
		deviceInfoModel.setBatteryVoltageLevel(battMonitor.getVoltage());
		// No refresh happens here, so these are whatever the monitor holds since start().
		deviceInfoModel.setBatteryLevel(battMonitor.getLevel());
		deviceInfoModel.setBatteryHealth(battMonitor.getHealth());
		deviceInfoModel.setBatteryStatus(battMonitor.getStatus());
		deviceInfoModel.setBatteryTech(battMonitor.getTechnology());
		deviceInfoModel.setBatteryTemperatureLevel(battMonitor.getTemperature());
		log("<<< updateInfo()");
	}
	
	/**
	 * Device Info Model Getter
	 * @return DeviceInfoModel
	 */
	public DeviceInfoModel getDeviceInfoModel(){
		// Returns the live instance, not a copy, so later updateInfo calls change the object a
		// caller already holds.
		return deviceInfoModel;
	}
}
