package eu.norverix.pret.tesis.ciu.logger.sources;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Measures the ambient noise through the microphone, on a background thread.
 */
public class NoiseMonitor {

	private static final int SAMPLE_RATE = 8000;

	/**
	 * Subtracted from the level of each buffer; the default -80 makes full scale 80 dB.
	 */
	private int calibration;
	private volatile boolean monitoring = false;
	private Thread thread;
	/**
	 * The level of the last buffer read; NaN before the first one.
	 */
	private volatile double decibelsMeasured = Double.NaN;

	public NoiseMonitor(int calibration) {
		super();
		this.calibration = calibration;
	}

	public void startNoiseMonitoring() {
		final int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		final AudioRecord audioRecord = new AudioRecord(
				MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
				bufferSize);
		audioRecord.startRecording();
		monitoring = true;
		thread = new Thread() {
			@Override
			public void run() {
				short[] buffer = new short[bufferSize / 2];
				while (monitoring) {
					int read = audioRecord.read(buffer, 0, buffer.length);
					if (read > 0) {
						double sum = 0;
						for (int i = 0; i < read; i++) {
							sum += buffer[i] * buffer[i];
						}
						// An RMS under 1 counts as 1, so silence gives a finite level.
						double rms = Math.max(Math.sqrt(sum / read), 1);
						decibelsMeasured = 20 * Math.log10(rms / 32768) - calibration;
					}
				}
				audioRecord.stop();
				audioRecord.release();
			}
		};
		thread.start();
	}

	public void stopNoiseMonitoring() throws InterruptedException {
		monitoring = false;
		if (thread != null)
			thread.join();
	}

	public double getDecibelsMeasured() {
		return decibelsMeasured;
	}
}
