/*
 * Tests wanted-item alerts and the notifications they lead to: adding, validating, listing and
 * deleting alerts under More, and listing, opening and deleting matching ads under Notifications.
 * Alerts and ads are put on the backend through addAlert and server.createAd. A logged-in user
 * then reaches the screen through myAlerts or notifications, which wait for the data to arrive.
 * rows and longPressDelete work on ListView rows after forcing the shadow list to create its
 * children; MyAdsTest uses them too. alertsOf reads back what the server stored.
 */
package com.evtator.instasell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.evtator.instasell.homeTab.DetailDescriptionActivity;
import com.evtator.instasell.modal.CategoryList;
import com.evtator.instasell.moreTab.MyNotificationActivity;
import com.evtator.instasell.notificationtab.NotificationActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

public class AlertTest extends AppDriver {

	@Test
	public void addsAWantedItemAlertFromMyAlerts() throws Exception {
		String anna = server.createUser("anna", "secret1", "anna@example.com", STOCKHOLM_LAT, STOCKHOLM_LNG);
		MyNotificationActivity alerts = myAlerts(logIn("anna", "secret1"));
		Dialog form = openAlertForm(alerts, "sofa", "200");
		// Wheel index 1 picks Furniture, as the field's text shows just below.
		pick(form.findViewById(R.id.notificationcategory), 1, R.id.categorydonebutton);
		assertEquals("Furniture", ((TextView) form.findViewById(R.id.notificationcategory)).getText().toString());
		form.findViewById(R.id.addnotificationbutton).performClick();

		AlertDialog added = waitForDialog();
		assertEquals("Your alert has been added.", message(added));
		okay(added);
		// The form closes once the alert is added.
		assertFalse(form.isShowing());
		ListView list = alerts.findViewById(R.id.mynotificationpreferencelist);
		assertEquals(Arrays.asList("sofa"), rows(list, R.id.txtpreferencename));
		assertEquals(Arrays.asList("Furniture"), rows(list, R.id.txtpreferencecategory));
		// The stored alert keeps the category's English name under the key EN.
		JSONObject stored = alertsOf(anna).getJSONObject(0);
		assertEquals("sofa", stored.getString("product"));
		assertEquals("Furniture", stored.getString("EN"));
	}

	@Test
	public void theAlertFormNamesTheFirstMissingFieldAndCloses() throws Exception {
		String anna = server.createUser("anna", "secret1", "anna@example.com", STOCKHOLM_LAT, STOCKHOLM_LNG);
		MyNotificationActivity alerts = myAlerts(logIn("anna", "secret1"));
		// Each row holds the product, the price and the expected toast; the form checks product,
		// then price, then category, and the category is never picked here.
		String[][] tries = {{"", "", "productname cannot be empty"}, {"sofa", "", "price cannot be empty"},
				{"sofa", "200", "productcategory cannot be empty"}};
		for (String[] attempt : tries) {
			Dialog form = openAlertForm(alerts, attempt[0], attempt[1]);
			form.findViewById(R.id.addnotificationbutton).performClick();
			// idle runs the posted work so the toast exists before it is read.
			idle();
			assertEquals(attempt[2], ShadowToast.getTextOfLatestToast());
			// Every failed check closes the form, so a new form is opened for each try.
			assertFalse(form.isShowing());
		}
		// None of the tries stored anything.
		assertEquals(0, alertsOf(anna).length());
	}

	@Test
	public void listsMyAlertsAndDeletesOneByLongPress() throws Exception {
		String anna = server.createUser("anna", "secret1", "anna@example.com", STOCKHOLM_LAT, STOCKHOLM_LNG);
		// Category ids 2 and 3 are shown as Furniture and Vehicles; the bike alert has no price
		// limit.
		addAlert(anna, "sofa", "2", "200");
		addAlert(anna, "bike", "3", "");
		MyNotificationActivity alerts = myAlerts(logIn("anna", "secret1"));
		ListView list = alerts.findViewById(R.id.mynotificationpreferencelist);
		assertEquals(Arrays.asList("sofa", "bike"), rows(list, R.id.txtpreferencename));
		assertEquals(Arrays.asList("Furniture", "Vehicles"), rows(list, R.id.txtpreferencecategory));

		// Position 0 is the sofa alert, the first one added.
		longPressDelete(list, 0);
		AlertDialog deleted = waitForDialog();
		assertEquals("Your alert has been deleted.", message(deleted));
		okay(deleted);
		// The list reloads from the server after the message, so its count is polled.
		waitFor("the list to reload", () -> list.getCount() == 1);
		assertEquals(Arrays.asList("bike"), rows(list, R.id.txtpreferencename));
		assertEquals("bike", alertsOf(anna).getJSONObject(0).getString("product"));
	}

