package com.MelvaVel.newcycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.LinkedList;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.MelvaVel.Adapters.XMLParser;
import com.MelvaVel.classes.SessionManager;
import com.MelvaVel.moci.R;
import com.MelvaVel.moci.StandIn;
import com.MelvaVel.moci.SupervisorLoginActivity;
import com.MelvaVel.moci.Wait;
import com.MelvaVel.model.GetWaitingRequest;
import com.MelvaVel.newcycle.Adapters.GetWaitingRequestAdapter;

/** The other staff's (Raqaba) list: login, waiting list, archive, refresh, next page, a row's complaint screen. */
@RunWith(RobolectricTestRunner.class)
public class NewCycle_MoraqebActivityTest {

	@Before
	public void setUp() {
		StandIn.start();
	}

	/** Logs in on the login screen; answers the intent of the screen it started. */
	static Intent login(String name, String password) throws Exception {
		// The login screen is driven as a user would drive it. The started intent is taken from
		// the application's shadow, which records activities started from any context.
		SupervisorLoginActivity login = Robolectric.buildActivity(SupervisorLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.supervisrorName)).setText(name);
		((EditText) login.findViewById(R.id.supervisrorlogin)).setText(password);
		login.findViewById(R.id.sLogin).performClick();
		// peek is used while waiting so the intent stays queued. getNextStartedActivity then
		// consumes it, which leaves the queue empty for later checks.
		assertTrue(Wait.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Starts the screen an intent names and waits until its list (if any) shows rows. */
	static <T extends Activity> T start(Class<T> screen, Intent intent, int list) throws Exception {
		// The assertion checks that the intent really targets the expected screen before building
		// it. The wait passes as soon as the given list shows at least one row.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		assertTrue(Wait.until(() -> count((ListView) activity.findViewById(list)) > 0));
		return activity;
	}

	static int count(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** The complainant's name a row shows. */
	static String name(ListView list, int row) {
		// A fresh view is built for the row on each call rather than read from the ListView. This
		// works even for rows that are scrolled out of view.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_compName)).getText().toString();
	}

	/** Taps a row; answers the complaint screen it opens, once that has shown the complaint. */
	static S_ComplainData_135Activity open(ListView list, int row, String compId, String flowId) throws Exception {
		shadowOf(list).performItemClick(row);
		Intent in = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(S_ComplainData_135Activity.class.getName(), in.getComponent().getClassName());
		assertEquals(compId, in.getStringExtra("CompId"));
		assertEquals(flowId, in.getStringExtra("FlowId"));
		// The complaint screen is built from the intent the row tap started. It is returned only
		// once its details field has been filled in.
		S_ComplainData_135Activity screen = Robolectric.buildActivity(S_ComplainData_135Activity.class, in).setup().get();
		assertTrue(Wait.until(() -> text(screen, R.id.s_compDetails).length() > 0));
		return screen;
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Calls a write of the web service by its query; asserts it was done. */
	static void write(String query) {
		String reply = new XMLParser().getXmlFromUrl("https://service.example/iphone/iphonewebservice.asmx/" + query);
		// The service reply is passed as the failure message, so a rejected write shows what the
		// service answered.
		assertTrue(reply, reply.contains(">1<"));
	}

	@Test
	public void loginTakesTheRoleFromDepOrderAndOpensTheEmployeesWaitingList() throws Exception {
		SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
		String[][] users = { { "field", "field1", "203", "Inspector" }, { "followup", "followup1", "202", "Moderator" },
				{ "moraqeb", "moraqeb1", "201", "Moraqeb" } };
		Intent started = null;
		// Each account opens the same list screen with its own employee id, and the session
		// records its role. The loop leaves the last account's intent in started, and that intent
		// is used to load the list below.
		for (String[] user : users) {
			started = login(user[0], user[1]);
			assertEquals(NewCycle_MoraqebActivity.class.getName(), started.getComponent().getClassName());
			assertEquals(user[2], started.getStringExtra("com.MelvaVel.moci.emp_id"));
			assertEquals(user[3], session.getOldCycleEmpType());
		}
		// 201 holds 1007-1017, newest first, ten a page
		ListView list = start(NewCycle_MoraqebActivity.class, started, R.id.s_ComplainLst).findViewById(R.id.s_ComplainLst);
		assertEquals(10, count(list));
		assertEquals("Hamad Fahad", name(list, 0));
		assertEquals("Hessa Ali", name(list, 9));
	}

	@Test
	public void theListsEndLoadsTheNextPageTheArchiveAndRefreshSwitchLists() throws Exception {
		NewCycle_MoraqebActivity screen = start(NewCycle_MoraqebActivity.class, login("moraqeb", "moraqeb1"), R.id.s_ComplainLst);
		ListView list = screen.findViewById(R.id.s_ComplainLst);
		// Selecting index 9, the last of the first page's 10 rows, makes the list fetch one more
		// row.
		list.setSelection(9);
		assertTrue(Wait.until(() -> count(list) == 11));
		assertEquals("Abdullah Sami", name(list, 10));

		// the archive: the governorate's closed complaints
		screen.findViewById(R.id.img_archive).performClick();
		// The archive replaces the waiting rows, and refresh switches back to the first waiting
		// page.
		assertTrue(Wait.until(() -> count(list) == 2));
		assertEquals("Nawaf Saud", name(list, 0));
		assertEquals("Shaikha Adel", name(list, 1));

		screen.findViewById(R.id.img_refresh).performClick();
		assertTrue(Wait.until(() -> count(list) == 10));
		assertEquals("Hamad Fahad", name(list, 0));
	}

	@Test
	public void aRowOpensItsComplaintWithWhatTheRoleMayDo() throws Exception {
		// DepOrder 2: the screen is read-only but for the notes and the actions
		ListView list = start(NewCycle_MoraqebActivity.class, login("followup", "followup1"), R.id.s_ComplainLst)
				.findViewById(R.id.s_ComplainLst);
		S_ComplainData_135Activity complaint = open(list, 0, "1018", "5018");
		assertEquals("Qibla Supermarket", text(complaint, R.id.s_shopName));
		assertEquals("Expired cheese on sale", text(complaint, R.id.s_compDetails));
		// For this role the notes stay enabled while the status control is disabled. The second
		// account gets the status control enabled.
		assertTrue(complaint.findViewById(R.id.s_Notes).isEnabled());
		assertFalse(complaint.findViewById(R.id.complaintStatus).isEnabled());

		// DepOrder 1 edits
		list = start(NewCycle_MoraqebActivity.class, login("moraqeb", "moraqeb1"), R.id.s_ComplainLst).findViewById(R.id.s_ComplainLst);
		complaint = open(list, 0, "1007", "5007");
		assertEquals("Car sold with a hidden fault", text(complaint, R.id.s_compDetails));
		assertTrue(complaint.findViewById(R.id.complaintStatus).isEnabled());
	}

	@Test
	public void theNextWaitingPageAndRefreshKeepTheFirstPagesFilters() throws Exception {
		// 1001 goes to 201, then to Hawalli: outside the session's governorate
		write("TransferToRaqaba?RequestId=1001");
		write("EditCompalin?RequestId=1001&RegionId=21&StateId=2");
		NewCycle_MoraqebActivity screen = start(NewCycle_MoraqebActivity.class, login("moraqeb", "moraqeb1"), R.id.s_ComplainLst);
		ListView list = screen.findViewById(R.id.s_ComplainLst);
		assertEquals("Hamad Fahad", name(list, 0));
		list.setSelection(9);
		assertTrue(Wait.until(() -> count(list) == 11));
		assertEquals("Abdullah Sami", name(list, 10));

		screen.findViewById(R.id.img_refresh).performClick();
		assertTrue(Wait.until(() -> count(list) == 10));
		assertEquals("Hamad Fahad", name(list, 0));
	}

	@Test
	public void theNextArchivePageKeepsTheFirstPagesFilters() throws Exception {
		// nine more of the governorate's complaints are closed, all in 201's department
		for (int id = 1008; id <= 1016; id++)
			write("EditComplainStatus?RequestId=" + id + "&StatusId=5");
		NewCycle_MoraqebActivity screen = start(NewCycle_MoraqebActivity.class, login("moraqeb", "moraqeb1"), R.id.s_ComplainLst);
		ListView list = screen.findViewById(R.id.s_ComplainLst);
		screen.findViewById(R.id.img_archive).performClick();
		assertTrue(Wait.until(() -> count(list) == 10 && "Sara Nasser".equals(name(list, 0))));
		list.setSelection(9);
		assertTrue(Wait.until(() -> count(list) == 11));
		assertEquals("Shaikha Adel", name(list, 10));
	}

	@Test
	public void aFailedRefreshFromTheArchiveEmptiesTheList() throws Exception {
		// without an employee id no waiting list loads
		Intent noEmployee = login("moraqeb", "moraqeb1");
		// Without the emp_id extra the waiting list never loads, but the archive still does.
		// Refreshing then leaves the list empty at once, without any wait.
		noEmployee.removeExtra("com.MelvaVel.moci.emp_id");
		NewCycle_MoraqebActivity screen = Robolectric.buildActivity(NewCycle_MoraqebActivity.class, noEmployee).setup().get();
		ListView rows = screen.findViewById(R.id.s_ComplainLst);
		screen.findViewById(R.id.img_archive).performClick();
		assertTrue(Wait.until(() -> count(rows) == 2));
		screen.findViewById(R.id.img_refresh).performClick();
		assertEquals(0, count(rows));

		screen = start(NewCycle_MoraqebActivity.class, login("moraqeb", "moraqeb1"), R.id.s_ComplainLst);
		ListView list = screen.findViewById(R.id.s_ComplainLst);
		screen.findViewById(R.id.img_archive).performClick();
		assertTrue(Wait.until(() -> count(list) == 2));
		// the service can't be reached
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		screen.findViewById(R.id.img_refresh).performClick();
		assertTrue(Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing()));
		assertEquals(0, count(list));
	}

	@Test
	public void closingTheScreenWhileItLoadsClosesItsProgressDialog() throws Exception {
		ActivityController<NewCycle_MoraqebActivity> screen = Robolectric.buildActivity(NewCycle_MoraqebActivity.class,
				login("moraqeb", "moraqeb1")).setup();
		assertTrue(Wait.until(() -> count((ListView) screen.get().findViewById(R.id.s_ComplainLst)) == 10));
		screen.get().findViewById(R.id.img_archive).performClick();
		// The archive load shows a progress dialog. Destroying the activity while that dialog is
		// up must dismiss it, which is checked below.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		screen.pause().stop().destroy();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aRowWithoutSequenceOrEmployeeNameShowsBlanks() throws Exception {
		// The adapter is fed a model built by hand. The second row has an empty sequence and
		// employee name and is drawn into the first row's recycled view, so it must not throw and
		// must clear the name left over from the first row.
		GetWaitingRequest data = new GetWaitingRequest();
		data.setmWaitingRequestIphone(new LinkedList<>());
		for (String[] values : new String[][] { { "1", "Rashid Moraqeb" }, { "", "" } }) {
			GetWaitingRequest.WaitingRequestIphone row = new GetWaitingRequest.WaitingRequestIphone();
			row.setComplaintSequence(values[0]);
			row.setEmpName(values[1]);
			row.setComlainantName("Ali Hasan");
			data.getmWaitingRequestIphone().add(row);
		}
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GetWaitingRequestAdapter adapter = new GetWaitingRequestAdapter(activity, data);
		View first = adapter.getView(0, null, null);
		View second = adapter.getView(1, first, null);
		assertNotNull(second);
		assertEquals("", ((TextView) second.findViewById(R.id.tv_inspectorName)).getText().toString());
	}
}
