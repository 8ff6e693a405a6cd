/*
 * Covers sharing after an ad is posted: the app asks about Facebook first, and only after that
 * answer does it ask about Instagram. The Facebook feed dialog's parameters and the Instagram
 * chooser intent are checked against the ad and the photo picked. PostAdTest's postTab, fill and
 * adsOf set up and read the ads, and postAndShareOnInstagram fixes the order of dialog answers.
 */
package com.evtator.instasell;

import static com.evtator.instasell.PostAdTest.adsOf;
import static com.evtator.instasell.PostAdTest.fill;
import static com.evtator.instasell.PostAdTest.postTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.evtator.instasell.InstaSelltab.InstaSellActivity;
import com.facebook.widget.WebDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends AppDriver {

	@Test
	public void sharesANewAdOnFacebookThenOffersInstagram() throws Exception {
		// The Facebook id has to be set before posting so that the Facebook share can go ahead.
		System.setProperty("facebook.id", "100200");
		String anna = server.createUser("anna", "secret1", "anna@example.com", STOCKHOLM_LAT, STOCKHOLM_LNG);
		postNewAd();

		AlertDialog facebook = waitForDialog();
		assertEquals("Do you want to share your ad on Facebook?", message(facebook));
		// Accepting shows the feed dialog, and the Instagram question comes only after it.
		okay(facebook);
		AlertDialog instagram = waitForDialog();

		Bundle feed = feedDialog().getParameters();
		assertEquals("anna is selling :Red sofa for USD 150", feed.getString("caption"));
		String adId = adsOf(anna).getJSONObject(0).getString("pk_id");
		// The shared link ends with the new ad's backend id.
		assertTrue(feed.getString("link"), feed.getString("link").endsWith("/ads/" + adId));
		assertTrue(feed.getString("picture").startsWith("http://"));
		assertEquals("Invite successfully published", ShadowToast.getTextOfLatestToast());
		assertEquals("Do you want to share your ad's photo on Instagram?", message(instagram));
	}

	@Test
	public void sharesEachNewAdsOwnPhotoToInstagram() throws Exception {
		server.createUser("anna", "secret1", "anna@example.com", STOCKHOLM_LAT, STOCKHOLM_LNG);
		InstaSellActivity post = postTab(logIn("anna", "secret1"));
		moveDeviceTo(STOCKHOLM_LAT, STOCKHOLM_LNG);
		fill(post, "Red sofa", "150", 1, 0);
		Uri photo = pickFromGallery(post);
		postAndShareOnInstagram(post);

		Intent chooser = shadowOf(post).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("com.instagram.android", send.getPackage());
		// Instagram gets the same address the gallery returned, not a copy of the photo.
		assertEquals(photo, send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("anna is selling :Red sofa for USD 150", send.getStringExtra(Intent.EXTRA_TITLE));

		fill(post, "Blue chair", "40", 1, 0); // the next ad has no photo
		postAndShareOnInstagram(post);
		// With no photo on the ad, a toast is shown instead of the chooser.
		assertEquals("No Image found to upload ", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(post).getNextStartedActivityForResult());
	}

	/** Posts the filled-in ad, declines Facebook and accepts Instagram. */
	private static void postAndShareOnInstagram(InstaSellActivity post) {
		click(post, R.id.savebutton);
		// First the "posted" dialog, then Facebook is declined; the idle lets the Instagram
		// question appear before it is accepted.
		okay(waitForDialog());
		waitForDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // not on Facebook
		idle();
		okay(waitForDialog()); // but on Instagram
	}

	private static WebDialog feedDialog() {
		// All shown dialogs are searched, because the latest one is the Instagram question and not
		// the feed dialog.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof WebDialog) {
				return (WebDialog) dialog;
			}
		}
		throw new AssertionError("no Facebook feed dialog shown");
	}
}
