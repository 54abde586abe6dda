/*
 * Checks that the complaint's two form steps refuse bad or missing input. Step one marks the
 * offending field with an error, step two shows an alert, and neither starts the next screen. Two
 * tests control the background fetches of governorates and regions through
 * ShadowPausedAsyncTask.overrideExecutor: one drops the fetches, and the other queues them to run
 * one at a time so a region can be picked while a new list loads. Another test makes the service
 * unreachable by pointing the https proxy at a closed port. stepTwo builds ComplainDataActivity
 * directly with the step-one extras.
 */
package com.MelvaVel.moci;

import static com.MelvaVel.moci.ComplaintFilingTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

/** The checks of the complaint's two steps show their message and go no further. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintRulesTest {

	@Before
	public void setUp() {
		StandIn.start();
	}

	@Test
	public void stepOneRejectsBadCivilIdEmailAndLandline() {
		Activity step1 = Robolectric.buildActivity(CommercialNotificationActivity.class).setup().get();
		// The first civil ID has 11 digits, one short, so it gets the length message; the second
		// has 12 digits but fails the number check. The later cases are an email without @ and a
		// 7-digit landline.
		rejects(step1, "28701011234", "huda@mail.example", "22223333", R.id.comCivilID, R.string.CivilValidate);
		rejects(step1, "287010112348", "huda@mail.example", "22223333", R.id.comCivilID, R.string.CIVNotValid);
		rejects(step1, "287010112349", "huda.mail.example", "22223333", R.id.comEmail, R.string.EmailValidate);
		rejects(step1, "287010112349", "huda@mail.example", "2222333", R.id.comLandLine, R.string.LandLineLength);
	}

	/**
	 * All four fields are refilled on each call, so only the value under test is bad.
	 */
	private static void rejects(Activity step1, String civilId, String email, String landLine, int field, int message) {
		type(step1, R.id.comName, "Huda Salem");
		type(step1, R.id.comCivilID, civilId);
		type(step1, R.id.comEmail, email);
		type(step1, R.id.comLandLine, landLine);
		step1.findViewById(R.id.next).performClick();
		EditText marked = step1.findViewById(field);
		assertEquals(step1.getString(message), String.valueOf(marked.getError()));
		assertNull(shadowOf(step1).getNextStartedActivity());
		// Clearing the error lets the next call's check read only the error its own click sets.
		marked.setError(null);
	}

	@Test
	public void stepTwoRequiresEveryField() throws Exception {
		Activity step2 = stepTwo();
		Spinner region = step2.findViewById(R.id.region);
		// Waiting for the regions means a governorate and a region are chosen, so the blank
		// details field is the only gap.
		assertTrue(Wait.until(() -> region.getCount() > 0));
		type(step2, R.id.shopName, "Hawalli Dates");
		type(step2, R.id.address, "Block 3");
		type(step2, R.id.commercial, "Dates shop");
		// Two spaces: text of only whitespace must count as empty.
		type(step2, R.id.detail, "  ");
		assertStopsWith(step2, R.string.FillAllRecords);
	}

	@Test
	public void stepTwoRequiresGovernorateAndRegion() {
		// The spinners stay empty (no governorate or region chosen) until the service's lists arrive: hold them back.
		ShadowPausedAsyncTask.overrideExecutor(task -> {
		});
		Activity step2 = stepTwo();
		type(step2, R.id.shopName, "Hawalli Dates");
		type(step2, R.id.address, "Block 3");
		type(step2, R.id.commercial, "Dates shop");
		type(step2, R.id.detail, "Dates sold past expiry");
		assertStopsWith(step2, R.string.governorateAndRegionRequired);
	}

	@Test
	public void aRegionPickedFromTheOldListWhileTheNewOneLoadsDoesNotCrash() throws Exception {
		// The app's fetches wait here, so the test runs each one when it chooses.
		List<Runnable> fetches = new ArrayList<Runnable>();
		// Each fetch is queued here instead of running, and runs only when the test takes it.
		ShadowPausedAsyncTask.overrideExecutor(fetches::add);
		ComplainDataActivity step2 = (ComplainDataActivity) stepTwo();
		Spinner city = step2.findViewById(R.id.city), region = step2.findViewById(R.id.region);
		runAll(fetches); // the governorates
		runAll(fetches); // Capital's regions: Sharq, Qibla, Dasma
		assertEquals(3, region.getCount());
		city.setSelection(2, false); // Farwaniya, whose one region is Khaitan
		shadowOf(Looper.getMainLooper()).idle();
		// Runs the fetch itself; its result is posted to the main looper, which has not been idled
		// yet.
		fetches.remove(0).run(); // its regions have come, but the screen has not taken them yet
		// meanwhile the user picks Dasma from the list still shown
		region.getOnItemSelectedListener().onItemSelected(region, null, 2, 2);
		shadowOf(Looper.getMainLooper()).idle();
		// After idling, the new list is shown with its only region selected, not the stale pick.
		assertEquals("Khaitan", region.getSelectedItem());
		fill(step2, "Dates sold past expiry");
		step2.findViewById(R.id.nextToUploading).performClick();
		Intent next = shadowOf(step2).getNextStartedActivity();
		// The ids of Farwaniya and Khaitan reach step 3, so the region picked from the old list is
		// not sent.
		assertEquals("3", next.getStringExtra("cityID"));
		assertEquals("31", next.getStringExtra("regionId"));
	}

	@Test
	public void aGovernorateWhoseRegionsDoNotComeLeavesNoRegionToSend() throws Exception {
		Activity step2 = stepTwo();
		Spinner city = step2.findViewById(R.id.city), region = step2.findViewById(R.id.region);
		assertTrue(Wait.until(() -> city.getCount() == 3 && region.getCount() == 3));
		// the service can no longer be reached (StandIn.start() points the proxy back at it for the next test)
		ServerSocket gone = new ServerSocket(0);
		gone.close();
		System.setProperty("https.proxyPort", String.valueOf(gone.getLocalPort()));
		city.setSelection(1, false);
		// The failed fetch leaves the region spinner empty.
		assertTrue(Wait.until(() -> region.getCount() == 0));
		fill(step2, "Dates sold past expiry");
		assertStopsWith(step2, R.string.governorateAndRegionRequired);
	}

	private static void runAll(List<Runnable> fetches) {
		// Runs queued tasks in arrival order until none remain, then idles the main looper so
		// their results are applied.
		while (!fetches.isEmpty())
			fetches.remove(0).run();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void fill(Activity step2, String details) {
		type(step2, R.id.shopName, "Hawalli Dates");
		type(step2, R.id.address, "Block 3");
		type(step2, R.id.commercial, "Dates shop");
		type(step2, R.id.detail, details);
	}

	private static Activity stepTwo() {
		// The extras the step-two screen reads from step one.
		Intent in = new Intent().putExtra("Name", "Huda Salem").putExtra("Email", "huda@mail.example")
				.putExtra("LandLine", "22223333").putExtra("CivilNo", "287010112349");
		return Robolectric.buildActivity(ComplainDataActivity.class, in).setup().get();
	}

	private static void assertStopsWith(Activity step2, int message) {
		step2.findViewById(R.id.nextToUploading).performClick();
		// The message of the most recently shown alert must be the expected string.
		assertEquals(step2.getString(message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(step2).getNextStartedActivity());
	}
}
