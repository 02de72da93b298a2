package eu.norverix.pret.tesis.ciu;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import eu.norverix.pret.tesis.ciu.logger.InteractionInfoLogger;
import eu.norverix.pret.tesis.ciu.logger.model.AmbientalInfoModel;
import eu.norverix.pret.tesis.ciu.logger.model.DeviceInfoModel;
import eu.norverix.pret.tesis.ciu.logger.model.InteractionEventModel;
import eu.norverix.pret.tesis.ciu.logger.storage.DBHelper;
import eu.norverix.pret.tesis.ciu.logger.storage.DevicesSettings;
import eu.norverix.pret.tesis.ciu.logger.storage.InteractionContextModelDAO;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** Helpers shared by the tests: the stand-in server and waiting for background tasks. */
final class TestSupport {

	private TestSupport() {
	}

	static void standInUp() {
		try {
			StandInServer.start();
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Saves the settings of a user who is registered, with this device, on the stand-in, as the
	 * wizard leaves them.
	 */
	static void registered(String user) {
		standInUp();
		StandInServer.users.put(user, new String[] { user, "pw" });
		StandInServer.devices.put(user + "-device", new String[] { user, "pw", user + "-device" });
		DevicesSettings ds = new DevicesSettings(RuntimeEnvironment.getApplication());
		ds.setUsername(user);
		ds.setPass("pw");
		ds.setDeviceID(user + "-device");
		ds.saveSettings();
	}

	/** The logger is a singleton that outlives a test; each test starts with a new one. */
	static void newLogger() throws Exception {
		for (String name : new String[] { "instance", "capturing" }) {
			Field field = InteractionInfoLogger.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, name.equals("capturing") ? false : null);
		}
	}

	/** Stores records as the logger does, each with its own event. */
	static void storeRecords(int count) {
		DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
		for (int i = 0; i < count; i++)
			new InteractionContextModelDAO(1, new InteractionEventModel(InteractionEventModel.EVENT_TYPE_INTERACTION,
					R.layout.cardsgame, i), new DeviceInfoModel(), new AmbientalInfoModel()).save(db);
	}

	static List<InteractionContextModelDAO> stored() {
		return InteractionContextModelDAO.getAllInteractionContextModelDAOs(
				new DBHelper(RuntimeEnvironment.getApplication()));
	}

	/**
	 * Runs the app's background tasks and the main looper until the condition holds. The
	 * condition is read only once the queued tasks are done, so it does not race them for the
	 * database.
	 */
	static void waitFor(String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			CountDownLatch drained = new CountDownLatch(1);
			AsyncTask.SERIAL_EXECUTOR.execute(drained::countDown);
			try {
				drained.await(20, TimeUnit.SECONDS);
				shadowOf(Looper.getMainLooper()).idle();
				if (done.getAsBoolean())
					return;
				if (System.currentTimeMillis() > end)
					fail("timed out waiting for " + what);
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
