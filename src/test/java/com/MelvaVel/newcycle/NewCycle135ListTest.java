package com.MelvaVel.newcycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.MelvaVel.Adapters.XMLParser;
import com.MelvaVel.moci.R;
import com.MelvaVel.moci.StandIn;
import com.MelvaVel.moci.SupervisorLoginTest;
import com.MelvaVel.moci.Wait;
import com.MelvaVel.newcycle.Adapters.GetComplaintsArchiveForAdminAdapter;

/** The 135 staff's complaint list (NewCycle_135Activity): waiting complaints, next page, refresh, archive. */
@RunWith(RobolectricTestRunner.class)
public class NewCycle135ListTest {

	@Before
	public void setUp() {
		StandIn.start();
	}

	/**
	 * A list with no adapter yet counts as empty. This lets Wait.until poll before the first load
	 * has set one.
	 */
	static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** Scrolls to the list's last row and waits until the next page has been added. */
	static void scrollToEnd(ListView list, int rowsThen) throws Exception {
		// Selecting the last row is what triggers the next page. rowsThen is the total expected
		// after paging, for example 10 rows on the first page plus 2 more gives 12.
		list.setSelection(rows(list) - 1);
		assertTrue(Wait.until(() -> rows(list) == rowsThen));
	}

	/** Taps a row; answers the complaint the screen then opens. */
	static String open(ListView list, int row) {
		list.performItemClick(null, row, 0);
		// A row tap starts the complaint screen from the list's own activity. The CompId extra of
		// that intent identifies the row.
		return shadowOf((Activity) list.getContext()).getNextStartedActivity().getStringExtra("CompId");
	}

	@Test
	public void waitingComplaintsShowTheirNextPageAtTheEndAndRefresh() throws Exception {
		SupervisorLoginTest.logIn("fakhry", "fakhry1");
		NewCycle_135Activity screen = Robolectric.buildActivity(NewCycle_135Activity.class).setup().get();
		ListView list = screen.findViewById(R.id.s_ComplainLst);
		assertTrue(Wait.until(() -> rows(list) == 10));
		scrollToEnd(list, 12);

		screen.findViewById(R.id.img_refresh).performClick();
		// Refresh replaces the rows rather than appending to them, so after the 12 paged rows the
		// count drops back to the first page's 10.
		assertTrue(Wait.until(() -> rows(list) == 10));
		assertEquals("1001", open(list, 0));
	}

	@Test
	public void theArchiveIsFakhrysAndManagersAndTheInspectorSeesHisOwn() throws Exception {
		// Both accounts must see the same two archived complaints. The adapter type shows that the
		// list has switched to the archive.
		for (String[] user : new String[][] { { "fakhry", "fakhry1" }, { "manager", "manager1" } }) {
			SupervisorLoginTest.logIn(user[0], user[1]);
			NewCycle_135Activity screen = Robolectric.buildActivity(NewCycle_135Activity.class).setup().get();
			ListView list = screen.findViewById(R.id.s_ComplainLst);
			assertTrue(Wait.until(() -> rows(list) == 10));
			screen.findViewById(R.id.img_archive).performClick();
			assertTrue(Wait.until(() -> list.getAdapter() instanceof GetComplaintsArchiveForAdminAdapter));
			assertEquals(2, rows(list));
			assertEquals("1022", open(list, 0));
		}
		SupervisorLoginTest.logIn("inspector", "inspector1");
		NewCycle_135Activity screen = Robolectric.buildActivity(NewCycle_135Activity.class).setup().get();
		// For the inspector the archive button is hidden and the list holds only that user's own
		// complaint.
		assertEquals(View.GONE, screen.findViewById(R.id.img_archive).getVisibility());
		ListView own = screen.findViewById(R.id.s_ComplainLst);
		assertTrue(Wait.until(() -> rows(own) == 1));
	}

	@Test
	public void theArchiveShowsItsNextPageAtTheEnd() throws Exception {
		// ten more complaints from outside 135 are closed, so the archive runs to a second page
		for (String id : "1004 1005 1013 1014 1015 1016 1017 1018 1019 1020".split(" "))
			new XMLParser().getXmlFromUrl("https://complaints.example/iphone/iphonewebservice.asmx/EditComplainStatus?RequestId=" + id + "&StatusId=5");
		SupervisorLoginTest.logIn("fakhry", "fakhry1");
		NewCycle_135Activity screen = Robolectric.buildActivity(NewCycle_135Activity.class).setup().get();
		ListView list = screen.findViewById(R.id.s_ComplainLst);
		assertTrue(Wait.until(() -> rows(list) == 10));
		screen.findViewById(R.id.img_archive).performClick();
		// The count alone is not enough, because the waiting list also holds 10 rows. The adapter
		// type check makes sure it is the archive page that is counted.
		assertTrue(Wait.until(() -> list.getAdapter() instanceof GetComplaintsArchiveForAdminAdapter && rows(list) == 10));
		scrollToEnd(list, 12);
	}

	@Test
	public void aRowReusedForAComplaintWithoutEmployeeShowsNone() throws Exception {
		SupervisorLoginTest.logIn("fakhry", "fakhry1");
		NewCycle_135Activity screen = Robolectric.buildActivity(NewCycle_135Activity.class).setup().get();
		ListView list = screen.findViewById(R.id.s_ComplainLst);
		assertTrue(Wait.until(() -> rows(list) == 10));
		// Asking the adapter for a view and then handing that same view back as convertView
		// reproduces how a ListView recycles rows.
		View row = list.getAdapter().getView(1, null, list); // 1002, Mona Moderator's
		TextView employee = row.findViewById(R.id.tv_inspectorName);
		assertTrue(employee.getText().toString().endsWith("Mona Moderator"));
		list.getAdapter().getView(0, row, list); // 1001, nobody's yet
		assertEquals("", employee.getText().toString());
	}

	@Test
	public void aFailedRefreshFromTheArchiveLeavesNoArchiveRows() throws Exception {
		SupervisorLoginTest.logIn("fakhry", "fakhry1");
		NewCycle_135Activity screen = Robolectric.buildActivity(NewCycle_135Activity.class).setup().get();
		ListView list = screen.findViewById(R.id.s_ComplainLst);
		assertTrue(Wait.until(() -> rows(list) == 10));
		screen.findViewById(R.id.img_archive).performClick();
		assertTrue(Wait.until(() -> list.getAdapter() instanceof GetComplaintsArchiveForAdminAdapter));
		System.setProperty("https.proxyPort", "1"); // the network is gone
		screen.findViewById(R.id.img_refresh).performClick();
		// The test waits for the progress dialog to close, and only then expects the archive rows
		// to be gone rather than left over.
		assertTrue(Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing()));
		assertEquals(0, rows(list));
	}
}