	@Test
	public void deletingAnAlertThatIsGoneShowsTheServersAnswer() throws Exception {
		String anna = server.createUser("anna", "secret1", "anna@example.com", STOCKHOLM_LAT, STOCKHOLM_LNG);
		String sofa = addAlert(anna, "sofa", "2", "200");
		MyNotificationActivity alerts = myAlerts(logIn("anna", "secret1"));
		// The alert is deleted on the server while the screen still lists it, so the app's delete
		// finds nothing.
		backend("webservice_delete_preference", new JSONObject().put("pr_id", sofa).put("uid", anna));

		ListView list = alerts.findViewById(R.id.mynotificationpreferencelist);
		longPressDelete(list, 0);
		assertEquals("Preference not found", message(waitForDialog()));
		// The row is still listed after the failed delete.
		assertEquals(Arrays.asList("sofa"), rows(list, R.id.txtpreferencename));
	}

	@Test
	public void notificationsListAdsMatchingMyAlertsAndOpenOne() throws Exception {
		String anna = server.createUser("anna", "secret1", "anna@example.com", STOCKHOLM_LAT, STOCKHOLM_LNG);
		String bob = server.createUser("bob", "secret2", "bob@example.com", STOCKHOLM_LAT, STOCKHOLM_LNG);
		addAlert(anna, "sofa", "2", "200");
		addAlert(anna, "bike", "3", "");
		// Only ads that match an alert's product and category, and stay under its price when one
		// is set, are expected: Grey sofa at 150 fits 200, Sofa table at 500 does not, Lamp
		// matches no product name, and the bike alert has no price limit.
		server.createAd(bob, "Grey sofa", "2", "150", STOCKHOLM_LAT, STOCKHOLM_LNG);
		server.createAd(bob, "Sofa table", "2", "500", STOCKHOLM_LAT, STOCKHOLM_LNG); // above my price
		server.createAd(bob, "Lamp", "2", "10", STOCKHOLM_LAT, STOCKHOLM_LNG);
		server.createAd(bob, "Road bike", "3", "300", STOCKHOLM_LAT, STOCKHOLM_LNG);

		NotificationActivity notes = notifications(logIn("anna", "secret1"));
		ListView list = notes.findViewById(R.id.notificationlist);
		// Road bike, created after Grey sofa, is listed first.
		assertEquals(Arrays.asList("Road bike", "Grey sofa"), rows(list, R.id.adname));
		assertEquals(Arrays.asList("USD 300", "USD 150"), rows(list, R.id.price));

		// Row 1 is Grey sofa; clicking it opens that ad's details.
		shadowOf(list).performItemClick(1);
		Activity details = follow(notes);
		assertEquals(DetailDescriptionActivity.class, details.getClass());
		assertEquals("Grey sofa", text(details, R.id.adName));
		assertEquals("Furniture", text(details, R.id.categorytitle));
	}

	@Test
	public void deletesNotificationsByLongPress() throws Exception {
		String anna = server.createUser("anna", "secret1", "anna@example.com", STOCKHOLM_LAT, STOCKHOLM_LNG);
		String bob = server.createUser("bob", "secret2", "bob@example.com", STOCKHOLM_LAT, STOCKHOLM_LNG);
		// An alert without a price matches both sofas.
		addAlert(anna, "sofa", "2", "");
		server.createAd(bob, "Grey sofa", "2", "150", STOCKHOLM_LAT, STOCKHOLM_LNG);
		server.createAd(bob, "Green sofa", "2", "90", STOCKHOLM_LAT, STOCKHOLM_LNG);
		NotificationActivity notes = notifications(logIn("anna", "secret1"));
		ListView list = notes.findViewById(R.id.notificationlist);

		// Row 0 is Green sofa, the later ad, which leaves Grey sofa behind.
		longPressDelete(list, 0);
		AlertDialog deleted = waitForDialog();
		assertEquals("The notification has been deleted.", message(deleted));
		okay(deleted);
		waitFor("the list to reload", () -> list.getCount() == 1);
		assertEquals(Arrays.asList("Grey sofa"), rows(list, R.id.adname));

		// Deleting the last row must leave the list empty.
		longPressDelete(list, 0); // the last one
		okay(waitForDialog());
		waitFor("the list to empty", () -> list.getCount() == 0);
	}

	@Test
	public void returningAfterALikeAndACommentListsEachNotificationOnce() throws Exception {
		String anna = server.createUser("anna", "secret1", "anna@example.com", STOCKHOLM_LAT, STOCKHOLM_LNG);
		String bob = server.createUser("bob", "secret2", "bob@example.com", STOCKHOLM_LAT, STOCKHOLM_LNG);
		addAlert(anna, "sofa", "2", "");
		server.createAd(bob, "Grey sofa", "2", "150", STOCKHOLM_LAT, STOCKHOLM_LNG);
		NotificationActivity notes = notifications(logIn("anna", "secret1"));
		preferences().setlike(true); // as liking and commenting on an ad leave them
		preferences().setcomment(true);

		// Resuming with both flags set makes the screen reload; each notification must still
		// appear only once, not once per flag.
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(notes);
		// No progress dialog is left showing once the reloads have ended.
		waitForReloadToEnd();
		assertEquals(Arrays.asList("Grey sofa"), rows(notes.findViewById(R.id.notificationlist), R.id.adname));
	}

