/*
 * Checks that the interaction logger stores records carrying the expected context. The first test
 * fakes battery, location and brightness readings, sets a context label, runs the card game until
 * pause and compares each stored record with those readings. The second logs ten events directly
 * and waits for all of them to appear.
 */
package eu.norverix.pret.tesis.ciu;

import static eu.norverix.pret.tesis.ciu.TestSupport.stored;
import static eu.norverix.pret.tesis.ciu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.provider.Settings;

import eu.norverix.pret.tesis.ciu.logger.InteractionInfoLogger;
import eu.norverix.pret.tesis.ciu.logger.model.InteractionEventModel;
import eu.norverix.pret.tesis.ciu.logger.storage.InteractionContextModelDAO;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InteractionLoggingTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.newLogger();
		TestSupport.registered("logger");
		// Creates the table before a background task opens the database too.
		assertEquals(0, stored().size());
	}

	/** Job 8: a played game leaves records with the label, one task id and the readings. */
	@Test
	public void playedGameIsStoredWithLabelTaskAndReadings() {
		Context app = RuntimeEnvironment.getApplication();
		// A sticky broadcast stays available to receivers registered later, so the logger can read
		// level 77 whenever it looks.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 77));
		Location lisbon = new Location(LocationManager.NETWORK_PROVIDER);
		lisbon.setLatitude(38.7);
		lisbon.setLongitude(-9.1);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// Enables the network provider and gives it a last known location at 38.7, -9.1; each
		// record is then expected to carry that latitude and the city Lisbon.
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, lisbon);

		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 120);

		InteractionInfoLogger.getInstance().setLabeledContext(3);
		ActivityController<CardGameActivity> game = Robolectric.buildActivity(CardGameActivity.class).setup();
		// Pausing logs the pause event. The wait then polls until exactly three records exist
		// rather than reading storage at once.
		game.pause();
		waitFor("the stored records", () -> stored().size() == 3);

		List<InteractionContextModelDAO> records = stored();
		assertEquals(InteractionEventModel.EVENT_TYPE_START_TASK, records.get(0).getEventType());
		assertEquals(InteractionEventModel.EVENT_TYPE_PAUSE_TASK, records.get(2).getEventType());
		for (InteractionContextModelDAO record : records) {
			assertEquals(3, record.getLabeledContext());
			// Every record must share the first record's task id, so one game run counts as one
			// task.
			assertEquals(records.get(0).getTaskId(), record.getTaskId());
			assertEquals(R.layout.cardsgame, record.getInterfaceLayout());
			assertEquals(77, record.getBattLevel());
			assertEquals(120, record.getScreenBrightness());
			assertEquals(38.7, record.getLatitude(), 1e-9);
			assertEquals("Lisbon", record.getCity());
		}
		assertTrue(records.get(0).getTaskId() > 0);
	}

	/** Job 8: ten events ending with a pause, which flushes twice, leave all ten stored. */
	@Test
	public void tenEventsEndingWithPauseAreAllStored() throws Exception {
		InteractionInfoLogger il = InteractionInfoLogger.getInstance();
		// Configures the logger directly with a user, a password and a device name instead of
		// going through an activity.
		il.configure(RuntimeEnvironment.getApplication(), "logger", "pw", "logger-device");
		il.log(new InteractionEventModel(InteractionEventModel.EVENT_TYPE_START_TASK, R.layout.cardsgame, 0));
		// Eight interaction events with object ids 0 to 7 between the start and the pause make ten
		// events in all.
		for (int i = 0; i < 8; i++)
			il.log(new InteractionEventModel(InteractionEventModel.EVENT_TYPE_INTERACTION, R.layout.cardsgame, i));
		il.log(new InteractionEventModel(InteractionEventModel.EVENT_TYPE_PAUSE_TASK, R.layout.cardsgame, 0));
		waitFor("ten stored records", () -> stored().size() == 10);
	}
}
