/*
 * Drives a photo attachment from start to finish through the complaint screen, the photo screen
 * and the camera screen, each built by Robolectric from the intent the previous one started. The
 * tests stand in for the camera app by writing a JPEG where its intent asks and then handing the
 * result back. The photo screen loads the picture off the main thread, so each step waits with
 * Wait.until before it checks anything. The last test checks the uploaded file's size, which shows
 * that a second photo replaces the first.
 */
package com.MelvaVel.newcycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.MelvaVel.classes.PublicVariables;
import com.MelvaVel.moci.R;
import com.MelvaVel.moci.StandIn;
import com.MelvaVel.moci.SupervisorLoginTest;
import com.MelvaVel.moci.Wait;

import standin.WebService;

/** AddNewPhotoActivity from the complaint screen: a photo from the camera screen, saved, uploaded and attached. */
@RunWith(RobolectricTestRunner.class)
public class AddNewPhotoTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		SupervisorLoginTest.logIn("moderator", "moderator1");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "com.example.camera";
		camera.activityInfo.name = "com.example.camera.Camera";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
	}

	@Test
	public void aPhotoFromTheCameraIsSavedWithTitleAndShownAmongTheAttachments() throws Exception {
		S_ComplainData_135Activity complaint = S_ComplainData135Test.open("1002");
		complaint.findViewById(R.id.img_uploadNewDoc).performClick();
		// The photo screen is built from the intent the complaint screen's upload button started,
		// so it gets whatever extras that screen attached.
		AddNewPhotoActivity photo = Robolectric.buildActivity(AddNewPhotoActivity.class,
				shadowOf(complaint).getNextStartedActivity()).setup().get();

		photo.findViewById(R.id.pickPhoto).performClick();
		// The photo screen asks for its picture through the camera screen, for a result, and the
		// camera screen in turn starts the capture intent for a result.
		IntentForResult toCameraScreen = shadowOf(photo).getNextStartedActivityForResult();
		Activity cameraScreen = Robolectric.buildActivity(PickingCamPhotoInterfaceActivity.class, toCameraScreen.intent).setup().get();
		IntentForResult toCamera = shadowOf(cameraScreen).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, toCamera.intent.getAction());
		// the camera app writes its picture where it was asked to
		File shot = new File(((Uri) toCamera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// A 60×40 RGB image stands in for the camera's picture at the output Uri's path. Without
		// this file the camera screen would have nothing to return.
		ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "jpg", shot);
		shadowOf(cameraScreen).receiveResult(toCamera.intent, Activity.RESULT_OK, new Intent());
		// The camera screen finishes as soon as it gets the capture result. Its result code and
		// intent are then passed on by hand to the photo screen, as the framework would do.
		assertTrue(cameraScreen.isFinishing());
		shadowOf(photo).receiveResult(toCameraScreen.intent, shadowOf(cameraScreen).getResultCode(),
				shadowOf(cameraScreen).getResultIntent());
		// The image view's tag is set only once the picture has been processed. takePhoto reads
		// that tag as the saved copy's path.
		assertTrue(Wait.until(() -> photo.findViewById(R.id.image).getTag() != null));

		((EditText) photo.findViewById(R.id.ed_title)).setText("Shop front");
		((EditText) photo.findViewById(R.id.ed_desc)).setText("No prices shown");
		photo.findViewById(R.id.img_Save).performClick();
		// The save is done once the AddDone toast appears. No dialog may still be showing at that
		// point, so any progress dialog has been dismissed.
		assertTrue(Wait.until(() -> photo.getString(R.string.AddDone).equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		Map<String, String> attached = WebService.records("attachment").stream()
				.filter(a -> a.get("ComplaintId").equals("1002")).findFirst().get();
		assertEquals("Shop front", attached.get("AttachmentTitle"));
		assertEquals("No prices shown", attached.get("AttachmentDescription"));

		// The complaint is opened again so its attachment pager reflects the stored record. Its
		// first page must show the new title.
		ViewPager pager = S_ComplainData135Test.attachments(S_ComplainData135Test.open("1002"), 1);
		assertEquals("Shop front", ((TextView) pager.getChildAt(0).findViewById(R.id.pagerTitle)).getText().toString());
	}

	/**
	 * This test simulates the process dying while the camera app is open. The output path must
	 * survive through the saved instance state, because the static destination is cleared.
	 */
	@Test
	public void aPhotoTakenWhileTheAppWasClosedStillComesBack() throws Exception {
		ActivityController<PickingCamPhotoInterfaceActivity> cameraScreen = Robolectric.buildActivity(PickingCamPhotoInterfaceActivity.class).setup();
		Uri shot = shadowOf(cameraScreen.get()).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bundle saved = new Bundle();
		cameraScreen.pause().saveInstanceState(saved).stop();
		// a device's camera launch sets the screen's flag; here it throws once recorded (no media provider to scan the file Uri)
		saved.putBoolean("com.MelvaVel.moci.flag", true);
		PublicVariables.upPhotosDestiation = null; // the app's process ended, and its static fields with it
		Activity again = Robolectric.buildActivity(PickingCamPhotoInterfaceActivity.class).setup(saved).get();
		// The result is delivered straight to the restored screen, because there is no live photo
		// screen to pass it through.
		shadowOf(again).callOnActivityResult(500, Activity.RESULT_OK, new Intent());
		assertTrue(again.isFinishing());
		// The path returned under the imagePath extra must equal the Uri path chosen before the
		// restart.
		assertEquals(shot.getPath(), shadowOf(again).getResultIntent().getStringExtra("com.MelvaVel.moci.imagePath"));
	}

	/** Takes a photo of the given size through the camera screen; answers the saved copy's path. */
	private static String takePhoto(AddNewPhotoActivity photo, int width, int height) throws Exception {
		photo.findViewById(R.id.pickPhoto).performClick();
		IntentForResult toCameraScreen = shadowOf(photo).getNextStartedActivityForResult();
		Activity cameraScreen = Robolectric.buildActivity(PickingCamPhotoInterfaceActivity.class, toCameraScreen.intent).setup().get();
		IntentForResult toCamera = shadowOf(cameraScreen).getNextStartedActivityForResult();
		File shot = new File(((Uri) toCamera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", shot);
		shadowOf(cameraScreen).receiveResult(toCamera.intent, Activity.RESULT_OK, new Intent());
		// The previous tag is kept so the wait ends only when the view is given a new tag. Without
		// it, a second call could return the first photo's path.
		Object before = photo.findViewById(R.id.image).getTag();
		shadowOf(photo).receiveResult(toCameraScreen.intent, shadowOf(cameraScreen).getResultCode(), shadowOf(cameraScreen).getResultIntent());
		assertTrue(Wait.until(() -> photo.findViewById(R.id.image).getTag() != before));
		return (String) photo.findViewById(R.id.image).getTag();
	}

	@Test
	public void theLastPhotoTakenIsTheOneUploaded() throws Exception {
		S_ComplainData_135Activity complaint = S_ComplainData135Test.open("1002");
		complaint.findViewById(R.id.img_uploadNewDoc).performClick();
		AddNewPhotoActivity photo = Robolectric.buildActivity(AddNewPhotoActivity.class,
				shadowOf(complaint).getNextStartedActivity()).setup().get();
		// The two photos have different dimensions, so their saved files differ in length.
		// assertNotEquals guards this, because the final check tells the photos apart by size
		// alone.
		long first = new File(takePhoto(photo, 60, 40)).length(), last = new File(takePhoto(photo, 120, 90)).length();
		assertNotEquals(first, last);
		photo.findViewById(R.id.img_Save).performClick();
		assertTrue(Wait.until(() -> photo.getString(R.string.AddDone).equals(ShadowToast.getTextOfLatestToast())));
		List<Map<String, String>> uploads = WebService.records("upload");
		// The newest upload record's Size must be the second file's length, which shows that the
		// photo taken last is the one sent.
		assertEquals(String.valueOf(last), uploads.get(uploads.size() - 1).get("Size"));
	}
}
