/*
 * Tests the information screens reached from Home. About us loads its HTML into a WebView. News
 * and Laws show lists whose row click opens a detail screen with HTML, plus an image for news.
 * Offers lists only offers still running and opens a full-size image, and Our locations goes from
 * categories to places to a map intent. The last test walks the tab bars of fifteen screens
 * through tabs, which builds each screen and clicks the tabs named in a space-separated string.
 * Lists arrive asynchronously, so each test polls with Wait.until for an adapter before reading
 * rows.
 */
package com.MelvaVel.moci;

import static com.MelvaVel.moci.HomeActivityTest.start;
import static com.MelvaVel.moci.HomeActivityTest.tap;
import static com.MelvaVel.moci.HomeActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

/** About us, News, Laws and decisions, Offers and Our locations, each opened from Home; and the tab bar. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

	@Before
	public void setUp() {
		StandIn.start();
	}

	@Test
	public void aboutUsShowsItsPage() throws Exception {
		Activity about = start(tap(R.id.aboutUs));
		// The WebView shares the aboutUs id with Home's tile, but this lookup searches only the
		// About us screen.
		ShadowWebView web = shadowOf((WebView) about.findViewById(R.id.aboutUs));
		// The last loadDataWithBaseURL call stays null until the page content has been loaded into
		// the WebView.
		assertTrue(Wait.until(() -> web.getLastLoadDataWithBaseURL() != null));
		assertEquals("About us", ((TextView) about.findViewById(R.id.titleBarName)).getText().toString());
		assertTrue(web.getLastLoadDataWithBaseURL().data
				.contains("<body><h3>Ministry of Commerce</h3><p>We protect consumers and watch prices.</p></body>"));
	}

	@Test
	public void newsListAndARowsDetails() throws Exception {
		Activity news = start(tap(R.id.news));
		ListView list = news.findViewById(R.id.newsList);
		assertTrue(Wait.until(() -> list.getAdapter() != null));
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("New price list for vegetables", text(list.getAdapter(), 0, R.id.newsTitle));
		// Index 2 is the third and last of the three news rows.
		assertEquals("01/06/2024", text(list.getAdapter(), 2, R.id.newsDate));

		// With a null view, performItemClick still passes position 1 and id 1, the second row.
		list.performItemClick(null, 1, 1);
		// The details screen is built from the intent the row click started, so it gets whatever
		// extras the list put there.
		Activity details = start(shadowOf(news).getNextStartedActivity());
		assertEquals("حملة تفتيش على الأسواق", ((TextView) details.findViewById(R.id.newsTitle)).getText().toString());
		ShadowWebView web = shadowOf((WebView) details.findViewById(R.id.newsDetail));
		ImageView image = details.findViewById(R.id.imgNews);
		// The HTML and the image arrive separately, so the test waits for both. The image counts
		// as loaded once the ImageView holds a BitmapDrawable.
		assertTrue(Wait.until(() -> web.getLastLoadDataWithBaseURL() != null && image.getDrawable() instanceof BitmapDrawable));
		assertTrue(web.getLastLoadDataWithBaseURL().data.contains("<body><p>نفذت الوزارة حملة تفتيش على الأسواق.</p></body>"));
	}

	@Test
	public void lawsListAndARowsPage() throws Exception {
		Activity laws = start(tap(R.id.laws));
		ListView list = laws.findViewById(R.id.LawsAndDecesionList);
		assertTrue(Wait.until(() -> list.getAdapter() != null));
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Price display decision", text(list.getAdapter(), 1, R.id.lawName));

		// Clicks the third law.
		list.performItemClick(null, 2, 2);
		Intent in = shadowOf(laws).getNextStartedActivity();
		// The third law's row passes its id in the lawsId extra, which is all the tab test gives
		// this page.
		assertEquals("43", in.getStringExtra("lawsId"));
		Activity page = start(in);
		ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.lawsDetail));
		assertTrue(Wait.until(() -> web.getLastLoadDataWithBaseURL() != null));
		// The title is checked only after the body has loaded.
		assertEquals("Commercial fraud law", ((TextView) page.findViewById(R.id.titleBarName)).getText().toString());
		assertTrue(web.getLastLoadDataWithBaseURL().data.contains("<body><p>Fraud is punished by law.</p></body>"));
	}

	@Test
	public void offersStillRunningAndARowsFullImage() throws Exception {
		Activity offers = start(tap(R.id.offers));
		ListView list = offers.findViewById(R.id.offersLst);
		assertTrue(Wait.until(() -> list.getAdapter() != null));
		assertEquals(2, list.getAdapter().getCount()); // the third ended in 2020
		assertEquals("Ramadan basket", text(list.getAdapter(), 0, R.id.offersTitle));
		assertEquals("Co-op fruit week", text(list.getAdapter(), 1, R.id.offersTitle));

		// Position 1 is the second running offer.
		list.performItemClick(null, 1, 1);
		Intent in = shadowOf(offers).getNextStartedActivity();
		// The Link extra carries the image address that the full-size screen loads.
		assertEquals("http://service.example/images/offer2.png", in.getStringExtra("Link"));
		ImageView full = start(in).findViewById(R.id.fullSizeImage);
		// Loading the image is asynchronous, so the test waits until it decodes into a
		// BitmapDrawable.
		assertTrue(Wait.until(() -> full.getDrawable() instanceof BitmapDrawable));
	}

	@Test
	public void locationCategoriesPlacesAndTheMap() throws Exception {
		Activity cats = start(tap(R.id.ourLocations));
		ListView list = cats.findViewById(R.id.locationsCatLst);
		assertTrue(Wait.until(() -> list.getAdapter() != null));
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Ministry offices", text(list.getAdapter(), 0, R.id.catTitle));

		// Clicks the first category; its name becomes the places screen's title.
		list.performItemClick(null, 0, 0);
		Activity places = start(shadowOf(cats).getNextStartedActivity());
		assertEquals("Ministry offices", ((TextView) places.findViewById(R.id.titleBarName)).getText().toString());
		ListView placeList = places.findViewById(R.id.OurLocationCatLst);
		assertTrue(Wait.until(() -> placeList.getAdapter() != null));
		assertEquals(2, placeList.getAdapter().getCount());
		// Row 1's details text is the second place's address.
		assertEquals("Tunis Street", text(placeList.getAdapter(), 1, R.id.locationDetails));

		placeList.performItemClick(null, 1, 1);
		Intent map = shadowOf(places).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		// The map URI packs the place's coordinates and its name in parentheses as the query, with
		// zoom 15.
		assertEquals("http://maps.google.com/maps?q=29.3328,48.0280(Hawalli office)&z=15", map.getDataString());
		// The intent names the maps app's package, so it opens there rather than in a chooser.
		assertEquals("com.google.android.apps.maps", map.getComponent().getPackageName());
	}

	@Test
	public void theTabBarOpensWhatItNames() throws Exception {
		// One empty intent serves every screen that reads no extras; the others get the extras
		// they read when they start.
		Intent none = new Intent();
		tabs(AboutUsActivity.class, none, "more contactUS offers main");
		tabs(ContactUsActivity.class, none, "aboutUs more offers main");
		tabs(OffersActivity.class, none, "aboutUs contactUS more main");
		tabs(NewsActivity.class, none, "aboutUs contactUS more offers main");
		tabs(NewsDetailsActivity.class, new Intent().putExtra("newsTitle", "t").putExtra("newId", "1").putExtra("newsImage", ""),
				"aboutUs contactUS more offers main");
		tabs(Laws_DecesionsActivity.class, none, "aboutUs contactUS more offers main");
		tabs(LawsAndDecesionsDetailsActivity.class, new Intent().putExtra("lawsId", "41"), "aboutUs contactUS more offers main");
		tabs(GetAllLocationCategoryActivity.class, none, "aboutUs contactUS more offers main");
		tabs(OurLocationsCatActivity.class, new Intent().putExtra("CatId", "1"), "aboutUs contactUS more offers main");
		tabs(MoreActivity.class, none, "aboutUs contactUS offers main");
		tabs(OurAdsActivity.class, none, "aboutUs contactUS offers main");
		tabs(OurAdsDetailActivity.class, new Intent().putExtra("Link", "http://service.example/images/ad1.png"),
				"aboutUs contactUS offers main");
		tabs(OurPartenersActivity.class, none, "aboutUs contactUS offers main");
		tabs(OurSponsersActivity.class, none, "aboutUs contactUS offers main");
		// The sponsor detail's about-us tab has the id selectedAboutUs, which tabs matches to
		// AboutUsActivity through its final else branch.
		tabs(PartenersAndSponsersActivity.class, new Intent().putExtra("flag", "Sponser").putExtra("Link", "http://sponsor1.example/"),
				"selectedAboutUs contactUS offers main");
	}

	/** Starts the screen and clicks each named tab: main only finishes it, the others start their screen. */
	private static void tabs(Class<? extends Activity> screen, Intent in, String ids) {
		Activity a = Robolectric.buildActivity(screen, in).setup().get();
		for (String id : ids.split(" ")) {
			// The id is looked up by name at run time. A name missing from the resources gives 0,
			// findViewById returns null, and the click throws a NullPointerException.
			a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName())).performClick();
			Intent next = shadowOf(a).getNextStartedActivity();
			// Expected class by tab name: main expects no started activity; more, offers and
			// contactUS expect their screens; any other name expects About us. The message names
			// the screen and tab, so a failure shows both.
			assertEquals(screen + " " + id, id.equals("main") ? null
					: id.equals("more") ? MoreActivity.class.getName()
					: id.equals("offers") ? OffersActivity.class.getName()
					: id.equals("contactUS") ? ContactUsActivity.class.getName() : AboutUsActivity.class.getName(),
					next == null ? null : next.getComponent().getClassName());
		}
		// Checked once after all clicks. Every list of tabs ends with main, and main only finishes
		// the screen, so this always tests at least that click.
		assertTrue(screen + " finishes", a.isFinishing());
	}
}
