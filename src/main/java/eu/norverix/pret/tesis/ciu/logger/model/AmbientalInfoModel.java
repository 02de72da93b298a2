package eu.norverix.pret.tesis.ciu.logger.model;

/**
 * Holds one snapshot of ambient readings. Unset numeric fields carry sentinels instead of zero:
 * NaN for float and double, MIN_VALUE for int and short. Booleans start false, which cannot be
 * told apart from a real false reading. Setters store values as given, with no range or null
 * check.
 */
public class AmbientalInfoModel {

	//++++++++++++++++++++++++++++++++++++++++++++++++++//
	//-                  ATTRIBUTES                    -//
	//++++++++++++++++++++++++++++++++++++++++++++++++++//
	/* device sources */
	private double noiseLevel = Double.NaN;
	/**
	 * NaN never equals itself, so test these with Float.isNaN or Double.isNaN. A check like
	 * lightLevel == Float.NaN is always false.
	 */
	private float lightLevel = Float.NaN;
	private double longitude = Double.NaN;
	private double latitude = Double.NaN;
	private double altitude = Double.NaN;
	private float speed = Float.NaN;
	private float accuracy = Float.NaN;
	
	/*phone connection */
	private boolean isConnected = false;
	private boolean isMobileConnection = false;
	private boolean isWiFiConnection = false;
	/**
	 * Integer.MIN_VALUE is -2147483648. A check such as wifiMBPS >= 0 excludes the unset value.
	 */
	private int wifiState = Integer.MIN_VALUE;
	private int wifiMBPS = Integer.MIN_VALUE;
	private int connectionActivity = Integer.MIN_VALUE;
	/**
	 * The operator names start empty, while the weather strings below start null. Callers reading
	 * both groups must handle each case.
	 */
	private String netOperator = "";
	private String simOperator = "";
	private int simState = Integer.MIN_VALUE;
	private int connectionNetworkType = Integer.MIN_VALUE;
	
	/* weather forecast: API info */
	private String city = null;
	private String country = null;
	private String conditionDesc = null;
	/**
	 * conditionCode and atmosphericRising are short, so their unset value is -32768 and their
	 * setters take a short. An int value must be cast before it is passed in.
	 */
	private short conditionCode = Short.MIN_VALUE;
	private float temperature = Float.NaN;
	private float visibility = Float.NaN;
	private float atmosphericPressure = Float.NaN;
	private float atmosphericHumidity = Float.NaN;
	private short atmosphericRising = Short.MIN_VALUE;
	private float windTemperature = Float.NaN;
	private float windSpeed = Float.NaN;
	private float windOrientation = Float.NaN;

	//++++++++++++++++++++++++++++++++++++++++++++++++++//
	//-                 GETTERS & SETTERS              -//
	//++++++++++++++++++++++++++++++++++++++++++++++++++//
	/**
	 * NoiseLevel Getter
	 * In decibels (dB)
	 * @return double
	 */
	public double getNoiseLevel() {
		// Returns NaN until setNoiseLevel has been called.
		return noiseLevel;
	}
	
	/**
	 * NoiseLevel Setter
	 * In decibels (dB)
	 * @param noiseLevel
	 */
	public void setNoiseLevel(double noiseLevel) {
		this.noiseLevel = noiseLevel;
	}
	
	/**
	 * LightLevel Getter
	 * In lux (lx)
	 * @return float
	 */
	public float getLightLevel() {
		return lightLevel;
	}
	
	/**
	 * LightLevel Setter
	 * In lux (lx)
	 * @param lightLevel
	 */
	public void setLightLevel(float lightLevel) {
		this.lightLevel = lightLevel;
	}

	/**
	 * Longitude Getter
	 * @return double
	 */
	public double getLongitude() {
		return longitude;
	}
	
	/**
	 * Longitude Setter
	 * @param longitude
	 */
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	
	/**
	 * Latitude Getter
	 * @return double
	 */
	public double getLatitude() {
		return latitude;
	}
	
	/**
	 * Latitude Setter
	 * @param latitude
	 */
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	
	/**
	 * Altitude Getter
	 * In meters (m)
	 * @return double
	 */
	public double getAltitude() {
		return altitude;
	}
	
