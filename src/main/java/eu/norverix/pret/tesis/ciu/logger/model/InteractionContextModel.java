/*
 * Holds one logged interaction as 55 plain fields and turns it to and from a single delimited
 * string. The four-argument constructor copies values out of an event model, a device model and an
 * ambient model. Connection and network readings come from the ambient model, while screen, audio
 * and battery readings come from the device model. toSendableString writes every field in one
 * fixed order. fromSendableString rebuilds a record through the no-argument constructor by reading
 * that same order with a running index, so the two lists must always change together.
 */
package eu.norverix.pret.tesis.ciu.logger.model;

import eu.norverix.pret.tesis.ciu.logger.storage.AppEngineCommunication;

/**
 * One logged interaction as a flat record: the context label, the event and the device and
 * ambient readings, copied when the interaction is logged. The device and ambient models are
 * changed in place afterwards, so only values are kept here.
 */
public class InteractionContextModel {

	/**
	 * Supplied directly by the caller of the four-argument constructor rather than read from any
	 * source model; it is the first value in the sendable string.
	 */
	private int labeledContext;
	private long timestamp;
	/**
	 * A long, and fromSendableString reads it back with Long.parseLong, so ids above
	 * Integer.MAX_VALUE survive the round trip.
	 */
	private long taskId;
	private int eventType;
	private int interfaceLayout;
	private int objectId;
	private double noiseLevel;
	private float lightLevel;
	private double latitude;
	private double longitude;
	private double altitude;
	private float speed;
	private float accuracy;
	/**
	 * The six String fields (city, country, conditionDesc, netOperator, simOperator,
	 * battTechnology) are the only ones that can hold null; fromSendableString restores them
	 * through parseString.
	 */
	private String city;
	private String country;
	private short conditionCode;
	private String conditionDesc;
	private float temperature;
	private float visibility;
	private float atmosphericPressure;
	private float atmosphericHumidity;
	private short atmosphericRising;
	private float windSpeed;
	private float windTemperature;
	private float windOrientation;
	private int screenDPI;
	private int screenWidth;
	private int screenHeigh;
	private int screenBrightness;
	private boolean isConnected;
	private boolean isMobileConnection;
	private int wifiState;
	private int wifiMBPS;
	private int connectionActivity;
	private String netOperator;
	private String simOperator;
	private int simState;
	private int connectionNetworkType;
	private int ringerMode;
	private int alarmVol;
	private int musicVol;
	private int sysVol;
	private int voiceCallVol;
	private boolean isSpeakersOn;
	private boolean isHeadphonesOn;
	private boolean isMicrophoneOn;
	private boolean isMusicOn;
	private boolean isBluetoothA2dpOn;
	private boolean isBluetoothScoOn;
	private int battLevel;
	private int battVoltage;
	private float battTemperature;
	private int battStatus;
	private int battHealth;
	private String battTechnology;

	/**
	 * Leaves every number at 0, every flag false and every String null; fromSendableString starts
	 * from this state and assigns each field itself.
	 */
	public InteractionContextModel() {
		super();
	}

