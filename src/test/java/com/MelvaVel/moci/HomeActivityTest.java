/*
 * Tests Home. Clicked in order, each tile starts the screen at the same position in screens, and
 * that screen starts up without finishing. With no active network, every tile but the last shows a
 * new network alert and starts nothing. Its static helpers serve other test classes: tap builds a
 * fresh Home and clicks one tile, start builds the activity an intent names with that intent, and
 * text reads a view from an adapter row.
 */
package com.MelvaVel.moci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Adapter;
import android.widget.TextView;

/** The start's test (issue 2) and Home's tiles (issue 4); its helpers open the other screens as a user does. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	/**
	 * Order matters. eachTileOpensItsScreen pairs TILES[i] with screens[i], and the network test
	 * skips only the last entry, More.
	 */
	static final int[] TILES = { R.id.news, R.id.laws, R.id.commeNotification, R.id.productPrice, R.id.ourLocations,
			R.id.supervisor, R.id.aboutUs, R.id.contactUS, R.id.offers, R.id.more };

	@Before
	public void setUp() {
		StandIn.start();
	}

	@Test
	public void eachTileOpensItsScreen() throws Exception {
		Class<?>[] screens = { NewsActivity.class, Laws_DecesionsActivity.class, SelectComplainTypeActivity.class,
				ProductPricesActivity.class, GetAllLocationCategoryActivity.class, SupervisorLoginActivity.class,
				AboutUsActivity.class, ContactUsActivity.class, OffersActivity.class, MoreActivity.class };
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		for (int i = 0; i < TILES.length; i++) {
			home.findViewById(TILES[i]).performClick();
			// getNextStartedActivity removes the intent from the queue, so each pass sees only the
			// intent its own click started.
			Intent in = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i].getName(), in.getComponent().getClassName());
			// Building the started screen with its real intent also checks that it accepts what
			// Home passes and does not finish during setup.
			assertFalse(start(in).isFinishing());
		}
	}

	@Test
	public void withTheNetworkDownATileWarnsAndStartsNothing() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// A null active network info is how the ConnectivityManager shadow reports that there is
		// no connection.
		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		AlertDialog last = null;
		for (int i = 0; i < TILES.length - 1; i++) { // all but More, which has no network check
			home.findViewById(TILES[i]).performClick();
			assertNull(shadowOf(home).getNextStartedActivity());
			AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
			// Not the same as the previous alert, so each click raised its own dialog. In the
			// first pass last is null, so any alert passes.
			assertNotSame(last, warning);
			assertTrue(warning.isShowing());
			assertEquals(home.getString(R.string.NetworkMessage), shadowOf(warning).getMessage().toString());
			last = warning;
		}
	}

	/** Clicks a tile of a new Home screen and answers the intent it started. */
	static Intent tap(int tile) {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(tile).performClick();
		return shadowOf(home).getNextStartedActivity();
	}

	/** Starts the screen an intent names, with that intent. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Intent in) throws Exception {
		// Takes the class from the intent's component, so the intent must name one. asSubclass
		// throws ClassCastException for a class that is not an Activity.
		Class<? extends Activity> screen = Class.forName(in.getComponent().getClassName()).asSubclass(Activity.class);
		// The cast to T is unchecked and only fails at the caller's assignment if the screen is of
		// another type.
		return (T) Robolectric.buildActivity(screen, in).setup().get();
	}

	/** The text of view id in row pos of a list's adapter. */
	static String text(Adapter rows, int pos, int id) {
		// Passing null for convertView and parent makes the adapter build a fresh row on each
		// call.
		return ((TextView) rows.getView(pos, null, null).findViewById(id)).getText().toString();
	}
}