	/**
	 * Altitude Setter
	 * In meters (m)
	 * @param altitude
	 */
	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}
	
	/**
	 * Speed Getter
	 * In meters/second (m/s)
	 * @return float
	 */
	public float getSpeed() {
		return speed;
	}
	
	/**
	 * Speed Setter
	 * In meters/second (m/s)
	 * @param speed
	 */
	public void setSpeed(float speed) {
		this.speed = speed;
	}
		
	/**
	 * Accuracy Getter
	 * In meters (m)
	 * @return float
	 */
	public float getAccuracy() {
		return accuracy;
	}
	
	/**
	 * Accuracy Setter
	 * In meters (m)
	 * @param accuracy
	 */
	public void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
	}
	
	/**
	 * isConnected Getter
	 * @return boolean
	 */
	public boolean isConnected() {
		return isConnected;
	}
	/**
	 * isConnected Setter 
	 * @param isConnected boolean
	 */
	public void setConnected(boolean isConnected) {
		this.isConnected = isConnected;
	}
	/**
	 * isMobileConnection Getter
	 * @return boolean
	 */
	public boolean isMobileConnection() {
		return isMobileConnection;
	}
	/**
	 * isMobileConnection Setter
	 * @param isMobileConnection boolean
	 */
	public void setMobileConnection(boolean isMobileConnection) {
		this.isMobileConnection = isMobileConnection;
	}
	/**
	 * isWiFiConnection Getter
	 * @return boolean
	 */
	public boolean isWiFiConnection() {
		return isWiFiConnection;
	}
	/**
	 * isWiFiConnection Setter
	 * @param isWiFiConnection boolean
	 */
	public void setWiFiConnection(boolean isWiFiConnection) {
		this.isWiFiConnection = isWiFiConnection;
	}
	/**
	 * WifiState Getter
	 * @return int
	 */
	public int getWifiState() {
		return wifiState;
	}
	/**
	 * WifiState Setter
	 * @param wifiState int
	 */
	public void setWifiState(int wifiState) {
		this.wifiState = wifiState;
	}
	/**
	 * WifiMbps Getter
	 * @return int
	 */
	public int getWifiMBPS() {
		return wifiMBPS;
	}
	/**
	 * WifiMbps Setter
	 * @param wifiBPS int
	 */
	public void setWifiMBPS(int wifiBPS) {
		this.wifiMBPS = wifiBPS;
	}
	/**
	 * ConnectionActivity Getter
	 * @return int
	 */
	public int getConnectionActivity() {
		return connectionActivity;
	}
	/**
	 * ConnectionActivity Setter
	 * @param connectionActivity int
	 */
	public void setConnectionActivity(int connectionActivity) {
		this.connectionActivity = connectionActivity;
	}
	/**
	 * NetOperator Getter
	 * @return String
	 */
	public String getNetOperator() {
		return netOperator;
	}
	/**
	 * NetOperator Setter
	 * @param netOperator String
	 */
	public void setNetOperator(String netOperator) {
		this.netOperator = netOperator;
	}
	/**
	 * SimOperator Getter
	 * @return String
	 */
	public String getSimOperator() {
		return simOperator;
	}
	/**
	 * SimOperator Setter
	 * @param simOperator String
	 */	
	public void setSimOperator(String simOperator) {
		this.simOperator = simOperator;
	}
	/**
	 * SimState Getter
	 * @return int
	 */	
	public int getSimState() {
		return simState;
	}
	/**
	 * SimState Setter
	 * @param simState int
	 */	
	public void setSimState(int simState) {
		this.simState = simState;
	}
	/**
	 * ConnectionNetworkType Gettter
	 * @return int
	 */
	public int getConnectionNetworkType() {
		return connectionNetworkType;
	}
	/**
	 * ConnectionNetworkType Setter
	 * @param connectionNetworkType int
	 */
	public void setConnectionNetworkType(int connectionNetworkType) {
		this.connectionNetworkType = connectionNetworkType;
	}
	/**
	 * City Getter
	 * @return String
	 */
	public String getCity() {
		return city;
	}
	/**
	 * City Setter
	 * @param city String
	 */
	public void setCity(String city) {
		this.city = city;
	}
	/**
	 * Country Getter
	 * @return String
	 */
	public String getCountry() {
		return country;
	}
	/**
	 * Country Setter
	 * @param country String
	 */
	public void setCountry(String country) {
		this.country = country;
	}
	/**
	 * ConditionDesc Getter
	 * @return String
	 */
	public String getConditionDesc() {
		return conditionDesc;
	}
	/**
	 * ConditionDesc Setter
	 * @param conditionDesc String
	 */
	public void setConditionDesc(String conditionDesc) {
		this.conditionDesc = conditionDesc;
	}
	/**
	 * ConditionCode Getter
	 * @return short
	 */
	public short getConditionCode() {
		return conditionCode;
	}
	/**
	 * ConditionCode Setter
	 * @param conditionCode short
	 */
	public void setConditionCode(short conditionCode) {
		this.conditionCode = conditionCode;
	}
	/**
	 * Temperature Getter
	 * @return float
	 */
	public float getTemperature() {
		return temperature;
	}
	/**
	 * Temperature Setter
	 * @param temperature float
	 */
	public void setTemperature(float temperature) {
		this.temperature = temperature;
	}
	/**
	 * Visibility Getter
	 * @return float
	 */
	public float getVisibility() {
		return visibility;
	}
	/**
	 * Visibility Setter
	 * @param visibility float
	 */
	public void setVisibility(float visibility) {
		this.visibility = visibility;
	}
	/**
	 * AtmosphericPressure Getter
	 * @return float
	 */
	public float getAtmosphericPressure() {
		return atmosphericPressure;
	}
	/**
	 * AtmosphericPressure Setter
	 * @param atmosphericPressure float
	 */
	public void setAtmosphericPressure(float atmosphericPressure) {
		this.atmosphericPressure = atmosphericPressure;
	}
	/**
	 * AtmosphericHumidity Getter
	 * @return float
	 */
	public float getAtmosphericHumidity() {
		return atmosphericHumidity;
	}
	/**
	 * AtmosphericHumidity Setter
	 * @param atmosphericHumidity float
	 */
	public void setAtmosphericHumidity(float atmosphericHumidity) {
		this.atmosphericHumidity = atmosphericHumidity;
	}
	/**
	 * AtmosphericRising Getter
	 * @return short
	 */
	public short getAtmosphericRising() {
		return atmosphericRising;
	}
	/**
	 * AtmosphericRising Setter
	 * @param atmosphericRising short
	 */
	public void setAtmosphericRising(short atmosphericRising) {
		this.atmosphericRising = atmosphericRising;
	}
	/**
	 * WindTemperature Getter
	 * @return float
	 */
	public float getWindTemperature() {
		return windTemperature;
	}
	/**
	 * WindTemperature Setter
	 * @param windTemperature float
	 */
	public void setWindTemperature(float windTemperature) {
		this.windTemperature = windTemperature;
	}
	/**
	 * WindSpeed Getter
	 * @return float
	 */
	public float getWindSpeed() {
		return windSpeed;
	}
	/**
	 * WindSpeed Setter
	 * @param windSpeed float
	 */
	public void setWindSpeed(float windSpeed) {
		this.windSpeed = windSpeed;
	}
	/**
	 * WindOrientation Getter
	 * @return float
	 */
	public float getWindOrientation() {
		return windOrientation;
	}
	/**
	 * WindOrientation Setter
	 * @param windOrientation float
	 */
	public void setWindOrientation(float windOrientation) {
		this.windOrientation = windOrientation;
	}

	//++++++++++++++++++++++++++++++++++++++++++++++++++//
	//-                  toString				         -//
	//++++++++++++++++++++++++++++++++++++++++++++++++++//
	@Override
	public String toString(){
		// Repeated += builds a new String for each line. Accuracy and all connection fields are
		// left out. On a fresh model the condition line reads "Condition[code:-32768  desc:null]",
		// with two spaces coming from the adjacent literals.
		String result = "";
		result += "Coord:["+latitude+","+longitude+"]\n";
		result += "Altitude["+altitude+"]\n";
		result += "Speed["+speed+"]\n";
		result += "LightLevel["+lightLevel+"]\n";
		result += "NoiseLevel["+noiseLevel+"]\n";
		// A null city or country is printed as the text "null".
		result += "City["+city+"] ";
		result += "Country["+country+"]\n";
		result += "Condition[code:"+conditionCode+" ";
		result += " desc:"+conditionDesc+"]\n";
		// The ºC label is fixed text and is printed whatever unit the stored temperature has.
		result += "Temp["+temperature+"ºC] ";
		result += "Visibility["+visibility+"]\n";
		result += "Pressure["+atmosphericPressure+"] ";
		result += "Humidity["+atmosphericHumidity+"] ";
		result += "Rising["+atmosphericRising+"]\n";
		// The three wind values have no separator between them. A fresh model gives
		// "windSpeed[NaN]windTemp[NaN]windOrientation[NaN]", so any parser must split on the
		// brackets.
		result += "windSpeed["+windSpeed+"]";
		result += "windTemp["+windTemperature+"]";
		result += "windOrientation["+windOrientation+"]\n";
		return result;
	}
}