	/**
	 * None of the model arguments may be null. labeledContext is set first, then the event model
	 * is read at the timestamp, so a null event model throws NullPointerException before any other
	 * field is filled.
	 */
	public InteractionContextModel(int labeledContext,
			InteractionEventModel interactionEventModel,
			DeviceInfoModel deviceInfoModel,
			AmbientalInfoModel ambientalInfoModel) {
		super();
		this.labeledContext = labeledContext;
		this.timestamp = interactionEventModel.getTimestamp();
		this.taskId = interactionEventModel.getTaskId();
		this.eventType = interactionEventModel.getEventType();
		this.interfaceLayout = interactionEventModel.getInterfaceLayout();
		this.objectId = interactionEventModel.getObjectId();
		// noiseLevel is a double while lightLevel is a float; the parse calls in
		// fromSendableString follow these declared types, not the source getters.
		this.noiseLevel = ambientalInfoModel.getNoiseLevel();
		this.lightLevel = ambientalInfoModel.getLightLevel();
		this.latitude = ambientalInfoModel.getLatitude();
		this.longitude = ambientalInfoModel.getLongitude();
		this.altitude = ambientalInfoModel.getAltitude();
		this.speed = ambientalInfoModel.getSpeed();
		this.accuracy = ambientalInfoModel.getAccuracy();
		this.city = ambientalInfoModel.getCity();
		this.country = ambientalInfoModel.getCountry();
		this.conditionCode = ambientalInfoModel.getConditionCode();
		this.conditionDesc = ambientalInfoModel.getConditionDesc();
		this.temperature = ambientalInfoModel.getTemperature();
		this.visibility = ambientalInfoModel.getVisibility();
		this.atmosphericPressure = ambientalInfoModel.getAtmosphericPressure();
		this.atmosphericHumidity = ambientalInfoModel.getAtmosphericHumidity();
		this.atmosphericRising = ambientalInfoModel.getAtmosphericRising();
		this.windSpeed = ambientalInfoModel.getWindSpeed();
		this.windTemperature = ambientalInfoModel.getWindTemperature();
		this.windOrientation = ambientalInfoModel.getWindOrientation();
		// Screen values come from the device model, but the connection block that follows is read
		// from the ambient model again, so the source switches back and forth in this list.
		this.screenDPI = deviceInfoModel.getScreenDPI();
		this.screenWidth = deviceInfoModel.getScreenWidth();
		this.screenHeigh = deviceInfoModel.getScreenHeigh();
		this.screenBrightness = deviceInfoModel.getScreenBrightness();
		this.isConnected = ambientalInfoModel.isConnected();
		this.isMobileConnection = ambientalInfoModel.isMobileConnection();
		this.wifiState = ambientalInfoModel.getWifiState();
		this.wifiMBPS = ambientalInfoModel.getWifiMBPS();
		this.connectionActivity = ambientalInfoModel.getConnectionActivity();
		this.netOperator = ambientalInfoModel.getNetOperator();
		this.simOperator = ambientalInfoModel.getSimOperator();
		this.simState = ambientalInfoModel.getSimState();
		this.connectionNetworkType = ambientalInfoModel.getConnectionNetworkType();
		// Audio readings: the ringer mode, four stream volumes and six routing flags, all taken
		// from the device model.
		this.ringerMode = deviceInfoModel.getRingerMode();
		this.alarmVol = deviceInfoModel.getAlarmVol();
		this.musicVol = deviceInfoModel.getMusicVol();
		this.sysVol = deviceInfoModel.getSysVol();
		this.voiceCallVol = deviceInfoModel.getVoiceCallVol();
		this.isSpeakersOn = deviceInfoModel.isSpeakersOn();
		this.isHeadphonesOn = deviceInfoModel.isHeadphonesOn();
		this.isMicrophoneOn = deviceInfoModel.isMicrophoneOn();
		this.isMusicOn = deviceInfoModel.isMusicOn();
		this.isBluetoothA2dpOn = deviceInfoModel.isBluetoothA2dpOn();
		this.isBluetoothScoOn = deviceInfoModel.isBluetoothScoOn();
		// The device model's battery getters are named differently from the batt fields they fill;
		// battTemperature is the only float among them.
		this.battLevel = deviceInfoModel.getBatteryLevel();
		this.battVoltage = deviceInfoModel.getBatteryVoltageLevel();
		this.battTemperature = deviceInfoModel.getBatteryTemperatureLevel();
		this.battStatus = deviceInfoModel.getBatteryStatus();
		this.battHealth = deviceInfoModel.getBatteryHealth();
		this.battTechnology = deviceInfoModel.getBatteryTech();
	}

	/**
	 * Every field between AppEngineCommunication.DIVIDER_STRING, starting and ending with it, in
	 * the order fromSendableString reads them. A null string is written as "null".
	 */
	public static String toSendableString(InteractionContextModel m) {
		// The 55 entries are boxed, and their order here is the field order of the sendable
		// string. Entry n becomes piece n+1 after splitting, because piece 0 is the empty text
		// before the leading divider. Adding, removing or moving an entry without the same change
		// in fromSendableString shifts every later field.
		Object[] values = {
				m.labeledContext, m.timestamp, m.taskId, m.eventType, m.interfaceLayout,
				m.objectId, m.noiseLevel, m.lightLevel, m.latitude, m.longitude, m.altitude,
				m.speed, m.accuracy, m.city, m.country, m.conditionCode, m.conditionDesc,
				m.temperature, m.visibility, m.atmosphericPressure, m.atmosphericHumidity,
				m.atmosphericRising, m.windSpeed, m.windTemperature, m.windOrientation,
				m.screenDPI, m.screenWidth, m.screenHeigh, m.screenBrightness, m.isConnected,
				m.isMobileConnection, m.wifiState, m.wifiMBPS, m.connectionActivity, m.netOperator,
				m.simOperator, m.simState, m.connectionNetworkType, m.ringerMode, m.alarmVol,
				m.musicVol, m.sysVol, m.voiceCallVol, m.isSpeakersOn, m.isHeadphonesOn,
				m.isMicrophoneOn, m.isMusicOn, m.isBluetoothA2dpOn, m.isBluetoothScoOn,
				m.battLevel, m.battVoltage, m.battTemperature, m.battStatus, m.battHealth,
				m.battTechnology };
		// Starting with the divider and appending one after each value gives N values N+1
		// dividers: with divider D, the values 3 and true give D3DtrueD. Floats and doubles go
		// through their toString, so NaN comes out as NaN, which parseFloat and parseDouble read
		// back.
		StringBuilder sb = new StringBuilder(AppEngineCommunication.DIVIDER_STRING);
		for (Object value : values) {
			// A String value that itself contains the divider adds extra pieces, and
			// fromSendableString would then read every later field from the wrong place.
			sb.append(value).append(AppEngineCommunication.DIVIDER_STRING);
		}
		return sb.toString();
	}

