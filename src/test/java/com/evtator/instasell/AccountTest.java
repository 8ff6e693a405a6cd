/*
 * Exercises the account flows end to end through the real screens: registration and its field
 * checks, login, Facebook sign-in, the lost-password mail and browsing without an account. Each
 * test sets up state through AppDriver, such as users created on the shared server and the login
 * screen reached by startAtLogin. It then drives views with click and type. The outcome is read
 * from the next alert dialog, the latest toast, the stored preferences or a direct backend call.
 * waitForDialog must follow every action that answers with a dialog, since it only returns a
 * dialog newer than the last one it gave.
 */
package com.evtator.instasell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.EditText;


import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4-8: register, log in, Facebook sign-in, lost password, browse without an account. */
public class AccountTest extends AppDriver {

	@Test
	public void registeringWithPhotoCurrencyAndLanguageMakesAnAccountToLogInWith() throws Exception {
		LoginScreenActivity login = startAtLogin();
		Activity form = openRegistration(login);
		fillRegistration(form, "anna");
		pickCurrency(form, "SEK");
		assertTrue("Swedish is laid out to be tapped", form.findViewById(R.id.swedish).getWidth() > 0);
		// Choosing Swedish is what makes the backend later report language_id 2 for this user and
		// the save message appear in Swedish.
		click(form, R.id.swedish);
		pickFromGallery(form);
		click(form, R.id.savebutton);

		// The save is answered with an alert dialog, not a toast, once the request has finished.
		AlertDialog done = waitForDialog();
		assertEquals(" Användare  registrerats", message(done));
		okay(done);
		// Okaying the registration message finishes the form, so the login activity still held in
		// login is used again below rather than a new one being started.
		assertTrue("back to the login screen", form.isFinishing());

		type(login, R.id.username, "anna");
		type(login, R.id.password, "secret1");
		click(login, R.id.loginbutton);
		assertEquals("You have logged in.", message(waitForDialog()));
		// Preferences keep the currency as an id string rather than the code that was picked; this
		// test expects SEK to be stored as 2.
		assertEquals("2", preferences().getcurrency());
		assertEquals("0701234567", preferences().getloginphonenumber());
		assertTrue(preferences().getloginimage().contains("@images@"));
		// The server is asked directly, outside the app, so the language id is read from the
		// stored account and not from anything the app shows.
		JSONObject stored = backend("webservice_login", new JSONObject().put("username", "anna").put("password", "secret1"));
		assertEquals("2", stored.getJSONArray("data").getJSONObject(0).getString("language_id"));
	}

	@Test
	public void aCancelledFormDropsItsPhotoAndFrenchRegistersWithTheEnglishLanguageId() throws Exception {
		Activity form = openRegistration(startAtLogin());
		// A photo is picked and then Cancel is pressed before anything is filled, so the later
		// save checks that Cancel dropped the photo.
		pickFromGallery(form);
		click(form, R.id.cancelbutton);
		fillRegistration(form, "emil");
		pickCurrency(form, "SEK");
		click(form, R.id.french);
		click(form, R.id.savebutton);
		okay(waitForDialog());
		JSONObject user = backend("webservice_login", new JSONObject().put("username", "emil").put("password", "secret1"))
				.getJSONArray("data").getJSONObject(0);
		// The empty profilePic shows that the cancelled photo was not sent with the later save.
		assertEquals("", user.getString("profilePic"));
		// French is sent with language id 1, the same id the English choice uses.
		assertEquals("1", user.getString("language_id"));
	}

