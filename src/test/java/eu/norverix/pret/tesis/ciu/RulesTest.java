/*
 * Checks the rules the activity tests rest on: a record keeps its values through the '#'-delimited
 * sendable string, both as a model and as a DAO built from it; settings cannot be loaded until
 * saved and then carry their defaults; and every language level round-trips between its short and
 * its string form.
 */
package eu.norverix.pret.tesis.ciu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import eu.norverix.pret.tesis.ciu.logger.model.AmbientalInfoModel;
import eu.norverix.pret.tesis.ciu.logger.model.DeviceInfoModel;
import eu.norverix.pret.tesis.ciu.logger.model.InteractionContextModel;
import eu.norverix.pret.tesis.ciu.logger.model.InteractionEventModel;
import eu.norverix.pret.tesis.ciu.logger.model.UserInfoModel;
import eu.norverix.pret.tesis.ciu.logger.storage.DevicesSettings;
import eu.norverix.pret.tesis.ciu.logger.storage.InteractionContextModelDAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that the logging, upload and wizard jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void recordKeepsItsValuesThroughTheSendableString() {
		InteractionEventModel event = new InteractionEventModel(InteractionEventModel.EVENT_TYPE_ERROR, 7, 9);
		event.setTaskId(42);
		DeviceInfoModel device = new DeviceInfoModel();
		device.setBatteryLevel(55);
		device.setBatteryTech("Li-ion");
		device.setSpeakersOn(true);
		AmbientalInfoModel ambient = new AmbientalInfoModel();
		ambient.setLatitude(43.25);
		ambient.setConditionCode((short) 30);
		// Context label 2, which becomes the first field of the sendable string.
		InteractionContextModel record = new InteractionContextModel(2, event, device, ambient);
		// Changed after construction, yet the parsed record still reports 55, so the record took
		// the battery level when it was built.
		device.setBatteryLevel(1);

		String sendable = InteractionContextModel.toSendableString(record);
		assertTrue(sendable, sendable.startsWith("#2#") && sendable.endsWith("#"));
		InteractionContextModel back = InteractionContextModel.fromSendableString(sendable);
		// Parsing and re-serialising give back the same string, and so does a DAO built from the
		// parsed record.
		assertEquals(sendable, InteractionContextModel.toSendableString(back));
		assertEquals(sendable, InteractionContextModel.toSendableString(new InteractionContextModelDAO(back)));
		assertEquals(55, back.getBattLevel());
		assertEquals(42, back.getTaskId());
		assertEquals(43.25, back.getLatitude(), 0);
		assertTrue(back.isSpeakersOn());
		// Fields never set come back differently by type: NaN for the light level, null for the
		// city, an empty string for the net operator.
		assertTrue(Float.isNaN(back.getLightLevel()));
		assertNull(back.getCity());
		assertEquals("", back.getNetOperator());
	}

	@Test
	public void settingsLoadOnlyOnceSaved() throws Exception {
		DevicesSettings settings = new DevicesSettings(RuntimeEnvironment.getApplication());
		try {
			settings.loadSettings();
			// Reached only if loading settings that were never saved does not throw.
			fail("loaded settings that were never saved");
		} catch (Exception expected) {
		}
		settings.setUsername("ann");
		settings.setPass("pw");
		settings.saveSettings();
		DevicesSettings loaded = new DevicesSettings(RuntimeEnvironment.getApplication());
		loaded.loadSettings();
		assertEquals("pw", loaded.getPass());
		// The noise calibration was never set, so -80 comes back as its default.
		assertEquals(-80, loaded.getNoiseLevelCalibrationValue());
	}

	@Test
	public void languageLevelsReadBackAsTheWizardListsThem() {
		// Every level from NO_SPEAK through NATIVE must survive short to string and back.
		for (short level = UserInfoModel.NO_SPEAK; level <= UserInfoModel.NATIVE; level++)
			assertEquals(level, UserInfoModel.parseLanguajeLevelString(UserInfoModel.parseLanguajeLevelShort(level)));
		// An unrecognised string falls back to A1, and an unknown short reads as "Unknown".
		assertEquals(UserInfoModel.A1, UserInfoModel.parseLanguajeLevelString("..."));
		assertEquals("Unknown", UserInfoModel.parseLanguajeLevelShort((short) 8));
	}
}
