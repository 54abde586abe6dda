/*
 * Tests More, opened from Home's tile. Logged out it lists three rows, while a stored login
 * session adds a fourth row that opens the notification settings. The first three rows open the
 * partners, sponsors and ads screens, whose lists load from the service. row opens More and
 * follows one row, and click waits for a list's adapter, checks its count and clicks one cell.
 * click returns the started intent, or null when the cell starts nothing, so the tests first check
 * a cell without a link or image before clicking one that has one.
 */
package com.MelvaVel.moci;

import static com.MelvaVel.moci.HomeActivityTest.start;
import static com.MelvaVel.moci.HomeActivityTest.tap;
import static com.MelvaVel.moci.HomeActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.MelvaVel.classes.SessionManager;

/** More, opened from Home: partners and sponsors grids, our ads, and the notification-settings row. */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

	@Before
	public void setUp() {
		StandIn.start();
	}

	/** Opens More from Home, then its row pos; answers the screen that row started. */
	private static Activity row(int pos) throws Exception {
		// A fresh More screen on each call, so the intent read next comes only from this row's
		// click.
		Activity more = start(tap(R.id.more));
		((ListView) more.findViewById(R.id.moreLst)).performItemClick(null, pos, pos);
		// The row's screen is built from the intent More started for it.
		return start(shadowOf(more).getNextStartedActivity());
	}

	/** Waits for a list or grid's rows, clicks cell pos and answers the intent it started, or null. */
	private static Intent click(Activity screen, int id, int rows, int pos) throws Exception {
		// AdapterView covers both the ListView and the gallery grids these screens use.
		AdapterView<?> list = screen.findViewById(id);
		assertTrue(Wait.until(() -> list.getAdapter() != null));
		// Checking the count before clicking separates missing data from a wrong click.
		assertEquals(rows, list.getAdapter().getCount());
		list.performItemClick(null, pos, pos);
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void loggedOutMoreHasThreeRows() throws Exception {
		ListView rows = start(tap(R.id.more)).findViewById(R.id.moreLst);
		// Logged out there is no settings row, so row 2, Our ads, is the last one.
		assertEquals(3, rows.getAdapter().getCount());
		assertEquals("Our ads", text(rows.getAdapter(), 2, R.id.moreName));
	}

	@Test
	public void anEmployeeAlsoGetsTheNotificationSettingsRow() throws Exception {
		// Stores a login session before More starts, and that is what makes it add the fourth row.
		new SessionManager(RuntimeEnvironment.getApplication()).LoginSession("moraqeb", "moraqeb1");
		Activity more = start(tap(R.id.more));
		ListView rows = more.findViewById(R.id.moreLst);
		assertEquals(4, rows.getAdapter().getCount());
		assertEquals("Notification settings", text(rows.getAdapter(), 3, R.id.moreName));
		rows.performItemClick(null, 3, 3);
		assertEquals(SettingActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aPartnerWithASiteOpensIt() throws Exception {
		Activity partners = row(0);
		assertNull(click(partners, R.id.partenersGallery, 2, 1)); // no Link
		// The cell without a link is still listed, as the second entry.
		assertEquals("Chamber of Commerce", text(((AdapterView<?>) partners.findViewById(R.id.partenersGallery)).getAdapter(), 1, R.id.logoName));
		Intent in = click(partners, R.id.partenersGallery, 2, 0);
		// The flag extra tells the shared detail screen which kind of entry it shows: Partener
		// here, Sponser for sponsors.
		assertEquals("Partener", in.getStringExtra("flag"));
		WebView site = start(in).findViewById(R.id.webPartenersAndSponsers);
		// The detail screen loads the link as a URL in its WebView.
		assertEquals("http://partner1.example/", shadowOf(site).getLastLoadedUrl());
	}

	@Test
	public void aSponsorOpensItsSite() throws Exception {
		// Position 1 is the second sponsor; both of the sponsors shown here open a site.
		Intent in = click(row(1), R.id.sponsersGallery, 2, 1);
		assertEquals("Sponser", in.getStringExtra("flag"));
		WebView site = start(in).findViewById(R.id.webPartenersAndSponsers);
		assertEquals("http://sponsor2.example/", shadowOf(site).getLastLoadedUrl());
	}

	@Test
	public void anAdWithAnImageOpensItsDetail() throws Exception {
		Activity ads = row(2);
		assertNull(click(ads, R.id.AdsGallery, 2, 1)); // no OfferImage
		assertEquals("Know your rights", text(((ListView) ads.findViewById(R.id.AdsGallery)).getAdapter(), 0, R.id.adsTitle));
		Activity detail = start(click(ads, R.id.AdsGallery, 2, 0));
		// The ad detail loads its image link as a URL in a WebView.
		assertEquals("http://service.example/images/ad1.png", shadowOf((WebView) detail.findViewById(R.id.raelAdsImage)).getLastLoadedUrl());
	}
}
