/*
 * Drives the app's Post tab from end to end against the test backend: each test creates a user,
 * logs in, opens the tab, fills the form, taps save, then checks the dialog shown and the ad the
 * backend now holds. A photo comes either from the gallery or from a camera intent whose output
 * file the test writes itself, with MediaScanner registered under the media store authority to
 * answer the app's scan call. Paid listings go through the PaypalPayment screen, whose checkout
 * page links the test follows by hand. postTab, fill and adsOf are static so ShareTest can use
 * them too, and postTab must run before fill because the pickers need their lists loaded.
 */
package com.evtator.instasell;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.TextView;

import com.evtator.instasell.InstaSelltab.InstaSellActivity;
import com.evtator.instasell.InstaSelltab.PaypalPayment;
import com.evtator.instasell.modal.CategoryList;
import com.evtator.instasell.modal.CurrencyList;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

public class PostAdTest extends AppDriver {

	@Test
	public void postsAnAdWithPickedDetailsAndAGalleryPhoto() throws Exception {
		// The id returned here is the uid that adsOf later asks the backend about.
		String anna = server.createUser("anna", "secret1", "anna@example.com", STOCKHOLM_LAT, STOCKHOLM_LNG);
		InstaSellActivity post = postTab(logIn("anna", "secret1"));
		// Without a device location the save stops with the "No location found." toast, as the
		// missing-field test shows, so it is set before saving.
		moveDeviceTo(STOCKHOLM_LAT, STOCKHOLM_LNG);
		// Before any pick the currency field already shows USD.
		assertEquals("USD", text(post, R.id.selectcurrency));

		// Category wheel place 1 and condition wheel place 1 become "Furniture" and "Second Hand",
		// as the asserts below confirm.
		fill(post, "Red sofa", "150", 1, 1);
		((TextView) post.findViewById(R.id.productdescription)).setText("Barely used");
		// Currency wheel place 1 is SEK, and its done button closes the wheel.
		pick(post.findViewById(R.id.selectcurrency), 1, R.id.currencydonebutton);
		assertEquals("Furniture", text(post, R.id.selectcategory));
		assertEquals("Second Hand", text(post, R.id.condition));
		assertEquals("SEK", text(post, R.id.selectcurrency));
		pickFromGallery(post);
		click(post, R.id.savebutton);

		// The post is answered asynchronously, so the dialog is waited for rather than read at
		// once.
		AlertDialog posted = waitForDialog();
		assertEquals("Your ad has been posted.", message(posted));
		okay(posted);
		// After a successful post these five fields are reset to empty; the currency field is not
		// among those checked.
		for (int field : new int[] {R.id.productname, R.id.price, R.id.selectcategory, R.id.condition, R.id.productdescription}) {
			assertEquals("", text(post, field));
		}
		// adsOf lists the newest ad first, and this user has only the one just posted.
		JSONObject ad = adsOf(anna).getJSONObject(0);
		assertEquals("Red sofa", ad.getString("name"));
		assertEquals("150", ad.getString("price"));
		assertEquals("SEK", ad.getString("currency"));
		// The backend stores "2" for the category picked at wheel place 1, so it keeps an id and
		// not the wheel index.
		assertEquals("2", ad.getString("category"));
		assertEquals("Second Hand", ad.getString("condition"));
		assertEquals("Barely used", ad.getString("text"));
		assertTrue(isRed(download(ad.getString("pic")))); // the red photo picked
	}

