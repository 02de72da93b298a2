/*
 * Reports the screen's density, pixel size and brightness setting as of the last updateValues
 * call. That call copies them from a DisplayMetrics object fetched once in the constructor and
 * from the system settings.
 */
package eu.norverix.pret.tesis.ciu.logger.sources;

import android.content.Context;
import android.provider.Settings;
import android.util.DisplayMetrics;

public class MobileDisplayMonitor {

	private static final int BRIGHTNESS_SCALEFACTOR = 1;
	/**
	 * Integer.MIN_VALUE marks a value that has not been read yet.
	 */
	private int densityDpi = Integer.MIN_VALUE;
	private int heightPixels = Integer.MIN_VALUE;
	private int widthPixels = Integer.MIN_VALUE;
	private int brightnessValue = Integer.MIN_VALUE;
	Context context;
	DisplayMetrics dm;

	public MobileDisplayMonitor(Context context) {
		this.context = context;
		this.dm = context.getResources().getDisplayMetrics();
	}

	public void updateValues() {
		densityDpi = this.dm.densityDpi;
		heightPixels = this.dm.heightPixels;
		widthPixels = this.dm.widthPixels;

		// If the brightness setting is missing, the exception is swallowed and the previous value
		// is kept, which is Integer.MIN_VALUE at first.
		try {
			brightnessValue = Settings.System.getInt(
					context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
		}

		// With the factor at 1 the value is unchanged, so a setting of 128 stays 128.
		brightnessValue = brightnessValue * BRIGHTNESS_SCALEFACTOR;

	}

	public String toString() {

		return "densityDpi: " + densityDpi + "\nheight: "
				+ heightPixels + "\nwidth: " + widthPixels + "\nbrightness: "
				+ brightnessValue;
	}

	public int getDensityDpi() {
		return densityDpi;
	}

	public int getHeightPixels() {
		return heightPixels;
	}

	public int getWidthPixels() {
		return widthPixels;
	}

	public int getBrightnessValue() {
		return brightnessValue;
	}

}