	@Test
	public void aFailedFetchSaysSoAndItsWorkersEndOnceTheUserClosesTheMessage() {
		server.createUser("anna", "secret1", "anna@example.com", STOCKHOLM_LAT, STOCKHOLM_LNG);
		InstasellTabActivity tabs = logIn("anna", "secret1");
		// With the server offline every fetch fails.
		server.setOffline(true);
		tab(tabs, 3); // the notifications and, quietly, the categories

		AlertDialog error = waitForDialog();
		assertEquals("Error in Fetching data \n Please Try later", message(error));
		// Okaying the error is what lets the fetching threads end; waitForWorkersToEnd fails the
		// test if any app thread outlives it.
		okay(error);
		waitForWorkersToEnd();
	}

	// ---- helpers, rows and longPressDelete also used by MyAdsTest ----------------------------------------------------------------------------

	/** More -> My alerts, once the alerts and the categories have arrived. */
	private static MyNotificationActivity myAlerts(InstasellTabActivity tabs) {
		// Tab 4 is More.
		Activity more = tab(tabs, 4);
		click(more, R.id.mynotificationbutton);
		MyNotificationActivity alerts = (MyNotificationActivity) follow(more);
		ListView list = alerts.findViewById(R.id.mynotificationpreferencelist);
		// Also waits for the shared CategoryList, which freshInstall empties before every test.
		waitFor("my alerts", () -> list.getAdapter() != null && CategoryList.getInstance().size() > 0);
		return alerts;
	}

	/** The Notifications tab, once its list is shown. */
	private static NotificationActivity notifications(InstasellTabActivity tabs) {
		// Tab 3 is Notifications.
		NotificationActivity notes = (NotificationActivity) tab(tabs, 3);
		ListView list = notes.findViewById(R.id.notificationlist);
		waitFor("the notifications", () -> list.getAdapter() != null);
		return notes;
	}

	/** Taps Add and types product and highest price into the form it opens. */
	private static Dialog openAlertForm(MyNotificationActivity alerts, String product, String price) {
		click(alerts, R.id.addbutton);
		// The form is taken as the latest dialog straight after Add, without waiting, so Add has
		// to show it at once.
		Dialog form = ShadowDialog.getLatestDialog();
		((TextView) form.findViewById(R.id.notificationproductname)).setText(product);
		((TextView) form.findViewById(R.id.notificationprice)).setText(price);
		return form;
	}

	/** The texts of a list's rows in the given view. */
	static List<String> rows(ListView list, int textId) {
		// populateItems makes the list create a child view for each adapter row, because a list
		// that was never laid out has none.
		shadowOf(list).populateItems();
		List<String> texts = new ArrayList<>();
		// Only rows that exist as child views are read.
		for (int i = 0; i < list.getChildCount(); i++) {
			texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
		}
		return texts;
	}

	/** Long-presses a row and picks Delete in the menu that opens. */
	static void longPressDelete(ListView list, int position) {
		shadowOf(list).populateItems();
		// position indexes the list's children, which match adapter positions while the list
		// starts at its first row.
		list.getChildAt(position).performLongClick();
		idle();
		// The long press opens a menu as an AlertDialog, and its first item must be Delete.
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Delete", menu.getListView().getAdapter().getItem(0).toString());
		shadowOf(menu).clickOnItem(0);
		idle();
	}

	/** Stores a wanted-item alert for a user in Stockholm; returns its id. */
	private static String addAlert(String uid, String product, String categoryId, String price) throws Exception {
		// Coordinates and radius are sent as strings, with location set to home and radius 40.
		JSONObject alert = new JSONObject().put("uid", uid).put("product", product).put("categoryID", categoryId)
				.put("location", "home").put("price", price).put("latitude", String.valueOf(STOCKHOLM_LAT))
				.put("longitude", String.valueOf(STOCKHOLM_LNG)).put("radius", "40");
		// The backend answers with all of the user's alerts.
		JSONArray all = backend("webservice_setPreference", alert).getJSONArray("data");
		// The new alert's id is taken from the last entry of that answer.
		return all.getJSONObject(all.length() - 1).getString("id");
	}

	private static JSONArray alertsOf(String uid) throws Exception {
		JSONObject answer = backend("webservice_allPreference", new JSONObject().put("uid", uid));
		// An answer without a data key means no alerts, and an empty array is returned for it.
		return answer.has("data") ? answer.getJSONArray("data") : new JSONArray();
	}
}
