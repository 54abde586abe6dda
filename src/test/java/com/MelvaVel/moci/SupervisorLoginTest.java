/*
 * Tests the employee login screen, Home's employee tile and log out from the 135 list against the
 * service's employee records. logIn fills a fresh login screen, clicks it and waits until the
 * screen either finishes or shows a new toast, then answers the started intent or null. The field
 * session is a separate SessionManager on the application context, read after each step to see
 * what the app stored. Success is judged by the screen opened, the stored old-cycle type and user
 * code, and isLoggedIn.
 */
package com.MelvaVel.moci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.MelvaVel.classes.SessionManager;
import com.MelvaVel.newcycle.NewCycle_135Activity;

/** The employees' login (SupervisorLoginActivity), Home's employee tile and the 135 list's log out. */
@RunWith(RobolectricTestRunner.class)
public class SupervisorLoginTest {

	/**
	 * A separate handle on the stored session, used to read the values the app saved.
	 */
	SessionManager session;

	@Before
	public void setUp() {
		StandIn.start();
		session = new SessionManager(RuntimeEnvironment.getApplication());
	}

	/** Logs in on the login screen; answers the screen it opened, or null when it opened none. */
	public static Intent logIn(String user, String password) throws Exception {
		SupervisorLoginActivity login = Robolectric.buildActivity(SupervisorLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.supervisrorName)).setText(user);
		((EditText) login.findViewById(R.id.supervisrorlogin)).setText(password);
		int toasts = ShadowToast.shownToastCount();
		// The login runs asynchronously: on success the screen finishes, and on failure it shows a
		// toast, so the wait below covers both outcomes.
		login.findViewById(R.id.sLogin).performClick();
		// a toast of this login, not of an earlier one
		assertTrue(Wait.until(() -> login.isFinishing() || ShadowToast.shownToastCount() > toasts));
		// Answers null when the login started no screen, as after a rejected password.
		return shadowOf(login).getNextStartedActivity();
	}

	private static String screen(Intent in) {
		return in.getComponent().getClassName();
	}

	@Test
	public void a135MemberOpensTheListWithTheRoleTheServiceGives() throws Exception {
		// Each row holds a user name, a password, the old-cycle employee type and the user code
		// the login should store.
		String[][] users = { { "fakhry", "fakhry1", "Fakhry", "101" }, { "manager", "manager1", "Manager", "102" },
				{ "moderator", "moderator1", "Moderator", "103" }, { "inspector", "inspector1", "Inspector", "104" } };
		// Every login runs on a fresh login screen against the same stored session, so each check
		// sees the values of the login just made.
		for (String[] user : users) {
			assertEquals(NewCycle_135Activity.class.getName(), screen(logIn(user[0], user[1])));
			assertEquals(user[2], session.getOldCycleEmpType());
			assertEquals(user[3], session.getUserCode());
		}
	}

	@Test
	public void aWrongPasswordShowsInvalidLoginAndLeavesNoLoginStored() throws Exception {
		// A wrong password opens no screen, shows InvalidLogin and leaves the session logged out;
		// the same user then logs in with the right password after reaching the form from Home's
		// tile.
		assertNull(logIn("manager", "manager2"));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.InvalidLogin), ShadowToast.getTextOfLatestToast());
		assertFalse(session.isLoggedIn());
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.supervisor).performClick();
		assertEquals(SupervisorLoginActivity.class.getName(), screen(shadowOf(home).getNextStartedActivity()));
		assertEquals(NewCycle_135Activity.class.getName(), screen(logIn("manager", "manager1")));
		assertTrue(session.isLoggedIn());
	}

	@Test
	public void aReplyWithoutADepartmentOrderEndsTheWaitWithAMessage() throws Exception {
		// This user's reply lacks a department order, so the login must show operationFailed and
		// close its progress dialog instead of leaving it showing.
		assertNull(logIn("newcomer", "newcomer1"));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.operationFailed), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void homesEmployeeTileWithAPasswordNoLongerValidOpensTheLoginFormNextTime() throws Exception {
		// Only a stored login is seeded, and its password is one the service rejects, so Home's
		// tile tries it and reports InvalidLogin by toast.
		session.LoginSession("inspector", "inspector0");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.supervisor).performClick();
		assertTrue(Wait.until(() -> ShadowToast.shownToastCount() > 0));
		assertEquals(home.getString(R.string.InvalidLogin), ShadowToast.getTextOfLatestToast());
		// After that failure, the second tap opens the login form instead of trying the stored
		// login again.
		home.findViewById(R.id.supervisor).performClick();
		assertEquals(SupervisorLoginActivity.class.getName(), screen(shadowOf(home).getNextStartedActivity()));
	}

	@Test
	public void homesEmployeeTileLogsTheStoredUserInAgain() throws Exception {
		// With a valid stored login, the tile logs in without the form, finishes Home, opens the
		// 135 list and stores the type the service reports.
		session.LoginSession("inspector", "inspector1");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.supervisor).performClick();
		assertTrue(Wait.until(() -> home.isFinishing()));
		assertEquals(NewCycle_135Activity.class.getName(), screen(shadowOf(home).getNextStartedActivity()));
		assertEquals("Inspector", session.getOldCycleEmpType());
	}

	@Test
	public void logOutReturnsToTheLoginScreen() throws Exception {
		logIn("manager", "manager1");
		// The 135 list is built directly, without an intent, after the login above.
		Activity list = Robolectric.buildActivity(NewCycle_135Activity.class).setup().get();
		list.findViewById(R.id.img_logOut).performClick();
		assertEquals(SupervisorLoginActivity.class.getName(), screen(shadowOf(list).getNextStartedActivity()));
		assertTrue(list.isFinishing());
		// Log out clears the stored login, which the separate session handle confirms.
		assertFalse(session.isLoggedIn());
	}
}
