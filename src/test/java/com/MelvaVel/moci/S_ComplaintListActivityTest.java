package com.MelvaVel.moci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.MelvaVel.Adapters.EmpArchiveAdapter;
import com.MelvaVel.Adapters.S_complainListAdapters;
import com.MelvaVel.Adapters.XMLParser;
import com.MelvaVel.classes.PublicVariables;
import com.MelvaVel.classes.SessionManager;

import standin.WebService;

/** The old cycle's list of waiting complaints: the list, the archive, refresh, a row by its flags, log out. */
@RunWith(RobolectricTestRunner.class)
public class S_ComplaintListActivityTest {

	@Before
	public void setUp() {
		StandIn.start();
	}

	/** Stores the session as SupervisorLoginActivity does for the stand-in's (non-135) employee of that user name. */
	static SessionManager logIn(String userName) {
		Map<String, String> e = WebService.records("employee").stream().filter(r -> userName.equals(r.get("UserName")))
				.findFirst().get();
		SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
		session.LoginSession(userName, e.get("Password"));
		session.SaveUserCode(e.get("EmployeeId"));
		session.setUserName(e.get("EmployeeName"));
		session.setStateId(e.get("StateId"));
		session.setDepOrder(e.get("DepOrder"));
		session.setDepId(e.get("DepId"));
		session.setHasArchive("1".equals(e.get("IsArchive")));
		session.set135Member(false);
		session.setOldCycleEmpType(new String[] { "Moraqeb", "Moderator", "Inspector" }[Integer.parseInt(e.get("DepOrder")) - 1]);
		return session;
	}

	/** Opens the list as the push notification does, for the logged-in employee; waits for its rows. */
	static S_ComplaintListActivity openList(SessionManager session, int rows) throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), S_ComplaintListActivity.class)
				.putExtra("emp_id", session.getUserCode()).putExtra("login", false);
		S_ComplaintListActivity list = Robolectric.buildActivity(S_ComplaintListActivity.class, in).setup().get();
		assertTrue(Wait.until(() -> count(list) == rows));
		return list;
	}

	static ListView rows(S_ComplaintListActivity list) {
		return list.findViewById(R.id.s_ComplainLst);
	}

	static int count(S_ComplaintListActivity list) {
		return rows(list).getAdapter() == null ? 0 : rows(list).getAdapter().getCount();
	}

	/** The complainant's name a row shows. */
	static String name(S_ComplaintListActivity list, int row) {
		return ((TextView) rows(list).getAdapter().getView(row, null, rows(list)).findViewById(R.id.tv_compName)).getText()
				.toString();
	}

	/** Taps the row of a complaint; answers the intent of the screen it opens. */
	static Intent tap(S_ComplaintListActivity list, String complainant) {
		int row = 0;
		while (!name(list, row).equals(complainant))
			row++;
		shadowOf(rows(list)).performItemClick(row);
		return shadowOf(list).getNextStartedActivity();
	}

	@Test
	public void theWaitingListRefreshAndTheArchive() throws Exception {
		// 201 holds 1007-1017, newest first
		S_ComplaintListActivity list = openList(logIn("moraqeb"), 11);
		assertEquals("Hamad Fahad", name(list, 0));
		assertEquals("Abdullah Sami", name(list, 10));

		// meanwhile 1017 is closed, as the details screen closes a complaint
		new XMLParser().getXmlFromUrl("https://complaints.example/iphone/iphonewebservice.asmx/EditComplainStatus?RequestId=1017&StatusId=5");
		list.findViewById(R.id.img_refresh).performClick();
		assertTrue(Wait.until(() -> count(list) == 10));
		assertEquals("Hessa Ali", name(list, 9));

		// the archive: the department's closed complaints in its governorate
		list.findViewById(R.id.img_archive).performClick();
		assertTrue(Wait.until(() -> count(list) == 2));
		assertEquals("Abdullah Sami", name(list, 0));
		assertEquals("Nawaf Saud", name(list, 1));
		// the archive stays on refresh, with its own rows, and opens its complaints as archived
		ListAdapter archive = rows(list).getAdapter();
		assertTrue(archive instanceof EmpArchiveAdapter);
		list.findViewById(R.id.img_refresh).performClick();
		assertTrue(Wait.until(() -> rows(list).getAdapter() != archive));
		assertEquals(2, count(list));
		assertTrue(tap(list, "Nawaf Saud").getBooleanExtra("isArchive", false));
	}

	@Test
	public void aRowWithoutASequenceOrAnEmployeeShowsItsComplaint() throws Exception {
		S_ComplaintListActivity list = openList(logIn("moraqeb"), 11);
		// as the list reads a row whose ComplaintSequence and EmpName elements are missing
		HashMap<String, String> row = new HashMap<>(Map.of("ComlainantName", "Ali Hasan", "ComplaintSequence", ""));
		ListAdapter adapter = new S_complainListAdapters(list, new ArrayList<>(List.of(row)));
		View view = adapter.getView(0, null, rows(list));
		assertEquals("Ali Hasan", ((TextView) view.findViewById(R.id.tv_compName)).getText().toString());
		assertEquals("", ((TextView) view.findViewById(R.id.tv_inspectorName)).getText().toString());
	}

	@Test
	public void aRowOpensTheSupervisorsOrTheInspectorsScreenByItsFlags() throws Exception {
		SessionManager session = logIn("moraqeb");
		S_ComplaintListActivity list = openList(session, 11);

		// 1013: IsManager 1, IsSuperManager 0 - the supervisor, who may edit
		Intent in = tap(list, "Ali Hasan");
		assertEquals(SupervisorCatActivity.class.getName(), in.getComponent().getClassName());
		assertEquals("1013", in.getStringExtra("CompId"));
		assertEquals("5013", in.getStringExtra("FlowId"));
		assertEquals("201", in.getStringExtra("supervisorId"));
		assertEquals("Edit", PublicVariables.FullControlOrReadOnly);
		assertEquals("supervisor", session.getEmpType());

		// 1014: IsManager 1, IsSuperManager 1 - the super manager, read only
		in = tap(list, "Dana Fawaz");
		assertEquals(SupervisorCatActivity.class.getName(), in.getComponent().getClassName());
		assertEquals("1014", in.getStringExtra("CompId"));
		assertEquals("NoEdit", PublicVariables.FullControlOrReadOnly);
		assertEquals("supermanager", session.getEmpType());

		// 1017: IsManager 0 - the inspector, read only
		in = tap(list, "Abdullah Sami");
		assertEquals(InspectorCatActivity.class.getName(), in.getComponent().getClassName());
		assertEquals("1017", in.getStringExtra("CompId"));
		assertEquals("5017", in.getStringExtra("FlowId"));
		assertEquals("201", in.getStringExtra("inspectorId"));
		assertEquals("NoEdit", PublicVariables.FullControlOrReadOnly);
		assertEquals("manager", session.getEmpType());
	}

	@Test
	public void logOutEndsTheSessionAndShowsTheLogin() throws Exception {
		SessionManager session = logIn("moraqeb");
		S_ComplaintListActivity list = openList(session, 11);
		list.findViewById(R.id.img_logOut).performClick();
		assertFalse(session.isLoggedIn());
		assertNull(session.getUserCode());
		assertTrue(list.isFinishing());
		assertEquals(SupervisorLoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}
}