	@Test
	public void takesTheAdsPhotoWithTheCamera() throws Exception {
		String anna = server.createUser("anna", "secret1", "anna@example.com", STOCKHOLM_LAT, STOCKHOLM_LNG);
		InstaSellActivity post = postTab(logIn("anna", "secret1"));
		moveDeviceTo(STOCKHOLM_LAT, STOCKHOLM_LNG);
		fill(post, "Blue chair", "40", 1, 0);
		// The camera path has the media provider scan the output file, and MediaScanner is what
		// answers that call here.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);

		click(post, R.id.addImage);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0); // Camera
		Intent camera = shadowOf(post).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The test writes a blue photo to the file the app asked the camera to fill.
		writePhoto(new File(output.getPath()), Color.BLUE);
		// The result carries no data intent, so the app has to find the photo through the output
		// address it chose itself.
		shadowOf(post).receiveResult(camera, Activity.RESULT_OK, null);
		idle();
		Bitmap preview = photoOf(post);
		// The preview is scaled to 80 by 80.
		assertEquals(80, preview.getWidth());
		assertEquals(80, preview.getHeight());
		click(post, R.id.savebutton);
		assertEquals("Your ad has been posted.", message(waitForDialog()));
		// The same 80 by 80 thumbnail is what gets uploaded, not the full photo file.
		Bitmap sent = download(adsOf(anna).getJSONObject(0).getString("pic")); // the 80x80 thumbnail
		assertEquals(80, sent.getWidth());
		assertEquals(80, sent.getHeight());
	}

	@Test
	public void aFormRecreatedWhileTheCameraIsInFrontPostsThePhotoAndWhatWasPicked() throws Exception {
		String anna = server.createUser("anna", "secret1", "anna@example.com", STOCKHOLM_LAT, STOCKHOLM_LNG);
		InstaSellActivity post = postTab(logIn("anna", "secret1"));
		fill(post, "Blue chair", "40", 1, 0);
		pick(post.findViewById(R.id.selectcurrency), 1, R.id.currencydonebutton);
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		click(post, R.id.addImage);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0); // Camera
		Intent camera = shadowOf(post).getNextStartedActivityForResult().intent;
		writePhoto(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.BLUE);

		Bundle saved = new Bundle(); // the system recreates the form meanwhile
		// State is saved from the old instance before the new one is built, and setup(saved) then
		// restores it into the new one.
		ShadowInstrumentation.getInstrumentation().callActivityOnSaveInstanceState(post, saved);
		InstaSellActivity again = Robolectric.buildActivity(InstaSellActivity.class, post.getIntent()).setup(saved).get();
		// Same wait as in postTab, so the recreated screen has its picker lists before the result
		// arrives.
		waitFor("the pickers' lists", () -> CategoryList.getInstance().size() > 0 && CurrencyList.getInstance().size() > 0);
		// The location is set only after recreation, so the new instance is the one that receives
		// it.
		moveDeviceTo(STOCKHOLM_LAT, STOCKHOLM_LNG);
		// The result goes to the new instance with the old camera intent, so the output address
		// has to come back from the saved bundle.
		shadowOf(again).receiveResult(camera, Activity.RESULT_OK, null);
		idle();
		click(again, R.id.savebutton);

		assertEquals("Your ad has been posted.", message(waitForDialog()));
		JSONObject ad = adsOf(anna).getJSONObject(0);
		// The category and currency picked on the old instance reach the backend, which means they
		// also came through the saved bundle.
		assertEquals("2", ad.getString("category"));
		assertEquals("SEK", ad.getString("currency"));
		assertEquals(80, download(ad.getString("pic")).getWidth()); // the camera's thumbnail
	}

	@Test
	public void eachMissingFieldOrLocationIsNamedAndNothingIsPosted() throws Exception {
		String anna = server.createUser("anna", "secret1", "anna@example.com", STOCKHOLM_LAT, STOCKHOLM_LNG);
		InstaSellActivity post = postTab(logIn("anna", "secret1"));

		// Each tap names only the first missing item, in the order name, price, category,
		// condition, then location.
		click(post, R.id.savebutton);
		assertEquals("product name cannot be empty", ShadowToast.getTextOfLatestToast());
		((TextView) post.findViewById(R.id.productname)).setText("Red sofa");
		click(post, R.id.savebutton);
		assertEquals("product price cannot be empty", ShadowToast.getTextOfLatestToast());
		((TextView) post.findViewById(R.id.price)).setText("150");
		click(post, R.id.savebutton);
		assertEquals("product category cannot be empty", ShadowToast.getTextOfLatestToast());
		pick(post.findViewById(R.id.selectcategory), 1, R.id.categorydonebutton);
		click(post, R.id.savebutton);
		assertEquals("product condition cannot be empty", ShadowToast.getTextOfLatestToast());
		pick(post.findViewById(R.id.condition), 0, R.id.conditiondonebutton);
		click(post, R.id.savebutton);
		// This test never sets a device location, so once every field is filled the save still
		// stops here.
		assertEquals("No location found.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, adsOf(anna).length());
	}

	@Test
	public void theServersRefusalIsShown() throws Exception {
		String anna = server.createUser("anna", "secret1", "anna@example.com", STOCKHOLM_LAT, STOCKHOLM_LNG);
		InstaSellActivity post = postTab(logIn("anna", "secret1"));
		moveDeviceTo(STOCKHOLM_LAT, STOCKHOLM_LNG);
		fill(post, "   ", "150", 1, 0); // blanks pass the screen's check, not the server's
		click(post, R.id.savebutton);

		assertEquals("Name should be required", message(waitForDialog()));
		// Unlike a successful post, a refusal leaves what was typed in the form.
		assertEquals("   ", text(post, R.id.productname));
		assertEquals(0, adsOf(anna).length());
	}

	@Test
	public void aPaidListingIsPaidThroughPayPalThenOffersSharing() throws Exception {
		String anna = server.createUser("anna", "secret1", "anna@example.com", STOCKHOLM_LAT, STOCKHOLM_LNG);
		InstaSellActivity post = postPaidAd(anna);
		IntentForResult checkout = waitForCheckout(post);
		// The backend has to count the ad as paid before the result is delivered, otherwise the
		// app shows "Payment not completed" as in the next test.
		server.markAdPaid(adsOf(anna).getJSONObject(0).getString("pk_id")); // PayPal tells the backend
		PaypalPayment paypal = follow(checkout, "pay");
		assertEquals(Activity.RESULT_OK, shadowOf(paypal).getResultCode());
		assertTrue(paypal.isFinishing());
		// The PayPal screen's own result code is handed back to the Post screen, the way the
		// system would.
		shadowOf(post).receiveResult(checkout.intent, shadowOf(paypal).getResultCode(), null);

		AlertDialog completed = waitForDialog();
		assertEquals("Completed", message(completed));
		okay(completed);
		assertEquals("Do you want to share your ad on Facebook?", message(waitForDialog()));
		assertEquals("Completed", adsOf(anna).getJSONObject(0).getString("payment"));
	}

	@Test
	public void anUnpaidOrCancelledCheckoutLeadsNowhere() throws Exception {
		String anna = server.createUser("anna", "secret1", "anna@example.com", STOCKHOLM_LAT, STOCKHOLM_LNG);
		InstaSellActivity post = postPaidAd(anna);
		IntentForResult checkout = waitForCheckout(post);

		// The cancel link makes the PayPal screen finish with RESULT_CANCELED.
		PaypalPayment cancelled = follow(checkout, "cancel");
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
		shadowOf(post).receiveResult(checkout.intent, Activity.RESULT_CANCELED, null);
		idle();
		// A cancelled checkout shows no new dialog.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		PaypalPayment paid = follow(checkout, "pay"); // billing has not seen the money
		shadowOf(post).receiveResult(checkout.intent, shadowOf(paid).getResultCode(), null);
		AlertDialog notCompleted = waitForDialog();
		assertEquals("Payment not completed", message(notCompleted));
		okay(notCompleted);
		// After "Payment not completed" no sharing question and no further screen follow.
		assertNull(shadowOf(post).getNextStartedActivityForResult());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The ad stays on the backend with payment "Pending".
		assertEquals("Pending", adsOf(anna).getJSONObject(0).getString("payment"));
	}

	// ---- helpers, also used by ShareTest ----------------------------------------------------

	/**
	 * Opens the Post tab once its category and currency lists have arrived, and forgets the
	 * screens started on the way there.
	 */
	static InstaSellActivity postTab(InstasellTabActivity tabs) {
		// Tab index 2 is the Post tab.
		InstaSellActivity post = (InstaSellActivity) tab(tabs, 2);
		waitFor("the pickers' lists", () -> CategoryList.getInstance().size() > 0 && CurrencyList.getInstance().size() > 0);
		// Clearing the screens started on the way here means later getNext... checks see only what
		// the test itself triggers.
		shadowOf(post.getApplication()).clearNextStartedActivities();
		return post;
	}

	/** Types name and price and picks the category and condition at the given wheel places. */
	static void fill(InstaSellActivity post, String name, String price, int category, int condition) {
		((TextView) post.findViewById(R.id.productname)).setText(name);
		((TextView) post.findViewById(R.id.price)).setText(price);
		// Each pick ends with its wheel's done button, which writes the choice into the field.
		pick(post.findViewById(R.id.selectcategory), category, R.id.categorydonebutton);
		pick(post.findViewById(R.id.condition), condition, R.id.conditiondonebutton);
	}

	/** The user, on the paid package, logs in and posts "Red sofa" for 150. */
	private InstaSellActivity postPaidAd(String uid) {
		// The package is set on the backend before postNewAd, so the ad is posted as a paid one.
		server.setUserPackage(uid, "Paid");
		return postNewAd();
	}

	/** The PayPal screen the app starts after a paid ad is posted. */
	private static IntentForResult waitForCheckout(InstaSellActivity post) {
		// peek leaves the intent queued, so the get on the next line still returns it.
		waitFor("the PayPal screen", () -> shadowOf(post).peekNextStartedActivityForResult() != null);
		IntentForResult checkout = shadowOf(post).getNextStartedActivityForResult();
		assertEquals(PaypalPayment.class.getName(), checkout.intent.getComponent().getClassName());
		return checkout;
	}

	/** Opens the PayPal screen and taps the checkout page's link with the given id. */
	private static PaypalPayment follow(IntentForResult checkout, String link) throws IOException {
		// The PayPal screen is built from the very intent the app started it with, so it keeps the
		// app's extras.
		PaypalPayment paypal = Robolectric.buildActivity(PaypalPayment.class, checkout.intent).setup().get();
		WebView web = paypal.findViewById(R.id.webview);
		String page;
		// The WebView only records the address it was given, so the test fetches that page itself
		// to find the links.
		try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
			page = new String(in.readAllBytes(), UTF_8);
		}
		// This matches only an element whose id attribute comes right before its href attribute,
		// and it captures the href.
		Matcher href = Pattern.compile("id=\"" + link + "\" href=\"([^\"]+)\"").matcher(page);
		assertTrue(link + " link on the checkout page", href.find());
		// The app's WebViewClient has to claim the link by returning true, and handling that link
		// is what sets the screen's result.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, href.group(1)));
		return paypal;
	}

	/** The picture at an address the backend gave, with '@' standing for '/'. */
	private static Bitmap download(String pic) throws IOException {
		// Each '@' in the backend's address becomes '/' before the picture is fetched and decoded.
		try (InputStream in = new URL(pic.replace('@', '/')).openStream()) {
			return BitmapFactory.decodeStream(in);
		}
	}

	/** The user's ads as the backend holds them, newest first. */
	static JSONArray adsOf(String uid) throws Exception {
		JSONObject answer = backend("webservice_user_ad", new JSONObject().put("uid", uid));
		// When the backend answers without "data" the user has no ads, and an empty array lets
		// callers check length() == 0.
		return answer.has("data") ? answer.getJSONArray("data") : new JSONArray();
	}

	/**
	 * The media scanner: the app hands the camera a file address, which a device (the app targets
	 * SDK 17) has the media provider scan; Robolectric's media provider has no scanner.
	 */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			// Whatever the method is, the answer puts a file address for the given path under
			// EXTRA_STREAM, which is what the app reads back as the scanned photo.
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return scanned;
		}

		/**
		 * Returning true makes the provider usable, and the other methods below do nothing because
		 * the app only uses call.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String where, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
	}
}
