package eu.norverix.pret.tesis.ciu.logger.model;

/**
 * Holds one snapshot of screen, sound, audio routing and battery state. Unset ints are
 * Integer.MIN_VALUE (-2147483648), batteryTemperatureLevel is NaN and batteryTech is null.
 * Booleans start false, the same as a real false reading. Setters store values as given, with no
 * range check.
 */
public class DeviceInfoModel {

	//++++++++++++++++++++++++++++++++++++++++++++++++++//
	//-                  ATTRIBUTES                    -//
	//++++++++++++++++++++++++++++++++++++++++++++++++++//
	/* device sources */
	
	/* The Screen */
	private int screenDPI = Integer.MIN_VALUE;
	private int screenWidth = Integer.MIN_VALUE;
	/**
	 * The name screenHeigh is shared by the field, getter and setter, so renaming one means
	 * renaming all three and their callers.
	 */
	private int screenHeigh = Integer.MIN_VALUE;
	private int screenBrightness = Integer.MIN_VALUE;
	
	/* The Sound */
	private int ringerMode= Integer.MIN_VALUE;
	private int alarmVol= Integer.MIN_VALUE;
	private int musicVol= Integer.MIN_VALUE;
	private int ringVol= Integer.MIN_VALUE;
	private int sysVol= Integer.MIN_VALUE;
	private int voiceCallVol= Integer.MIN_VALUE;
	
	/* the Audio Devices */
	private boolean isSpeakersOn = false;
	private boolean isHeadphonesOn = false;
	private boolean isMicrophoneOn = false;
	private boolean isMusicOn = false;
	private boolean isBluetoothA2dpOn = false;
	private boolean isBluetoothScoOn = false;
	
	/* The Battery */
	private int batteryLevel= Integer.MIN_VALUE;
	private int batteryVoltageLevel= Integer.MIN_VALUE;
	/**
	 * This is the only float field here. Test it with Float.isNaN, since comparing with Float.NaN
	 * is always false.
	 */
	private float batteryTemperatureLevel= Float.NaN;
	private int batteryStatus = Integer.MIN_VALUE;
	private int batteryHealth = Integer.MIN_VALUE;
	/**
	 * Stays null until setBatteryTech is called, and setBatteryTech(null) makes it null again.
	 */
	private String batteryTech = null;

	//++++++++++++++++++++++++++++++++++++++++++++++++++//
	//-                 GETTERS & SETTERS              -//
	//++++++++++++++++++++++++++++++++++++++++++++++++++//
	
	/**
	 * Screen DPI Getter
	 * @return screenDPI
	 */
	public int getScreenDPI() {
		// Returns Integer.MIN_VALUE until the setter has run, so callers must filter it out before
		// doing arithmetic. Arithmetic on it overflows: MIN_VALUE - 1 wraps to 2147483647.
		return screenDPI;
	}

	/**
	 * Screen DPI Setter
	 * @param screenDPI
	 */
	public void setScreenDPI(int screenDPI) {
		this.screenDPI = screenDPI;
	}

	/**
	 * Screen Width Getter
	 * @return screenWidth
	 */
	public int getScreenWidth() {
		return screenWidth;
	}

	/**
	 * Screen Width Setter
	 * @param screenWidth
	 */
	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	/**
	 * Screen Height Getter
	 * @return screenHeigh
	 */
	public int getScreenHeigh() {
		return screenHeigh;
	}

	/**
	 * Screen Height Setter
	 * @param screenHeigh
	 */
	public void setScreenHeigh(int screenHeigh) {
		this.screenHeigh = screenHeigh;
	}

	/**
	 * Screen Brightness Getter
	 * @return screenBrightness
	 */
	public int getScreenBrightness() {
		return screenBrightness;
	}

	/**
	 * Screen Brightness Setter
	 * @param screenbrightness
	 */
	public void setScreenBrightness(int screenbrightness) {
		this.screenBrightness = screenbrightness;
	}
	
	/**
	 * ringerMode Getter
	 * @return ringerMode
	 */
	public int getRingerMode() {
		return ringerMode;
	}
	
	/**
	 * ringerMode Setter
	 * @param ringerMode
	 */
	public void setRingerMode(int ringerMode) {
		this.ringerMode = ringerMode;
	}
	
	/**
	 * alarmVol Getter
	 * @return alarmVol
	 */
	public int getAlarmVol() {
		return alarmVol;
	}
	
	/**
	 * alarmVol Setter
	 * @param alarmVol
	 */
	public void setAlarmVol(int alarmVol) {
		this.alarmVol = alarmVol;
	}
	
	/**
	 * musicVol Getter
	 * @return musicVol
	 */
	public int getMusicVol() {
		return musicVol;
	}
	
	/**
	 * musicVol Setter
	 * @param musicVol
	 */
	public void setMusicVol(int musicVol) {
		this.musicVol = musicVol;
	}
	
	/**
	 * ringVol Getter
	 * @return ringVol
	 */
	public int getRingVol() {
		return ringVol;
	}
	
	/**
	 * ringVol Setter
	 * @param ringVol
	 */
	public void setRingVol(int ringVol) {
		this.ringVol = ringVol;
	}
	
	/**
	 * sysVol Getter
	 * @return sysVol
	 */
	public int getSysVol() {
		return sysVol;
	}
	
	/**
	 * sysVol Setter
	 * @param sysVol
	 */
	public void setSysVol(int sysVol) {
		this.sysVol = sysVol;
	}
	
