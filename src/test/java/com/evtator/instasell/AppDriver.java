/*
 * Base class for the app tests. It runs each test under Robolectric with native graphics, resets
 * the shared server and the app's singletons first, and offers steps that drive the app as a user
 * would. Screens are reached from the splash screen: follow builds each activity that the previous
 * one recorded as started, and tab builds tabs from their specs. waitFor idles the main looper and
 * polls a condition, which is how asynchronous work is awaited. waitForDialog keeps the last
 * dialog it returned, so each call yields a newer one. backend calls the server's scripts directly
 * over HTTP to seed or inspect data.
 */
package com.evtator.instasell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.evtator.instasell.InstaSelltab.InstaSellActivity;
import com.evtator.instasell.modal.CategoryList;
import com.evtator.instasell.modal.CategoryWiseList;
import com.evtator.instasell.modal.CommentList;
import com.evtator.instasell.modal.CurrencyList;
import com.evtator.instasell.modal.InstasellList;
import com.evtator.instasell.modal.MyAdsList;
import com.evtator.instasell.modal.MyPostList;
import com.evtator.instasell.modal.NotificationList;
import com.evtator.instasell.modal.NotificationpreferenceList;
import com.evtator.instasell.preferences.Instasellpreferences;
import com.evtator.instasell.stubs.BackendServer;
import com.evtator.instasell.stubs.C2dmHost;
import com.evtator.instasell.utils.FacebookPreferences;
import com.facebook.Session;
import com.valrevio.wheel.WheelView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the app as a user would: from its launcher activity, against the stand-ins in stubs/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppDriver {

	/**
	 * The point where test users and ads are placed; moveDeviceTo puts the device here.
	 */
	protected static final double STOCKHOLM_LAT = 59.3326, STOCKHOLM_LNG = 18.0649;

	/**
	 * One server is shared by every test in the JVM, and freshInstall resets it before each test.
	 */
	protected static final BackendServer server = BackendServer.get();

	static {
		// These properties point the app at the local server and geocoder URLs; they are set once,
		// when the class loads, before any test runs.
		System.setProperty("instasell.server", server.serverUrl());
		System.setProperty("instasell.geocoder", server.geocoderUrl());
		// Plain http to outside hosts (the Facebook profile picture) reaches the stand-in, not the net.
		URI local = URI.create(server.serverUrl());
		System.setProperty("http.proxyHost", local.getHost());
		System.setProperty("http.proxyPort", String.valueOf(local.getPort()));
	}

	protected Application app;

	/**
	 * Tests share one JVM, so every singleton the app keeps is reset here: the two preference
	 * holders are nulled, the active Facebook session is dropped and each modal list is cleared.
	 */
	@Before
	public void freshInstall() throws Exception {
		server.reset();
		app = RuntimeEnvironment.getApplication();
		clearStatic(Instasellpreferences.class, "instasellpreferences");
		clearStatic(FacebookPreferences.class, "preferences");
		Session.setActiveSession(null);
		CategoryList.getInstance().clear();
		CategoryWiseList.getInstance().clear();
		CommentList.getInstance().clear();
		CurrencyList.getInstance().clear();
		InstasellList.getInstance().clear();
		MyAdsList.getInstance().clear();
		MyPostList.getInstance().clear();
		NotificationList.getInstance().clear();
		NotificationpreferenceList.getInstance().clear();
		// Only facebook.id is cleared; the Facebook test sets it again when it needs it.
		System.clearProperty("facebook.id");
	}

	/**
	 * Nulls a private static field by reflection; the name must match the field exactly, or
	 * getDeclaredField throws NoSuchFieldException.
	 */
	private static void clearStatic(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	protected Instasellpreferences preferences() {
		return Instasellpreferences.getInstance(app);
	}

	/** Launches the app's start screen, answers its push registration and follows it on. */
	protected Activity start() {
		// setup takes the splash activity through create, start and resume and makes it visible.
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// C2dmHost.answer delivers the push registration reply, and idle then lets the splash
		// screen act on it.
		C2dmHost.answer(app);
		idle();
		return follow(splash);
	}

	/** A user with the language chosen and the terms accepted, at the login screen. */
	protected LoginScreenActivity startAtLogin() {
		// With a language set and the terms accepted, start ends on the login screen, as the cast
		// below requires.
		preferences().setlanguagetype("en");
		preferences().setisAccepted(true);
		return (LoginScreenActivity) start();
	}

	/** Logs in through the login screen and returns the tab screen it opens. */
	protected InstasellTabActivity logIn(String username, String password) {
		LoginScreenActivity login = startAtLogin();
		((TextView) login.findViewById(R.id.username)).setText(username);
		((TextView) login.findViewById(R.id.password)).setText(password);
		click(login, R.id.loginbutton);
		AlertDialog done = waitForDialog();
		// The login message must be okayed before the tab screen is started.
		okay(done);
		return (InstasellTabActivity) follow(login);
	}

	/** Skips the login ("browse directly") and returns the tab screen it opens. */
	protected InstasellTabActivity browseWithoutAccount() {
		LoginScreenActivity login = startAtLogin();
		click(login, R.id.browsedirectly);
		return (InstasellTabActivity) follow(login);
	}

	/** Logs in and puts the device in Stockholm, where the tests' ads are. */
	protected InstasellTabActivity logInAtStockholm(String username, String password) {
		InstasellTabActivity tabs = logIn(username, password);
		// The device is moved after login, once the tab screen and its location listeners exist.
		moveDeviceTo(STOCKHOLM_LAT, STOCKHOLM_LNG);
		return tabs;
	}

	/** Logs anna in and posts "Red sofa" for 150 without a photo. */
	protected InstaSellActivity postNewAd() {
		InstaSellActivity post = PostAdTest.postTab(logIn("anna", "secret1"));
		moveDeviceTo(STOCKHOLM_LAT, STOCKHOLM_LNG);
		PostAdTest.fill(post, "Red sofa", "150", 1, 0);
		click(post, R.id.savebutton);
		// Okays the success message and returns the Post screen.
		okay(waitForDialog());
		return post;
	}

	/** Places the device at a point, as its location provider reports it. */
	protected void moveDeviceTo(double lat, double lng) {
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// A fix is sent on every provider, so a listener on any one of them gets it.
		for (String provider : manager.getAllProviders()) {
			Location location = new Location(provider);
			location.setLatitude(lat);
			location.setLongitude(lng);
			location.setTime(System.currentTimeMillis());
			shadowOf(manager).simulateLocation(location);
		}
		idle();
	}

	/** Creates and shows the activity that the given one started last. */
	protected static Activity follow(Activity from) {
		// Reading the next started intent also takes it off the queue, so each started activity
		// can be followed only once.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started by " + from, next);
		return open(next);
	}

	/**
	 * Opens a tab of the tab screen. Robolectric keeps a TabHost's tabs as specs and starts no
	 * activity in them, so the tab's own intent is opened here as the host would.
	 */
	protected static Activity tab(InstasellTabActivity tabs, int index) {
		TabHost host = tabs.getTabHost();
		host.setCurrentTab(index);
		ShadowTabHost.ShadowTabSpec spec = Shadow.extract(((ShadowTabHost) Shadow.extract(host)).getCurrentTabSpec());
		return open(spec.getContentAsIntent());
	}

	private static Activity open(Intent next) {
		try {
			// The activity class is loaded from the intent's component name, and the intent is
			// passed to buildActivity so getIntent returns it with its extras.
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected static void idle() {
		// Runs every task queued on the main looper, including those that background threads
		// posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main thread until the condition holds, while requests run in the background. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		// Gives up after 20 seconds; between checks it sleeps 15 ms so background requests can
		// make progress.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(15);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until every thread of the app has ended (one in a message loop never would), so none outlives the test. */
	protected static void waitForWorkersToEnd() {
		// Keeps every thread seen running app code outside the stubs package on any poll, until it
		// is dead, so a thread that has left app code but is still alive still counts.
		Set<Thread> workers = new HashSet<>();
		waitFor("the app's worker threads to end", () -> {
			Thread.getAllStackTraces().forEach((thread, stack) -> {
				if (thread != Thread.currentThread() && Arrays.stream(stack).anyMatch(frame -> frame.getClassName().startsWith("com.evtator.instasell.")
						&& !frame.getClassName().startsWith("com.evtator.instasell.stubs."))) {
					workers.add(thread);
				}
			});
			workers.removeIf(thread -> !thread.isAlive());
			return workers.isEmpty();
		});
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/**
	 * Static and never reset; each new dialog is a new object, so a value left over from an
	 * earlier test only keeps that same dialog from being returned again.
	 */
	private static Dialog lastSeen;

	/** The next alert dialog that is shown, once whatever work leads to it is done. */
	protected static AlertDialog waitForDialog() {
		waitFor("a dialog", () -> {
			Dialog latest = ShadowDialog.getLatestDialog();
			// Accepts a dialog only if it is newer than the last one returned, an AlertDialog but
			// not a ProgressDialog (a subclass of AlertDialog), and showing.
			return latest != lastSeen && latest instanceof AlertDialog
					&& !(latest instanceof ProgressDialog) && latest.isShowing();
		});
		lastSeen = ShadowDialog.getLatestDialog();
		return (AlertDialog) lastSeen;
	}

	protected static String message(AlertDialog dialog) {
		// String.valueOf turns a null message into the text null instead of throwing.
		return String.valueOf(shadowOf(dialog).getMessage());
	}

	protected static void okay(AlertDialog dialog) {
		// Presses the positive button and runs the work it posts.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	protected static void type(Activity activity, int id, String value) {
		((TextView) activity.findViewById(id)).setText(value);
	}

	/** Presses Save on a form and checks the toast it answers. */
	protected static void assertSaveSays(Activity form, String toast) {
		click(form, R.id.savebutton);
		// The toast is read right after the click's idle.
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/** Opens a wheel picker from its field, scrolls it to index and confirms. */
	protected static void pick(View field, int index, int done) {
		field.performClick();
		idle();
		// The picker is taken as the latest dialog after the field's click.
		Dialog picker = ShadowDialog.getLatestDialog();
		((WheelView) picker.findViewById(R.id.wheel_one)).setCurrentItem(index, true);
		picker.findViewById(done).performClick();
		idle();
	}

	/** Picks the named currency on a form's currency wheel. */
	protected static void pickCurrency(Activity form, String name) {
		// Waits for the shared CurrencyList, then finds the name's position by a linear search,
		// which assumes the wheel lists the currencies in the same order.
		waitFor("the currencies", () -> CurrencyList.getInstance().size() > 0);
		int index = 0;
		while (!CurrencyList.getInstance().get(index).getCurrency().equals(name)) {
			index++;
		}
		pick(form.findViewById(R.id.currency), index, R.id.currencydonebutton);
		assertEquals(name, text(form, R.id.currency));
	}

	/** Chooses Gallery in a form's photo dialog and answers with a red photo from the media store. */
	protected static Uri pickFromGallery(Activity form) throws IOException {
		click(form, R.id.addImage);
		// Item 1 of the photo dialog is Gallery.
		shadowOf(waitForDialog()).clickOnItem(1);
		// The form must have started ACTION_GET_CONTENT for a result.
		Intent gallery = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.jpg");
		row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// A media store row is inserted and its DATA path is read, so a real red JPEG can be
		// written where the app will open the picked Uri.
		Uri picked = form.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		try (Cursor stored = form.getContentResolver().query(picked, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
			stored.moveToFirst();
			writePhoto(new File(stored.getString(0)), Color.RED);
		}
		// The result carries the new row's Uri as its data, as a gallery app would return it.
		shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		idle();
		return picked;
	}

	/** The photo a form shows in its picture field. */
	protected static Bitmap photoOf(Activity form) {
		return ((BitmapDrawable) ((ImageView) form.findViewById(R.id.userimage)).getDrawable()).getBitmap();
	}

	/** Runs the main thread until no progress dialog is showing, as when a screen's reload has ended. */
	protected static void waitForReloadToEnd() {
		waitFor("the reload to end", () -> ShadowDialog.getShownDialogs().stream()
				.noneMatch(dialog -> dialog instanceof ProgressDialog && dialog.isShowing()));
	}

	/** Whether a picture is the red photo that pickFromGallery gives, told by its centre pixel. */
	protected static boolean isRed(Bitmap bitmap) {
		// Only the centre pixel is tested, with margins for JPEG compression; 254,0,0 passes and
		// 200,0,0 fails.
		int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		return Color.red(pixel) > 230 && Color.green(pixel) < 30 && Color.blue(pixel) < 30;
	}

	protected static void writePhoto(File file, int color) throws IOException {
		// A 320 by 240 bitmap filled with one colour and saved as JPEG at quality 90; parent
		// directories are created first.
		Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/** What the backend answers to a script and its jsonData, asked as another client would. */
	protected static JSONObject backend(String script, JSONObject json) throws Exception {
		// Posts to the script name plus .php? on the server, with a form body of jsonData set to
		// the URL-encoded JSON.
		HttpURLConnection http = (HttpURLConnection) new URL(server.serverUrl() + script + ".php?").openConnection();
		http.setDoOutput(true);
		try (OutputStream out = http.getOutputStream()) {
			out.write(("jsonData=" + URLEncoder.encode(json.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
		}
		// The reply body must be a JSON object, or the constructor throws a JSONException.
		return new JSONObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}
}
