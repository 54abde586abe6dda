/*
 * Tests the search form opened from the supervisor's list, in archive mode or waiting mode. Each
 * test fills dates through DatePickerDialogs and pick lists through SimpleAlertDialog item lists,
 * then presses search. It checks the string list passed to the results screen and the rows that
 * screen loads, and it checks the field errors that block a search. The form and the results
 * screen both load data behind a progress dialog. Waits therefore key on the dialog type that is
 * expected, and the last test checks that destroying either screen dismisses that dialog.
 */
package com.MelvaVel.newcycle;

import static com.MelvaVel.newcycle.NewCycle_MoraqebActivityTest.count;
import static com.MelvaVel.newcycle.NewCycle_MoraqebActivityTest.login;
import static com.MelvaVel.newcycle.NewCycle_MoraqebActivityTest.name;
import static com.MelvaVel.newcycle.NewCycle_MoraqebActivityTest.open;
import static com.MelvaVel.newcycle.NewCycle_MoraqebActivityTest.start;
import static com.MelvaVel.newcycle.NewCycle_MoraqebActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.MelvaVel.moci.R;
import com.MelvaVel.moci.StandIn;
import com.MelvaVel.moci.Wait;
import com.oblano.SimpleAlertDialog;

/** The other staff's search form: dates, pick lists, field checks, and the results it opens. */
@RunWith(RobolectricTestRunner.class)
public class NewCycle_MoraqebSearchActivityTest {

	@Before
	public void setUp() {
		StandIn.start();
	}

	/**
	 * This consumes the next started intent from the application's shadow. It returns null when
	 * nothing was started, and the validation test relies on that.
	 */
	private static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The supervisor (DepOrder 1) opens the form from the list, in archive mode or not. */
	private static NewCycle_MoraqebSearchActivity form(boolean archive) throws Exception {
		// In archive mode the list is switched first and the test waits for its 2 archived rows.
		// The form opened from the search button then inherits that mode from the intent it is
		// given.
		NewCycle_MoraqebActivity screen = start(NewCycle_MoraqebActivity.class, login("moraqeb", "moraqeb1"), R.id.s_ComplainLst);
		if (archive) {
			screen.findViewById(R.id.img_archive).performClick();
			assertTrue(Wait.until(() -> count((ListView) screen.findViewById(R.id.s_ComplainLst)) == 2));
		}
		screen.findViewById(R.id.btn_search).performClick();
		Intent in = next();
		assertEquals(NewCycle_MoraqebSearchActivity.class.getName(), in.getComponent().getClassName());
		return Robolectric.buildActivity(NewCycle_MoraqebSearchActivity.class, in).setup().get();
	}

	/** Taps a field; answers the dialog of the type it opens (once any loading is over). */
	private static <T extends Dialog> T tap(Activity screen, int id, Class<T> type) throws Exception {
		// The dialog shown before the tap is noted, and the wait accepts only a newer dialog of
		// the requested type that is showing. Any ProgressDialog shown while loading is skipped
		// this way.
		Dialog before = ShadowDialog.getLatestDialog();
		screen.findViewById(id).performClick();
		assertTrue(Wait.until(() -> ShadowDialog.getLatestDialog() != before && type.isInstance(ShadowDialog.getLatestDialog())
				&& ShadowDialog.getLatestDialog().isShowing()));
		return type.cast(ShadowDialog.getLatestDialog());
	}

