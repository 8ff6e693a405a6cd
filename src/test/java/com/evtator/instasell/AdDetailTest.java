/*
 * Checks the ad detail screen: its texts, photo, full-screen view, map, call button, likes and
 * spam reports. Users and ads are created directly on the backend through register and postAd. A
 * buyer then logs in, the device is placed in Stockholm, and openFirstAd taps the first Home row
 * and follows it to the detail activity. The seller's ad lies one KM north of the shared Stockholm
 * point, which the screen shows as 1.0Km. Results are read from view texts, view visibility, the
 * intents that were started and the alert dialogs the actions bring up.
 */
package com.evtator.instasell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtator.instasell.homeTab.FullScreenImageActivity;
import com.evtator.instasell.homeTab.MainActivity;
import com.evtator.instasell.stubs.AppStart;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;

/** Jobs 12-17: an ad's details, its photo, its map, calling the seller, likes and spam reports. */
public class AdDetailTest extends AppDriver {

	/**
	 * One kilometre in degrees of latitude, since a degree of latitude spans about 111 km; adding
	 * it to STOCKHOLM_LAT moves a point one km north.
	 */
	private static final double KM = 1 / 111.0;

	@Test
	public void detailsShowTheAdWithItsPhotoAndAddress() throws Exception {
		String seller = register("seller", "0701234567");
		String adId = postAd(seller, "Desk lamp", "Used", true);
		String buyer = server.createUser("buyer", "secret2", "b@example.com", STOCKHOLM_LAT, STOCKHOLM_LNG);
		// The buyer's comment goes straight to the backend, so the details show a comment count of
		// 1.
		backend("webservice_add_comments", new JSONObject().put("uid", buyer).put("ad_id", adId).put("message", "Still there?"));

		Activity details = openFirstAd("buyer", "secret2");

		assertEquals("Desk lamp", text(details, R.id.adName));
		// postAd sends currency 2 and price 20, which the screen shows as SEK 20.
		assertEquals("SEK 20", text(details, R.id.adPrice));
		assertEquals("Used", text(details, R.id.adCondition));
		// postAd always sends category 1, which is shown as Electronics.
		assertEquals("Electronics", text(details, R.id.categorytitle));
		assertEquals("Bright and small", text(details, R.id.description));
		// The ad lies KM north of the device, so the distance rounds to exactly 1.0Km.
		assertEquals("1.0Km", text(details, R.id.distance));
		// The ad was posted during this test, so it is 0 days old.
		assertEquals("0d", text(details, R.id.days));
		// An ad with zero likes reads No like rather than 0 like.
		assertEquals("No like", text(details, R.id.likes));
		assertEquals("1", text(details, R.id.commentcount));
		// The address comes from a geocoder lookup after the screen opens, so it is polled for.
		waitFor("the address", () -> text(details, R.id.adLocation).equals("53 Drottninggatan, Stockholm, Stockholms län 111 21"));
		// The photo loads asynchronously; its shape is what shows that the posted 64 x 40 picture
		// arrived.
		waitForPhoto(details.findViewById(R.id.imageview));
	}

	@Test
	public void tappingThePhotoShowsItFullScreen() throws Exception {
		postAd(register("seller", ""), "Desk lamp", "New", true);
		server.createUser("buyer", "secret2", "b@example.com", STOCKHOLM_LAT, STOCKHOLM_LNG);
		Activity details = openFirstAd("buyer", "secret2");

		// Tapping the photo starts FullScreenImageActivity, which follow builds.
		click(details, R.id.imageview);

		Activity full = follow(details);
		assertTrue(full instanceof FullScreenImageActivity);
		// The full-screen view must show the same 64 by 40 picture, judged by its shape.
		waitForPhoto(full.findViewById(R.id.imageview));
	}

	@Test
	public void anAdWithoutPhotoShowsTheFrameAndTappingItOpensNothing() throws Exception {
		// Passing false posts the ad with an empty image string.
		postAd(register("seller", ""), "Desk lamp", "New", false);
		server.createUser("buyer", "secret2", "b@example.com", STOCKHOLM_LAT, STOCKHOLM_LNG);
		Activity details = openFirstAd("buyer", "secret2");
		ImageView photo = details.findViewById(R.id.imageview);
		// Without a photo the view keeps the img_border drawable resource.
		assertEquals(R.drawable.img_border, shadowOf(photo.getDrawable()).getCreatedFromResId());

		click(details, R.id.imageview);

		// Tapping the frame starts no activity at all.
		assertNull(shadowOf(details).getNextStartedActivity());
	}

