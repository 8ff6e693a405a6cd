/*
 * Checks the Home tab's distance-filtered ad list, its search and the Categories tab, with a buyer
 * logged in at Stockholm. Ads are seeded at known offsets so that rows can be compared as
 * pipe-joined text built by row(). The seek-bar and search helpers call the same listeners a user
 * would trigger, then idle the looper so reloads run. Each check waits for a row count before
 * reading rows, because loading is asynchronous.
 */
package com.evtator.instasell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evtator.instasell.categories.CategoriesActivityList;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Jobs 9-11: the Home tab's ads near me, searching ads, and the Categories tab. */
public class HomeTest extends AppDriver {

	/**
	 * Offsets are added to latitude only, so n * KM lands about n km north. For example, 1 * KM is
	 * shown as 1.0Km.
	 */
	private static final double KM = 1 / 111.0; // about one km of latitude

	/** A seller with ads at 1, 5 and 400 km from Stockholm, and a buyer logged in there. */
	private InstasellTabActivity buyerNearSellerAds() {
		String seller = server.createUser("seller", "secret1", "s@example.com", STOCKHOLM_LAT, STOCKHOLM_LNG);
		server.createAd(seller, "Desk lamp", "1", "20", STOCKHOLM_LAT + KM, STOCKHOLM_LNG);
		server.createAd(seller, "Sofa", "2", "300", STOCKHOLM_LAT + 5 * KM, STOCKHOLM_LNG);
		// Fixed coordinates far outside the default radius. This ad shows only once the radius is
		// widened to 1000.
		server.createAd(seller, "Floor lamp", "1", "45", 57.7040, 11.9740);
		server.createUser("buyer", "secret2", "b@example.com", STOCKHOLM_LAT, STOCKHOLM_LNG);
		return logInAtStockholm("buyer", "secret2");
	}

	@Test
	public void homeListsAdsWithinTheRadiusNearestFirst() {
		Activity home = tab(buyerNearSellerAds(), 0);

		ListView list = home.findViewById(R.id.featuredlist);
		waitForRows(list, 2);
		// At the default 20 km only the 1 and 5 km ads show, nearest first.
		assertEquals("Radius:20Km", text(home, R.id.textview1));
		// The expected text of a fresh ad with no likes and no comments.
		assertEquals("Desk lamp|USD 20|1.0Km|seller|No like|0|0d", row(list, 0));
		assertEquals("Sofa|USD 300|5.0Km|seller|No like|0|0d", row(list, 1));
	}

	@Test
	public void seekBarWidensTheRadiusAndReloads() {
		Activity home = tab(buyerNearSellerAds(), 0);
		ListView list = home.findViewById(R.id.featuredlist);
		waitForRows(list, 2);

		// The progress value becomes the radius in km.
		drag(home.findViewById(R.id.seekbar1), 1000);

		waitForRows(list, 3);
		assertEquals("Radius:1000Km", text(home, R.id.textview1));
		// The new radius is also stored in preferences as a string.
		assertEquals("1000", preferences().getradiusparamter());
		assertTrue(row(list, 2).startsWith("Floor lamp|USD 45|"));
	}

	@Test
	public void noAdWithinTheRadiusSaysSoAndEmptiesTheList() {
		Activity home = tab(buyerNearSellerAds(), 0);
		ListView list = home.findViewById(R.id.featuredlist);
		waitForRows(list, 2);

		// A radius of 0 leaves no ads, which brings up the message and must also clear the list.
		drag(home.findViewById(R.id.seekbar1), 0);

		assertEquals("There are no records in this radius.", message(waitForDialog()));
		assertEquals(0, list.getChildCount()); // no row shown any more
		drag(home.findViewById(R.id.seekbar1), 1000);
		waitForRows(list, 3);
		// After the radius grows again, each ad must appear once and in distance order, with no
		// row left over from before.
		assertTrue(list.getChildCount() > 0); // shown again, each ad once
		assertTrue(row(list, 0).startsWith("Desk lamp|") && row(list, 1).startsWith("Sofa|") && row(list, 2).startsWith("Floor lamp|"));
	}

	@Test
	public void searchOnHomeListsOnlyMatchingAdsNearMe() {
		Activity home = tab(buyerNearSellerAds(), 0);
		ListView list = home.findViewById(R.id.featuredlist);
		waitForRows(list, 2);
		// The search bar stays hidden until the search button is pressed.
		assertFalse(shown(home, R.id.searchbarlayout));

		click(home, R.id.searchbutton);
		// Upper-case input must still match "Desk lamp". "Floor lamp" stays out because it lies
		// outside the radius.
		search(home, "LAMP");

		waitForRows(list, 1);
		assertTrue(row(list, 0).startsWith("Desk lamp|"));
	}

