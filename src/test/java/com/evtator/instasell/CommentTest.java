/*
 * Drives the app under Robolectric against a backend that each test seeds, to check that an ad's
 * comments can be read, added and deleted. Each test seeds users, one ad and some comments through
 * server and backend calls, logs in, then walks from the Home list to the comment screen through
 * the ad's details or a row's comment icon. Loading is asynchronous, so checks poll with
 * waitFor-based helpers that render every adapter row and compare the rows as "user: comment"
 * text. Deletion calls the activity's context-item handler with a hand-built menu item instead of
 * a real long press.
 */
package com.evtator.instasell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtator.instasell.homeTab.Addcommentdialog;
import com.evtator.instasell.homeTab.CommentListActivity;
import com.evtator.instasell.modal.AddComment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 18-20: reading, adding and deleting an ad's comments. */
public class CommentTest extends AppDriver {

	/**
	 * Ids from the seeding calls. adId must be set before comment() runs, because every comment is
	 * posted against it.
	 */
	private String adId, sellerId, buyerId;

	/** A seller's ad near Stockholm that the seller and a buyer have commented on. */
	private void adWithTwoComments() throws Exception {
		sellerId = server.createUser("seller", "secret1", "s@example.com", STOCKHOLM_LAT, STOCKHOLM_LNG);
		buyerId = server.createUser("buyer", "secret2", "b@example.com", STOCKHOLM_LAT, STOCKHOLM_LNG);
		// The ad is 0.01 degrees of latitude north of both users, so it falls inside the Home
		// radius and is the list's only row, which homeShowingTheAd waits for.
		adId = server.createAd(sellerId, "Desk lamp", "1", "20", STOCKHOLM_LAT + 0.01, STOCKHOLM_LNG);
		// Order matters: every list check below expects the buyer's comment as row 0 and the
		// seller's as row 1.
		comment(buyerId, "Is it still for sale?");
		comment(sellerId, "Yes, it is");
	}

	@Test
	public void commentsOpenFromTheDetails() throws Exception {
		adWithTwoComments();
		Activity home = homeOf("buyer", "secret2");
		ListView ads = home.findViewById(R.id.featuredlist);
		// Clicking row 0 starts the ad's details screen, which follow then returns.
		ads.performItemClick(ads.getAdapter().getView(0, null, ads), 0, 0);
		Activity details = follow(home);
		// The details count both seeded comments.
		assertEquals("2", text(details, R.id.commentcount));

		click(details, R.id.addcomment);

		ListView list = comments(follow(details));
		waitForComments(list, "buyer: Is it still for sale?", "seller: Yes, it is");
	}

	@Test
	public void commentsOpenFromARowsCommentIcon() throws Exception {
		adWithTwoComments();
		Activity home = homeOf("buyer", "secret2");
		ListView ads = home.findViewById(R.id.featuredlist);
		View row = ads.getAdapter().getView(0, null, ads);
		assertEquals("2", ((TextView) row.findViewById(R.id.commentcount)).getText().toString());

		row.findViewById(R.id.commenticon).performClick();

		// Peeking leaves the intent queued, so follow(home) below can still open it after its
		// ad_id is checked.
		Intent opened = shadowOf(home).peekNextStartedActivity();
		assertEquals(adId, opened.getStringExtra("ad_id"));
		waitForComments(comments(follow(home)), "buyer: Is it still for sale?", "seller: Yes, it is");
	}

	@Test
	public void anAdWithoutCommentsSaysSo() throws Exception {
		sellerId = server.createUser("seller", "secret1", "s@example.com", STOCKHOLM_LAT, STOCKHOLM_LNG);
		adId = server.createAd(sellerId, "Desk lamp", "1", "20", STOCKHOLM_LAT + 0.01, STOCKHOLM_LNG);
		Activity screen = commentScreen("seller", "secret1");

		// With no comments the screen shows a dialog and leaves the adapter with zero rows instead
		// of stale ones.
		assertEquals("There are no comments yet.", message(waitForDialog()));
		assertEquals(0, comments(screen).getAdapter().getCount());
	}

	@Test
	public void aCommentThatSaysErrorIsListedLikeAnyOther() throws Exception {
		adWithTwoComments();
		// The comment text contains the word error, and the screen must still list it as an
		// ordinary third row.
		comment(buyerId, "Is the error on the box a problem?");

		waitForComments(comments(commentScreen("buyer", "secret2")),
				"buyer: Is it still for sale?", "seller: Yes, it is", "buyer: Is the error on the box a problem?");
	}