	@Test
	public void mapShowsTheAdAndTheCurrentLocation() throws Exception {
		postAd(register("seller", ""), "Desk lamp", "New", false);
		server.createUser("buyer", "secret2", "b@example.com", STOCKHOLM_LAT, STOCKHOLM_LNG);
		Activity details = openFirstAd("buyer", "secret2");

		click(details, R.id.mapbutton);

		FragmentActivity map = (FragmentActivity) follow(details);
		assertTrue(map instanceof MainActivity);
		List<String> titles = new ArrayList<>();
		// The marker titles are read as the texts found under the map fragment's view.
		AppStart.collectTexts(map.getSupportFragmentManager().findFragmentById(R.id.map).getView(), titles);
		// The ad sits at STOCKHOLM_LAT + KM and the device at STOCKHOLM_LAT, so the two titles
		// differ only in latitude; the coordinates appear as Java's default conversion of a double
		// to text.
		assertEquals(List.of("Ad location (" + (STOCKHOLM_LAT + KM) + ", " + STOCKHOLM_LNG + ")",
				"Current location (" + STOCKHOLM_LAT + ", " + STOCKHOLM_LNG + ")"), titles);
	}

	@Test
	public void callCallsTheSellersNumber() throws Exception {
		postAd(register("seller", "0701234567"), "Desk lamp", "New", false);
		server.createUser("buyer", "secret2", "b@example.com", STOCKHOLM_LAT, STOCKHOLM_LNG);
		Activity details = openFirstAd("buyer", "secret2");

		click(details, R.id.callus);

		// Call starts ACTION_CALL, not ACTION_DIAL, with the number that register put on the
		// seller's profile.
		Intent call = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0701234567", call.getDataString());
	}