	/**
	 * Reads pieces 1 through 55 in the exact order toSendableString writes them. Numeric text that
	 * does not parse throws NumberFormatException. Fewer than 55 values after the leading divider
	 * throws ArrayIndexOutOfBoundsException. Pieces past index 55, including the final empty one,
	 * are ignored.
	 */
	public static InteractionContextModel fromSendableString(String sendable) {
		// String.split treats the divider as a regular expression. The limit of -1 keeps empty
		// pieces in place. With the default limit, an empty battTechnology would be dropped along
		// with the trailing empty piece, leaving f[55] missing.
		String[] f = sendable.split(AppEngineCommunication.DIVIDER_STRING, -1);
		// f[0] is the empty text before the leading divider.
		int i = 1;
		InteractionContextModel m = new InteractionContextModel();
		// i advances after each read, so a statement's position in this list selects its piece:
		// f[1] is labeledContext and f[55] is battTechnology.
		m.labeledContext = Integer.parseInt(f[i++]);
		m.timestamp = Long.parseLong(f[i++]);
		m.taskId = Long.parseLong(f[i++]);
		m.eventType = Integer.parseInt(f[i++]);
		m.interfaceLayout = Integer.parseInt(f[i++]);
		m.objectId = Integer.parseInt(f[i++]);
		m.noiseLevel = Double.parseDouble(f[i++]);
		m.lightLevel = Float.parseFloat(f[i++]);
		m.latitude = Double.parseDouble(f[i++]);
		m.longitude = Double.parseDouble(f[i++]);
		m.altitude = Double.parseDouble(f[i++]);
		m.speed = Float.parseFloat(f[i++]);
		m.accuracy = Float.parseFloat(f[i++]);
		m.city = parseString(f[i++]);
		m.country = parseString(f[i++]);
		// The field is a short, so text outside -32768 to 32767 throws NumberFormatException here;
		// toSendableString only ever writes values in that range for it.
		m.conditionCode = Short.parseShort(f[i++]);
		m.conditionDesc = parseString(f[i++]);
		m.temperature = Float.parseFloat(f[i++]);
		m.visibility = Float.parseFloat(f[i++]);
		m.atmosphericPressure = Float.parseFloat(f[i++]);
		m.atmosphericHumidity = Float.parseFloat(f[i++]);
		m.atmosphericRising = Short.parseShort(f[i++]);
		m.windSpeed = Float.parseFloat(f[i++]);
		m.windTemperature = Float.parseFloat(f[i++]);
		m.windOrientation = Float.parseFloat(f[i++]);
		m.screenDPI = Integer.parseInt(f[i++]);
		m.screenWidth = Integer.parseInt(f[i++]);
		m.screenHeigh = Integer.parseInt(f[i++]);
		m.screenBrightness = Integer.parseInt(f[i++]);
		// Boolean.parseBoolean never throws. It gives true only for the text true in any letter
		// case and false for anything else, so a shifted piece turns a flag false instead of
		// failing.
		m.isConnected = Boolean.parseBoolean(f[i++]);
		m.isMobileConnection = Boolean.parseBoolean(f[i++]);
		m.wifiState = Integer.parseInt(f[i++]);
		m.wifiMBPS = Integer.parseInt(f[i++]);
		m.connectionActivity = Integer.parseInt(f[i++]);
		m.netOperator = parseString(f[i++]);
		m.simOperator = parseString(f[i++]);
		m.simState = Integer.parseInt(f[i++]);
		m.connectionNetworkType = Integer.parseInt(f[i++]);
		m.ringerMode = Integer.parseInt(f[i++]);
		m.alarmVol = Integer.parseInt(f[i++]);
		m.musicVol = Integer.parseInt(f[i++]);
		m.sysVol = Integer.parseInt(f[i++]);
		m.voiceCallVol = Integer.parseInt(f[i++]);
		m.isSpeakersOn = Boolean.parseBoolean(f[i++]);
		m.isHeadphonesOn = Boolean.parseBoolean(f[i++]);
		m.isMicrophoneOn = Boolean.parseBoolean(f[i++]);
		m.isMusicOn = Boolean.parseBoolean(f[i++]);
		m.isBluetoothA2dpOn = Boolean.parseBoolean(f[i++]);
		m.isBluetoothScoOn = Boolean.parseBoolean(f[i++]);
		m.battLevel = Integer.parseInt(f[i++]);
		m.battVoltage = Integer.parseInt(f[i++]);
		m.battTemperature = Float.parseFloat(f[i++]);
		m.battStatus = Integer.parseInt(f[i++]);
		m.battHealth = Integer.parseInt(f[i++]);
		m.battTechnology = parseString(f[i++]);
		return m;
	}