	/**
	 * voiceCallVol Getter
	 * @return voiceCallVol
	 */
	public int getVoiceCallVol() {
		return voiceCallVol;
	}
	
	/**
	 * voiceCallVol Setter
	 * @param voiceCallVol
	 */
	public void setVoiceCallVol(int voiceCallVol) {
		this.voiceCallVol = voiceCallVol;
	}
	
	/**
	 * isSpeakersOn Getter
	 * @return isSpeakersOn
	 */
	public boolean isSpeakersOn() {
		return isSpeakersOn;
	}
	
	/**
	 * isSpeakersOn Setter
	 * @param isSpeakersOn
	 */
	public void setSpeakersOn(boolean isSpeakersOn) {
		this.isSpeakersOn = isSpeakersOn;
	}
	
	/**
	 * isHeadphonesOn Getter
	 * @return isHeadphonesOn
	 */
	public boolean isHeadphonesOn() {
		return isHeadphonesOn;
	}
	
	/**
	 * isHeadphonesOn Setter 
	 * @param isHeadphonesOn
	 */
	public void setHeadphonesOn(boolean isHeadphonesOn) {
		this.isHeadphonesOn = isHeadphonesOn;
	}
	
	/**
	 * isMicrophoneOn Getter
	 * @return isMicrophoneOn
	 */
	public boolean isMicrophoneOn() {
		return isMicrophoneOn;
	}
	
	/**
	 * isMicrophoneOn Setter
	 * @param isMicrophoneOn
	 */
	public void setMicrophoneOn(boolean isMicrophoneOn) {
		this.isMicrophoneOn = isMicrophoneOn;
	}
	
	/**
	 * isMusicOn Getter
	 * @return isMusicOn
	 */
	public boolean isMusicOn() {
		return isMusicOn;
	}
	
	/**
	 * isMusicOn Setter
	 * @param isMusicOn
	 */
	public void setMusicOn(boolean isMusicOn) {
		this.isMusicOn = isMusicOn;
	}
	
	/**
	 * isBluetoothA2dpOn Getter
	 * @return isBluetoothA2dpOn
	 */
	public boolean isBluetoothA2dpOn() {
		return isBluetoothA2dpOn;
	}
	
	/**
	 * isBluetoothA2dpOn Setter
	 * @param isBluetoothA2dpOn
	 */
	public void setBluetoothA2dpOn(boolean isBluetoothA2dpOn) {
		this.isBluetoothA2dpOn = isBluetoothA2dpOn;
	}
	
	/**
	 * isBluetoothScoOn Getter
	 * @return isBluetoothScoOn
	 */
	public boolean isBluetoothScoOn() {
		return isBluetoothScoOn;
	}
	
	/**
	 *  isBluetoothScoOn Setter
	 * @param isBluetoothScoOn
	 */
	public void setBluetoothScoOn(boolean isBluetoothScoOn) {
		this.isBluetoothScoOn = isBluetoothScoOn;
	}
	
	/**
	 * batteryLevel Getter
	 * @return batteryLevel
	 */
	public int getBatteryLevel() {
		return batteryLevel;
	}
	
	/**
	 * batteryLevel Setter
	 * @param batteryLevel
	 */
	public void setBatteryLevel(int batteryLevel) {
		// Stored as given, with no clamping, so out-of-range or sentinel values pass through
		// unchanged.
		this.batteryLevel = batteryLevel;
	}
	
	/**
	 * batteryVoltageLevel Getter
	 * @return batteryVoltageLevel
	 */
	public int getBatteryVoltageLevel() {
		return batteryVoltageLevel;
	}
	
	/**
	 * batteryVoltageLevel Setter
	 * @param batteryVoltageLevel
	 */
	public void setBatteryVoltageLevel(int batteryVoltageLevel) {
		this.batteryVoltageLevel = batteryVoltageLevel;
	}
	
	/**
	 * batteryTemperatureLevel Getter
	 * @return batteryTemperatureLevel
	 */
	public float getBatteryTemperatureLevel() {
		return batteryTemperatureLevel;
	}
	
	/**
	 * batteryTemperatureLevel Setter
	 * @param batteryTemperatureLevel
	 */
	public void setBatteryTemperatureLevel(float batteryTemperatureLevel) {
		// This field is a float, unlike the int battery fields, so fractional values set here are
		// kept.
		this.batteryTemperatureLevel = batteryTemperatureLevel;
	}
	
	/**
	 * batteryStatus Getter
	 * @return batteryStatus
	 */
	public int getBatteryStatus() {
		return batteryStatus;
	}
	
	/**
	 * batteryStatus Setter
	 * @param batteryStatus
	 */
	public void setBatteryStatus(int batteryStatus) {
		this.batteryStatus = batteryStatus;
	}
	
	/**
	 * batteryHealth Getter
	 * @return batteryHealth
	 */
	public int getBatteryHealth() {
		return batteryHealth;
	}
	
	/**
	 * batteryHealth Setter
	 * @param batteryHealth
	 */
	public void setBatteryHealth(int batteryHealth) {
		this.batteryHealth = batteryHealth;
	}
	
	/**
	 * batteryTech Getter
	 * @return batteryTech
	 */
	public String getBatteryTech() {
		return batteryTech;
	}
	
	/**
	 * batteryTech Setter
	 * @param batteryTech
	 */
	public void setBatteryTech(String batteryTech) {
		this.batteryTech = batteryTech;
	}
}
