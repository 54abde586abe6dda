/*
 * Drives the product-price screens under Robolectric. Each test enters through HomeActivity's
 * prices tile with hub(), then follows every click's started intent with follow(), which checks
 * the screen class before building it from that same intent. rows() waits for a list to fill and
 * flattens each row's TextViews into one " | "-separated string, and assertShows checks that
 * string by substring. setUp calls StandIn.start before every test, so each test begins with the
 * proxies set and the service's data reset.
 */
package com.MelvaVel.moci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

/** Product prices, run from Home's prices tile against the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class ProductPricesTest {

	@Before
	public void setUp() {
		// Resets the service's records before each test, so data changed by one test, such as a
		// saved status, does not leak into the next.
		StandIn.start();
	}

	@Test
	public void hubShowsItsTitleAndItsRowsOpenTheThreeLists() {
		ProductPricesActivity hub = hub();
		assertEquals(hub.getString(R.string.products), title(hub));
		// Each click queues one started intent and next() consumes it, so every click must be
		// checked before the next one; otherwise intents would pair with the wrong screen.
		hub.findViewById(R.id.row0).performClick();
		// The fruit and vegetable list gets catID "1" and the fish list gets "2" as string extras;
		// the daily wares screen is checked only by its class.
		assertEquals("1", next(hub, FruitVeget_ListPriceActivity.class).getStringExtra("catID"));
		hub.findViewById(R.id.row1).performClick();
		assertEquals("2", next(hub, FishActivity.class).getStringExtra("catID"));
		hub.findViewById(R.id.row2).performClick();
		next(hub, DailyWaresActivity.class);
	}

	@Test
	public void fruitAndFishListTheirTypesPricesAndOpenTheirTypesBestPrices() throws Exception {
		ProductPricesActivity hub = hub();
		hub.findViewById(R.id.row0).performClick();
		// follow builds the new screen from the very intent the click queued, so its extras, such
		// as catID, reach the activity.
		Activity fruit = follow(hub, FruitVeget_ListPriceActivity.class);
		List<String> rows = rows(fruit, R.id.fruit_vege_priceList);
		assertEquals(3, rows.size());
		// Index 2 is the third row, and each part only has to appear somewhere in the row's joined
		// texts, so the order of fields inside the row is not checked.
		assertShows(rows.get(2), "Apples", "0.650", "1 kg", "Imported");
		fruit.findViewById(R.id.bestPrice).performClick();
		rows = rows(follow(fruit, BestPriceActivity.class), R.id.best_priceList);
		assertEquals(2, rows.size());
		assertShows(rows.get(1), "Apples", "Qibla Market", "0.600 K.D", "Lebanon");

		// The same hub is reused, and its row clicks still queue intents after the fruit screens
		// have been built.
		hub.findViewById(R.id.row1).performClick();
		Activity fish = follow(hub, FishActivity.class);
		rows = rows(fish, R.id.fish_priceList);
		assertEquals(2, rows.size());
		assertShows(rows.get(1), "Hamour", "4.750/ 1 kg", "Local");
		fish.findViewById(R.id.bestPrice).performClick();
		rows = rows(follow(fish, BestPriceActivity.class), R.id.best_priceList);
		assertEquals(1, rows.size());
		assertShows(rows.get(0), "Zubaidi", "Fish Market", "6.000 K.D", "Local");
	}

	@Test
	public void dailyWaresListCategoriesItemsWithBothPricesAndTheCategorysBestPrices() throws Exception {
		ProductPricesActivity hub = hub();
		hub.findViewById(R.id.row2).performClick();
		DailyWaresActivity wares = follow(hub, DailyWaresActivity.class);
		List<String> rows = rows(wares, R.id.dailywares_priceList);
		assertEquals(2, rows.size());
		assertShows(rows.get(0), "Rice");
		assertShows(rows.get(1), "Cooking oil");
		assertEquals(hub.getString(R.string.DailyWares), title(wares));

		ListView categories = (ListView) wares.findViewById(R.id.dailywares_priceList);
		// performItemClick needs a row view, so the adapter builds a fresh one for position 0,
		// which is passed with position 0 and id 0.
		categories.performItemClick(categories.getAdapter().getView(0, null, categories), 0, 0);
		GetDailyWaresItemsActivity items = follow(wares, GetDailyWaresItemsActivity.class);
		rows = rows(items, R.id.dailyWaresItems_priceList);
		// The items screen's title bar shows the tapped category's name.
		assertEquals("Rice", title(items));
		assertEquals(2, rows.size());
		assertShows(rows.get(0), "Basmati rice", "2.950/ 5 kg", "2.750/ 5 kg", "India");

		items.findViewById(R.id.bestPrice).performClick();
		rows = rows(follow(items, BestPriceActivity.class), R.id.best_priceList);
		assertEquals(1, rows.size());
		assertShows(rows.get(0), "Basmati rice", "Dasma Co-op", "2.700 K.D", "India");
	}

	/** Home's prices tile, clicked; the screen it starts. */
	private static ProductPricesActivity hub() {
		// setup() takes the activity through create, start and resume, so its views and click
		// listeners exist before the tile is clicked.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.productPrice).performClick();
		return follow(home, ProductPricesActivity.class);
	}

	private static Intent next(Activity from, Class<?> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails with both class names when a click starts a different screen; when nothing was
		// started, the null intent ends in a NullPointerException instead.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static <T extends Activity> T follow(Activity from, Class<T> screen) {
		return Robolectric.buildActivity(screen, next(from, screen)).setup().get();
	}

	private static String title(Activity screen) {
		return ((TextView) screen.findViewById(R.id.titleBarName)).getText().toString();
	}

	/** Waits for the list's rows; answers the texts of each row. */
	private static List<String> rows(Activity screen, int listId) throws Exception {
		ListView list = (ListView) screen.findViewById(listId);
		// Lists fill asynchronously from the service, so this waits until an adapter exists and
		// holds at least one row; an empty list fails here instead of answering zero rows.
		assertTrue(Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
		List<String> rows = new ArrayList<String>();
		// The adapter builds each row view fresh instead of it being read from the ListView's
		// children, so rows that would lie off screen are read too.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			rows.add(texts(list.getAdapter().getView(i, null, list)));
		return rows;
	}

	private static String texts(View view) {
		// A TextView ends the recursion with its text and a separator, so a row holding "Apples"
		// and "0.650" gives "Apples | 0.650 | ".
		if (view instanceof TextView)
			return ((TextView) view).getText() + " | ";
		String texts = "";
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts += texts(((ViewGroup) view).getChildAt(i));
		// Views that are neither text nor groups, such as images, add nothing.
		return texts;
	}

	private static void assertShows(String row, String... parts) {
		// The failure message quotes the whole row and the part it lacks.
		for (String part : parts)
			assertTrue(row + " lacks " + part, row.contains(part));
	}
}