	@Test
	public void aRowReusedForACommentWithoutAvatarKeepsItsPlaceholderOnceTheEarlierAvatarLoads() throws Exception {
		adWithTwoComments();
		// Gives the seller an avatar by sending the app icon, base64-encoded, as the user's image.
		// The buyer keeps none, so the two rows differ in their pictures.
		backend("webservice_update_user", new JSONObject().put("uid", sellerId).put("username", "seller").put("password", "secret1")
				.put("image", Base64.getEncoder().encodeToString(Files.readAllBytes(Path.of("src/main/res/drawable/appicon.png")))));
		ListView list = comments(commentScreen("buyer", "secret2"));
		// Waits until both rows are laid out and the seller's row, position 1, shows a decoded
		// bitmap.
		waitFor("the seller's avatar", () -> list.getChildCount() == 2 && avatar(list.getChildAt(1)) instanceof BitmapDrawable);
		ImageLoader.getInstance().clearMemoryCache(); // so that it loads again, as in a long list scrolled fast

		// Building this view for the seller starts an image load into its ImageView, because the
		// cache was just cleared.
		View row = list.getAdapter().getView(1, null, list);
		list.getAdapter().getView(0, row, list); // reused for the buyer, who has no avatar, while the seller's loads
		// A fresh view for the seller. Once its bitmap arrives, the seller's image load is known
		// to have finished.
		View seller = list.getAdapter().getView(1, null, list);
		waitFor("the seller's avatar again", () -> avatar(seller) instanceof BitmapDrawable);

		// The reused row now belongs to the buyer, so it must still hold the placeholder resource
		// and not the seller's late bitmap.
		assertEquals(R.drawable.avater_img, shadowOf(avatar(row)).getCreatedFromResId());
	}

	@Test
	public void commentInline() throws Exception {
		adWithTwoComments();
		Activity screen = commentScreen("buyer", "secret2");
		ListView list = comments(screen);
		waitForComments(list, "buyer: Is it still for sale?", "seller: Yes, it is");

		((EditText) screen.findViewById(R.id.txt_comment)).setText("I'll take it");
		// An inline send must append the comment, clear the field and set the stored comment flag.
		click(screen, R.id.btn_add);

		waitForComments(list, "buyer: Is it still for sale?", "seller: Yes, it is", "buyer: I'll take it");
		assertEquals("", text(screen, R.id.txt_comment));
		// MyAdsTest waits on this same flag to know that a comment was added.
		assertTrue(preferences().getcomment());
	}

	@Test
	public void commentThroughTheAddCommentDialog() throws Exception {
		adWithTwoComments();
		Activity screen = commentScreen("buyer", "secret2");
		ListView list = comments(screen);
		waitForComments(list, "buyer: Is it still for sale?", "seller: Yes, it is");

		// addbutton opens an Addcommentdialog, which sends from its own field and button.
		click(screen, R.id.addbutton);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof Addcommentdialog && dialog.isShowing());
		((EditText) dialog.findViewById(R.id.addcommentfield)).setText("Can you deliver?");
		dialog.findViewById(R.id.addcommentbutton).performClick();

