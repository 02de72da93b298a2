package eu.norverix.pret.tesis.ciu.logger.controller;

import android.content.Context;
import android.util.Log;

import eu.norverix.pret.tesis.ciu.logger.model.AmbientalInfoModel;
import eu.norverix.pret.tesis.ciu.logger.sources.LocationMonitor;
import eu.norverix.pret.tesis.ciu.logger.sources.MobileConnectionMonitor;
import eu.norverix.pret.tesis.ciu.logger.sources.NoiseMonitor;
import eu.norverix.pret.tesis.ciu.logger.sources.SensorsMonitor;
import eu.norverix.pret.tesis.ciu.logger.sources.YahooWeatherMonitor;

/**
 * This class acts as Controller for the Ambiental Info capture
 */
public class AmbientalInfoController {
	
	//++++++++++++++++++++++++++++++++++++++++++++++++++//
	//-                  CONSTANTS                     -//
	//++++++++++++++++++++++++++++++++++++++++++++++++++//	
	private final static String TAG = AmbientalInfoController.class.getName();
	/* matches no log level, so logging is disabled */
	private final static int LEVEL = 20;
	
	//++++++++++++++++++++++++++++++++++++++++++++++++++//
	//-                  ATTRIBUTES                    -//
	//++++++++++++++++++++++++++++++++++++++++++++++++++//
	private AmbientalInfoModel ambientalInfoModel;
	/**
	 * This monitor has no start or stop. It is only refreshed by updateValues() inside
	 * updateInfo().
	 */
	private MobileConnectionMonitor mobileConnectionMonitor;
	private LocationMonitor locationMonitor;
	private SensorsMonitor sensorsMonitor;
	private NoiseMonitor noiseMonitor;
	private YahooWeatherMonitor yahooWeatherMonitor;
	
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
		// Only DEBUG, INFO, WARN and ERROR are handled here. Any other LEVEL, VERBOSE included,
		// matches no case and the message is dropped without output.
		switch(LEVEL){
			case Log.DEBUG: Log.d(TAG, message); break;
			case Log.INFO: Log.i(TAG, message); break;
			case Log.WARN: Log.w(TAG, message); break;
			case Log.ERROR: Log.e(TAG, message);  break;
		}
	}
	
	/**
	 * AmbientalInfoController constructor
	 * @param myContext application context
	 * @param noiseCalibrationSettings noise calibration settings
	 */
	public AmbientalInfoController(Context myContext,int noiseCalibrationSettings) {
		// The message string is concatenated on every call, even while LEVEL discards it.
		log(">>> new AmbientalInfoController(myContext["+myContext+"])");
		/* ambiental information model instance */
		ambientalInfoModel = new AmbientalInfoModel();
		
		/* create an instance of Connection Monitor */
		mobileConnectionMonitor = new MobileConnectionMonitor(myContext);
		
		/* create an instance of Location Info fetcher */
		locationMonitor = new LocationMonitor(myContext);
		
		/* create an instance of Sensors Info fetcher */
		sensorsMonitor = new SensorsMonitor(myContext);
		
		/* create an instance of Noise Info fetcher */
		noiseMonitor = new NoiseMonitor(noiseCalibrationSettings);
		
		/* set default values to Yahoo Weather Info */
		/* coordinates will be updated once location info is known */
		yahooWeatherMonitor = new YahooWeatherMonitor(0f,0f);
		log("<<< new AmbientalInfoController(myContext["+myContext+"])");
	}
	
	/**
	 * Starts the capture of the Controller's Sources
	 * @throws Exception
	 */
	public void start() throws Exception{
		// Sources start in this order. An exception from one propagates out, and the sources after
		// it are not started.
		log(">>> start()");
		/* Location information update */
		locationMonitor.startLocationInfoCapture();
		
		/* Sensors information update */
		sensorsMonitor.startSensorsInfoCapture();
		
		/* noise  information update */
		noiseMonitor.startNoiseMonitoring();
			
		/* WEATHER */
		yahooWeatherMonitor.startWeatherCapturing();
		log("<<< start()");
	}
	
	/**
	 * Stops the capture of the Controller's Sources
	 * @throws Exception
	 */
	public void stop() throws Exception{
		log(">>> stop()");
		// Sources stop in the order they were started. If one stop call throws, the remaining
		// calls are skipped and those sources keep running.
		locationMonitor.stopLocationCapture();
		sensorsMonitor.stopSensorsInfoCapture();
		noiseMonitor.stopNoiseMonitoring();
		yahooWeatherMonitor.stopWeatherCapturing();
		log("<<< stop()");
	}
	
	/**
	 * Updates the results
	 * @throws Exception
	 */
	public void updateInfo() throws Exception{
		log(">>> updateInfo()");

		/* GPS */
		ambientalInfoModel.setAccuracy(locationMonitor.getAccuracy());
		// Each call overwrites the model's NaN defaults with whatever the location monitor
		// returns.
		ambientalInfoModel.setLatitude(locationMonitor.getLatitude());
		ambientalInfoModel.setLongitude(locationMonitor.getLongitude());
		ambientalInfoModel.setAltitude(locationMonitor.getAltitude());
		ambientalInfoModel.setSpeed(locationMonitor.getSpeed());
		
		/* LIGHT SENSOR */
		ambientalInfoModel.setLightLevel(sensorsMonitor.getLight());
		
		/* NOISE */
		ambientalInfoModel.setNoiseLevel(noiseMonitor.getDecibelsMeasured());
		
		/* WEATHER */
		yahooWeatherMonitor.setLatitude((float)locationMonitor.getLatitude());
		// The weather monitor takes float coordinates, so the double values are narrowed. Near 43
		// degrees one float step is 2^-18, about 3.8e-6 degrees or 0.4 m of latitude.
		yahooWeatherMonitor.setLongitude((float)locationMonitor.getLongitude());
		
		// Weather fields are read only after both coordinates have been pushed to the monitor in
		// this same call.
		ambientalInfoModel.setCity(yahooWeatherMonitor.getCity());
		ambientalInfoModel.setCountry(yahooWeatherMonitor.getCountry());
		ambientalInfoModel.setConditionCode(yahooWeatherMonitor.getConditionCode());
		ambientalInfoModel.setConditionDesc(yahooWeatherMonitor.getConditionDesc());
		ambientalInfoModel.setTemperature(yahooWeatherMonitor.getTemperature());
		ambientalInfoModel.setVisibility(yahooWeatherMonitor.getVisibility());
		ambientalInfoModel.setAtmosphericPressure(yahooWeatherMonitor.getAtmosphericPressure());
		ambientalInfoModel.setAtmosphericHumidity(yahooWeatherMonitor.getAtmosphericHumidity());
		ambientalInfoModel.setAtmosphericRising(yahooWeatherMonitor.getAtmosphericRising());
		ambientalInfoModel.setWindTemperature(yahooWeatherMonitor.getWindTemperature());
		ambientalInfoModel.setWindSpeed(yahooWeatherMonitor.getWindSpeed());
		ambientalInfoModel.setWindOrientation(yahooWeatherMonitor.getWindOrientation());
		
		/* PHONE CONNECTION */
		mobileConnectionMonitor.updateValues();
		// These are read only after updateValues() above, which is the one refresh this monitor
		// gets.
		ambientalInfoModel.setConnected(mobileConnectionMonitor.isConnected());
		ambientalInfoModel.setMobileConnection(mobileConnectionMonitor.isMobileConnection());
		ambientalInfoModel.setWiFiConnection(mobileConnectionMonitor.isWifiConnection());
		ambientalInfoModel.setWifiState(mobileConnectionMonitor.getWifiState());
		ambientalInfoModel.setWifiMBPS(mobileConnectionMonitor.getWifiMbps());
		ambientalInfoModel.setConnectionActivity(mobileConnectionMonitor.getPhoneConnActivity());
		ambientalInfoModel.setNetOperator(mobileConnectionMonitor.getPhoneNetOperatorName());
		ambientalInfoModel.setSimOperator(mobileConnectionMonitor.getPhoneSimOperatorName());
		ambientalInfoModel.setSimState(mobileConnectionMonitor.getPhoneConnSimState());
		ambientalInfoModel.setConnectionNetworkType(mobileConnectionMonitor.getPhoneConnNetType());
		log("<<< updateInfo()");
	}
	
	/**
	 * AmbientalInfoModel Getter
	 * @return AmbientalInfoModel
	 */
	public AmbientalInfoModel getAmbientalInfoModel() {
		// Returns the same instance every time. updateInfo() mutates it in place, so a held
		// reference sees later updates.
		return ambientalInfoModel;
	}
}
