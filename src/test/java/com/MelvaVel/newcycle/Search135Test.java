package com.MelvaVel.newcycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.MelvaVel.moci.R;
import com.MelvaVel.moci.StandIn;
import com.MelvaVel.moci.SupervisorLoginTest;
import com.MelvaVel.moci.Wait;

/** Search135Activity: its pick lists, the civil-ID check, and the searches that open NewCycle_135SearchResultActivity. */
@RunWith(RobolectricTestRunner.class)
public class Search135Test {

	@Before
	public void setUp() {
		StandIn.start();
	}

	/** Logs in, opens the list, switches to the archive if asked, and taps Search. */
	private static Search135Activity form(String user, String password, boolean archive) throws Exception {
		SupervisorLoginTest.logIn(user, password);
		NewCycle_135Activity list = Robolectric.buildActivity(NewCycle_135Activity.class).setup().get();
		if (archive)
			list.findViewById(R.id.img_archive).performClick();
		list.findViewById(R.id.btn_search).performClick();
		// Robolectric does not start the activity, so the search form is built from the intent
		// that the list started.
		return Robolectric.buildActivity(Search135Activity.class, shadowOf(list).getNextStartedActivity()).setup().get();
	}

	/** Taps a pick list's field, picks the item from the list that opens, and answers the field. */
	private static TextView pick(Search135Activity form, int field, int which) throws Exception {
		FragmentManager fragments = form.getFragmentManager();
		form.findViewById(field).performClick();
		assertTrue(Wait.until(() -> fragments.findFragmentByTag("dialog") != null));
		DialogFragment dialog = (DialogFragment) fragments.findFragmentByTag("dialog");
		// The pick list is the first child of the dialog's content frame.
		ListView items = (ListView) ((ViewGroup) dialog.getDialog().findViewById(android.R.id.content)).getChildAt(0);
		items.performItemClick(null, which, 0);
		// Idling the main looper lets the dismissal finish, so the fragment is gone before the
		// check below.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(fragments.findFragmentByTag("dialog"));
		return form.findViewById(field);
	}

	/** Taps Search and answers the result screen it opens, once its first page is shown. */
	private static ListView search(Search135Activity form, int rows) throws Exception {
		form.findViewById(R.id.btn_search).performClick();
		Intent results = shadowOf(form).getNextStartedActivity();
		ListView list = Robolectric.buildActivity(NewCycle_135SearchResultActivity.class, results).setup().get()
				.findViewById(R.id.dataLst);
		assertTrue(Wait.until(() -> NewCycle135ListTest.rows(list) == rows));
		return list;
	}

	@Test
	public void pickListsFillTheFormAndTheSearchUsesThem() throws Exception {
		Search135Activity form = form("fakhry", "fakhry1", false);
		TextView offence = pick(form, R.id.tv_OffenseType, 2);
		assertEquals("Fraud", offence.getText().toString());
		// The tag holds the picked item's id: Fraud at position 2 has id 3.
		assertEquals("3", offence.getTag());
		assertEquals("Under review", pick(form, R.id.tv_complaintStatus, 1).getText().toString());
		// Region position 3 carries id 21.
		assertEquals("21", pick(form, R.id.tv_region, 3).getTag());
		assertEquals("Inspector", pick(form, R.id.tv_searchByEmployeeLabel, 1).getText().toString());
		assertEquals("Salem Inspector", pick(form, R.id.tv_EmployeeNameLabel, 1).getText().toString());
		TextView source = pick(form, R.id.tv_complaintFrom, 1);
		assertEquals("135 complaints", source.getText().toString());
		assertEquals("1", source.getTag());

		// Fraud among the 135 complaints still waiting in Salmiya with Salem Inspector: 1006
		ListView results = search(form, 1);
		// After a further idle, the count must still be 1.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, NewCycle135ListTest.rows(results));
		assertEquals("1006", NewCycle135ListTest.open(results, 0));
	}

	@Test
	public void theWaitingSearchShowsItsNextPageAtTheEnd() throws Exception {
		// The waiting search's first page holds 10 rows; 12 goes to
		// NewCycle135ListTest.scrollToEnd for the rows after scrolling to the end.
		ListView results = search(form("fakhry", "fakhry1", false), 10);
		NewCycle135ListTest.scrollToEnd(results, 12);
	}

	@Test
	public void theArchiveSearchChecksTheCivilIdAndShowsTheMatches() throws Exception {
		Search135Activity form = form("manager", "manager1", true);
		EditText civilId = form.findViewById(R.id.ed_clientCIV);
		// Eleven digits give CivilValidate; twelve digits that are not a valid id give
		// CIVNotValid.
		civilId.setText("28701011234");
		form.findViewById(R.id.btn_search).performClick();
		assertEquals(form.getString(R.string.CivilValidate), civilId.getError().toString());
		civilId.setText("287010112340");
		form.findViewById(R.id.btn_search).performClick();
		assertEquals(form.getString(R.string.CIVNotValid), civilId.getError().toString());
		// Neither rejected id starts the result screen.
		assertNull(shadowOf(form).getNextStartedActivity());

		civilId.setText("287010112349");
		ListView results = search(form, 1);
		// the whole result shows, so the list has asked for its next page: none
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, NewCycle135ListTest.rows(results));
		assertEquals("1021", NewCycle135ListTest.open(results, 0));
	}

	@Test
	public void theArchiveSearchKeepsToThePickedRegion() throws Exception {
		Search135Activity form = form("manager", "manager1", true);
		// Region position 1 in the archive form has id 12, and two archived complaints match it.
		assertEquals("12", pick(form, R.id.tv_region, 1).getTag());
		ListView results = search(form, 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, NewCycle135ListTest.rows(results));
	}

	@Test
	public void theWaitingSearchKeepsToThePickedPositionAndEmployee() throws Exception {
		Search135Activity form = form("fakhry", "fakhry1", false);
		// Picks build up on the same form, so the second search keeps the position and adds the
		// employee.
		pick(form, R.id.tv_searchByEmployeeLabel, 1); // Inspector: 1003, 1006
		assertEquals("1003", NewCycle135ListTest.open(search(form, 2), 0));
		pick(form, R.id.tv_EmployeeNameLabel, 1); // Salem Inspector: 1006
		assertEquals("1006", NewCycle135ListTest.open(search(form, 1), 0));
	}
}