	@Test
	public void likeThenUnlikeChangesTheCountButtonsAndLists() throws Exception {
		String adId = postAd(register("seller", ""), "Desk lamp", "New", false);
		String other = server.createUser("other", "secret3", "o@example.com", STOCKHOLM_LAT, STOCKHOLM_LNG);
		// Another user likes the ad through the backend first, so the count starts at 1 and the
		// buyer's like takes it to 2.
		backend("webservice_ad_like", new JSONObject().put("ad_id", adId).put("uid", other).put("like", "1"));
		server.createUser("buyer", "secret2", "b@example.com", STOCKHOLM_LAT, STOCKHOLM_LNG);
		// The tab screen is kept so that Home can be opened again after the like.
		InstasellTabActivity tabs = logInAtStockholm("buyer", "secret2");
		Activity details = openFirstAd(tab(tabs, 0));
		assertEquals("1 like", text(details, R.id.likes));
		assertTrue(shown(details, R.id.likebutton) && !shown(details, R.id.unlikebutton));

		click(details, R.id.likebutton);
		AlertDialog liked = waitForDialog();
		assertEquals("You like this ad.", message(liked));
		okay(liked);

		assertEquals("2 like", text(details, R.id.likes));
		assertTrue(!shown(details, R.id.likebutton) && shown(details, R.id.unlikebutton));
		// Liking leaves the like flag set in preferences.
		assertTrue(preferences().getlike());
		// tab builds a new Home activity from the tab's intent, so its list has to load again to
		// show the new count.
		ListView list = tab(tabs, 0).findViewById(R.id.featuredlist);
		// Polls until Home's adapter exists and its first row, built fresh through getView, shows
		// the updated count.
		waitFor("Home to reload", () -> list.getAdapter() != null
				&& ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.likes)).getText().equals("2 like"));

		click(details, R.id.unlikebutton);
		AlertDialog unliked = waitForDialog();
		assertEquals("You no longer like this ad.", message(unliked));
		okay(unliked);

		assertEquals("1 like", text(details, R.id.likes));
		assertTrue(shown(details, R.id.likebutton) && !shown(details, R.id.unlikebutton));
	}

	@Test
	public void reportAsSpamConfirms() throws Exception {
		postAd(register("seller", ""), "Desk lamp", "New", false);
		server.createUser("buyer", "secret2", "b@example.com", STOCKHOLM_LAT, STOCKHOLM_LNG);
		Activity details = openFirstAd("buyer", "secret2");

		click(details, R.id.reportspam);

		assertEquals("The ad has been reported as spam.", message(waitForDialog()));
	}

	@Test
	public void withoutAnAccountLikeAndSpamShowTheServersRefusal() throws Exception {
		postAd(register("seller", ""), "Desk lamp", "New", false);
		InstasellTabActivity tabs = browseWithoutAccount();
		// The device is moved only after the tab screen exists, so Home lists the ads near
		// Stockholm.
		moveDeviceTo(STOCKHOLM_LAT, STOCKHOLM_LNG);
		Activity details = openFirstAd(tab(tabs, 0));

		// Without an account the like is still sent, and the refusal text comes back from the
		// server.
		click(details, R.id.likebutton);
		assertEquals("Please login first", message(waitForDialog()));
		click(details, R.id.reportspam);
		assertEquals("Please login first", message(waitForDialog()));
		// The refused like leaves the count where it was.
		assertEquals("No like", text(details, R.id.likes));
	}

	// ---- helpers ----

	/** Logs in, opens Home near Stockholm and taps its first ad. */
	private Activity openFirstAd(String user, String password) {
		return openFirstAd(tab(logInAtStockholm(user, password), 0));
	}

	/**
	 * Waits until Home's adapter has at least one row, clicks position 0 and follows to the
	 * activity that the click started.
	 */
	private static Activity openFirstAd(Activity home) {
		ListView list = home.findViewById(R.id.featuredlist);
		waitFor("the ads", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// The clicked row view is built by the adapter rather than taken from the list's children.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		return follow(home);
	}

	/** Creates a seller and gives them a phone number, as the profile screen would; returns the id. */
	private String register(String username, String phone) throws Exception {
		// The user gets password secret1 and the Stockholm point; webservice_update_user then sets
		// the phone, sending the username and password along with it.
		String uid = server.createUser(username, "secret1", username + "@example.com", STOCKHOLM_LAT, STOCKHOLM_LNG);
		backend("webservice_update_user", new JSONObject().put("uid", uid).put("username", username)
				.put("password", "secret1").put("phonenumber", phone));
		return uid;
	}

	/** Posts an ad of category 1 one km north of Stockholm, as the Post tab would; returns its id. */
	private String postAd(String uid, String name, String condition, boolean photo) throws Exception {
		// Sends language_id 1, currency 2 and price 20; the image is a base64 PNG, or an empty
		// string when photo is false.
		JSONObject ad = backend("webservice_ad", new JSONObject().put("uid", uid).put("name", name).put("currency", "2")
				.put("language_id", 1).put("image", photo ? png(64, 40) : "").put("model", "").put("year", "")
				.put("condition", condition).put("category", "1").put("price", "20").put("text", "Bright and small")
				.put("latitude", STOCKHOLM_LAT + KM).put("longitude", STOCKHOLM_LNG));
		// The new ad's id comes back under data.pk_id.
		return ad.getJSONObject("data").getString("pk_id");
	}

	/** The rounded-corner display fits the photo to the view once it is laid out, so its 8:5 shape is what tells. */
	private static void waitForPhoto(ImageView view) {
		// Compares width times 40 with height times 64, so the 8:5 ratio is checked exactly in
		// integers without dividing; a 128 by 80 bitmap passes (5120 = 5120) and a square one
		// fails.
		waitFor("the 64 x 40 photo", () -> view.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() * 40
						== ((BitmapDrawable) view.getDrawable()).getBitmap().getHeight() * 64);
	}

	private static String png(int width, int height) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// A fresh TYPE_INT_RGB image holds only zero pixels, so the PNG is all black.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", bytes);
		// Returned as base64 text, the form that postAd's image field carries.
		return Base64.getEncoder().encodeToString(bytes.toByteArray());
	}
}