	@Test
	public void registrationNamesEachMissingOrWrongFieldAndSendsNothing() {
		// assertSaveSays presses Save and reads the newest toast, so fields are filled one at a
		// time in the order the form checks them; filling them in another order would bring a
		// different message up first.
		Activity form = openRegistration(startAtLogin());
		assertSaveSays(form, "name cannot be empty");
		type(form, R.id.username, "anna");
		assertSaveSays(form, "password cannot be empty");
		// Three characters fail the five-character minimum; the seven of secret1 then pass it.
		type(form, R.id.password, "abc");
		assertSaveSays(form, "password should have minimum 5 character");
		type(form, R.id.password, "secret1");
		assertSaveSays(form, "confirm password cannot be empty");
		// The mismatched confirmation is caught before the email is looked at.
		type(form, R.id.confirmpassword, "secret2");
		assertSaveSays(form, "Incorrect password");
		type(form, R.id.confirmpassword, "secret1");
		assertSaveSays(form, "email cannot be empty");
		// An address with nothing after the @ fails the email format check.
		type(form, R.id.email, "anna@");
		assertSaveSays(form, "Not a valid email ");
		type(form, R.id.email, "anna@example.com");
		assertSaveSays(form, "address cannot be empty");
		type(form, R.id.address, "Drottninggatan 53");
		// Currency is never picked here, so Save stops at this last check.
		assertSaveSays(form, "currency cannot be empty");
		// Not one dialog appeared during the whole test, so no request was answered.
		assertNull("no request sent", ShadowDialog.getLatestDialog());
	}

	@Test
	public void registeringATakenUsernameSaysSo() {
		// The username is already on the server before the form opens, so the save runs into a
		// duplicate.
		server.createUser("anna", "other12", "anna@other.example", STOCKHOLM_LAT, STOCKHOLM_LNG);
		Activity form = openRegistration(startAtLogin());
		fillRegistration(form, "anna");
		pickCurrency(form, "USD");
		click(form, R.id.savebutton);
		assertEquals("This username is already registered.", message(waitForDialog()));
	}

	@Test
	public void loggingInOpensTheTabsAndStoresThePlaceNameOfTheAccount() {
		// This point differs slightly from the shared Stockholm constants; the expected place name
		// is what the geocoder answers for it.
		server.createUser("bertil", "secret1", "bertil@example.com", 59.3345, 18.0632);
		logIn("bertil", "secret1");
		assertEquals("bertil@example.com", preferences().getloginemail());
		// The place name arrives after login through a separate geocoder lookup, so it is polled
		// for rather than read at once.
		waitFor("the place name", () -> !preferences().getlocationname().isEmpty());
		assertEquals("53 Drottninggatan, Stockholm, Stockholms län 111 21", preferences().getlocationname());
	}

