/*
 * Tests an inspector's handling of one complaint, reached by logging in as "followup" and opening
 * list row 1 through the SupervisorTest and S_ComplaintListActivityTest helpers. The first test
 * finds the complaint's data read-only, transfers the complaint back with a chosen supervisor and
 * new notes, then checks the service's stored complaint. The second adds a report with a camera
 * photo written to a temporary JPEG, checks the attachment record, and waits for the attachments
 * pager to hold two pages. setUp and tearDown switch the spinner property on and off around each
 * test.
 */
package com.MelvaVel.moci;

import static com.MelvaVel.moci.S_ComplaintListActivityTest.logIn;
import static com.MelvaVel.moci.S_ComplaintListActivityTest.openList;
import static com.MelvaVel.moci.SupervisorTest.complaint;
import static com.MelvaVel.moci.SupervisorTest.openCat;
import static com.MelvaVel.moci.SupervisorTest.openData;
import static com.MelvaVel.moci.SupervisorTest.pick;
import static com.MelvaVel.moci.SupervisorTest.start;
import static com.MelvaVel.moci.SupervisorTest.started;
import static com.MelvaVel.moci.SupervisorTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.MelvaVel.newcycle.AddNewPhotoActivity;
import com.MelvaVel.newcycle.PickingCamPhotoInterfaceActivity;

import standin.WebService;

/** An inspector's complaint (1018, held by 202): its data, the transfer back, the inspector's report, the attachments. */
@RunWith(RobolectricTestRunner.class)
public class InspectorTest {

	/**
	 * Holds the JPEG that the camera result points to; JUnit deletes it after each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() {
		StandIn.start();
		// Asks Robolectric for real spinner selection, so getSelectedItem reports what the screen
		// selected. tearDown clears the property so it does not carry into other test classes.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}

	@After
	public void tearDown() {
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	private static InspectorCatActivity openComplaint() throws Exception {
		// Logs in as "followup", opens list row 1, and opens the category screen for the row whose
		// complainant name matches.
		return openCat(InspectorCatActivity.class, openList(logIn("followup"), 1), "Ghada Yaqoub");
	}

	@Test
	public void theInspectorSeesTheDataReadOnlyAndSendsTheComplaintBack() throws Exception {
		InspectorCatActivity cat = openComplaint();
		S_ComplaintDataActivity data = openData(cat, R.id.i_complainData);
		Spinner city = data.findViewById(R.id.city), region = data.findViewById(R.id.region);
		assertEquals("Qibla Supermarket", text(data, R.id.s_shopName));
		assertEquals("Capital", city.getSelectedItem());
		assertEquals("Qibla", region.getSelectedItem());
		// One assertion over all three: any of the spinners or the update button being enabled
		// fails it.
		assertFalse(city.isEnabled() || region.isEnabled() || data.findViewById(R.id.updateData).isEnabled());

		// back to the previous department's employee
		cat.findViewById(R.id.i_TransferToSupervisor).performClick();
		// The click started the transfer screen, which start builds from that intent.
		TransferToSupervisorActivity transfer = start(TransferToSupervisorActivity.class, started());
		EditText notes = transfer.findViewById(R.id.s_Notes);
		// The notes field opens filled with the complaint's current notes, which the test then
		// replaces.
		assertEquals("Please visit the shop", notes.getText().toString());
		transfer.findViewById(R.id.i_supervisorName).performClick();
		pick("Rashid Moraqeb");
		// After the pick, the name field shows the chosen supervisor.
		assertEquals("Rashid Moraqeb", text(transfer, R.id.i_supervisorName));
		notes.setText("Visited: the cheese was removed");
		transfer.findViewById(R.id.img_TransferToInsp).performClick();
		start(InspectorThanksActivity.class, started());
		// Finishing the transfer also finishes the category screen and the list. The list is
		// reached through its static act field because the test holds no reference to it.
		assertTrue(transfer.isFinishing() && cat.isFinishing() && S_ComplaintListActivity.act.isFinishing());
		Map<String, String> c = complaint("1018");
		// The stored complaint now belongs to employee 201, with IsManager 1 and the inspector's
		// notes.
		assertEquals("201", c.get("EmpId"));
		assertEquals("1", c.get("IsManager"));
		assertEquals("Visited: the cheese was removed", c.get("Notes"));
	}

	@Test
	public void theInspectorsReportAddsAPhotoThatTheAttachmentsShow() throws Exception {
		InspectorCatActivity cat = openComplaint();
		cat.findViewById(R.id.i_inspectorReport).performClick();
		Intent in = started();
		// The report screen gets the complaint id under a package-prefixed extra key.
		assertEquals("1018", in.getStringExtra("com.MelvaVel.moci.compId"));
		AddNewPhotoActivity report = start(AddNewPhotoActivity.class, in);

		// a photo from the camera screen, kept on the device's storage
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		report.findViewById(R.id.pickPhoto).performClick();
		// startActivityForResult queues the request in both the for-result and the plain queues.
		// The for-result entry is needed to feed receiveResult.
		Intent camera = shadowOf(report).getNextStartedActivityForResult().intent;
		shadowOf(report).getNextStartedActivity(); // the same start: a later started() then waits for its own screen
		assertEquals(PickingCamPhotoInterfaceActivity.class.getName(), camera.getComponent().getClassName());
		File photo = folder.newFile("photo.jpg");
		// A real 64 by 48 JPEG is written so that decoding the returned path can succeed.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		// The camera screen's result carries the file path under the imagePath extra, and
		// receiveResult delivers it to the report screen.
		shadowOf(report).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("com.MelvaVel.moci.imagePath", photo.getPath()));
		// The image view's tag is set once the photo has been taken in; the test waits because
		// loading does not finish within the call.
		assertTrue(Wait.until(() -> report.findViewById(R.id.image).getTag() != null));

		((EditText) report.findViewById(R.id.ed_title)).setText("Shop visit");
		((EditText) report.findViewById(R.id.ed_desc)).setText("Expired cheese removed");
		// Title and description are typed before saving because the saved record carries them.
		report.findViewById(R.id.img_Save).performClick();
		assertTrue(Wait.until(() -> report.getString(R.string.AddDone).equals(ShadowToast.getTextOfLatestToast())));
		// Filtered by title because the attachment records also hold the complaint's existing
		// photo. get() fails the test if nothing matches.
		Map<String, String> added = WebService.records("attachment").stream().filter(a -> "Shop visit".equals(a.get("AttachmentTitle")))
				.findFirst().get();
		assertEquals("1018", added.get("ComplaintId"));
		assertEquals("Expired cheese removed", added.get("AttachmentDescription"));

		// the attachments: the complaint's photo and the report's
		cat.findViewById(R.id.i_attachments).performClick();
		I_ComplainAttachmentActivity attachments = start(I_ComplainAttachmentActivity.class, started());
		// The pager is the first child of the activity's content view.
		ViewPager pager = (ViewPager) ((ViewGroup) attachments.findViewById(android.R.id.content)).getChildAt(0);
		// Two pages means the report's attachment joined the complaint's own photo.
		assertTrue(Wait.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2));
	}
}
