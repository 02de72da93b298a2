package eu.norverix.pret.tesis.ciu.logger.sources;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;
import java.util.UUID;

/**
 * Properties of the device that do not change while the app runs: the build, the locale and an
 * identifier for this device under the user's nickname.
 */
public class MobileStaticProperties {

	private String deviceId;
	private Locale locale;

	public MobileStaticProperties(Context context, String nickname) {
		super();
		String androidId = Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// The same device and nickname always give the same id.
		deviceId = UUID.nameUUIDFromBytes((androidId + nickname).getBytes())
				.toString();
		locale = context.getResources().getConfiguration().locale;
	}

	public String getDeviceOSVersion() {
		return Build.VERSION.RELEASE;
	}

	public String getDeviceModel() {
		return Build.MODEL;
	}

	public String getDeviceManufacturer() {
		return Build.MANUFACTURER;
	}

	public String getDeviceProduct() {
		return Build.PRODUCT;
	}

	public String getDeviceDisplay() {
		return Build.DISPLAY;
	}

	public String getDeviceCountry() {
		return locale.getCountry();
	}

	public String getDeviceLanguaje() {
		return locale.getLanguage();
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String toString() {
		return "deviceId: " + deviceId + "\nOSVersion: " + getDeviceOSVersion()
				+ "\nmanufacturer: " + getDeviceManufacturer() + "\nmodel: "
				+ getDeviceModel() + "\nproduct: " + getDeviceProduct()
				+ "\ndisplay: " + getDeviceDisplay() + "\nlocale: " + locale;
	}
}