		AlertDialog added = waitForDialog();
		assertEquals("Your comment has been added.", message(added));
		// Confirming the success dialog must also close the add-comment dialog.
		okay(added);
		assertFalse(dialog.isShowing());
		waitForComments(list, "buyer: Is it still for sale?", "seller: Yes, it is", "buyer: Can you deliver?");
	}

	@Test
	public void anEmptyCommentIsNotSentInlineNorFromTheDialog() throws Exception {
		adWithTwoComments();
		Activity screen = commentScreen("buyer", "secret2");
		ListView list = comments(screen);
		waitForComments(list, "buyer: Is it still for sale?", "seller: Yes, it is");

		// The inline field is still empty here, so only a toast may follow and nothing may be
		// sent.
		click(screen, R.id.btn_add);
		assertEquals("Please enter Comment", ShadowToast.getTextOfLatestToast());

		// Clearing the toast record keeps the second check from passing on the first toast.
		ShadowToast.reset();
		click(screen, R.id.addbutton);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.addcommentbutton).performClick();
		// Lets any posted work run before the toast and the dialog are checked.
		idle();
		assertEquals("Please enter Comment", ShadowToast.getTextOfLatestToast());
		// The dialog stays open on empty input so the user can type.
		assertTrue(dialog.isShowing());
		// Still two rows proves that neither empty path posted a comment.
		waitForComments(list, "buyer: Is it still for sale?", "seller: Yes, it is");
	}

	@Test
	public void deleteMyComment() throws Exception {
		adWithTwoComments();
		Activity screen = commentScreen("buyer", "secret2");
		ListView list = comments(screen);
		waitForComments(list, "buyer: Is it still for sale?", "seller: Yes, it is");

		// Row 0 is the buyer's own comment, which the buyer may delete.
		deleteRow(screen, list, 0);

		AlertDialog deleted = waitForDialog();
		assertEquals("The comment has been deleted.", message(deleted));
		okay(deleted);
		waitForComments(list, "seller: Yes, it is");
	}

	@Test
	public void deletingSomeoneElsesOrAnAlreadyDeletedCommentIsRefused() throws Exception {
		adWithTwoComments();
		Activity screen = commentScreen("buyer", "secret2");
		ListView list = comments(screen);
		waitForComments(list, "buyer: Is it still for sale?", "seller: Yes, it is");

		// Row 1 is the seller's comment, which the buyer may not delete.
		deleteRow(screen, list, 1);
		assertEquals("You are not able to delete this comment.", message(waitForDialog()));

		String mine = ((AddComment) list.getAdapter().getItem(0)).getCommentid();
		// The comment is removed on the backend directly, so row 0 still shows it and the app's
		// delete of a gone comment must fail.
		backend("webservice_delete_comments", new JSONObject().put("ad_id", adId).put("uid", buyerId).put("comment_id", mine));
		deleteRow(screen, list, 0);
		assertEquals("The comment was not deleted.", message(waitForDialog()));
	}

	@Test
	public void withoutAnAccountACommentShowsTheServersRefusal() throws Exception {
		adWithTwoComments();
		// Browsing without logging in, then placing the device at Stockholm so the seeded ad falls
		// inside the radius.
		InstasellTabActivity tabs = browseWithoutAccount();
		moveDeviceTo(STOCKHOLM_LAT, STOCKHOLM_LNG);
		Activity screen = commentScreen(tab(tabs, 0));
		ListView list = comments(screen);
		waitForComments(list, "buyer: Is it still for sale?", "seller: Yes, it is");

		((EditText) screen.findViewById(R.id.txt_comment)).setText("Hello");
		click(screen, R.id.btn_add);

		assertEquals("Please login first", message(waitForDialog()));
		// After the refusal the typed text is kept and no row is added.
		assertEquals("Hello", text(screen, R.id.txt_comment));
		assertEquals(2, list.getAdapter().getCount());
	}

	// ---- helpers ----

	private Activity homeOf(String user, String password) {
		// Tab 0 is Home.
		return homeShowingTheAd(tab(logInAtStockholm(user, password), 0));
	}

	private static Activity homeShowingTheAd(Activity home) {
		ListView ads = home.findViewById(R.id.featuredlist);
		// Waits for exactly one row, since every test here seeds a single ad near Stockholm.
		waitFor("the ads", () -> ads.getAdapter() != null && ads.getAdapter().getCount() == 1);
		return home;
	}

	/** Logs in and opens the ad's comments from its Home row. */
	private Activity commentScreen(String user, String password) {
		return commentScreen(homeOf(user, password));
	}

	private static Activity commentScreen(Activity home) {
		homeShowingTheAd(home);
		ListView ads = home.findViewById(R.id.featuredlist);
		// Builds a fresh row view for position 0, not attached to the list, and clicks its comment
		// icon, which starts the comment list activity.
		ads.getAdapter().getView(0, null, ads).findViewById(R.id.commenticon).performClick();
		return follow(home);
	}

	private static ListView comments(Activity screen) {
		// Fails early if follow did not land on the comment list activity.
		assertTrue(screen instanceof CommentListActivity);
		return screen.findViewById(R.id.commentslist);
	}

	/** Waits until the list shows exactly these "user: comment" rows. */
	private static void waitForComments(ListView list, String... expected) {
		// List.equals compares both order and count, so an extra, missing or reordered row keeps
		// it waiting, for example three rows against two expected.
		waitFor("comments " + List.of(expected), () -> List.of(expected).equals(shownComments(list)));
	}

	private static List<String> shownComments(ListView list) {
		List<String> rows = new ArrayList<>();
		// While the adapter is still null the loop adds nothing and returns an empty list instead
		// of throwing.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a new view, so each row is read fresh
			// from its data.
			View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.txtpreferencename)).getText() + ": "
					+ ((TextView) row.findViewById(R.id.txtpreferencecategory)).getText());
		}
		return rows;
	}

	private static Drawable avatar(View row) {
		return ((ImageView) row.findViewById(R.id.picc)).getDrawable();
	}

	/** Long-presses a row and picks Delete in its context menu. */
	private static void deleteRow(Activity screen, ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		// The overridden getMenuInfo hands over the same row, position and id that a real long
		// press would give the handler. Here the id is set to the position.
		screen.onContextItemSelected(new RoboMenuItem(R.id.delete) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(row, position, position);
			}
		});
		// Runs the work queued on the main looper so the delete request can start.
		idle();
	}

	/** Comments on the ad as another client of the backend would. */
	private void comment(String uid, String text) throws Exception {
		JSONObject answer = backend("webservice_add_comments", new JSONObject().put("uid", uid).put("ad_id", adId).put("message", text));
		// Checking the reply makes a failed seed fail here rather than in a later list check.
		assertEquals("Comments added successfully", answer.getString("message"));
	}
}
