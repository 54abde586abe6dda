/*
 * Tests the contact screen reached by clicking Home's contact tile. A filled form is sent to the
 * web service and recorded there, and an unreachable service gives the failure toast. A field
 * holding only spaces raises an alert instead of a request, destroying the screen during a send
 * closes its progress dialog, and the dial button starts a dial intent. setUp calls
 * StandIn.start() and then opens a fresh screen for each test; fill writes all three fields before
 * any click, so the send reads them.
 */
package com.MelvaVel.moci;

import static com.MelvaVel.moci.HomeActivityTest.start;
import static com.MelvaVel.moci.HomeActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.ServerSocket;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import standin.WebService;

/** Contact us, opened from Home: the form's SOAP call, its check for blank fields, and the dial button. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityTest {

	/**
	 * The screen under test. setUp assigns it, and the progress-dialog test replaces it with one
	 * it builds itself so that it holds the lifecycle controller.
	 */
	Activity contact;

	@Before
	public void setUp() throws Exception {
		// Called before the screen is built in every test. As the note in aSendThatFailsSaysSo
		// says, it points the HTTPS proxy back at the service, which undoes that test's change.
		StandIn.start();
		contact = start(tap(R.id.contactUS));
	}

	private void fill(String name, String email, String message) {
		((EditText) contact.findViewById(R.id.contactName)).setText(name);
		((EditText) contact.findViewById(R.id.contactEmail)).setText(email);
		((EditText) contact.findViewById(R.id.contactMessage)).setText(message);
	}

	@Test
	public void aFilledFormSendsTheMessage() throws Exception {
		fill("Ali Hasan", "ali@mail.example", "Prices on the shelf are missing");
		contact.findViewById(R.id.img_Send).performClick();
		// The send finishes off the click's call stack, so the test polls with Wait.until for a
		// toast instead of reading it at once.
		assertTrue(Wait.until(() -> ShadowToast.getTextOfLatestToast() != null));
		assertEquals("yyyyy", ShadowToast.getTextOfLatestToast());
		// Exactly one record under "contact" shows that one click sent one request. Its keys
		// FromName, FromMail and message carry the three form fields.
		assertEquals(1, WebService.records("contact").size());
		Map<String, String> sent = WebService.records("contact").get(0);
		assertEquals("Ali Hasan", sent.get("FromName"));
		assertEquals("ali@mail.example", sent.get("FromMail"));
		assertEquals("Prices on the shelf are missing", sent.get("message"));
	}

	@Test
	public void aSendThatFailsSaysSo() throws Exception {
		// the service can't be reached (StandIn.start() points the proxy back at it for the next test)
		ServerSocket gone = new ServerSocket(0);
		// Binding port 0 gets a free port, and closing it right away leaves a port with no
		// listener.
		gone.close();
		// Routing HTTPS through the dead port as a proxy makes the connection fail, so the screen
		// takes its failure path.
		System.setProperty("https.proxyPort", String.valueOf(gone.getLocalPort()));
		fill("Ali Hasan", "ali@mail.example", "Prices on the shelf are missing");
		contact.findViewById(R.id.img_Send).performClick();
		assertTrue(Wait.until(() -> ShadowToast.getTextOfLatestToast() != null));
		assertEquals(contact.getString(R.string.OperationFailed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aBlankFieldShowsTheDialogAndSendsNothing() throws Exception {
		// Only the email is blank, and it holds two spaces, so the screen must count
		// whitespace-only text as empty.
		fill("Ali Hasan", "  ", "Prices on the shelf are missing");
		contact.findViewById(R.id.img_Send).performClick();
		// Runs what the click posted to the main looper, so the alert exists before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("yyyyy", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The latest dialog of any kind is the alert itself, so no progress dialog was opened
		// after the check failed.
		assertTrue(ShadowDialog.getLatestDialog() == ShadowAlertDialog.getLatestAlertDialog()); // no progress dialog
		// Zero contact records: the blank field stopped the request before it was sent.
		assertEquals(0, WebService.records("contact").size());
	}

	@Test
	public void leavingTheScreenWhileSendingClosesItsProgressDialog() {
		// An executor that drops every task means the background send never runs or completes, so
		// the progress dialog stays on screen.
		ShadowPausedAsyncTask.overrideExecutor(task -> {
		}); // the send stays under way
		// Built directly rather than through Home, so the test keeps the controller that drives
		// pause, stop and destroy.
		ActivityController<ContactUsActivity> screen = Robolectric.buildActivity(ContactUsActivity.class).setup();
		contact = screen.get();
		fill("Ali Hasan", "ali@mail.example", "Prices on the shelf are missing");
		contact.findViewById(R.id.img_Send).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// Only the screen's own teardown can dismiss the dialog here, because the send never
		// finishes.
		screen.pause().stop().destroy();
		assertFalse(progress.isShowing());
	}

	@Test
	public void theDialButtonOpensTheDialerOn135() {
		contact.findViewById(R.id.contactDial).performClick();
		// getNextStartedActivity consumes the intent the dial button started.
		Intent dial = shadowOf(contact).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:135", dial.getDataString());
	}
}
