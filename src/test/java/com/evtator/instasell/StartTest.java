/*
 * Tests the splash screen's routing and the first setup screens. On a first launch the splash
 * registers for push through C2dmHost and then opens language selection; later launches go, by
 * what preferences() holds, to the terms, to login, or after a delay to the tabs. The language
 * picked decides which terms page loads, and the terms' accept button does nothing until the box
 * is ticked. launch builds a splash and runs pending work, and next reads the class name of the
 * screen it started.
 */
package com.evtator.instasell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListAdapter;

import com.evtator.instasell.stubs.C2dmHost;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 1-3: the start screen's routing, the language choice and the terms. */
public class StartTest extends AppDriver {

	@Test
	public void firstLaunchRegistersForPushThenAsksForLanguage() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// One registration is answered on a first launch, and the device token starts with "c2dm-"
		// once the looper has run.
		assertEquals(1, C2dmHost.answer(app));
		idle();
		assertTrue(preferences().getdevicetoken().startsWith("c2dm-"));
		assertEquals(SelectLanguageActivity.class.getName(), next(splash));
	}

	@Test
	public void laterLaunchesRouteByWhatIsStoredWithoutRegisteringAgain() {
		// start() gets past the first launch, so the launches below do not register again.
		start();
		preferences().setlanguagetype("en");
		assertEquals(Acceptterms.class.getName(), next(launch()));

		preferences().setisAccepted(true);
		assertEquals(LoginScreenActivity.class.getName(), next(launch()));

		preferences().setUserID("7");
		Activity splash = launch();
		// With a user id stored the tabs are not opened at once, only after the splash has run for
		// 1500 ms.
		assertNull("the splash stays a while", next(splash));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(InstasellTabActivity.class.getName(), next(splash));
		assertEquals(0, C2dmHost.answer(app));
	}

	@Test
	public void backDuringTheSplashLeavesWithoutOpeningTheTabs() {
		start();
		preferences().setlanguagetype("en");
		preferences().setisAccepted(true);
		preferences().setUserID("7");
		Activity splash = launch();
		// Pressing back during the delay stops the tabs from opening.
		splash.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertNull(next(splash));
	}

	@Test
	public void aMissingAccountIsAddedInTheSettingsThenRegistrationGoesOn() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The registration service start is taken off the queue before the error broadcast is
		// sent.
		shadowOf(app).getNextStartedService();
		// The broadcast is limited to the app's package and category, and ACCOUNT_MISSING makes
		// the app ask the user to set up an account.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").setPackage(app.getPackageName())
				.addCategory(app.getPackageName()).putExtra("error", "ACCOUNT_MISSING"));
		AlertDialog setUp = waitForDialog();
		assertEquals("Set up your Account ", message(setUp));
		okay(setUp);
		Intent addAccount = shadowOf(splash).getNextStartedActivityForResult().intent;
		assertEquals(Settings.ACTION_ADD_ACCOUNT, addAccount.getAction());
		shadowOf(splash).receiveResult(addAccount, Activity.RESULT_OK, null);
		// Once the account has been added, registration is tried again and answered.
		assertEquals(1, C2dmHost.answer(app));
		idle();
		assertEquals(SelectLanguageActivity.class.getName(), next(splash));
	}

	@Test
	public void choosingALanguageStoresItAndShowsTheTermsInIt() {
		Activity languages = start();
		AlertDialog choice = waitForDialog();
		ListAdapter items = choice.getListView().getAdapter();
		assertEquals(Arrays.asList("English", "Swedish", "Arabic"),
				Arrays.asList(items.getItem(0), items.getItem(1), items.getItem(2)));

		// Item 1 is Swedish, which is stored as "sv" and selects the Swedish terms page.
		shadowOf(choice).clickOnItem(1);
		assertEquals("sv", preferences().getlanguagetype());
		Activity terms = follow(languages);
		WebView page = (WebView) terms.findViewById(R.id.webview);
		assertEquals("http://www.market.example/ITMSVE.htm", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void acceptingTheTermsNeedsTheTickThenOpensLogin() {
		// With a language already stored, start() stops at the terms screen.
		preferences().setlanguagetype("ar");
		Activity terms = start();
		click(terms, R.id.acceptbutton);
		// Without the tick, accepting starts nothing and stores nothing.
		assertNull(next(terms));
		assertFalse(preferences().getisAccepted());

		click(terms, R.id.checkvalue);
		assertTrue(((CheckBox) terms.findViewById(R.id.checkvalue)).isChecked());
		click(terms, R.id.acceptbutton);
		assertTrue(preferences().getisAccepted());
		assertTrue(follow(terms) instanceof LoginScreenActivity);
	}

	private static Activity launch() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		idle();
		return splash;
	}

	private static String next(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Returns null when the screen started nothing.
		return next == null ? null : next.getComponent().getClassName();
	}
}