	private static void date(Activity screen, int id, int year, int month, int day) throws Exception {
		DatePickerDialog picker = tap(screen, id, DatePickerDialog.class);
		// The month is 1-based here but 0-based for DatePickerDialog, so May is passed as 4. The
		// field should then read day/month/year without padding, for example 1/5/2024.
		picker.updateDate(year, month - 1, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(day + "/" + month + "/" + year, text(screen, id));
	}

	/** Taps a pick-list field and picks the item (the SimpleAlertDialog's list). */
	private static void pick(Activity screen, int id, String item) throws Exception {
		Dialog dialog = tap(screen, id, SimpleAlertDialog.class);
		// The SimpleAlertDialog's content view holds its ListView as the first child. The item is
		// found by a linear scan, which would run past the end if the item is missing.
		ListView items = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		int i = 0;
		while (!items.getAdapter().getItem(i).equals(item))
			i++;
		shadowOf(items).performItemClick(i);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(item, text(screen, id));
	}

	private static void search(Activity screen) {
		screen.findViewById(R.id.btn_search).performClick();
		// Idling the looper lets the click's checks and any activity start finish before the test
		// inspects errors or intents.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theArchiveSearchSendsTheDatesAndPicksAndARowOpensTheComplaint() throws Exception {
		NewCycle_MoraqebSearchActivity form = form(true);
		date(form, R.id.tv_applyingDateFrom, 2024, 5, 1);
		date(form, R.id.tv_applyingDateTo, 2024, 5, 31);
		date(form, R.id.tv_incommingDateFrom, 2024, 5, 8);
		date(form, R.id.tv_incommingDateTo, 2024, 5, 31);
		pick(form, R.id.tv_currentDep, "Supervision");
		pick(form, R.id.tv_ComplainType, "Closed");
		pick(form, R.id.tv_OffenseType, "Fraud");
		search(form);

		Intent in = next();
		// The archive search sends its fields as one positional list under the data extra.
		// Positions the form left unset are expected as a single space.
		assertEquals(Arrays.asList("10", "1", "1/5/2024", "31/5/2024", " ", " ", " ", " ", "5", "8/5/2024", "31/5/2024", "3", " "),
				in.getStringArrayListExtra("com.MelvaVel.moci.data"));
		// of the two closed complaints only 1022 lies in the Supervision department
		ListView list = start(Moraqeb_SearchArchiveActivity.class, in, R.id.dataLst).findViewById(R.id.dataLst);
		assertEquals(1, count(list));
		assertEquals("Nawaf Saud", name(list, 0));
		assertEquals("Capital Carpets", text(open(list, 0, "1022", "5022"), R.id.s_shopName));
	}

	@Test
	public void theWaitingSearchPicksAJobTypeThenItsEmployee() throws Exception {
		NewCycle_MoraqebSearchActivity form = form(false);
		assertEquals(View.VISIBLE, form.findViewById(R.id.row17).getVisibility());
		pick(form, R.id.tv_jobType, "Follow-up officer");
		// A pick list keeps the chosen item's id in the view's tag and the label in its text. The
		// search list is built from these tags.
		assertEquals("2,11", form.findViewById(R.id.tv_jobType).getTag());
		pick(form, R.id.tv_employee, "Dalal Follow-up");
		assertEquals("202", form.findViewById(R.id.tv_employee).getTag());
		((EditText) form.findViewById(R.id.ed_clientPhone)).setText("22551155");
		search(form);

		Intent in = next();
		// Waiting-mode searches use the ComplainData extra instead of the archive's data extra.
		assertEquals(Arrays.asList("202", "11", "1", "2", " ", " ", "22551155", " ", " "),
				in.getStringArrayListExtra("com.MelvaVel.moci.ComplainData"));
		ListView list = start(Moraqeb_SearchArchiveActivity.class, in, R.id.dataLst).findViewById(R.id.dataLst);
		assertEquals(1, count(list));
		assertEquals("Ghada Yaqoub", name(list, 0));
	}

	@Test
	public void theCivilIdEmailAndPhoneAreCheckedBeforeTheSearch() throws Exception {
		NewCycle_MoraqebSearchActivity form = form(true);
		EditText civilId = form.findViewById(R.id.ed_clientCIV), email = form.findViewById(R.id.ed_clientEmail),
				phone = form.findViewById(R.id.ed_clientPhone);
		civilId.setText("28701011234");
		// Each bad value is searched alone so its own error appears. The 11- and 12-digit civil
		// ids raise different messages, and an email or a 7-digit phone raises its own. assertNull
		// below confirms that none of these searches started the results screen.
		search(form);
		assertEquals(form.getString(R.string.CivilValidate), civilId.getError().toString());
		civilId.setText("287010112340");
		search(form);
		assertEquals(form.getString(R.string.CIVNotValid), civilId.getError().toString());
		civilId.setText("");
		email.setText("ali@mail");
		search(form);
		assertEquals(form.getString(R.string.EmailValidate), email.getError().toString());
		email.setText("");
		phone.setText("2255118");
		search(form);
		assertEquals(form.getString(R.string.LandLineLength), phone.getError().toString());
		assertNull(next());

		// an 8-digit phone searches
		phone.setText("22551188");
		search(form);
		ListView list = start(Moraqeb_SearchArchiveActivity.class, next(), R.id.dataLst).findViewById(R.id.dataLst);
		assertEquals(1, count(list));
		assertEquals("Nawaf Saud", name(list, 0));
	}

	@Test
	public void anotherJobTypeLoadsItsOwnEmployeesAndTheSearchLogsNoPersonalData() throws Exception {
		NewCycle_MoraqebSearchActivity form = form(false);
		pick(form, R.id.tv_jobType, "Follow-up officer");
		pick(form, R.id.tv_employee, "Dalal Follow-up");
		// Picking another job type clears both the employee's label and its tag, so the employee
		// list reloads for the new type.
		pick(form, R.id.tv_jobType, "Supervisor");
		assertEquals("", text(form, R.id.tv_employee));
		assertNull(form.findViewById(R.id.tv_employee).getTag());
		pick(form, R.id.tv_employee, "Rashid Moraqeb");
		assertEquals("201", form.findViewById(R.id.tv_employee).getTag());
		((EditText) form.findViewById(R.id.ed_clientPhone)).setText("22551144");
		search(form);

		ListView list = start(Moraqeb_SearchArchiveActivity.class, next(), R.id.dataLst).findViewById(R.id.dataLst);
		assertEquals("Abdullah Sami", name(list, 0));
		// Every captured log message is checked for the phone number entered in the form.
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			assertFalse(item.msg, item.msg.contains("22551144"));
	}

	@Test
	public void closingTheFormOrItsResultsWhileTheyLoadClosesTheProgressDialog() throws Exception {
		ActivityController<NewCycle_MoraqebSearchActivity> form = Robolectric.buildActivity(NewCycle_MoraqebSearchActivity.class,
				new Intent().putExtra("com.MelvaVel.moci.isArchive", false)).setup();
		form.get().findViewById(R.id.tv_jobType).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
		form.pause().stop().destroy();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		ActivityController<Moraqeb_SearchArchiveActivity> results = Robolectric.buildActivity(Moraqeb_SearchArchiveActivity.class,
				new Intent().putStringArrayListExtra("com.MelvaVel.moci.data",
						new ArrayList<>(Arrays.asList(" ", "1", " ", " ", " ", " ", " ", " ", " ", " ", " ", " ", " ")))).create().start();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		results.stop().destroy();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
