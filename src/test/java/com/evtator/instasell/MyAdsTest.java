/*
 * Checks the More tab's My ads screen: it lists only the logged-in user's ads, opens an ad's
 * details and deletes ads. It also shows the server's answer when a delete fails and reloads
 * correctly after the user returns from liking and commenting. Row reading and long-press deletion
 * reuse static helpers from AlertTest, and adsOf from PostAdTest checks what the backend stores.
 */
package com.evtator.instasell;

import static com.evtator.instasell.AlertTest.longPressDelete;
import static com.evtator.instasell.AlertTest.rows;
import static com.evtator.instasell.PostAdTest.adsOf;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.evtator.instasell.homeTab.DetailDescriptionActivity;
import com.evtator.instasell.moreTab.MyAdsActivity;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowInstrumentation;

public class MyAdsTest extends AppDriver {

	@Test
	public void listsOpensAndDeletesMyAds() throws Exception {
		String anna = server.createUser("anna", "secret1", "anna@example.com", STOCKHOLM_LAT, STOCKHOLM_LNG);
		String bob = server.createUser("bob", "secret2", "bob@example.com", STOCKHOLM_LAT, STOCKHOLM_LNG);
		server.createAd(anna, "Red sofa", "2", "150", STOCKHOLM_LAT, STOCKHOLM_LNG);
		server.createAd(anna, "Old bike", "3", "90", STOCKHOLM_LAT, STOCKHOLM_LNG);
		server.createAd(bob, "Lamp", "2", "10", STOCKHOLM_LAT, STOCKHOLM_LNG);
		MyAdsActivity ads = myAds(logIn("anna", "secret1"));
		ListView list = ads.findViewById(R.id.myadslist);
		// Only the first user's two ads show, in reverse order of creation, and the other user's
		// lamp is absent.
		assertEquals(Arrays.asList("Old bike", "Red sofa"), rows(list, R.id.adname));
		assertEquals(Arrays.asList("USD 90", "USD 150"), rows(list, R.id.price));

		// Position 1 is the red sofa, which the details screen must show.
		shadowOf(list).performItemClick(1);
		Activity details = follow(ads);
		assertEquals(DetailDescriptionActivity.class, details.getClass());
		assertEquals("Red sofa", text(details, R.id.adName));

		// Position 0, the old bike, is deleted.
		longPressDelete(list, 0);
		AlertDialog deleted = waitForDialog();
		assertEquals("Your ad has been deleted.", message(deleted));
		okay(deleted);
		// Waits until the reload after confirming drops the deleted row.
		waitFor("the list to reload", () -> list.getCount() == 1);
		assertEquals(Arrays.asList("Red sofa"), rows(list, R.id.adname));
		// The backend lost only the deleted ad, and the other user's ad is untouched.
		assertEquals(1, adsOf(anna).length());
		assertEquals(1, adsOf(bob).length());
	}

	@Test
	public void deletingAnAdThatIsGoneShowsTheServersAnswer() throws Exception {
		String anna = server.createUser("anna", "secret1", "anna@example.com", STOCKHOLM_LAT, STOCKHOLM_LNG);
		String sofa = server.createAd(anna, "Red sofa", "2", "150", STOCKHOLM_LAT, STOCKHOLM_LNG);
		MyAdsActivity ads = myAds(logIn("anna", "secret1"));
		// The list still shows the ad, so the app's delete must fail with the server's message.
		backend("webservice_delete_ad", new JSONObject().put("ad_id", sofa)); // from another device

		ListView list = ads.findViewById(R.id.myadslist);
		longPressDelete(list, 0);
		assertEquals("Ad not found", message(waitForDialog()));
		// A failed delete leaves the stale row in place.
		assertEquals(Arrays.asList("Red sofa"), rows(list, R.id.adname));
	}

	@Test
	public void returningAfterLikingAndCommentingReloadsTheListOnce() throws Exception {
		String anna = server.createUser("anna", "secret1", "anna@example.com", STOCKHOLM_LAT, STOCKHOLM_LNG);
		server.createAd(anna, "Red sofa", "2", "150", STOCKHOLM_LAT, STOCKHOLM_LNG);
		MyAdsActivity ads = myAds(logIn("anna", "secret1"));
		ListView list = ads.findViewById(R.id.myadslist);
		shadowOf(list).performItemClick(0);
		Activity details = follow(ads);
		click(details, R.id.likebutton);
		okay(waitForDialog());
		click(details, R.id.addcomment);
		Activity comments = follow(details);
		((EditText) comments.findViewById(R.id.txt_comment)).setText("Still here");
		click(comments, R.id.btn_add);
		// Waits for the stored comment flag as the sign that the add has finished.
		waitFor("the comment", () -> preferences().getcomment());

		// Resuming My ads directly must reload it once. A doubled reload would show the sofa
		// twice.
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(ads);
		waitForReloadToEnd();
		assertEquals(Arrays.asList("Red sofa"), rows(list, R.id.adname));
	}

	/** More -> My ads, once the list is shown. */
	private static MyAdsActivity myAds(InstasellTabActivity tabs) {
		// Tab 4 is More.
		Activity more = tab(tabs, 4);
		click(more, R.id.myadsbutton);
		MyAdsActivity ads = (MyAdsActivity) follow(more);
		ListView list = ads.findViewById(R.id.myadslist);
		// A non-null adapter means the first load has arrived.
		waitFor("my ads", () -> list.getAdapter() != null);
		return ads;
	}
}
