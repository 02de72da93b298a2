/*
 * Caches the ringer mode, five stream volumes and six audio-routing flags read from the system
 * AudioManager. The constructor only looks the service up. updateValues overwrites all twelve
 * fields in one pass, and each getter returns its cached field.
 */
package eu.norverix.pret.tesis.ciu.logger.sources;

import android.content.Context;
import android.media.AudioManager;

/**
 * Ringer mode, stream volumes and audio routing. This is a snapshot; the getters return values
 * from the last updateValues() call only.
 */
public class MobileVolumeMonitor {

	private AudioManager audioManager;

	/**
	 * Integer.MIN_VALUE marks a value not yet read, so a reading taken before any update can be
	 * told apart from a real volume of 0.
	 */
	private int ringermode = Integer.MIN_VALUE;
	private int alarmVol = Integer.MIN_VALUE;
	private int musicVol = Integer.MIN_VALUE;
	private int ringVol = Integer.MIN_VALUE;
	private int systemVol = Integer.MIN_VALUE;
	private int voicecallVol = Integer.MIN_VALUE;

	/**
	 * Flags stay false until the first update, which makes them look the same as a real false
	 * reading.
	 */
	private boolean speakersOn = false;
	private boolean headphonesOn = false;
	private boolean microphoneOn = false;
	private boolean musicOn = false;
	private boolean bluetoothA2dpOn = false;
	private boolean bluetoothScoOn = false;

	public MobileVolumeMonitor(Context context) {
		this.audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
	}

	public void updateValues() {
		ringermode = audioManager.getRingerMode();
		alarmVol = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
		musicVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		ringVol = audioManager.getStreamVolume(AudioManager.STREAM_RING);
		systemVol = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
		voicecallVol = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);

		speakersOn = audioManager.isSpeakerphoneOn();
		headphonesOn = audioManager.isWiredHeadsetOn();
		// Inverted: AudioManager reports whether the microphone is muted, and this field is true
		// when it is not muted.
		microphoneOn = !audioManager.isMicrophoneMute();
		musicOn = audioManager.isMusicActive();
		bluetoothA2dpOn = audioManager.isBluetoothA2dpOn();
		bluetoothScoOn = audioManager.isBluetoothScoOn();
	}

	public int getRingermode() {
		return ringermode;
	}

	public int getAlarmVol() {
		return alarmVol;
	}

	public int getMusicVol() {
		return musicVol;
	}

	public int getRingVol() {
		return ringVol;
	}

	public int getSystemVol() {
		return systemVol;
	}

	public int getVoicecallVol() {
		return voicecallVol;
	}

	public boolean isSpeakersOn() {
		return speakersOn;
	}

	public boolean isHeadphonesOn() {
		return headphonesOn;
	}

	public boolean isMicrophoneOn() {
		return microphoneOn;
	}

	public boolean isMusicOn() {
		return musicOn;
	}

	public boolean isBluetoothA2dpOn() {
		return bluetoothA2dpOn;
	}

	public boolean isBluetoothScoOn() {
		return bluetoothScoOn;
	}
}
