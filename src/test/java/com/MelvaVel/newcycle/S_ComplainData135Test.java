package com.MelvaVel.newcycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.MelvaVel.moci.R;
import com.MelvaVel.moci.S_ComplainAttachmentsActivity;
import com.MelvaVel.moci.StandIn;
import com.MelvaVel.moci.SupervisorLoginTest;
import com.MelvaVel.moci.Wait;

import standin.WebService;

/** The 135 staff's complaint screen (S_ComplainData_135Activity): data, pick lists, save, transfer, attachments, map. */
@RunWith(RobolectricTestRunner.class)
public class S_ComplainData135Test {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		SupervisorLoginTest.logIn("moderator", "moderator1");
	}

	/** Opens a complaint as a row of the list would, once its data is shown. */
	static S_ComplainData_135Activity open(String compId) throws Exception {
		// FlowId is the id with its first digit replaced by 5, so "1002" gives "5002".
		Intent in = new Intent().putExtra("CompId", compId).putExtra("FlowId", "5" + compId.substring(1));
		S_ComplainData_135Activity screen = Robolectric.buildActivity(S_ComplainData_135Activity.class, in).setup().get();
		// A filled civil ID field is the sign that the complaint has loaded; assertTrue fails the
		// test if Wait.until gives false.
		assertTrue(Wait.until(() -> text(screen, R.id.comCivilID).length() > 0));
		return screen;
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Taps a field and answers the pick list it opens. */
	private static ListView popup(Activity screen, int field) throws Exception {
		screen.findViewById(field).performClick();
		// Requiring lv_popUp in the latest showing dialog keeps any other dialog that is up at
		// that moment from passing the wait.
		assertTrue(Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.lv_popUp) != null));
		return ShadowDialog.getLatestDialog().findViewById(R.id.lv_popUp);
	}

	/** Picks an item of a field's pick list; answers the field's text then. */
	private static String pick(Activity screen, int field, int which) throws Exception {
		// Position which is clicked with no view and id 0; the field is read straight after, so
		// the item listener must have set it by then.
		popup(screen, field).performItemClick(null, which, 0);
		return text(screen, field);
	}

	private static Map<String, String> complaint(String id) {
		// Takes the first record whose Id matches; get throws NoSuchElementException when none
		// does.
		return WebService.records("complaint").stream().filter(c -> c.get("Id").equals(id)).findFirst().get();
	}

	@Test
	public void theComplaintIsShownEditedAndSaved() throws Exception {
		S_ComplainData_135Activity screen = open("1002");
		assertEquals("Noura Saad", text(screen, R.id.comName));
		assertEquals("Qibla Bakery", text(screen, R.id.s_shopName));
		assertEquals("Capital", text(screen, R.id.city));
		assertEquals("Qibla", text(screen, R.id.region));

		ListView states = popup(screen, R.id.city);
		assertEquals(3, states.getAdapter().getCount());
		assertEquals("Capital", states.getAdapter().getItem(0));
		states.performItemClick(null, 1, 0);
		assertEquals("Hawalli", text(screen, R.id.city));
		assertEquals("Jabriya", pick(screen, R.id.region, 1));
		assertEquals("Under inspection", pick(screen, R.id.complaintStatus, 2));
		assertEquals("Fraud", pick(screen, R.id.s_Target, 2));
		// the previous employee has a list of its own; the inspector's field stays as it was
		String inspector = text(screen, R.id.InspectorName);
		assertEquals("Ismail Inspector", pick(screen, R.id.tv_previousEmp, 1));
		assertEquals(inspector, text(screen, R.id.InspectorName));
		assertEquals("Ismail Inspector", pick(screen, R.id.InspectorName, 1));
		((EditText) screen.findViewById(R.id.s_Notes)).setText("Sent to inspection");

		// Save asks for confirmation first; the positive button of the latest alert confirms, and
		// the test waits for the EditDone toast before it reads the stored record.
		screen.findViewById(R.id.img_Save).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(Wait.until(() -> screen.getString(R.string.EditDone).equals(ShadowToast.getTextOfLatestToast())));
		Map<String, String> saved = complaint("1002");
		// Traced picks: state position 1 (Hawalli) gives 2, region 1 gives 22, status 2 gives 3,
		// offence type 2 gives 3, and inspector 1 gives 104.
		assertEquals("2", saved.get("StateId"));
		assertEquals("22", saved.get("RegionId"));
		assertEquals("3", saved.get("StatusId"));
		assertEquals("3", saved.get("ComplainTypeId"));
		assertEquals("104", saved.get("EmployeeId"));
		assertEquals("Noura Saad", saved.get("Name"));
		// The stored notes end with the logged-in user's name followed by the typed text.
		assertTrue(saved.get("OldNotes").endsWith("Mona Moderator: Sent to inspection"));
	}

	@Test
	public void theMapShowsTheComplaintsPlaceAndTheComplaintGoesToRaqaba() throws Exception {
		S_ComplainData_135Activity screen = open("1001");
		screen.findViewById(R.id.see_MyLocationOnMap).performClick();
		Intent map = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		// The query is latitude, longitude and the complainant's name in parentheses, with zoom
		// 15.
		assertEquals("http://maps.google.com/maps?q=29.3759,47.9783(Ali Hasan)&z=15", map.getDataString());
		assertEquals("com.google.android.apps.maps", map.getComponent().getPackageName());

		((EditText) screen.findViewById(R.id.s_Notes)).setText("For the supervisors");
		// The transfer to Raqaba takes the typed notes; the test waits for DataTransferedDone
		// before it reads the record back.
		screen.findViewById(R.id.img_transferToReqaba).performClick();
		assertTrue(Wait.until(() -> screen.getString(R.string.DataTransferedDone).equals(ShadowToast.getTextOfLatestToast())));
		Map<String, String> sent = complaint("1001");
		assertEquals("1", sent.get("TransferedTorqaba"));
		assertEquals("7", sent.get("Sequance"));
		assertEquals("201", sent.get("EmpId"));
		assertEquals("For the supervisors", sent.get("Notes"));
		assertEquals("Price rise", sent.get("ComplaintTypeName"));
	}

	@Test
	public void aComplaintThatIsNoLongerThereIsNotTransferred() throws Exception {
		Intent in = new Intent().putExtra("CompId", "1999").putExtra("FlowId", "5999");
		S_ComplainData_135Activity screen = Robolectric.buildActivity(S_ComplainData_135Activity.class, in).setup().get();
		// No data arrives for 1999, so the test waits for the latest dialog to close instead of
		// waiting for the civil ID.
		assertTrue(Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing()));
		screen.findViewById(R.id.InspectorName).performClick();
		screen.findViewById(R.id.img_transferToReqaba).performClick();
		// Checked without waiting, because the refusal toast is expected straight after the tap.
		assertEquals(screen.getString(R.string.DataNotTransfered), ShadowToast.getTextOfLatestToast());
	}

	/** Taps the attachments icon; answers the attachments' pager once it holds the given number of pages. */
	static ViewPager attachments(S_ComplainData_135Activity screen, int pages) throws Exception {
		// The photo count shown on the complaint screen must equal pages before the icon is
		// tapped.
		assertEquals(String.valueOf(pages), text(screen, R.id.tv_numberOfPhotos));
		screen.findViewById(R.id.img_doucments).performClick();
		Intent in = shadowOf(screen).getNextStartedActivity();
		assertEquals(S_ComplainAttachmentsActivity.class.getName(), in.getComponent().getClassName());
		// Robolectric does not start the activity itself, so it is built by hand from the captured
		// intent.
		ViewPager pager = Robolectric.buildActivity(S_ComplainAttachmentsActivity.class, in).setup().get().findViewById(R.id.pager);
		// Waits until the adapter exists and holds exactly pages pages.
		assertTrue(Wait.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == pages));
		return pager;
	}

	@Test
	public void theAttachmentsShowInTheirPager() throws Exception {
		ViewPager pager = attachments(open("1003"), 2);
		assertEquals("Shelf", ((TextView) pager.getChildAt(0).findViewById(R.id.pagerTitle)).getText().toString());
	}
}