	@Test
	public void loggingInKeepsThePasswordOutOfTheLog() {
		server.createUser("bertil", "secret1", "bertil@example.com", STOCKHOLM_LAT, STOCKHOLM_LNG);
		logIn("bertil", "secret1");
		// ShadowLog keeps every log call of the run, so no logged message may contain the password
		// text.
		assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("secret1")));
	}

	@Test
	public void theTabScreenStopsAskingForTheLocationOnceTheSystemDestroysIt() {
		preferences().setlanguagetype("en");
		// The tab screen is started directly, without a login, with only a language set.
		ActivityController<InstasellTabActivity> tabs = Robolectric.buildActivity(InstasellTabActivity.class).setup();
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Creating the tab screen registers at least one location listener.
		assertFalse(shadowOf(manager).getLocationUpdateListeners().isEmpty());
		// Going through pause, stop and destroy must unregister every listener; one left
		// registered would go on receiving updates after the screen is gone.
		tabs.pause().stop().destroy();
		assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void loginNeedsBothFieldsAndTheRightPassword() {
		server.createUser("bertil", "secret1", "bertil@example.com", STOCKHOLM_LAT, STOCKHOLM_LNG);
		LoginScreenActivity login = startAtLogin();
		// Empty fields are refused with toasts before any request is made, the username first.
		click(login, R.id.loginbutton);
		assertEquals("Username cannot be null", ShadowToast.getTextOfLatestToast());
		type(login, R.id.username, "bertil");
		click(login, R.id.loginbutton);
		assertEquals("password cannot be null", ShadowToast.getTextOfLatestToast());
		type(login, R.id.password, "secret2");
		click(login, R.id.loginbutton);
		// Only the wrong password reaches the server, and the server answers it with a dialog.
		assertEquals("Wrong username or password.", message(waitForDialog()));
		// A failed login leaves the stored user id empty.
		assertEquals("", preferences().getUserID());
	}

	@Test
	public void facebookSignInRegistersTheUserAndOpensTheTabs() {
		// System properties carry the identity that the Facebook sign-in returns in these tests;
		// freshInstall clears facebook.id before every test.
		System.setProperty("facebook.id", "100200");
		System.setProperty("facebook.username", "cecilia.fb");
		System.setProperty("facebook.email", "cecilia@example.com");
		LoginScreenActivity login = startAtLogin();
		click(login, R.id.fbloginbutton);

		AlertDialog done = waitForDialog();
		assertEquals("You are registered through Facebook.", message(done));
		okay(done);
		// Okaying the registration message starts the tab screen from the login activity.
		assertTrue(follow(login) instanceof InstasellTabActivity);
		assertEquals("cecilia.fb", preferences().getusername());
		assertEquals("100200", preferences().getFBID());
	}

	@Test
	public void lostPasswordMailsTheLoginDetailsToTheAccountsAddress() {
		server.createUser("david", "secret1", "david@example.com", STOCKHOLM_LAT, STOCKHOLM_LNG);
		LoginScreenActivity login = startAtLogin();
		// askForPassword fills in the lost-password prompt and returns the server's reply dialog.
		AlertDialog reply = askForPassword(login, "david@example.com");
		assertEquals("Your login details have been sent to your e-mail address.", message(reply));
		List<String> mails = server.sentMails();
		assertEquals(1, mails.size());
		// Exactly one mail is recorded; it starts with the account's address and carries the
		// stored password.
		assertTrue(mails.get(0).startsWith("david@example.com") && mails.get(0).contains("Password: secret1"));
	}

	@Test
	public void lostPasswordForAnUnknownAddressSaysSo() {
		LoginScreenActivity login = startAtLogin();
		assertEquals("No account uses this e-mail address.", message(askForPassword(login, "nobody@example.com")));
		// An unknown address must send no mail at all.
		assertTrue(server.sentMails().isEmpty());
	}

	@Test
	public void browsingWithoutAnAccountOpensTheTabsButPostNotificationsAndMoreAskToLogIn() {
		InstasellTabActivity tabs = browseWithoutAccount();
		// These three tabs need an account: each one opens, shows the same notice and finishes its
		// own screen once the notice is okayed.
		for (int index : new int[] {2, 3, 4}) {
			Activity screen = tab(tabs, index);
			AlertDialog notice = waitForDialog();
			assertEquals("Please log in to use this part of the app.", message(notice));
			okay(notice);
			assertTrue("tab " + index + " closes", screen.isFinishing());
		}
	}

	/**
	 * Register starts the registration activity, which follow builds and returns.
	 */
	private Activity openRegistration(LoginScreenActivity login) {
		click(login, R.id.registerbutton);
		return follow(login);
	}

	/**
	 * Fills every required text field with valid values, secret1 as both password and confirmation
	 * and an email built from the username; currency, language and photo are left to the caller.
	 */
	private static void fillRegistration(Activity form, String username) {
		type(form, R.id.username, username);
		type(form, R.id.password, "secret1");
		type(form, R.id.confirmpassword, "secret1");
		type(form, R.id.email, username + "@example.com");
		type(form, R.id.address, "Drottninggatan 53");
		type(form, R.id.phonenumber, "0701234567");
	}

	/**
	 * The email field is found as the second child of the prompt's custom view, so the prompt
	 * layout's child order matters; the first waitForDialog returns the prompt and the second the
	 * server's reply.
	 */
	private static AlertDialog askForPassword(LoginScreenActivity login, String email) {
		click(login, R.id.lostpasswordbutton);
		AlertDialog ask = waitForDialog();
		((EditText) ((ViewGroup) shadowOf(ask).getView()).getChildAt(1)).setText(email);
		okay(ask);
		return waitForDialog();
	}
}
