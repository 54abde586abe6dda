/*
 * Tests push messages for logged-in employees and the settings toggle that controls device
 * registration. push sends a RECEIVE intent with a message, ids and a type through
 * GCMIntentService and waits until the service stops itself. With the employee type stored as
 * supervisor, type 1 raises a notification whose intent opens the waiting complaint list, while
 * type 2 and a missing type raise nothing. openSettings goes through More's fourth row. The toggle
 * registers the device under the employee's id or deletes it, with a toast for each, and without a
 * network it stops at an alert. Two tests clear the service's static SessionManager at the end.
 */
package com.MelvaVel.moci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.MelvaVel.classes.SessionManager;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import standin.WebService;

/** Push messages for the old cycle's employees, and switching them on and off in the settings. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

	/**
	 * The application context shared by the services, the notification manager and the string
	 * lookups.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		StandIn.start();
	}

	/** Delivers a push message as the push service's receiver does: a RECEIVE intent started on the app's GCMIntentService. */
	private void push(String notifyType, String message) throws Exception {
		Intent receive = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", message).putExtra("PostId", "1013")
				.putExtra("FollowId", "5013").putExtra("NotifyType", notifyType);
		// Creates the service with the RECEIVE intent and delivers it as start id 1.
		ServiceController<GCMIntentService> service = Robolectric.buildService(GCMIntentService.class, receive).create().startCommand(0, 1);
		// The service stops itself once the message is handled, so that is the signal the test
		// waits for.
		assertTrue(Wait.until(() -> shadowOf(service.get()).isStoppedBySelf()));
	}

	@Test
	public void aPushForTheEmployeesTypeRaisesANotificationThatOpensTheWaitingList() throws Exception {
		// logIn returns the SessionManager holding the login, which the service reads.
		SessionManager session = S_ComplaintListActivityTest.logIn("moraqeb");
		// the type the list's row tap stores for a supervisor's complaint
		session.StoreEmpType("supervisor");
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

		// type 2 is for managers
		push("2", "A complaint for the manager");
		// A type-2 message posted nothing for this supervisor.
		assertEquals(0, shadowOf(manager).size());

		push("1", "A new complaint");
		assertEquals(1, shadowOf(manager).size());
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("A new complaint", shadowOf(notification).getContentText());
		// The pending intent's saved intent is the one the notification would launch.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(S_ComplaintListActivity.class.getName(), open.getComponent().getClassName());
		S_ComplaintListActivity list = Robolectric.buildActivity(S_ComplaintListActivity.class, open).setup().get();
		// The list opened from the notification loads all eleven complaints waiting for this
		// employee.
		assertTrue(Wait.until(() -> S_ComplaintListActivityTest.count(list) == 11));
		assertEquals("Hamad Fahad", S_ComplaintListActivityTest.name(list, 0));
	}

	/** Opens the settings from More, as a logged-in employee does; answers their toggle. */
	private ToggleButton openSettings() {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		// Position 3 is the settings row, which More shows only for a logged-in employee, so
		// callers log in first.
		shadowOf((ListView) more.findViewById(R.id.moreLst)).performItemClick(3);
		Intent in = shadowOf(more).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), in.getComponent().getClassName());
		return Robolectric.buildActivity(SettingActivity.class, in).setup().get().findViewById(R.id.chk_enable_disableNotification);
	}

	private static List<Map<String, String>> devices(String empId) {
		// Keeps only the device records registered under one employee id.
		return WebService.records("device").stream().filter(d -> empId.equals(d.get("EmpId"))).collect(Collectors.toList());
	}

	@Test
	public void switchingNotificationsOnRegistersTheDeviceAndOffDeletesIt() throws Exception {
		SessionManager session = S_ComplaintListActivityTest.logIn("followup");
		ToggleButton toggle = openSettings();
		// Starts unchecked because this login has not registered a device.
		assertFalse(toggle.isChecked());

		toggle.performClick();
		assertTrue(Wait.until(() -> app.getString(R.string.NotificationDone).equals(ShadowToast.getTextOfLatestToast())));
		// The device is recorded under 202, the employee id of the followup login.
		List<Map<String, String>> devices = devices("202");
		assertEquals(1, devices.size());
		// the id the push service gave
		assertEquals(session.getRegId(), devices.get(0).get("token"));
		assertFalse(session.getRegId().isEmpty());
		assertEquals("2", devices.get(0).get("DeviceType"));
		// Reopening the settings shows the choice was kept beyond the screen that made it.
		toggle = openSettings();
		assertTrue(toggle.isChecked());

		toggle.performClick();
		assertTrue(Wait.until(() -> app.getString(R.string.NotificationDisabled).equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(devices("202").isEmpty());
		// After deletion, a fresh settings screen shows the toggle off again.
		assertFalse(openSettings().isChecked());
	}

	@Test
	public void switchingNotificationsOnWithoutInternetSaysSoAndRegistersNothing() throws Exception {
		S_ComplaintListActivityTest.logIn("followup");
		ToggleButton toggle = openSettings();
		List<Runnable> tasks = new ArrayList<>();
		// Queues background tasks instead of running them, so the test decides when the toggle's
		// task runs and can see whether another follows.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		// The network is removed after the settings open, so only the toggle's work sees it
		// missing.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

		toggle.performClick();
		// Runs the single task the toggle queued.
		tasks.remove(0).run();
		// Delivers the alert that the task posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Please connect to working Internet connection",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(tasks.isEmpty()); // no device sent to the service
	}

	@Test
	public void aPushWithoutATypeShowsNothingAndLetsTheDeviceSleep() throws Exception {
		S_ComplaintListActivityTest.logIn("moraqeb").StoreEmpType("supervisor");
		push(null, "A message without a type");
		assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
		// The wake lock taken to handle the message is released even though nothing was shown.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		// Reset here because this test's session is stored in the service's static field.
		forgetTheServicesSession();
	}

	@Test
	public void aNewRegistrationIdReplacesTheStoredOne() throws Exception {
		SessionManager session = S_ComplaintListActivityTest.logIn("followup");
		session.StoreRegId("id-before");
		// A REGISTRATION intent brings a new id in registration_id, which the service writes into
		// the session.
		Intent registration = new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "id-refreshed");
		ServiceController<GCMIntentService> service = Robolectric.buildService(GCMIntentService.class, registration).create().startCommand(0, 1);
		assertTrue(Wait.until(() -> shadowOf(service.get()).isStoppedBySelf()));
		assertEquals("id-refreshed", session.getRegId());

		// switching notifications on registers anew, and the service gets the id the push service gives now
		openSettings().performClick();
		assertTrue(Wait.until(() -> app.getString(R.string.NotificationDone).equals(ShadowToast.getTextOfLatestToast())));
		// register returns the id the push service gives now. It must match both the session and
		// the recorded device, so the toggle replaced the refreshed id again.
		String given = GoogleCloudMessaging.getInstance(app).register("YOUR_GCM_SENDER_ID");
		assertEquals(given, session.getRegId());
		assertEquals(given, devices("202").get(0).get("token"));
		forgetTheServicesSession();
	}

	/** The service keeps its SessionManager in a static field, which would read this test's settings in the next test. */
	private static void forgetTheServicesSession() {
		// Clears the static field so that the service no longer holds this test's SessionManager.
		ReflectionHelpers.setStaticField(GCMIntentService.class, "mSessionManager", null);
	}
}
