/*
 * Runs a supervisor's complaint from the waiting list through its menu, data, details, attachments
 * and transfer screens, using the list helpers of S_ComplaintListActivityTest. Screens are chained
 * by reading the application's started intents with started() and building them with start(),
 * which checks the class first. Asynchronous loads are awaited with Wait.until on adapters,
 * dialogs or toasts, and every save is checked in the service's stored complaint record through
 * complaint(). Spinners use real selection reporting, set in setUp and cleared in tearDown, so
 * choose() must idle the main looper before the choice takes effect.
 */
package com.MelvaVel.moci;

import static com.MelvaVel.moci.S_ComplaintListActivityTest.logIn;
import static com.MelvaVel.moci.S_ComplaintListActivityTest.openList;
import static com.MelvaVel.moci.S_ComplaintListActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.MelvaVel.newcycle.NewCycle_MoraqebActivity;

import standin.WebService;

/** A supervisor's complaint: its data, its status, its attachments, and the transfer to an inspector. */
@RunWith(RobolectricTestRunner.class)
public class SupervisorTest {

	@Before
	public void setUp() {
		StandIn.start();
		// spinners report a selection on their next layout, as on a device (not at once inside setSelection)
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}

	@After
	public void tearDown() {
		// Cleared after each test so the spinner setting does not carry over to other test classes
		// run in the same JVM.
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	static Map<String, String> complaint(String id) {
		// Reads the stored complaint with that Id from the service, so tests check what was saved
		// and not what a screen shows; an unknown id throws from get().
		return WebService.records("complaint").stream().filter(c -> id.equals(c.get("Id"))).findFirst().get();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Starts the screen a started intent names. */
	static <T extends Activity> T start(Class<T> screen, Intent in) {
		// Checking the class before building the screen makes a wrong navigation fail with both
		// class names.
		assertEquals(screen.getName(), in.getComponent().getClassName());
		return Robolectric.buildActivity(screen, in).setup().get();
	}

	static Intent started() throws Exception {
		// Intents are recorded on the application; peek waits without consuming, then get removes
		// the intent, so the next call sees only a later start.
		assertTrue(Wait.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Starts the complaint's menu screen from its row; waits until it has loaded the complaint. */
	static <T extends Activity> T openCat(Class<T> screen, S_ComplaintListActivity list, String complainant) throws Exception {
		// The menu screen loads the complaint behind a progress dialog, and the closing of that
		// dialog marks the end of the load.
		T cat = start(screen, tap(list, complainant));
		assertTrue(Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing()));
		return cat;
	}

	/** Taps the menu's data row; waits until the data screen shows the complaint's regions. */
	static S_ComplaintDataActivity openData(Activity cat, int row) throws Exception {
		cat.findViewById(row).performClick();
		S_ComplaintDataActivity data = start(S_ComplaintDataActivity.class, started());
		// The region spinner gets its adapter only after the regions arrive, so that marks the
		// data screen as ready.
		assertTrue(Wait.until(() -> ((Spinner) data.findViewById(R.id.region)).getAdapter() != null));
		return data;
	}

	/** Chooses a spinner's item; the spinner reports it on its next layout. */
	static void choose(Spinner spinner, int position) {
		spinner.setSelection(position);
		// With real selection reporting, the change reaches the listener only when the main looper
		// runs the next layout, so idling delivers it before the caller goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Answers Yes to the "are you sure" question. */
	static void yes() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Fails unless the latest dialog is the areYouSure question, so an unexpected dialog is
		// never confirmed by mistake.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.areYouSure), shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Picks a name in the popup list a transfer screen shows. */
	static void pick(String name) throws Exception {
		// The popup appears only after the names load, so the wait is for a dialog that contains
		// the lv_popUp list.
		assertTrue(Wait.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lv_popUp) != null));
		ListView names = ShadowDialog.getLatestDialog().findViewById(R.id.lv_popUp);
		int row = 0;
		// Items are compared with equals, so the name must match the adapter's item exactly.
		while (!names.getAdapter().getItem(row).equals(name))
			row++;
		shadowOf(names).performItemClick(row);
	}

	@Test
	public void theDataScreenPreselectsTheComplaintsPlaceAndSavesAnother() throws Exception {
		S_ComplaintListActivity list = openList(logIn("moraqeb"), 11);
		// 1015: Capital, its second region Qibla
		S_ComplaintDataActivity data = openData(openCat(SupervisorCatActivity.class, list, "Mishari Eid"), R.id.s_complainData);
		Spinner city = data.findViewById(R.id.city), region = data.findViewById(R.id.region);
		assertEquals("Qibla Furniture", text(data, R.id.s_shopName));
		assertEquals("Capital", city.getSelectedItem());
		assertEquals("Qibla", region.getSelectedItem());

		// Choosing the second governorate reloads the regions; waiting for Salmiya makes sure the
		// new list has replaced the old one before a region is picked.
		choose(city, 1);
		assertTrue(Wait.until(() -> "Salmiya".equals(region.getSelectedItem())));
		choose(region, 1);
		// Saving asks for confirmation, then reopens the list for employee 201 and writes the
		// chosen governorate and region to the complaint.
		data.findViewById(R.id.updateData).performClick();
		yes();
		Intent back = started();
		assertEquals(S_ComplaintListActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("201", back.getStringExtra("emp_id"));
		// Governorate position 1 and region position 1 are stored as StateId 2 and RegionId 22.
		assertEquals("2", complaint("1015").get("StateId"));
		assertEquals("22", complaint("1015").get("RegionId"));
	}

	@Test
	public void theDataScreenSavesAnotherRegionOfTheSameGovernorate() throws Exception {
		S_ComplaintListActivity list = openList(logIn("moraqeb"), 11);
		S_ComplaintDataActivity data = openData(openCat(SupervisorCatActivity.class, list, "Mishari Eid"), R.id.s_complainData);
		Spinner region = data.findViewById(R.id.region);
		// Waiting for the preselected Qibla makes sure the preselection has been applied before
		// another region is chosen.
		assertTrue(Wait.until(() -> "Qibla".equals(region.getSelectedItem())));
		choose(region, 2);
		data.findViewById(R.id.updateData).performClick();
		yes();
		assertEquals(S_ComplaintListActivity.class.getName(), started().getComponent().getClassName());
		// The governorate stays at StateId 1, and region position 2 is stored as RegionId 13.
		assertEquals("1", complaint("1015").get("StateId"));
		assertEquals("13", complaint("1015").get("RegionId"));
	}

	@Test
	public void aRegionChosenWhileAnotherGovernoratesRegionsLoadIsOneOfTheShownRegions() throws Exception {
		S_ComplaintListActivity list = openList(logIn("moraqeb"), 11);
		S_ComplaintDataActivity data = openData(openCat(SupervisorCatActivity.class, list, "Mishari Eid"), R.id.s_complainData);
		Spinner city = data.findViewById(R.id.city), region = data.findViewById(R.id.region);
		// from here a spinner reports a choice at once, so that one comes between the load and its display
		System.clearProperty("robolectric.useRealSpinnerSelection");
		city.setSelection(1);
		CountDownLatch loaded = new CountDownLatch(1);
		// AsyncTask.SERIAL_EXECUTOR runs tasks one at a time in order, so the latch counts down
		// only after background work queued before it, here the new governorate's region load, has
		// run.
		AsyncTask.SERIAL_EXECUTOR.execute(loaded::countDown);
		assertTrue(loaded.await(10, TimeUnit.SECONDS));
		// Hawalli's two regions are loaded, Capital's three still shown: Dasma
		region.setSelection(2);
		// Passes only when the list ends on the two new regions; position 2 was chosen against
		// three entries, one past the last index of the two-entry list.
		assertTrue(Wait.until(() -> "Salmiya".equals(region.getAdapter().getItem(0))));
		assertEquals(2, region.getAdapter().getCount());
	}

	@Test
	public void theDetailsOfAComplaintWithoutAStatusTakeOne() throws Exception {
		// 1013's row gives the supervisor's rights to edit
		tap(openList(logIn("moraqeb"), 11), "Ali Hasan");
		// as the data screen passes on a complaint whose details came without a status
		Intent in = new Intent(RuntimeEnvironment.getApplication(), S_ComplaintDetailsActivity.class).putExtra("compId", "1013")
				.putExtra("compStatusId", "").putExtra("compStatus", "").putExtra("compDetail", "Sugar price above the co-op list");
		// Empty compStatusId and compStatus give details without a status, and the screen must
		// still fill the status spinner and save a choice.
		S_ComplaintDetailsActivity details = start(S_ComplaintDetailsActivity.class, in);
		Spinner status = details.findViewById(R.id.complaintStatus);
		assertTrue(Wait.until(() -> status.getAdapter() != null));
		// Status position 2 is stored as StatusId 3, as checked below.
		choose(status, 2);
		details.findViewById(R.id.updateData).performClick();
		yes();
		// The save runs asynchronously, so success is detected by polling for the
		// dataUpdatedSuccessfully toast.
		assertTrue(Wait.until(() -> RuntimeEnvironment.getApplication().getString(R.string.dataUpdatedSuccessfully)
				.equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("3", complaint("1013").get("StatusId"));
	}

	@Test
	public void theSupervisorSetsTheStatusSeesTheAttachmentsAndTransfersToAnInspector() throws Exception {
		S_ComplaintListActivity list = openList(logIn("moraqeb"), 11);
		SupervisorCatActivity cat = openCat(SupervisorCatActivity.class, list, "Ali Hasan");
		S_ComplaintDataActivity data = openData(cat, R.id.s_complainData);

		// the details: status "Under review" becomes "Under inspection"
		data.findViewById(R.id.nextPage).performClick();
		// Next page on the data screen opens the details screen, read from the started intent.
		S_ComplaintDetailsActivity details = start(S_ComplaintDetailsActivity.class, started());
		Spinner status = details.findViewById(R.id.complaintStatus);
		// The status spinner preselects the complaint's current status once its list has loaded.
		assertTrue(Wait.until(() -> "Under review".equals(status.getSelectedItem())));
		assertEquals("Sugar price above the co-op list", text(details, R.id.s_compDetails));
		choose(status, 2);
		details.findViewById(R.id.updateData).performClick();
		yes();
		assertTrue(Wait.until(() -> RuntimeEnvironment.getApplication().getString(R.string.dataUpdatedSuccessfully)
				.equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("3", complaint("1013").get("StatusId"));

		// the attachments
		details.findViewById(R.id.nextPage).performClick();
		S_ComplainAttachmentsActivity attachments = start(S_ComplainAttachmentsActivity.class, started());
		ViewPager pager = attachments.findViewById(R.id.pager);
		// The pager gets its adapter after the attachments load, and this complaint has two.
		assertTrue(Wait.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2));

		// the transfer to one of the next department's employees
		cat.findViewById(R.id.s_TransferToInspector).performClick();
		// The transfer is started from the menu screen, which is still alive in the test, and not
		// from the attachments screen.
		TransferToInspectorActivity transfer = start(TransferToInspectorActivity.class, started());
		EditText notes = transfer.findViewById(R.id.s_Notes);
		// The notes field is prefilled with the complaint's stored notes.
		assertEquals("Check the shelf prices", notes.getText().toString());
		transfer.findViewById(R.id.img_TransferToInsp).performClick();
		assertEquals(transfer.getString(R.string.pleaseChooseInspector), ShadowToast.getTextOfLatestToast());
		transfer.findViewById(R.id.InspectorName).performClick();
		// pick waits for the popup of the next department's employees and taps the name.
		pick("Nasser Follow-up");
		assertEquals("Nasser Follow-up", text(transfer, R.id.InspectorName));
		notes.setText("Please inspect the sugar shelf");
		transfer.findViewById(R.id.img_TransferToInsp).performClick();
		// A successful transfer opens the thanks screen and finishes the transfer screen, the menu
		// and the list together.
		start(InspectorThanksActivity.class, started());
		assertTrue(transfer.isFinishing() && cat.isFinishing() && list.isFinishing());
		Map<String, String> c = complaint("1013");
		// The complaint now belongs to employee 205 with IsManager 0, the flags under which a row
		// opens the inspector's screen, and it carries the new notes.
		assertEquals("205", c.get("EmpId"));
		assertEquals("0", c.get("IsManager"));
		assertEquals("Please inspect the sugar shelf", c.get("Notes"));
	}

	@Test
	public void theEmployeesLoginHomesReloginTheListAndTheComplaintMenusReachTheServiceOverHttps() throws Exception {
		System.clearProperty("http.proxyHost"); // a plain http:// call no longer reaches the stand-in
		// Each step below must reach the service without plain http: the employee login, Home's
		// automatic login, the list and both complaint menus.
		Intent moraqeb = SupervisorLoginTest.logIn("moraqeb", "moraqeb1");
		assertEquals(NewCycle_MoraqebActivity.class.getName(), moraqeb.getComponent().getClassName());
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.supervisor).performClick();
		assertTrue(Wait.until(() -> home.isFinishing()));

		S_ComplaintListActivity list = openList(logIn("moraqeb"), 11);
		SupervisorCatActivity cat = openCat(SupervisorCatActivity.class, list, "Mishari Eid");
		assertEquals("Qibla Furniture", text(openData(cat, R.id.s_complainData), R.id.s_shopName));
		// This login replaces the stored session; followup's list holds one complaint, opened
		// through the inspector's menu and its own data row.
		InspectorCatActivity inspector = openCat(InspectorCatActivity.class, openList(logIn("followup"), 1), "Ghada Yaqoub");
		assertEquals("Qibla Supermarket", text(openData(inspector, R.id.i_complainData), R.id.s_shopName));
	}
}