	/**
	 * Reverses how a null String is written. A String whose text was literally null also comes
	 * back as null, since both are written alike; an empty piece stays an empty string.
	 */
	private static String parseString(String value) {
		return value.equals("null") ? null : value;
	}

	/**
	 * The accessors below read and write fields directly, with no checks. Boolean getters keep the
	 * is prefix while their setters drop it, for example setConnected for isConnected.
	 */
	public int getLabeledContext() {
		return labeledContext;
	}

	public void setLabeledContext(int labeledContext) {
		this.labeledContext = labeledContext;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public long getTaskId() {
		return taskId;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}

	public int getEventType() {
		return eventType;
	}

	public void setEventType(int eventType) {
		this.eventType = eventType;
	}

	public int getInterfaceLayout() {
		return interfaceLayout;
	}

	public void setInterfaceLayout(int interfaceLayout) {
		this.interfaceLayout = interfaceLayout;
	}

	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public double getNoiseLevel() {
		return noiseLevel;
	}

	public void setNoiseLevel(double noiseLevel) {
		this.noiseLevel = noiseLevel;
	}

	public float getLightLevel() {
		return lightLevel;
	}

	public void setLightLevel(float lightLevel) {
		this.lightLevel = lightLevel;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getAltitude() {
		return altitude;
	}

	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public float getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public short getConditionCode() {
		return conditionCode;
	}

	public void setConditionCode(short conditionCode) {
		this.conditionCode = conditionCode;
	}

	public String getConditionDesc() {
		return conditionDesc;
	}

	public void setConditionDesc(String conditionDesc) {
		this.conditionDesc = conditionDesc;
	}

	public float getTemperature() {
		return temperature;
	}

	public void setTemperature(float temperature) {
		this.temperature = temperature;
	}

	public float getVisibility() {
		return visibility;
	}

	public void setVisibility(float visibility) {
		this.visibility = visibility;
	}

	public float getAtmosphericPressure() {
		return atmosphericPressure;
	}

	public void setAtmosphericPressure(float atmosphericPressure) {
		this.atmosphericPressure = atmosphericPressure;
	}

	public float getAtmosphericHumidity() {
		return atmosphericHumidity;
	}

	public void setAtmosphericHumidity(float atmosphericHumidity) {
		this.atmosphericHumidity = atmosphericHumidity;
	}

	public short getAtmosphericRising() {
		return atmosphericRising;
	}

	public void setAtmosphericRising(short atmosphericRising) {
		this.atmosphericRising = atmosphericRising;
	}

	public float getWindSpeed() {
		return windSpeed;
	}

	public void setWindSpeed(float windSpeed) {
		this.windSpeed = windSpeed;
	}

	public float getWindTemperature() {
		return windTemperature;
	}

	public void setWindTemperature(float windTemperature) {
		this.windTemperature = windTemperature;
	}

	public float getWindOrientation() {
		return windOrientation;
	}

	public void setWindOrientation(float windOrientation) {
		this.windOrientation = windOrientation;
	}

	public int getScreenDPI() {
		return screenDPI;
	}

	public void setScreenDPI(int screenDPI) {
		this.screenDPI = screenDPI;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public int getScreenHeigh() {
		return screenHeigh;
	}

	public void setScreenHeigh(int screenHeigh) {
		this.screenHeigh = screenHeigh;
	}

	public int getScreenBrightness() {
		return screenBrightness;
	}

	public void setScreenBrightness(int screenBrightness) {
		this.screenBrightness = screenBrightness;
	}

	public boolean isConnected() {
		return isConnected;
	}

	public void setConnected(boolean isConnected) {
		this.isConnected = isConnected;
	}

	public boolean isMobileConnection() {
		return isMobileConnection;
	}

	public void setMobileConnection(boolean isMobileConnection) {
		this.isMobileConnection = isMobileConnection;
	}

	public int getWifiState() {
		return wifiState;
	}

	public void setWifiState(int wifiState) {
		this.wifiState = wifiState;
	}

	public int getWifiMBPS() {
		return wifiMBPS;
	}

	public void setWifiMBPS(int wifiMBPS) {
		this.wifiMBPS = wifiMBPS;
	}

	public int getConnectionActivity() {
		return connectionActivity;
	}

	public void setConnectionActivity(int connectionActivity) {
		this.connectionActivity = connectionActivity;
	}

	public String getNetOperator() {
		return netOperator;
	}

	public void setNetOperator(String netOperator) {
		this.netOperator = netOperator;
	}

	public String getSimOperator() {
		return simOperator;
	}

	public void setSimOperator(String simOperator) {
		this.simOperator = simOperator;
	}

	public int getSimState() {
		return simState;
	}

	public void setSimState(int simState) {
		this.simState = simState;
	}

	public int getConnectionNetworkType() {
		return connectionNetworkType;
	}

	public void setConnectionNetworkType(int connectionNetworkType) {
		this.connectionNetworkType = connectionNetworkType;
	}

	public int getRingerMode() {
		return ringerMode;
	}

	public void setRingerMode(int ringerMode) {
		this.ringerMode = ringerMode;
	}

	public int getAlarmVol() {
		return alarmVol;
	}

	public void setAlarmVol(int alarmVol) {
		this.alarmVol = alarmVol;
	}

	public int getMusicVol() {
		return musicVol;
	}

	public void setMusicVol(int musicVol) {
		this.musicVol = musicVol;
	}

	public int getSysVol() {
		return sysVol;
	}

	public void setSysVol(int sysVol) {
		this.sysVol = sysVol;
	}

	public int getVoiceCallVol() {
		return voiceCallVol;
	}

	public void setVoiceCallVol(int voiceCallVol) {
		this.voiceCallVol = voiceCallVol;
	}

	public boolean isSpeakersOn() {
		return isSpeakersOn;
	}

	public void setSpeakersOn(boolean isSpeakersOn) {
		this.isSpeakersOn = isSpeakersOn;
	}

	public boolean isHeadphonesOn() {
		return isHeadphonesOn;
	}

	public void setHeadphonesOn(boolean isHeadphonesOn) {
		this.isHeadphonesOn = isHeadphonesOn;
	}

	public boolean isMicrophoneOn() {
		return isMicrophoneOn;
	}

	public void setMicrophoneOn(boolean isMicrophoneOn) {
		this.isMicrophoneOn = isMicrophoneOn;
	}

	public boolean isMusicOn() {
		return isMusicOn;
	}

	public void setMusicOn(boolean isMusicOn) {
		this.isMusicOn = isMusicOn;
	}

	public boolean isBluetoothA2dpOn() {
		return isBluetoothA2dpOn;
	}

	public void setBluetoothA2dpOn(boolean isBluetoothA2dpOn) {
		this.isBluetoothA2dpOn = isBluetoothA2dpOn;
	}

	public boolean isBluetoothScoOn() {
		return isBluetoothScoOn;
	}

	public void setBluetoothScoOn(boolean isBluetoothScoOn) {
		this.isBluetoothScoOn = isBluetoothScoOn;
	}

	public int getBattLevel() {
		return battLevel;
	}

	public void setBattLevel(int battLevel) {
		this.battLevel = battLevel;
	}

	public int getBattVoltage() {
		return battVoltage;
	}

	public void setBattVoltage(int battVoltage) {
		this.battVoltage = battVoltage;
	}

	public float getBattTemperature() {
		return battTemperature;
	}

	public void setBattTemperature(float battTemperature) {
		this.battTemperature = battTemperature;
	}

	public int getBattStatus() {
		return battStatus;
	}

	public void setBattStatus(int battStatus) {
		this.battStatus = battStatus;
	}

	public int getBattHealth() {
		return battHealth;
	}

	public void setBattHealth(int battHealth) {
		this.battHealth = battHealth;
	}

	public String getBattTechnology() {
		return battTechnology;
	}

	public void setBattTechnology(String battTechnology) {
		this.battTechnology = battTechnology;
	}
}
