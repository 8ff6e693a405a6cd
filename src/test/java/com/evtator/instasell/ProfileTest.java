/*
 * Exercises the More tab's profile, the profile editor, Facebook linking and contact us.
 * openProfile reaches the profile through tab 4's profile button and waits for the currency list,
 * and openEdit goes on from there to the editor. Edit tests type values, tap save and read the
 * toast or dialog, then check the result through preferences() or through a fresh profile screen
 * that is started by restarting the old one. Photo tests feed the editor a gallery content address
 * or a camera result, the latter after the screen has been recreated from saved state.
 */
package com.evtator.instasell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.evtator.instasell.modal.CurrencyList;
import com.evtator.instasell.moreTab.ContactUsActivity;
import com.evtator.instasell.moreTab.EditRegisterationActivity;
import com.evtator.instasell.moreTab.ProfileActivity;
import com.evtator.instasell.utils.FacebookPreferences;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

/** Jobs 30-33: the profile, editing it, linking Facebook to it, and contact us. */
public class ProfileTest extends AppDriver {

	@Test
	public void profileShowsTheStoredDetailsPlaceAndLanguage() {
		server.createUser("bertil", "secret1", "bertil@example.com", 59.3345, 18.0632);
		InstasellTabActivity tabs = logIn("bertil", "secret1");
		// The place name is looked up after login, so this waits until it is stored before opening
		// the profile that shows it.
		waitFor("the place name", () -> !preferences().getlocationname().isEmpty());
		Activity profile = openProfile(tabs);

		assertEquals("bertil", text(profile, R.id.username));
		assertEquals("bertil@example.com", text(profile, R.id.email));
		assertEquals("53 Drottninggatan, Stockholm, Stockholms län 111 21", text(profile, R.id.location));
		assertEquals("EN", text(profile, R.id.language));
		ImageView photo = (ImageView) profile.findViewById(R.id.imageview);
		// With no photo uploaded, the profile shows the registration_img drawable.
		assertEquals(R.drawable.registration_img, shadowOf(photo.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void editingTheProfileUpdatesItAndRestartsTheTabsInTheChosenLanguage() throws IOException {
		server.createUser("bertil", "secret1", "bertil@example.com", STOCKHOLM_LAT, STOCKHOLM_LNG);
		InstasellTabActivity tabs = logIn("bertil", "secret1");
		Activity profile = openProfile(tabs);
		Activity edit = openEdit(profile);
		assertEquals("bertil", text(edit, R.id.username));

		type(edit, R.id.username, "bertil.b");
		type(edit, R.id.phonenumber, "0707654321");
		type(edit, R.id.address, "Stortorget 1");
		pickCurrency(edit, "EUR");
		pickFromGallery(edit);
		// A zero width would mean the button was never laid out, so the click below would not
		// stand for a real tap.
		assertTrue("Arabic is laid out to be tapped", edit.findViewById(R.id.arabic).getWidth() > 0);
		click(edit, R.id.arabic);
		click(edit, R.id.savebutton);
		AlertDialog done = waitForDialog();
		assertEquals("Your profile has been updated.", message(done));
		okay(done);
		// Confirming the update dialog finishes the editor.
		assertTrue(edit.isFinishing());

		// Restarting the profile makes it start a fresh copy, and follow returns that copy with
		// the new details.
		ShadowInstrumentation.getInstrumentation().callActivityOnRestart(profile);
		Activity shown = follow(profile);
		assertEquals("bertil.b", text(shown, R.id.username));
		assertEquals("0707654321", text(shown, R.id.phoneno));
		assertEquals("Stortorget 1", text(shown, R.id.address));
		assertEquals("AR", text(shown, R.id.language));
		// The currency is stored as an id ("3" for EUR), not as its code.
		assertEquals("3", preferences().getcurrency());
		// The stored photo address uses '@' where '/' would be, the same form download turns back.
		assertTrue(preferences().getloginimage().contains("@images@"));
		ImageView photo = (ImageView) shown.findViewById(R.id.imageview);
		waitFor("the uploaded red photo, not a placeholder", () -> photo.getDrawable() instanceof BitmapDrawable
				&& isRed(((BitmapDrawable) photo.getDrawable()).getBitmap()));

		// Restarting the tabs after a language change finishes them and starts a new tab activity
		// in that language.
		ShadowInstrumentation.getInstrumentation().callActivityOnRestart(tabs);
		assertTrue(tabs.isFinishing());
		Activity restarted = follow(tabs);
		assertTrue(restarted instanceof InstasellTabActivity);
		assertEquals("ar", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
	}

	@Test
	public void editingNamesEachMissingOrWrongFieldAndSendsNothing() {
		server.createUser("bertil", "secret1", "bertil@example.com", STOCKHOLM_LAT, STOCKHOLM_LNG);
		Activity edit = openEdit(openProfile(logIn("bertil", "secret1")));
		type(edit, R.id.username, "");
		// Checks run in this order: name, password, its length, confirmation, match, email, then
		// email format.
		assertSaveSays(edit, "name cannot be empty");
		type(edit, R.id.username, "bertil");
		type(edit, R.id.password, "");
		assertSaveSays(edit, "password cannot be empty");
		type(edit, R.id.password, "abc");
		// "abc" has three characters, under the five required.
		assertSaveSays(edit, "password should have minimum 5 character");
		type(edit, R.id.password, "secret2");
		type(edit, R.id.confirmpassword, "");
		assertSaveSays(edit, "confirm password cannot be empty");
		type(edit, R.id.confirmpassword, "secret3");
		assertSaveSays(edit, "Incorrect password");
		type(edit, R.id.confirmpassword, "secret2");
		type(edit, R.id.email, "");
		assertSaveSays(edit, "email cannot be empty");
		type(edit, R.id.email, "bertil.example.com");
		// A missing '@' makes the email invalid.
		assertSaveSays(edit, "Not a valid email ");
		assertFalse("no request sent", ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void editingToATakenUsernameShowsTheServersAnswerAndKeepsTheDetails() {
		server.createUser("anna", "secret1", "anna@example.com", STOCKHOLM_LAT, STOCKHOLM_LNG);
		server.createUser("bertil", "secret1", "bertil@example.com", STOCKHOLM_LAT, STOCKHOLM_LNG);
		Activity edit = openEdit(openProfile(logIn("bertil", "secret1")));
		type(edit, R.id.username, "anna");
		click(edit, R.id.savebutton);
		assertEquals("Username already available in the database", message(waitForDialog()));
		// A refused update leaves the stored username as it was.
		assertEquals("bertil", preferences().getusername());
	}

	@Test
	public void frenchIsSavedWithTheEnglishLanguageIdNotSwedish() {
		server.createUser("bertil", "secret1", "bertil@example.com", STOCKHOLM_LAT, STOCKHOLM_LNG);
		Activity edit = openEdit(openProfile(logIn("bertil", "secret1")));
		click(edit, R.id.french);
		click(edit, R.id.savebutton);
		okay(waitForDialog());
		// Choosing French stores "en" as the language type.
		assertEquals("en", preferences().getlanguagetype());
	}

	@Test
	public void leavingTheEditScreenStopsItsLocationUpdates() {
		server.createUser("bertil", "secret1", "bertil@example.com", STOCKHOLM_LAT, STOCKHOLM_LNG);
		Activity profile = openProfile(logIn("bertil", "secret1"));
		int before = gpsRequests();
		Activity edit = openEdit(profile);
		// Opening the editor adds exactly one GPS update request.
		assertEquals(before + 1, gpsRequests());

		click(edit, R.id.backbutton);
		// The back button only finishes the screen, so destroy is called here to check that the
		// request is removed when the screen is torn down.
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(edit);
		assertEquals(before, gpsRequests());
	}

	@Test
	public void aGalleryPhotoWithoutAFilePathIsShown() throws IOException {
		server.createUser("bertil", "secret1", "bertil@example.com", STOCKHOLM_LAT, STOCKHOLM_LNG);
		Activity edit = openEdit(openProfile(logIn("bertil", "secret1")));
		click(edit, R.id.addImage);
		shadowOf(waitForDialog()).clickOnItem(1); // Gallery
		Intent gallery = shadowOf(edit).getNextStartedActivityForResult().intent;
		File red = new File(app.getCacheDir(), "red.jpg");
		writePhoto(red, Color.RED);
		byte[] jpeg = Files.readAllBytes(red.toPath());
		Uri picked = Uri.parse("content://com.example.photos/red"); // a photos app that has no file path to give
		// The content resolver serves the JPEG bytes for this address, so the app has to read the
		// photo through a stream, not a file path.
		shadowOf(edit.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(jpeg));
		shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		idle();
		assertTrue(isRed(photoOf(edit)));
	}

	@Test
	public void aCameraPhotoArrivesEvenIfTheScreenWasRecreatedMeanwhile() throws IOException {
		server.createUser("bertil", "secret1", "bertil@example.com", STOCKHOLM_LAT, STOCKHOLM_LNG);
		Activity edit = openEdit(openProfile(logIn("bertil", "secret1")));
		Robolectric.setupContentProvider(PostAdTest.MediaScanner.class, MediaStore.AUTHORITY);
		click(edit, R.id.addImage);
		shadowOf(waitForDialog()).clickOnItem(0); // Camera
		ShadowActivity.IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
		writePhoto(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.RED);

		Bundle saved = new Bundle();
		ShadowInstrumentation.getInstrumentation().callActivityOnSaveInstanceState(edit, saved);
		Activity recreated = Robolectric.buildActivity(EditRegisterationActivity.class, edit.getIntent()).setup(saved).get();
		// The recreated screen never started the camera itself, so the result is delivered by
		// request code straight to onActivityResult.
		shadowOf(recreated).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
		idle();
		assertTrue(isRed(photoOf(recreated)));
	}

	@Test
	public void linkingFacebookFromTheProfileSwapsTheButtons() {
		server.createUser("bertil", "secret1", "bertil@example.com", STOCKHOLM_LAT, STOCKHOLM_LNG);
		Activity profile = openProfile(logIn("bertil", "secret1"));
		assertTrue(shown(profile, R.id.nonconfigurebutton));
		assertFalse(shown(profile, R.id.configurebutton));

		// These properties drive the Facebook login; the token stored below is built from the id
		// given here.
		System.setProperty("facebook.id", "100300");
		System.setProperty("facebook.username", "bertil.fb");
		System.setProperty("facebook.email", "bertil@example.com");
		click(profile, R.id.nonconfigurebutton);
		assertFalse(shown(profile, R.id.nonconfigurebutton));
		assertTrue(shown(profile, R.id.configurebutton));
		assertEquals("token-100300", FacebookPreferences.getInstance(app).getFacebookToken());
	}

	@Test
	public void contactUsFromTheMoreTabShowsCustomerServiceAndGoesBack() {
		server.createUser("bertil", "secret1", "bertil@example.com", STOCKHOLM_LAT, STOCKHOLM_LNG);
		Activity more = tab(logIn("bertil", "secret1"), 4);
		click(more, R.id.contactusbutton);
		Activity contact = follow(more);
		assertTrue(contact instanceof ContactUsActivity);
		ArrayList<View> found = new ArrayList<View>();
		// Exactly one view in the contact screen shows the customer service address.
		contact.getWindow().getDecorView().findViewsWithText(found, "support@marketplace.example", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());
		click(contact, R.id.backbutton);
		assertTrue(contact.isFinishing());
	}

	private Activity openProfile(InstasellTabActivity tabs) {
		// Tab index 4 is the More tab.
		Activity more = tab(tabs, 4);
		click(more, R.id.profilebutton);
		Activity profile = follow(more);
		assertTrue(profile instanceof ProfileActivity);
		// Waiting for the currency list means a later pick in the editor has entries to choose
		// from.
		waitFor("the currencies", () -> CurrencyList.getInstance().size() > 0);
		return profile;
	}

	private int gpsRequests() {
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Counts the GPS update requests still registered with the location manager.
		return shadowOf(manager).getLegacyLocationRequests(LocationManager.GPS_PROVIDER).size();
	}

	private static Activity openEdit(Activity profile) {
		click(profile, R.id.editbutton);
		Activity edit = follow(profile);
		assertTrue(edit instanceof EditRegisterationActivity);
		return edit;
	}
}
