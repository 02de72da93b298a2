package eu.norverix.pret.tesis.ciu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import eu.norverix.pret.tesis.ciu.logger.storage.DevicesSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Job 1: the start screen, as the host starts the launcher activity. */
	@Test
	public void startOpensRegistrationWithoutSettingsElseShowsPlay() {
		MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent next = shadowOf(first).getNextStartedActivity();
		assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(first.isFinishing());

		DevicesSettings ds = new DevicesSettings(RuntimeEnvironment.getApplication());
		ds.setUsername("ann");
		ds.setPass("secret");
		ds.setDeviceID("device");
		ds.saveSettings();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(View.VISIBLE, main.findViewById(R.id.playBTN).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.uploadinteractionsLYT).getVisibility());
	}
}
