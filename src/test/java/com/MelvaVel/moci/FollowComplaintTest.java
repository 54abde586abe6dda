/*
 * Tests the follow-up screen opened from the complaint-type screen's follow tile. Typing a
 * landline and clicking the request button fills the list with that number's complaints. A number
 * with none empties the list, a whitespace number shows a validation alert without loading, and
 * the offers and more tabs finish the screen and start theirs. The first test files a complaint
 * through ComplaintFilingTest.file in the temporary folder and opens follow-up from the screen
 * that call returns, so the new complaint heads a list of four. The follow helpers click the tile
 * and build the started screen with ComplaintFilingTest.start.
 */
package com.MelvaVel.moci;

import static com.MelvaVel.moci.ComplaintFilingTest.start;
import static com.MelvaVel.moci.ComplaintFilingTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/** "Follow my complaints": the complaints filed with a landline, and the screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class FollowComplaintTest {

	/**
	 * Gives ComplaintFilingTest.file a fresh directory for each test, which JUnit deletes
	 * afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void setUp() {
		StandIn.start();
	}

	@Test
	public void listsTheComplaintsFiledWithTheLandline() throws Exception {
		// Opens follow-up from the screen that filing returned, so the list includes the complaint
		// just filed.
		RequestComplainActivity follow = follow(ComplaintFilingTest.file(tmp.getRoot()));
		type(follow, R.id.phoneInput, ComplaintFilingTest.LANDLINE);
		follow.findViewById(R.id.requestInfo).performClick();
		ListView list = follow.findViewById(R.id.requestComplain_Lst);
		// The list's adapter is set only once the service answers, so a null adapter means nothing
		// has arrived yet.
		assertTrue(Wait.until(() -> list.getAdapter() != null));

		// The new complaint first, then the three the data holds for this number.
		assertEquals(4, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		// Row 0 is dated today in dd/MM/yyyy form, because the complaint was filed during this
		// test.
		assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), text(row, R.id.requestDate));
		assertEquals(ComplaintFilingTest.SHOP, text(row, R.id.requestCompanyName));
		assertEquals("New", text(row, R.id.requestStatus));
		// Index 3 is the last of the four rows.
		assertEquals("Sharq Butchery", text(list.getAdapter().getView(3, null, list), R.id.requestCompanyName));
	}

	@Test
	public void aSecondNumberWithoutComplaintsShowsNoneOfTheFirstOnes() throws Exception {
		RequestComplainActivity follow = follow();
		ListView list = follow.findViewById(R.id.requestComplain_Lst);
		type(follow, R.id.phoneInput, ComplaintFilingTest.LANDLINE);
		follow.findViewById(R.id.requestInfo).performClick();
		// Waiting for exactly three rows ensures the first answer has arrived before the second
		// request. Otherwise the later count of 0 could be read before the first list loaded.
		assertTrue(Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));

		type(follow, R.id.phoneInput, "29990000");
		follow.findViewById(R.id.requestInfo).performClick();
		// A count of 0 shows the list was replaced for the second number rather than keeping the
		// first number's rows.
		assertTrue(Wait.until(() -> list.getAdapter().getCount() == 0));
	}

	@Test
	public void emptyNumberShowsValidationAndSendsNothing() {
		RequestComplainActivity follow = follow();
		type(follow, R.id.phoneInput, "  ");
		follow.findViewById(R.id.requestInfo).performClick();
		// Runs the main looper's pending work so the validation alert exists before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(follow.getString(R.string.RequestValidation),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Exactly one dialog was shown in this test, the validation alert.
		assertEquals(1, ShadowDialog.getShownDialogs().size()); // no "Loading..." of a request
		// A null adapter means no result ever reached the list.
		assertNull(((ListView) follow.findViewById(R.id.requestComplain_Lst)).getAdapter());
	}

	@Test
	public void offersAndMoreTabsOpenTheirScreens() {
		RequestComplainActivity follow = follow();
		follow.findViewById(R.id.offers).performClick();
		// Each tab both finishes the follow screen and starts its target.
		assertTrue(follow.isFinishing());
		assertEquals(OffersActivity.class.getName(), shadowOf(follow).getNextStartedActivity().getComponent().getClassName());

		// A new follow screen is opened because the first one is already finishing.
		follow = follow();
		follow.findViewById(R.id.more).performClick();
		assertTrue(follow.isFinishing());
		assertEquals(MoreActivity.class.getName(), shadowOf(follow).getNextStartedActivity().getComponent().getClassName());
	}

	/** The complaint-type screen's follow-up tile, as the user reaches the screen. */
	private static RequestComplainActivity follow() {
		// Builds the complaint-type screen directly, then follows its tile.
		return follow(Robolectric.buildActivity(SelectComplainTypeActivity.class).setup().get());
	}

	private static RequestComplainActivity follow(Activity type) {
		// The click starts an intent, which start(type, RequestComplainActivity.class) turns into
		// the follow screen.
		type.findViewById(R.id.followComplain).performClick();
		return start(type, RequestComplainActivity.class);
	}

	private static String text(View row, int id) {
		// Reads a row view's TextView by id; the row must contain that id or this throws a
		// NullPointerException.
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