	@Test
	public void searchWithNoMatchSaysSoAndAnEmptySearchSendsNothing() {
		Activity home = tab(buyerNearSellerAds(), 0);
		ListView list = home.findViewById(R.id.featuredlist);
		waitForRows(list, 2);
		click(home, R.id.searchbutton);

		// Whitespace-only input sends nothing, so the two rows stay.
		search(home, "   ");
		assertEquals(2, list.getAdapter().getCount());

		search(home, "piano");
		assertEquals("There are no records in this radius.", message(waitForDialog()));
	}

	@Test
	public void categoriesTabOpensACategorysAdsNearMe() {
		Activity categories = tab(buyerNearSellerAds(), 1);
		ListView names = categories.findViewById(R.id.categorieslist);
		waitForRows(names, 4);
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < 4; i++) {
			shown.add(((TextView) rowView(names, i).findViewById(R.id.txtcategory)).getText().toString());
		}
		assertEquals(List.of("Electronics", "Furniture", "Vehicles", "Clothes"), shown);

		// Of the two lamps seeded with "1", only the desk lamp lies within the radius, so the
		// category shows one row.
		names.performItemClick(rowView(names, 0), 0, 0);
		Activity category = follow(categories);

		assertEquals("Electronics", text(category, R.id.categorytitle));
		ListView ads = category.findViewById(R.id.categoryfeaturedlist);
		waitForRows(ads, 1);
		assertTrue(row(ads, 0).startsWith("Desk lamp|USD 20|1.0Km|"));
	}

	@Test
	public void searchInsideACategoryKeepsToThatCategoryAndLeavesHomeAlone() {
		String seller = server.createUser("seller", "secret1", "s@example.com", STOCKHOLM_LAT, STOCKHOLM_LNG);
		// Three ads seeded with "2" and one lamp with "1", so a "lamp" search inside the category
		// must return two rows and leave out the bulb.
		server.createAd(seller, "Lamp shade", "2", "15", STOCKHOLM_LAT + KM, STOCKHOLM_LNG);
		server.createAd(seller, "Lamp table", "2", "80", STOCKHOLM_LAT + 2 * KM, STOCKHOLM_LNG);
		server.createAd(seller, "Armchair", "2", "90", STOCKHOLM_LAT + 3 * KM, STOCKHOLM_LNG);
		server.createAd(seller, "Lamp bulb", "1", "5", STOCKHOLM_LAT + KM, STOCKHOLM_LNG);
		InstasellTabActivity tabs = logInAtStockholm("seller", "secret1");
		ListView homeAds = tab(tabs, 0).findViewById(R.id.featuredlist);
		waitForRows(homeAds, 4);
		Activity categories = tab(tabs, 1);
		ListView names = categories.findViewById(R.id.categorieslist);
		waitForRows(names, 4);
		// Position 1 opens the second category, named Furniture in the list checked above.
		names.performItemClick(rowView(names, 1), 1, 1);
		CategoriesActivityList furniture = (CategoriesActivityList) follow(categories);
		ListView ads = furniture.findViewById(R.id.categoryfeaturedlist);
		waitForRows(ads, 3);

		click(furniture, R.id.buttonsearch);
		search(furniture, "lamp");

		waitForRows(ads, 2);
		assertTrue(row(ads, 0).startsWith("Lamp shade|"));
		assertTrue(row(ads, 1).startsWith("Lamp table|"));
		// Searching inside the category must not change the Home list's four rows.
		assertEquals(4, homeAds.getAdapter().getCount());

		// A radius of 0 on the category screen also clears its list and shows the message.
		drag(furniture.findViewById(R.id.seekbar1), 0);
		assertEquals("There are no records in this radius.", message(waitForDialog()));
		assertEquals(0, ads.getChildCount());
	}

	// ---- helpers ----

	private static void waitForRows(ListView list, int count) {
		waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
	}

	private static View rowView(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** An ad row as "name|price|distance|poster|likes|comments|days". */
	private static String row(ListView list, int position) {
		View row = rowView(list, position);
		StringBuilder s = new StringBuilder();
		// The ids are read in the order given in the doc comment above.
		for (int id : new int[] {R.id.adname, R.id.price, R.id.distance, R.id.username, R.id.likes, R.id.commentcount, R.id.days}) {
			// No separator is added before the first field.
			s.append(s.length() == 0 ? "" : "|").append(((TextView) row.findViewById(id)).getText());
		}
		return s.toString();
	}

	/** Drags the seek bar to a value and lets go. */
	private static void drag(SeekBar bar, int value) {
		// The start, set and stop calls mimic a drag, so a listener that acts when the bar is
		// released sees the new progress.
		SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
		listener.onStartTrackingTouch(bar);
		bar.setProgress(value);
		listener.onStopTrackingTouch(bar);
		idle();
	}

	/** Types into the search bar and presses Enter. */
	private static void search(Activity screen, String words) {
		EditText bar = screen.findViewById(R.id.searchbar);
		bar.setText(words);
		// Only the key-down event is sent, and the search must start on it.
		bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		idle();
	}
}
