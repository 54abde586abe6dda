/*
 * Drives one commercial complaint through Robolectric from the Home screen to the Thanks screen,
 * then checks what the web service recorded. file() walks the screens in turn. It uses start() to
 * build each screen that the previous one launched, type() to fill the fields, and a JPEG written
 * to a temporary folder as the camera's answer. The single test then reads WebService.records to
 * compare the upload's size, every complaint field and the attachment link. setUp calls
 * StandIn.start() before the test, and ComplaintRulesTest reuses type().
 */
package com.MelvaVel.moci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import com.MelvaVel.newcycle.PickingCamPhotoInterfaceActivity;

import standin.WebService;

/** A citizen files a commercial complaint from Home's complaint tile, with a photo from the camera screen. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintFilingTest {

	/**
	 * Values typed into the forms and expected back in the service's complaint record.
	 */
	static final String NAME = "Huda Salem", EMAIL = "huda@mail.example", LANDLINE = "22223333", CIVIL_ID = "287010112349",
			SHOP = "Hawalli Dates", ADDRESS = "Block 3, Street 7", ACTIVITY = "Dates shop", DETAILS = "Dates sold past expiry";

	/**
	 * Holds the JPEG handed back as the camera result and is deleted after each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void setUp() {
		StandIn.start();
	}

	@Test
	public void fileFromHome() throws Exception {
		file(tmp.getRoot());
		File photo = new File(tmp.getRoot(), "shop.jpg");

		// Exactly one upload is expected, and its recorded size must equal the bytes written to
		// shop.jpg, showing the whole file was sent.
		List<Map<String, String>> uploads = WebService.records("upload");
		assertEquals(1, uploads.size());
		assertEquals(String.valueOf(photo.length()), uploads.get(0).get("Size"));
		Map<String, String> c = null;
		// Keeps the last complaint record with this name, so earlier records made by other tests
		// do not match.
		for (Map<String, String> r : WebService.records("complaint"))
			if (NAME.equals(r.get("Name")))
				c = r;
		assertEquals(EMAIL, c.get("Email"));
		assertEquals(LANDLINE, c.get("Phone"));
		// The stored keys differ from the request's property names: CivilNo is recorded as
		// CivilID, and ComplaintDetails as Remarks.
		assertEquals(CIVIL_ID, c.get("CivilID"));
		assertEquals(SHOP, c.get("CompanyName"));
		assertEquals(ADDRESS, c.get("Address"));
		assertEquals(ACTIVITY, c.get("CommercialActivity"));
		assertEquals(DETAILS, c.get("Remarks"));
		// The ids the service's lists give the governorate and region picked at position 1 in step
		// 2.
		assertEquals("2", c.get("StateId"));
		assertEquals("22", c.get("RegionId"));
		// The newest attachment must belong to this complaint, and its name must end with the
		// uploaded photo's stored name.
		Map<String, String> a = WebService.records("attachment").get(WebService.records("attachment").size() - 1);
		assertEquals(c.get("Id"), a.get("ComplaintId"));
		assertTrue(a.get("AttachmentImageName").endsWith("/" + uploads.get(0).get("Name")));
	}

	/**
	 * Walks Home → complaint type → step 1 → step 2 (Hawalli, Jabriya) → photos (one from the camera screen) → send →
	 * Thanks, which closes itself; answers the complaint-type screen, which stays open for the user.
	 */
	static SelectComplainTypeActivity file(File dir) throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.commeNotification).performClick();
		SelectComplainTypeActivity type = start(home, SelectComplainTypeActivity.class);
		type.findViewById(R.id.newComplain).performClick();

		CommercialNotificationActivity step1 = start(type, CommercialNotificationActivity.class);
		type(step1, R.id.comName, NAME);
		type(step1, R.id.comEmail, EMAIL);
		type(step1, R.id.comLandLine, LANDLINE);
		type(step1, R.id.comCivilID, CIVIL_ID);
		step1.findViewById(R.id.next).performClick();

		ComplainDataActivity step2 = start(step1, ComplainDataActivity.class);
		Spinner city = step2.findViewById(R.id.city), region = step2.findViewById(R.id.region);
		// Polls until the background fetches fill both spinners with three entries each.
		assertTrue(Wait.until(() -> city.getCount() == 3 && region.getCount() == 3));
		// (Robolectric's setSelection(int) reports the pick twice: the second region fetch could land after the pick below)
		city.setSelection(1, false);
		// Changing the governorate reloads the regions; waiting for the new list's first entry
		// ensures the pick below lands on it.
		assertTrue(Wait.until(() -> "Salmiya".equals(region.getItemAtPosition(0))));
		region.setSelection(1);
		// Runs the selection callbacks queued on the main looper before the selection is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Jabriya", region.getSelectedItem());
		type(step2, R.id.shopName, SHOP);
		type(step2, R.id.address, ADDRESS);
		type(step2, R.id.commercial, ACTIVITY);
		type(step2, R.id.detail, DETAILS);
		step2.findViewById(R.id.nextToUploading).performClick();

		// Step 3 is built by hand rather than with start(), so it is never made visible.
		Intent toStep3 = shadowOf(step2).getNextStartedActivity();
		assertEquals(ComplainUploadingImageActivity.class.getName(), toStep3.getComponent().getClassName());
		// Not made visible: on SDK 35 Robolectric's legacy graphics cannot decode the thumbnails' file: URIs.
		ComplainUploadingImageActivity step3 = Robolectric.buildActivity(ComplainUploadingImageActivity.class, toStep3)
				.create().start().resume().get();
		step3.findViewById(R.id.pickPhoto).performClick();
		Intent camera = shadowOf(step3).getNextStartedActivity();
		assertEquals(PickingCamPhotoInterfaceActivity.class.getName(), camera.getComponent().getClassName());
		File photo = new File(dir, "shop.jpg");
		// A small real JPEG, so the upload has a file of nonzero size whose length can be
		// compared.
		BufferedImage image = new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB);
		image.setRGB(5, 5, 0xC62828);
		ImageIO.write(image, "jpg", photo);
		// Delivers the camera screen's answer to onActivityResult with the path extra, as that
		// screen would send it.
		shadowOf(step3).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("com.MelvaVel.moci.imagePath", photo.getAbsolutePath()));
		// A count of one shows the returned path reached the shared list behind the grid.
		assertEquals(1, ((GridView) step3.findViewById(R.id.imagesGrid)).getAdapter().getCount());
		step3.findViewById(R.id.img_Send).performClick();
		// Sending runs a background task; the wait ends when a screen is started, and on failure
		// the latest toast's text explains why.
		assertTrue("send failed: " + ShadowToast.getTextOfLatestToast(),
				Wait.until(() -> shadowOf(step3).peekNextStartedActivity() != null));

		ThanksActivity thanks = start(step3, ThanksActivity.class);
		// By the time Thanks opens, all three form screens are already closing.
		assertTrue(step3.isFinishing() && step2.isFinishing() && step1.isFinishing());
		// Moves the main looper's clock two seconds ahead; Thanks must finish itself within that
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(thanks.isFinishing());
		return type;
	}

	/** Builds the screen that `from` started last, after checking it is of the class expected. */
	static <T extends Activity> T start(Activity from, Class<T> screen) {
		// getNextStartedActivity removes the intent, so the next call sees the screen started
		// after it.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	static void type(Activity screen, int field, String text) {
		((EditText) screen.findViewById(field)).setText(text);
	}
}
