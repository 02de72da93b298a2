/*
 * Checks that opening MainActivity for a registered user schedules an alarm about ten seconds out.
 * It then checks that firing the alarm empties local storage into exactly one upload of three
 * records.
 */
package eu.norverix.pret.tesis.ciu;

import static eu.norverix.pret.tesis.ciu.TestSupport.stored;
import static eu.norverix.pret.tesis.ciu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BackgroundUploadTest {

	/**
	 * Job 11: a registered start schedules the alarm, which fires the manifest's receiver that
	 * uploads the stored records.
	 */
	@Test
	public void startSchedulesTheAlarmThatUploadsStoredRecords() throws Exception {
		TestSupport.newLogger();
		TestSupport.registered("background");
		TestSupport.storeRecords(3);
		// The batches list is shared across tests, so only entries added after this point are
		// compared at the end.
		int before = StandInServer.batches.size();
		Context app = RuntimeEnvironment.getApplication();

		long now = System.currentTimeMillis();
		Robolectric.buildActivity(MainActivity.class).setup();
		ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		// The trigger is expected 10000 ms after the time taken just before setup, allowing 1000
		// ms either way for the time setup takes.
		assertEquals(now + 10000, alarm.getTriggerAtMs(), 1000);

		// Sends the alarm's PendingIntent by hand, standing in for the system doing so at the
		// trigger time.
		alarm.operation.send();
		waitFor("the background upload", () -> stored().isEmpty());
		assertEquals(Arrays.asList(3), StandInServer.batches.subList(before, StandInServer.batches.size()));
	}
}
