/*
 * Robolectric tests drive MainActivity as the start screen: without saved settings it hands over
 * to RegisterActivity and finishes, and with settings it stays and shows play, plus the upload
 * panel when records are stored. Each test first sets the state the activity reads at setup
 * through TestSupport: saved settings, a fresh logger singleton, or records in the database.
 * Uploads go to StandInServer, whose static batches list outlives each test, so the upload test
 * only compares entries added after the size it reads first.
 */
package eu.norverix.pret.tesis.ciu;

import static eu.norverix.pret.tesis.ciu.TestSupport.click;
import static eu.norverix.pret.tesis.ciu.TestSupport.shown;
import static eu.norverix.pret.tesis.ciu.TestSupport.stored;
import static eu.norverix.pret.tesis.ciu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import eu.norverix.pret.tesis.ciu.logger.InteractionInfoLogger;
import eu.norverix.pret.tesis.ciu.logger.storage.DevicesSettings;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Job 1: the start screen, as the host starts the launcher activity. */
	@Test
	public void startOpensRegistrationWithoutSettingsElseShowsPlay() {
		// Nothing has been saved yet in this test, so setup takes the path that opens
		// registration.
		MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent next = shadowOf(first).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
		// The activity finishes itself instead of staying underneath the registration screen.
		assertTrue(first.isFinishing());
		// No alarm is scheduled on the path without settings.
		assertNull(shadowOf(first.getSystemService(AlarmManager.class)).getNextScheduledAlarm());

		DevicesSettings ds = new DevicesSettings(RuntimeEnvironment.getApplication());
		ds.setUsername("ann");
		ds.setPass("secret");
		ds.setDeviceID("device");
		// Saving must come before the second build, since the activity reads the settings while it
		// is set up.
		ds.saveSettings();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(View.VISIBLE, main.findViewById(R.id.playBTN).getVisibility());
		// No records are stored in this test, so the upload panel stays gone.
		assertEquals(View.GONE, main.findViewById(R.id.uploadinteractionsLYT).getVisibility());
	}

	/** Job 6: play asks where the user is; each answer stores its label and opens the game. */
	@Test
	public void playAsksWhereThenStoresTheLabelAndOpensTheGame() throws Exception {
		// Resets the logger singleton so a labeled context left by an earlier test cannot match by
		// chance.
		TestSupport.newLogger();
		TestSupport.registered("wanderer");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The array order is the label each answer must store: home is 0, walk 1, trans 2 and work
		// 3.
		int[] places = { R.id.homeBTN, R.id.walkBTN, R.id.transBTN, R.id.workBTN };
		for (int label = 0; label < places.length; label++) {
			click(main, R.id.playBTN);
			assertTrue(shown(main, R.id.ctxquestTV));
			assertTrue(shown(main, R.id.ctxtquestLY));
			assertFalse(shown(main, R.id.playBTN));
			click(main, places[label]);
			// For example, on the second pass walkBTN is clicked and the logger must report 1.
			assertEquals(label, InteractionInfoLogger.getInstance().getLabeledContext());
			Intent game = shadowOf(main).getNextStartedActivity();
			assertEquals(CardGameActivity.class.getName(), game.getComponent().getClassName());
			// After each answer the screen returns to play, which lets the next pass click play
			// again.
			assertTrue(shown(main, R.id.playBTN));
			assertFalse(shown(main, R.id.ctxtquestLY));
		}
	}

	/** Job 9: upload sends the stored records in batches of 10, removes them and hides the panel. */
	@Test
	public void uploadSendsStoredRecordsInBatchesOfTen() throws Exception {
		TestSupport.newLogger();
		TestSupport.registered("uploader");
		TestSupport.storeRecords(25);
		// Taken before setup because earlier tests may have added batches to the shared list.
		int before = StandInServer.batches.size();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The 25 stored records make the panel visible at setup.
		assertTrue(shown(main, R.id.uploadinteractionsLYT));

		int toasts = ShadowToast.shownToastCount();
		click(main, R.id.uploadinfobtn);
		waitFor("the upload", () -> stored().isEmpty() && !shown(main, R.id.uploadinteractionsLYT));
		// A second pass with an always-true condition drains any tasks the upload queued after the
		// first condition held, before batches and toasts are read.
		waitFor("every task that the upload queued", () -> true);
		// 25 records split into 10, 10 and the remaining 5.
		assertEquals(Arrays.asList(10, 10, 5), StandInServer.batches.subList(before, StandInServer.batches.size()));
		// A single notice for the whole upload, not one per batch.
		assertEquals("one upload, one notice", toasts + 1, ShadowToast.shownToastCount());
		assertTrue(shown(main, R.id.playBTN));
	}

	/** Job 10: the delete button removes every stored record. */
	@Test
	public void deleteButtonRemovesEveryStoredRecord() {
		TestSupport.registered("deleter");
		TestSupport.storeRecords(3);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The button is located by position, as the last child of the layout root; the text check
		// below confirms it is the delete button.
		ViewGroup screen = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		Button delete = (Button) screen.getChildAt(screen.getChildCount() - 1);
		assertEquals(main.getString(R.string.testbtntext), delete.getText().toString());
		delete.performClick();
		// Read right after performClick with no waitFor, so the removal must happen within the
		// click itself.
		assertTrue(stored().isEmpty());
	}
}
