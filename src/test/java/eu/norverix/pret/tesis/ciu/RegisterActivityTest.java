/*
 * Robolectric tests walk RegisterActivity's six-step wizard through its views, checking when next
 * is enabled, what the device step shows, the nickname and password checks on the last step,
 * sign-up, and the connection error panel. The helpers build on one another: start sets up the
 * activity, choose and click idle the main looper after acting, toLastStep answers every step,
 * typeNickname and typePasswords move focus away after typing, and submitted chains these and
 * waits for the nickname result. Server calls run in background tasks, so results are read only
 * through waitFor, which drains those tasks and the looper first. Server state is read straight
 * from StandInServer's static maps.
 */
package eu.norverix.pret.tesis.ciu;

import static eu.norverix.pret.tesis.ciu.TestSupport.click;
import static eu.norverix.pret.tesis.ciu.TestSupport.shown;
import static eu.norverix.pret.tesis.ciu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import eu.norverix.pret.tesis.ciu.logger.model.UserInfoModel;
import eu.norverix.pret.tesis.ciu.logger.storage.AppEngineCommunication;
import eu.norverix.pret.tesis.ciu.logger.storage.DevicesSettings;

import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	/**
	 * Birth day, month and year, height and weight; the wizard test requires next to stay disabled
	 * until all five are chosen.
	 */
	private static final int[] ABOUT_YOU = { R.id.userdob, R.id.usermob, R.id.useryob, R.id.userheight,
			R.id.userweigh };
	private static final int[] LANGUAGES = { R.id.userenglishsp, R.id.userspanishsp, R.id.usergermansp,
			R.id.userportuguesesp, R.id.userfrenchsp };

	/**
	 * setup runs the activity through create, start and resume, so its views can be found and
	 * clicked.
	 */
	private static RegisterActivity start() {
		return Robolectric.buildActivity(RegisterActivity.class).setup().get();
	}

	private static void choose(RegisterActivity a, int spinner, int position) {
		((Spinner) a.findViewById(spinner)).setSelection(position);
		// Idling runs any callback the selection posts to the main looper before the next-button
		// state is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean nextEnabled(RegisterActivity a) {
		return a.findViewById(R.id.nextbutton).isEnabled();
	}

	/** Walks the wizard to its last step, answering every question. */
	private static void toLastStep(RegisterActivity a) {
		// Welcome to the agreement step, where next stays disabled until yes is clicked.
		click(a, R.id.nextbutton);
		click(a, R.id.agreementyesrb);
		click(a, R.id.nextbutton);
		// The device step needs no answer, so next goes straight on to the about-you step.
		click(a, R.id.nextbutton);
		for (int spinner : ABOUT_YOU)
			choose(a, spinner, 3);
		click(a, R.id.nextbutton);
		for (int spinner : LANGUAGES)
			choose(a, spinner, 2);
		// Ends on step 6, the nickname and password step.
		click(a, R.id.nextbutton);
	}

	private static void typeNickname(RegisterActivity a, String nick) {
		EditText nickname = a.findViewById(R.id.nickname);
		// Focus goes in and then out, because leaving the field is the step after which the tests
		// expect the nickname check.
		nickname.requestFocus();
		nickname.setText(nick);
		a.findViewById(R.id.pass1).requestFocus();
	}

	private static void typePasswords(RegisterActivity a, String pass1, String pass2) {
		((EditText) a.findViewById(R.id.pass1)).setText(pass1);
		EditText second = a.findViewById(R.id.pass2);
		// The same focus in and out on the second password, so the match check can run.
		second.requestFocus();
		second.setText(pass2);
		a.findViewById(R.id.nickname).requestFocus();
	}

	/** Fills the whole form, waits for the nickname check to show the given icon, then submits. */
	private static RegisterActivity submitted(String nick, String pass, int icon) {
		RegisterActivity a = start();
		toLastStep(a);
		typeNickname(a, nick);
		typePasswords(a, pass, pass);
		// The icon to wait for is nickokimg for a free nickname and nickbusyimg for a taken one;
		// submitting earlier would catch the check still pending.
		waitFor("the nickname check", () -> shown(a, icon));
		click(a, R.id.submitbtn);
		return a;
	}

	private static String text(RegisterActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Job 2: six steps; next waits for the agreement, the birth/height/weight choices and all languages. */
	@Test
	public void wizardStepsNeedTheirAnswersAndShowTheDevice() {
		RegisterActivity a = start();
		assertEquals("Welcome", text(a, R.id.viewtitle));
		click(a, R.id.nextbutton);
		// One next from the welcome step reads 2 of 6.
		assertEquals("Status: 2 of 6", text(a, R.id.wizardprogressstatus));
		assertFalse(nextEnabled(a));
		click(a, R.id.agreementyesrb);
		assertTrue(nextEnabled(a));

		click(a, R.id.nextbutton);
		assertEquals("Android " + Build.VERSION.RELEASE, text(a, R.id.deviceosversion));
		assertEquals(Build.MODEL + "(" + Build.MANUFACTURER + ")", text(a, R.id.devicemodel));
		// Expects some text, then width x height, then the density in dpi with a closing full
		// stop.
		assertTrue(text(a, R.id.devicedisplay).matches(".* - +\\d+ x \\d+ +- +\\d+dpi\\."));
		Locale locale = a.getResources().getConfiguration().locale;
		// Country, then the language code in upper case, separated by " / ".
		assertEquals(locale.getCountry() + " / " + locale.getLanguage().toUpperCase(), text(a, R.id.devicelanguaje));

		click(a, R.id.nextbutton);
		click(a, R.id.prevbutton);
		// Going back and forward again keeps the earlier answer, so next stays enabled.
		assertTrue(nextEnabled(a));
		click(a, R.id.nextbutton);
		// Next is checked before each choice, so it turns on only after the fifth spinner is set.
		for (int i = 0; i < ABOUT_YOU.length; i++) {
			assertFalse(nextEnabled(a));
			choose(a, ABOUT_YOU[i], 1);
		}
		assertTrue(nextEnabled(a));

		click(a, R.id.nextbutton);
		for (int i = 0; i < LANGUAGES.length; i++) {
			assertFalse(nextEnabled(a));
			choose(a, LANGUAGES[i], 1);
		}
		assertTrue(nextEnabled(a));
		click(a, R.id.nextbutton);
		// The first prev goes from step 6 to step 5, which shows next; the second reaches step 4,
		// "About you".
		click(a, R.id.prevbutton);
		assertTrue(shown(a, R.id.nextbutton));
		click(a, R.id.prevbutton);
		assertEquals("About you", text(a, R.id.viewtitle));
	}

	/** Job 3: the nickname is checked on the server; differing passwords show the error. */
	@Test
	public void nicknameIsCheckedOnTheServerAndPasswordsMustMatch() throws Exception {
		TestSupport.standInUp();
		// Pre-registered so that the nickname check for "taken" returns FAIL.
		StandInServer.users.put("taken", new String[] { "taken", "pw" });
		RegisterActivity a = start();
		toLastStep(a);

		typeNickname(a, "freenick");
		// "freenick" is not in the users map, so the server answers OK and the tick shows.
		waitFor("the tick", () -> shown(a, R.id.nickokimg));
		assertFalse(shown(a, R.id.errornicktv));

		// Typed over, as a keyboard edits the text in place, and submitted before the check of the
		// edited nickname returns: no registration starts.
		((EditText) a.findViewById(R.id.nickname)).getText().replace(0, "freenick".length(), "taken");
		// Clicked without idling, while the check of "taken" is still pending; submit staying
		// visible shows that no registration began.
		a.findViewById(R.id.submitbtn).performClick();
		assertTrue(shown(a, R.id.submitbtn));
		// When the pending check returns FAIL, the cross and the error text replace the tick.
		waitFor("the cross", () -> shown(a, R.id.nickbusyimg));
		assertTrue(shown(a, R.id.errornicktv));
		assertFalse(shown(a, R.id.nickokimg));
		// Asks the server directly, confirming that it reports "taken" as unavailable.
		assertFalse(AppEngineCommunication.getInstance().checkUserNickName("taken"));

		typePasswords(a, "secret", "secreT");
		// The two passwords differ only in letter case, which is enough to show the error.
		assertTrue(shown(a, R.id.errorpassmsg));
		((EditText) a.findViewById(R.id.pass2)).setText("secret");
		// Setting the matching text hides the error without any focus change.
		assertFalse(shown(a, R.id.errorpassmsg));
	}

	/** Job 4: sign-up registers the user, subscribes the device and saves the settings. */
	@Test
	public void submitRegistersUserAndDeviceAndSavesSettings() throws Exception {
		TestSupport.standInUp();
		RegisterActivity a = submitted("ann", "secret", R.id.nickokimg);
		waitFor("the thanks", () -> shown(a, R.id.thankstv));

		assertFalse(shown(a, R.id.nicknamebox));
		assertFalse(shown(a, R.id.submitbtn));
		String[] user = StandInServer.users.get("ann");
		assertEquals("secret", user[1]);
		// Position 3 of each list: the 3rd of March, 132 cm, 42 kg; position 2 of the levels is A1.
		assertEquals("3 3 132 42 1", user[2] + " " + user[3] + " " + user[7] + " " + user[8] + " " + user[9]);
		DevicesSettings ds = new DevicesSettings(RuntimeEnvironment.getApplication());
		ds.loadSettings();
		assertEquals("ann", ds.getUsername());
		assertEquals("secret", ds.getPass());
		// The device id saved on the device is the key of the subscription, whose index 0 holds
		// the owner's nickname.
		assertEquals("ann", StandInServer.devices.get(ds.getDeviceID())[0]);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With the settings the wizard saved, MainActivity no longer redirects to registration.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertTrue(shown(main, R.id.playBTN));
		UserInfoModel same = new UserInfoModel();
		same.setId("ann");
		same.setBirthday(new Date());
		// A second sign-up for the same nickname fails because the server keeps the first entry.
		assertFalse(AppEngineCommunication.getInstance().signUpNewUser(same));

		// The same nickname again: the check shows the cross and submit is clicked anyway.
		RegisterActivity again = submitted("ann", "other", R.id.nickbusyimg);
		// Submit shown again with the spinner hidden marks the end of the refused attempt.
		waitFor("the submit button", () -> shown(again, R.id.submitbtn) && !shown(again, R.id.loadingpb));
		assertFalse(shown(again, R.id.thankstv));
		// The first password is kept; the refused attempt changed nothing.
		assertEquals("secret", StandInServer.users.get("ann")[1]);
	}

	/** Job 5: a failed call shows the connection error panel; retry hides it once the server answers. */
	@Test
	public void failedCallShowsConnectionPanelAndRetryHidesIt() {
		// With the server down, the nickname check cannot connect and the activity shows the error
		// panel.
		StandInServer.stop();
		RegisterActivity a = start();
		toLastStep(a);
		typeNickname(a, "nobody");
		waitFor("the connection panel", () -> shown(a, R.id.connectionerrorlayout) && shown(a, R.id.connectionerrorbtn));

		// Brought back up before retry, so the retried call gets an answer.
		TestSupport.standInUp();
		click(a, R.id.connectionerrorbtn);
		waitFor("the panel to hide", () -> !shown(a, R.id.connectionerrorlayout));
	}
}
