/*
 * Builds a complaint search form, validates the client fields and hands the filled values, in a
 * fixed order, to Moraqeb_SearchArchiveActivity as a string list extra. isArchive, read from the
 * starting intent, decides which rows initViews shows and whether the search button runs
 * PrepareForSearch or PrepareForSearchRequests. Each pick field is filled through one pipeline:
 * the click listener either shows a list dialog from the cached names or starts an AsyncTask that
 * fetches XML, fills a parallel pair of lists and then shows the dialog. onItemClick maps the
 * chosen index back into the matching map list and stores the display text and the id in the
 * TextView's text and tag; the search reads those tags.
 */
package com.MelvaVel.newcycle;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MelvaVel.Adapters.XMLParser;
import com.MelvaVel.classes.GlobalFunctions;
import com.MelvaVel.classes.SessionManager;
import com.MelvaVel.moci.R;
import com.MelvaVel.network.RequestParameters;
import com.oblano.SimpleAlertDialog;
import com.oblano.SimpleAlertDialog.OnItemClickListener;
import com.oblano.SimpleAlertDialogFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Search form with two modes, chosen by isArchive. Archive mode opens
 * Moraqeb_SearchArchiveActivity with the "com.MelvaVel.moci.data" list. The other mode opens it
 * with "com.MelvaVel.moci.ComplainData". Pick lists are fetched from XML services on first tap and
 * then reused from memory.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class NewCycle_MoraqebSearchActivity extends FragmentActivity implements OnItemClickListener {

	/**
	 * Set to this at the start of onCreate and passed to SessionManager as its context.
	 */
	FragmentActivity act;
	LinearLayout mainlayout,mRow0,mRow1,mRow2,mRow3,mRow4,mRow5,mRow6,mRow7,mRow8,mRow9,mRow10,mRow11,mRow12,mRow13
	,mRow14,mRow15,mRow16,mRow17;
	EditText med_code,med_wordInName,med_clientEmail,med_clientCIV,med_clientPhone;
	/**
	 * Static so the static DatePickerFragment can write picked dates into them without a reference
	 * to the activity.
	 */
	static TextView mtv_OffenseType,mtv_ComplainType,mtv_applyingDateFrom,mtv_applyingDateTo,mtv_currentDep,
	mtv_incommingDateFrom,mtv_incommingDateTo , mtv_jobType,mtv_employee; 
	Button mbtn_search;
	SessionManager mSessionManager;
	/**
	 * True unless the starting intent carries extras with the isArchive flag set to false.
	 */
	boolean  isArchive = true;
	/** The progress dialog a task showed last; onDestroy closes it if its task still runs. */
	ProgressDialog mShownDialog;

	/**
	 * Each map list holds one HashMap per XML record with both id and display name. Its twin name
	 * list in the next line holds only the names, in the same order, so a dialog index is also an
	 * index into the map list.
	 */
	ArrayList<HashMap<String, String>> offenseArrLst,statusArrLst,currentDepartArrList,jobTypeArrList,employeesArrList;
	/**
	 * Names shown in the list dialogs. The task constructors replace these with empty lists, and
	 * the same tasks fill them on the worker thread.
	 */
	ArrayList<String> typesList,statusList,currentDepartList,jobTypeList,EmployeesList;

	// XML node keys
	static final String Key_ComplaintTypeId = "ComplaintTypeId";
	static final String Key_ComplaintType = "ComplaintType";
	static final String Key_StatusName = "StatusName";
	static final String Key_StateId = "StateId";
	static final String Key_DepId = "DepId";
	static final String Key_Id = "Id";
	static final String Key_Name = "Name";
	static final String Key_EmployeeName = "EmployeeName";
	static final String Key_EmployeeId = "EmployeeId";
	static final String Key_name = "name";

	/**
	 * Tag names of the repeated record elements in each service response; each task collects every
	 * element with its tag.
	 */
	static final String Key_ComplaintTypeIphone = "ComplaintTypeIphone";
	static final String Key_CompalinStatusIphone = "CompalinStatusIphone";
	static final String Key_DepIphone = "DepIphone";
	static final String Key_EmployeeIphone = "EmployeeIphone";
	static final String Key_EmployeeTypeIphone = "EmployeeTypeIphone";

	/**
	 * Request codes for the list dialogs. They share one space with REFERENCE_EMPLOYEE and
	 * REFERENCE_JOBTYPE, so all five values must stay distinct for onItemClick to tell the dialogs
	 * apart.
	 */
	private static final int REQUEST_CODE_ITEMS_CURRENT = 1;
	private static final int REQUEST_CODE_ITEMS_STATUS = 2;
	private static final int REQUEST_CODE_ITEMS_TYPES = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so it is set even if a later step throws inside the try.
		act =this;
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_new_cycle__moraqeb_search);
			mSessionManager = new SessionManager(act);
			// Get the intent that started this activity
			if(getIntent().getExtras() != null){
				// The second argument is the default, so a missing flag still means archive mode.
				isArchive = getIntent().getBooleanExtra("com.MelvaVel.moci.isArchive", true);
			}

			initViews();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		// The dialog closes with the screen; the task's own dismiss later finds it closed.
		if(mShownDialog != null && mShownDialog.isShowing())
			mShownDialog.dismiss();
		super.onDestroy();
	}

	/**
	 * Binds every row and field, attaches the shared click listener to the pick fields and the
	 * button, then applies the mode's row visibility. Must run after setContentView and after
	 * isArchive is read.
	 */
	private void initViews() {
		 mainlayout = (LinearLayout)findViewById(R.id.mainlayout);
		 mRow0 = (LinearLayout)findViewById(R.id.row0);
		 mRow1 = (LinearLayout)findViewById(R.id.row1);
		 mRow2 = (LinearLayout)findViewById(R.id.row2);
		 mRow3 = (LinearLayout)findViewById(R.id.row3);
		 mRow4 = (LinearLayout)findViewById(R.id.row4);
		 mRow5 = (LinearLayout)findViewById(R.id.row5);
		 mRow6 = (LinearLayout)findViewById(R.id.row6);
		 mRow7 = (LinearLayout)findViewById(R.id.row7);
		 mRow8 = (LinearLayout)findViewById(R.id.row8);
		 mRow9 = (LinearLayout)findViewById(R.id.row9);
		 mRow10 = (LinearLayout)findViewById(R.id.row10);
		 mRow11 = (LinearLayout)findViewById(R.id.row11);
		 mRow12 = (LinearLayout)findViewById(R.id.row12);
		 mRow13 = (LinearLayout)findViewById(R.id.row13);
		 mRow14 = (LinearLayout)findViewById(R.id.row14);
		 mRow15 = (LinearLayout)findViewById(R.id.row15);
		 mRow16 = (LinearLayout)findViewById(R.id.row16);
		 mRow17 = (LinearLayout)findViewById(R.id.row17);

		med_code =(EditText)findViewById(R.id.ed_code);
		med_wordInName =(EditText)findViewById(R.id.ed_wordInName);
		med_clientEmail =(EditText)findViewById(R.id.ed_clientEmail);
		med_clientCIV =(EditText)findViewById(R.id.ed_clientCIV);
		med_clientPhone =(EditText)findViewById(R.id.ed_clientPhone);

		mtv_OffenseType =(TextView)findViewById(R.id.tv_OffenseType);
		mtv_OffenseType.setOnClickListener(clickListener);
		mtv_ComplainType=(TextView)findViewById(R.id.tv_ComplainType);
		mtv_ComplainType.setOnClickListener(clickListener);
		mtv_applyingDateFrom =(TextView)findViewById(R.id.tv_applyingDateFrom);
		mtv_applyingDateFrom.setOnClickListener(clickListener);
		mtv_applyingDateTo =(TextView)findViewById(R.id.tv_applyingDateTo);
		mtv_applyingDateTo.setOnClickListener(clickListener);
		mtv_currentDep = (TextView)findViewById(R.id.tv_currentDep);
		mtv_currentDep.setOnClickListener(clickListener);
		mtv_incommingDateFrom =(TextView)findViewById(R.id.tv_incommingDateFrom);
		mtv_incommingDateFrom.setOnClickListener(clickListener);
		mtv_incommingDateTo =(TextView)findViewById(R.id.tv_incommingDateTo);
		mtv_incommingDateTo.setOnClickListener(clickListener);

		mtv_employee = (TextView)findViewById(R.id.tv_employee);
		mtv_employee.setOnClickListener(clickListener);
		mtv_jobType =(TextView)findViewById(R.id.tv_jobType);
		mtv_jobType.setOnClickListener(clickListener);

		mbtn_search =(Button)findViewById(R.id.btn_search);
		mbtn_search.setOnClickListener(clickListener);

		// Archive mode only hides rows 16 and 17 and leaves the rest as the layout defines them.
		if(isArchive)
		{
			mRow16.setVisibility(View.GONE);
			mRow17.setVisibility(View.GONE);
		}
		else
		{
			mbtn_search.setVisibility(View.VISIBLE);

			mRow0.setVisibility(View.VISIBLE);
			mRow1.setVisibility(View.VISIBLE);
			mRow2.setVisibility(View.GONE);
			mRow3.setVisibility(View.GONE);
			mRow4.setVisibility(View.GONE);
			mRow5.setVisibility(View.GONE);
			mRow6.setVisibility(View.GONE);
			mRow7.setVisibility(View.VISIBLE);
			mRow8.setVisibility(View.GONE);
			mRow9.setVisibility(View.VISIBLE);
			mRow10.setVisibility(View.VISIBLE);
			mRow11.setVisibility(View.GONE);
			mRow12.setVisibility(View.GONE);
			mRow13.setVisibility(View.GONE);
			mRow14.setVisibility(View.GONE);
			mRow15.setVisibility(View.GONE);

			// Rows 16 and 17 hold the job type and employee pickers. They are hidden only for the
			// "Moderator" or "Inspector" type and shown for any other value, including an empty
			// one.
			if(!TextUtils.isEmpty(mSessionManager.getOldCycleEmpType()))
			{
				if(mSessionManager.getOldCycleEmpType().equals("Moderator") || mSessionManager.getOldCycleEmpType().equals("Inspector") )
				{
					mRow16.setVisibility(View.GONE);
					mRow17.setVisibility(View.GONE);
				}
				else
				{
					mRow16.setVisibility(View.VISIBLE);
					mRow17.setVisibility(View.VISIBLE);

				}
			}
			else
			{
				mRow16.setVisibility(View.VISIBLE);
				mRow17.setVisibility(View.VISIBLE);

			}

		}
	}

	/**
	 * Dispatches taps by view id. Pick fields reuse cached lists when present and fetch them
	 * otherwise. Dates open the picker. The button validates input and then starts the search for
	 * the current mode. Any exception is printed and the tap is dropped.
	 */
	OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			try {

				switch (v.getId()) {
				case R.id.tv_applyingDateFrom:
					showDatePickerDialog(REFERENCE_APPLYING_FROM);
					break;

				case R.id.tv_applyingDateTo:
					showDatePickerDialog(REFERENCE_APPLYING_TO);
					break;

				case R.id.tv_currentDep:
					 
					// The map list, not the name list, decides whether to refetch. If the map list
					// is non-empty but the name list is empty, the tap does nothing.
					if(currentDepartArrList != null && currentDepartArrList.size() >0)
					{
						
						if(currentDepartList != null && currentDepartList.size() >0)
						{
							new SimpleAlertDialogFragment.Builder()
							.setTheme(R.style.ListDialog)
							.setItems(
									currentDepartList
									.toArray(new String[currentDepartList
									                    .size()])).setRequestCode(REQUEST_CODE_ITEMS_CURRENT)
							                    .create().show(getFragmentManager(), "dialog");
							         
						}
					}
					else
					{
						new GetCurrentDepartment_Task().execute(getString(R.string.GetAllDepURL));
					}
						
					break;

				case R.id.tv_incommingDateFrom:
					showDatePickerDialog(REFERENCE_INCOMING_FROM);
					break;

				case R.id.tv_incommingDateTo:
					showDatePickerDialog(REFERENCE_INCOMING_TO);
					break;
					
				case R.id.tv_employee:
					// The employee picker needs a job type chosen first: a tag that is null, empty
					// or "-1" leaves the tap without effect.
					if(mtv_jobType.getTag() != null && !TextUtils.isEmpty(mtv_jobType.getTag().toString()) && !mtv_jobType.getTag().toString().equals("-1"))
					{
						// Once the employee list is non-empty it is reused. Picking a job type
						// empties it, so the request carrying DepOrder runs again for the new one.
						if(employeesArrList != null && employeesArrList.size() >0)
						{
							
							if(EmployeesList != null && EmployeesList.size() >0)
							{
								new SimpleAlertDialogFragment.Builder()
								.setTheme(R.style.ListDialog)
								.setItems(
										EmployeesList
										.toArray(new String[EmployeesList
										                    .size()])).setRequestCode(REFERENCE_EMPLOYEE)
								                    .create().show(getFragmentManager(), "dialog");
								        
							}
						}
						else
						{

							RequestParameters params = new RequestParameters();
							params.setParams("StateId", mSessionManager.getStateId());
							// The whole job type tag is sent, in the "Id,DepId" form that
							// onItemClick builds, for example "3,12".
							params.setParams("DepOrder", mtv_jobType.getTag().toString());
							new GetEmployees_Task().execute(getString(R.string.GetEmployeeForRaqabaURL)+params.getParams());
							
						}
					}

					break;
					
				case R.id.tv_jobType:
					 
					 
					// Same cache-or-fetch pattern as the department list, with the fetched result
					// shown under REFERENCE_JOBTYPE.
					if(jobTypeArrList != null && jobTypeArrList.size() >0)
					{
						
						if(jobTypeList != null && jobTypeList.size() >0)
						{
							new SimpleAlertDialogFragment.Builder()
							.setTheme(R.style.ListDialog)
							.setItems(
									jobTypeList
									.toArray(new String[jobTypeList
									                    .size()])).setRequestCode(REFERENCE_JOBTYPE)
							                    .create().show(getFragmentManager(), "dialog");
							         
						}
					}
					else
					{
						new GetJobType_Task()
							.execute(getString(R.string.GetAllEmployeePositionForRaqabaURL));
					}

					break;

				case R.id.tv_OffenseType:
					 
					// The offense list is fetched once; later taps reuse it until the activity is
					// recreated.
					if(offenseArrLst != null && offenseArrLst.size() >0)
					{

						if(typesList != null && typesList.size() >0)
						{
							new SimpleAlertDialogFragment.Builder()
							.setTheme(R.style.ListDialog)
							.setItems(
									typesList
									.toArray(new String[typesList
									                    .size()])).setRequestCode(REQUEST_CODE_ITEMS_TYPES)
							                    .create().show(getFragmentManager(), "dialog");
							                   
						}
					}
					else
					{
						
						new GetAllCompOffense_DataList().execute(getString(R.string.GetOffenceTypeURL));
					}
						
					break;


				case R.id.tv_ComplainType:
					 
					// Statuses come from a separate service, and their ids are stored under
					// Key_StateId.
					if(statusArrLst != null && statusArrLst.size() >0)
					{
						
						if(statusList != null && statusList.size() >0)
						{
							new SimpleAlertDialogFragment.Builder()
							.setTheme(R.style.ListDialog)
							.setItems(
									statusList
									.toArray(new String[statusList
									                    .size()])).setRequestCode(REQUEST_CODE_ITEMS_STATUS)
							                    .create().show(getFragmentManager(), "dialog");
							         
						}
					}
					else
					{
						new GetAllComplaintStatus_DataList().execute(getString(R.string.GetComplainStatusURL));
					}

					break;

				// Only the first non-empty field in the order civil id, email, phone is checked.
				// When that field is valid the search runs without checking the others. For
				// example, a valid 12-character civil id with a malformed phone still searches. An
				// error on the checked field stops the search.
				case R.id.btn_search:

					if(isArchive)
					{
						if(!TextUtils.isEmpty(med_clientCIV.getText()))
						{
							// The length check runs before isValidCivilId, so an 11-character
							// entry gets the length message rather than the validity one.
							if(med_clientCIV.getText().toString().length() !=12)
								med_clientCIV.setError(getString(R.string.CivilValidate));
							else
							{
								if(!GlobalFunctions.isValidCivilId(med_clientCIV.getText().toString()))
								{
									med_clientCIV.setError(getString(R.string.CIVNotValid));
								}
								else
								{
									PrepareForSearch();
								}

							}
						}
						else if(!TextUtils.isEmpty(med_clientEmail.getText()))
						{
							if(!GlobalFunctions.isValidEmail(med_clientEmail.getText().toString()))
							{
								med_clientEmail.setError(getString(R.string.EmailValidate));
							}
							else
							{
								PrepareForSearch();
							}

						}
						else if(!TextUtils.isEmpty(med_clientPhone.getText()))
						{
							// matches needs the whole string to fit, so exactly eight digits pass:
							// "12345678" is accepted, while "1234567" or "+1234567" get the error.
							if(!med_clientPhone.getText().toString().matches("[0-9]{8}"))
							{
								med_clientPhone.setError(getString(R.string.LandLineLength));
							}
							else
							{
								PrepareForSearch();
							}

						}
						else

							PrepareForSearch();
					}
					else
					{
						// Request mode has no email check. The civil id, then the phone, are
						// validated the same way before PrepareForSearchRequests runs.
						if(!TextUtils.isEmpty(med_clientCIV.getText()))
						{
							if(med_clientCIV.getText().toString().length() !=12)
								med_clientCIV.setError(getString(R.string.CivilValidate));
							else
							{
								if(!GlobalFunctions.isValidCivilId(med_clientCIV.getText().toString()))
								{
									med_clientCIV.setError(getString(R.string.CIVNotValid));
								}
								else
								{
									PrepareForSearchRequests();
								}

							}
						}
						else if(!TextUtils.isEmpty(med_clientPhone.getText()))
						{
							if(!med_clientPhone.getText().toString().matches("[0-9]{8}"))
							{
								med_clientPhone.setError(getString(R.string.LandLineLength));
							}
							else
							{
								PrepareForSearchRequests();
							}

						}
						else
							PrepareForSearchRequests();
					}
					break;

				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	} ;

	/**
	 * Packs 13 values in a fixed order: department, state, applying from/to, name word, email,
	 * civil id, phone, status, incoming from/to, offense, code. The receiver reads them by
	 * position, so the order must not change. Unset values become a single space rather than being
	 * left out.
	 */
	private void PrepareForSearch() {
		Intent in = new Intent(this, Moraqeb_SearchArchiveActivity.class);
		ArrayList<String> arrLst = new ArrayList<String>();
		// Tags hold the ids chosen in onItemClick or the d/m/yyyy text from onDateSet; the display
		// text is never sent.
		arrLst.add(mtv_currentDep.getTag() != null ? mtv_currentDep.getTag().toString() : " ");
		arrLst.add(mSessionManager.getStateId());
		arrLst.add(mtv_applyingDateFrom.getTag() != null ? mtv_applyingDateFrom.getTag().toString() : " ");
		arrLst.add(mtv_applyingDateTo.getTag() != null ? mtv_applyingDateTo.getTag().toString() : " ");
		arrLst.add(!TextUtils.isEmpty(med_wordInName.getText()) ? med_wordInName.getText().toString() : " " );
		arrLst.add(!TextUtils.isEmpty(med_clientEmail.getText()) ? med_clientEmail.getText().toString() :" ");
		arrLst.add(!TextUtils.isEmpty(med_clientCIV.getText()) ? med_clientCIV.getText().toString()  :" ");
		arrLst.add(!TextUtils.isEmpty(med_clientPhone.getText()) ? med_clientPhone.getText().toString()  :" ");
		arrLst.add(mtv_ComplainType.getTag() != null ? mtv_ComplainType.getTag().toString() : " ");
		arrLst.add(mtv_incommingDateFrom.getTag() != null ? mtv_incommingDateFrom.getTag().toString() : " ");
		arrLst.add(mtv_incommingDateTo.getTag() != null ? mtv_incommingDateTo.getTag().toString()  :" ");
		arrLst.add(mtv_OffenseType.getTag() != null ? mtv_OffenseType.getTag().toString() : " ");
		arrLst.add(!TextUtils.isEmpty(med_code.getText()) ? med_code.getText().toString() :" ");

		in.putStringArrayListExtra("com.MelvaVel.moci.data", arrLst);
		startActivity(in);
	}
	/**
	 * Packs 9 values for request mode: employee id, job DepId, state, job Id, offense, name word,
	 * phone, civil id, code. The job fields default to "-1" rather than a space when no job type
	 * was picked.
	 */
	private void PrepareForSearchRequests() {
		Intent in = new Intent(this, Moraqeb_SearchArchiveActivity.class);
		String [] split = null;
		// The job type tag has the form "Id,DepId". For the tag "3,12", split is ["3","12"], so
		// index 1 gives "12" for the second entry and index 0 gives "3" for the fourth.
		if(mtv_jobType.getTag() != null)
			split = mtv_jobType.getTag().toString().split(",");
		ArrayList<String> arrLst = new ArrayList<String>();
		arrLst.add(mtv_employee.getTag() != null ? mtv_employee.getTag().toString() : " "); //employeeId
		arrLst.add(split != null && split.length >0 ? split[1].toString() :"-1" );
		arrLst.add(mSessionManager.getStateId());
		arrLst.add(split != null && split.length >0 ? split[0].toString() : "-1" );
		arrLst.add(mtv_OffenseType.getTag() != null ? mtv_OffenseType.getTag().toString() : " ");
		arrLst.add(!TextUtils.isEmpty(med_wordInName.getText()) ? med_wordInName.getText().toString() : " " );
		arrLst.add(!TextUtils.isEmpty(med_clientPhone.getText()) ? med_clientPhone.getText().toString()  :" ");
		arrLst.add(!TextUtils.isEmpty(med_clientCIV.getText()) ? med_clientCIV.getText().toString()  :" ");
		arrLst.add(!TextUtils.isEmpty(med_code.getText()) ? med_code.getText().toString() :" ");

		in.putStringArrayListExtra("com.MelvaVel.moci.ComplainData", arrLst);
		startActivity(in);
	}

	/**
	 * Dialog fragment that writes the picked date into one of the four date fields, chosen by ref.
	 */
	@SuppressLint("ValidFragment")
	public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
		int ref;

		/**
		 * With this constructor ref stays 0, which no case in onDateSet matches, so a pick changes
		 * no field.
		 */
		@SuppressWarnings("unused")
		public DatePickerFragment() {
		}

		/**
		 * ref must be one of the four date REFERENCE constants to reach a field.
		 */
		DatePickerFragment(int reference) {
			ref = reference;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the current date as the default date in the picker
			final Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);

			// Create a new instance of DatePickerDialog and return it
			return new DatePickerDialog(getActivity(), this, year, month, day);
		}

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			// DatePicker months count from 0, hence month + 1. Day and month are not zero-padded:
			// day 5 with month index 2 becomes "5/3/" followed by the year. The same text goes
			// into both the visible text and the tag that the search sends.
			switch (ref) {
				case REFERENCE_INCOMING_FROM:
					mtv_incommingDateFrom.setText(String.valueOf(day) + "/"
							+ String.valueOf(month + 1) + "/" + String.valueOf(year));
					mtv_incommingDateFrom.setTag(String.valueOf(day) + "/"
							+ String.valueOf(month + 1) + "/" + String.valueOf(year));
					break;

				case REFERENCE_INCOMING_TO:
					mtv_incommingDateTo.setText(String.valueOf(day) + "/"
							+ String.valueOf(month + 1) + "/" + String.valueOf(year));
					mtv_incommingDateTo.setTag(String.valueOf(day) + "/"
							+ String.valueOf(month + 1) + "/" + String.valueOf(year));
					break;
					
				case REFERENCE_APPLYING_FROM:
					mtv_applyingDateFrom.setText(String.valueOf(day) + "/"
							+ String.valueOf(month + 1) + "/" + String.valueOf(year));
					mtv_applyingDateFrom.setTag(String.valueOf(day) + "/"
							+ String.valueOf(month + 1) + "/" + String.valueOf(year));
					
					break;
					 
				case REFERENCE_APPLYING_TO:
					mtv_applyingDateTo.setText(String.valueOf(day) + "/"
							+ String.valueOf(month + 1) + "/" + String.valueOf(year));
					mtv_applyingDateTo.setTag(String.valueOf(day) + "/"
							+ String.valueOf(month + 1) + "/" + String.valueOf(year));
	
					break;
				default:
					break;
			}
			 
		}
	}

	/**
	 * Each call shows a new fragment under the same tag; the reference value decides which date
	 * field the result fills.
	 */
	public void showDatePickerDialog(int reference) {
		DialogFragment newFragment = new DatePickerFragment(reference);
		newFragment.show(getSupportFragmentManager(), "datePicker");

	}

	/**
	 * Date references, kept apart from the list request codes 1 to 3. The last two also serve as
	 * request codes for the employee and job type dialogs.
	 */
	private static final int REFERENCE_INCOMING_FROM = 4;
	private static final int REFERENCE_INCOMING_TO = 5;
	private static final int REFERENCE_APPLYING_FROM = 6;
	private static final int REFERENCE_APPLYING_TO = 7;
	private static final int REFERENCE_EMPLOYEE = 8;
	private static final int REFERENCE_JOBTYPE = 9;

	/**
	 * Fetches the offense types, fills offenseArrLst and typesList in the same order, then shows
	 * them under REQUEST_CODE_ITEMS_TYPES. The employee, job type, department and status tasks
	 * below follow the same steps.
	 */
	public class GetAllCompOffense_DataList extends
	AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
		ProgressDialog progressDialog;

		/**
		 * Runs on the UI thread when the click listener creates the task, so the name list is
		 * emptied before the fetch starts.
		 */
		GetAllCompOffense_DataList() {

			typesList = new ArrayList<String>();
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			// The dialog cannot be closed by touching outside it. It is recorded in mShownDialog
			// so onDestroy can close it if the screen goes away first.
			progressDialog = new ProgressDialog(NewCycle_MoraqebSearchActivity.this);
			progressDialog.setMessage("Loading...");
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			mShownDialog = progressDialog;
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(String... url) {
			XMLParser parser = new XMLParser();
			String xml = parser.getXmlFromUrl(url[0]); // getting XML from URL
			// A fresh list replaces the cache even when the fetch returns no XML. In that case an
			// empty list is returned, no dialog appears, and the next tap fetches again.
			offenseArrLst = new ArrayList<HashMap<String, String>>();
			if(xml != null)
			{
				Document doc = parser.getDomElement(xml); // getting DOM element

				NodeList nodLst = doc.getElementsByTagName(Key_ComplaintTypeIphone);

				for (int i = 0; i < nodLst.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nodLst.item(i);

					// adding each child node to HashMap key => value
					map.put(Key_ComplaintType, parser.getValue(e, Key_ComplaintType));
					// Added to the name list in the same loop iteration as the map, which keeps
					// the two lists index-aligned for onItemClick.
					typesList.add(parser.getValue(e, Key_ComplaintType));
					 
					map.put(Key_ComplaintTypeId, parser.getValue(e, Key_ComplaintTypeId));
					offenseArrLst.add(map);

				}



			}

			return offenseArrLst;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);
			try {
				// Unlike the other tasks, this dismiss sits inside the try, so an exception from
				// it is caught and printed.
				progressDialog.dismiss();
				if(result != null && result.size() >0)
				{
					if(typesList != null && typesList.size() >0)
					{
						new SimpleAlertDialogFragment.Builder()
						.setTheme(R.style.ListDialog)
				        .setItems(
				        		typesList
				                .toArray(new String[typesList
				                    .size()])).setRequestCode(REQUEST_CODE_ITEMS_TYPES)
				                    .create().show(getFragmentManager(), "dialog");
					}
				}			
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fetches complaint statuses into statusArrLst and statusList, then shows them under
	 * REQUEST_CODE_ITEMS_STATUS.
	 */
	public class GetAllComplaintStatus_DataList extends
	AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
		ProgressDialog progressDialog;

		/**
		 * Empties the status names before the background fill so a refetch does not append to old
		 * entries.
		 */
		GetAllComplaintStatus_DataList() {

			statusList = new ArrayList<String>();
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			progressDialog = new ProgressDialog(NewCycle_MoraqebSearchActivity.this);
			progressDialog.setMessage("Loading...");
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			mShownDialog = progressDialog;
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(String... url) {
			XMLParser parser = new XMLParser();
			String xml = parser.getXmlFromUrl(url[0]); // getting XML from URL
			statusArrLst = new ArrayList<HashMap<String, String>>();
			if(xml != null)
			{
				Document doc = parser.getDomElement(xml); // getting DOM element

				NodeList nodLst = doc.getElementsByTagName(Key_CompalinStatusIphone);

				for (int i = 0; i < nodLst.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nodLst.item(i);

					// adding each child node to HashMap key => value
					map.put(Key_StateId, parser.getValue(e, Key_StateId));
					map.put(Key_StatusName, parser.getValue(e, Key_StatusName));

					// The StateId stored beside each name is what onItemClick later puts into the
					// status field's tag.
					statusList.add(parser.getValue(e, Key_StatusName));
					statusArrLst.add(map);

				}


			}

			return statusArrLst;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			try {

				if(result != null && result.size() >0)
				{
					if(statusList != null && statusList.size() >0)
					{
						new SimpleAlertDialogFragment.Builder()
						.setTheme(R.style.ListDialog)
				        .setItems(
				        		statusList
				                .toArray(new String[statusList
				                    .size()])).setRequestCode(REQUEST_CODE_ITEMS_STATUS)
				                    .create().show(getFragmentManager(), "dialog");
									         
					}
				}			
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fetches the departments into currentDepartArrList and currentDepartList, then shows them
	 * under REQUEST_CODE_ITEMS_CURRENT.
	 */
	public class GetCurrentDepartment_Task extends
	AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
		ProgressDialog progressDialog;

		GetCurrentDepartment_Task() {

			currentDepartList = new ArrayList<String>();
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			progressDialog = new ProgressDialog(NewCycle_MoraqebSearchActivity.this);
			progressDialog.setMessage("Loading...");
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			mShownDialog = progressDialog;

		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(String... url) {
			XMLParser parser = new XMLParser();
			String xml = parser.getXmlFromUrl(url[0]); // getting XML from URL
			// Each record keeps Id and Name. onItemClick shows the Name and sends the Id.
			currentDepartArrList = new ArrayList<HashMap<String, String>>();
			if(xml != null)
			{
				Document doc = parser.getDomElement(xml); // getting DOM element

				NodeList nodLst = doc.getElementsByTagName(Key_DepIphone);

				for (int i = 0; i < nodLst.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nodLst.item(i);

					// adding each child node to HashMap key => value
					map.put(Key_Id, parser.getValue(e, Key_Id));
					map.put(Key_Name, parser.getValue(e, Key_Name));
					currentDepartList.add(parser.getValue(e, Key_Name));
					currentDepartArrList.add(map);

				}


			}

			return currentDepartArrList;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			try {

				if(result != null && result.size() >0)
				{
					if(currentDepartList != null && currentDepartList.size() >0)
					{
						new SimpleAlertDialogFragment.Builder()
						.setTheme(R.style.ListDialog)
				        .setItems(
				        		currentDepartList
				                .toArray(new String[currentDepartList
				                    .size()])).setRequestCode(REQUEST_CODE_ITEMS_CURRENT)
				                    .create().show(getFragmentManager(), "dialog");
									         
						         
					}
				}			
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Fetches job positions, keeping Id, name and DepId per record, then shows the names under
	 * REFERENCE_JOBTYPE.
	 */
	public class GetJobType_Task extends
	AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
		ProgressDialog progressDialog;

		GetJobType_Task() 		{
			// Emptied on the UI thread at task creation; filled on the worker thread.
			jobTypeList = new ArrayList<String>();
		}

				@Override
		protected void onPreExecute() {

			super.onPreExecute();
			
			progressDialog = new ProgressDialog(NewCycle_MoraqebSearchActivity.this);
			progressDialog.setMessage("Loading...");
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			mShownDialog = progressDialog;
			
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(String... url) {
			XMLParser parser = new XMLParser();
			String xml = parser.getXmlFromUrl(url[0]); // getting XML from URL
			jobTypeArrList = new ArrayList<HashMap<String, String>>();
			if(xml != null)
			{
				Document doc = parser.getDomElement(xml); // getting DOM element

				NodeList nodLst = doc.getElementsByTagName(Key_EmployeeTypeIphone);

				for (int i = 0; i < nodLst.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nodLst.item(i);

					// adding each child node to HashMap key => value
					map.put(Key_Id, parser.getValue(e, Key_Id));
					map.put(Key_name, parser.getValue(e, Key_name));
					// DepId is kept so onItemClick can build the combined "Id,DepId" tag that the
					// employee request and PrepareForSearchRequests split.
					map.put(Key_DepId, parser.getValue(e, Key_DepId));
					
					jobTypeList.add(parser.getValue(e, Key_name));
					jobTypeArrList.add(map);

				}

			}			
			
			return jobTypeArrList;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);

			progressDialog.dismiss();
			try {
				
				if(result != null && result.size() >0)
				{
					if(jobTypeList != null && jobTypeList.size() >0)
					{
						new SimpleAlertDialogFragment.Builder()
						.setTheme(R.style.ListDialog)
						.setItems(
								jobTypeList
								.toArray(new String[jobTypeList
								                    .size()])).setRequestCode(REFERENCE_JOBTYPE)
								                    .create().show(getFragmentManager(), "dialog");
						         
						         
					}
				}			
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Fetches the employees for the current job type into employeesArrList and EmployeesList, then
	 * shows them under REFERENCE_EMPLOYEE.
	 */
	public class GetEmployees_Task extends
	AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
		ProgressDialog progressDialog;

		GetEmployees_Task() 		{
			// Emptied before each fetch, so a new job type's employees replace the earlier names
			// instead of adding to them.
			EmployeesList = new ArrayList<String>();
		}

				@Override
		protected void onPreExecute() {

			super.onPreExecute();
			
			progressDialog = new ProgressDialog(NewCycle_MoraqebSearchActivity.this);
			progressDialog.setMessage("Loading...");
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			mShownDialog = progressDialog;
			
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(String... url) {
			XMLParser parser = new XMLParser();
			String xml = parser.getXmlFromUrl(url[0]); // getting XML from URL
			// Reassigned on every fetch, so the null set by a job type pick in onItemClick is
			// replaced here.
			employeesArrList = new ArrayList<HashMap<String, String>>();
			if(xml != null)
			{
				Document doc = parser.getDomElement(xml); // getting DOM element

				NodeList nodLst = doc.getElementsByTagName(Key_EmployeeIphone);

				for (int i = 0; i < nodLst.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nodLst.item(i);

					// adding each child node to HashMap key => value
					map.put(Key_EmployeeId, parser.getValue(e, Key_EmployeeId));
					map.put(Key_EmployeeName, parser.getValue(e, Key_EmployeeName));
					map.put(Key_StateId, parser.getValue(e, Key_StateId));
					
					EmployeesList.add(parser.getValue(e, Key_EmployeeName));
					employeesArrList.add(map);

				}

			}			
			
			return employeesArrList;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);

			
			progressDialog.dismiss();
			
			// doInBackground always returns a list, and an empty one shows nothing.
			if(result != null )
			{
				try {
					
					if(result.size() >0)
					{
					
						if(EmployeesList != null && EmployeesList.size() >0)
						{
							new SimpleAlertDialogFragment.Builder()
							.setTheme(R.style.ListDialog)
							.setItems(
									EmployeesList
									.toArray(new String[EmployeesList
									                    .size()])).setRequestCode(REFERENCE_EMPLOYEE)
									                    .create().show(getFragmentManager(), "dialog");
							          
						}
					}			
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}



	/**
	 * Receives the index the user tapped in any list dialog and copies the display text and the id
	 * from the matching map list into the field. The index is valid only while the map list is the
	 * one the dialog was built from.
	 */
	@Override
	public void onItemClick(SimpleAlertDialog dialog, int requestCode, int which) {

		if(requestCode == REQUEST_CODE_ITEMS_TYPES)
		{
			// The text shows the type name; the tag holds its id, which PrepareForSearch and
			// PrepareForSearchRequests send.
			mtv_OffenseType.setText(offenseArrLst.get(which).get(Key_ComplaintType));
			mtv_OffenseType.setTag(offenseArrLst.get(which).get(Key_ComplaintTypeId));
		}
		else if(requestCode == REQUEST_CODE_ITEMS_STATUS)
		{				
			mtv_ComplainType.setText(statusArrLst.get(which).get(Key_StatusName));
			mtv_ComplainType.setTag(statusArrLst.get(which).get(Key_StateId));

		}
		else if(requestCode == REQUEST_CODE_ITEMS_CURRENT)
		{				
			mtv_currentDep.setText(currentDepartArrList.get(which).get(Key_Name));
			mtv_currentDep.setTag(currentDepartArrList.get(which).get(Key_Id));

		}
		else if(requestCode == REFERENCE_JOBTYPE)
		{				
			mtv_jobType.setText(jobTypeArrList.get(which).get(Key_name));
			// Joins the two ids with a comma, for example Id 3 and DepId 12 give "3,12". The
			// employee fetch sends this whole string, and the request search splits it back apart.
			mtv_jobType.setTag(jobTypeArrList.get(which).get(Key_Id) + "," +jobTypeArrList.get(which).get(Key_DepId) );
			// The employees and the one picked belong to the job type before.
			employeesArrList = null;
			// Clearing the text and tag makes PrepareForSearchRequests send a space for the
			// employee until a new one is picked.
			mtv_employee.setText("");
			mtv_employee.setTag(null);

		}
		else if(requestCode == REFERENCE_EMPLOYEE)
		{				
			// Reads the list the most recent employee fetch filled, which belongs to the job type
			// chosen before that fetch.
			mtv_employee.setText(employeesArrList.get(which).get(Key_EmployeeName));
			mtv_employee.setTag(employeesArrList.get(which).get(Key_EmployeeId));

		}
		 
	}
}
