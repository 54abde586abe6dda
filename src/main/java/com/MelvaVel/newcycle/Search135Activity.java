/*
 * Complaint search form: it collects filters from text fields and pick-lists, then starts
 * NewCycle_135SearchResultActivity with them packed as an ordered list of strings. Each pick-list
 * is filled on first tap by an AsyncTask that downloads XML, parses it into a list of maps plus a
 * parallel list of display names, and opens a list dialog. Later taps reuse those cached lists.
 * The picked item comes back through onItemClick, which puts the name in the label's text and the
 * ID in its tag, and the search methods read those tags. The isArchive flag decides which rows
 * show and which of the two request lists is built.
 */
package com.MelvaVel.newcycle;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MelvaVel.Adapters.XMLParser;
import com.MelvaVel.classes.GlobalFunctions;
import com.MelvaVel.classes.SessionManager;
import com.MelvaVel.moci.R;
import com.MelvaVel.network.RequestParameters;
import com.oblano.SimpleAlertDialog;
import com.oblano.SimpleAlertDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Every list dialog opened here reports its pick back through onItemClick, and the request code
 * set on the dialog builder tells the branches apart.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Search135Activity extends FragmentActivity implements
		SimpleAlertDialog.OnItemClickListener {

	/**
	 * Request codes given to each list dialog. onItemClick uses them to know which label the
	 * picked index belongs to, so each value must stay distinct.
	 */
	private static final int REQUEST_CODE_ITEMS_TYPES = 1;
	private static final int REQUEST_CODE_ITEMS_REGIONS = 2;
	private static final int REQUEST_CODE_ITEMS_COMPLAINFROM = 3;
	private static final int REQUEST_CODE_ITEMS_EMPPOSITION = 4;
	private static final int REQUEST_CODE_ITEMS_EMPNAME = 5;
	private static final int REQUEST_CODE_ITEMS_STATUS = 6;


	/**
	 * Child element names read by XMLParser.getValue that are also the keys of the parsed maps. A
	 * parse loop and the matching onItemClick branch must use the same constant for a field.
	 */
	static final String Key_EmployeeId = "EmployeeId";
	static final String Key_EmployeeName = "EmployeeName";
	static final String Key_RegionId = "RegionId";
	static final String Key_RegionName = "RegionName";
	static final String Key_StateId = "StateId";
	static final String Key_StatusName = "StatusName";
	static final String Key_name = "name";
	static final String Key_Id = "Id";
	/**
	 * Supplies the user code, the emergency position ID and the employee type, which decide both
	 * the visible rows and the contents of the request list.
	 */
	SessionManager mSessionManager;

	/**
	 * One map per ComplaintTypeIphone element. typesList holds the same items' names in the same
	 * order, so an index picked in the dialog selects the matching map.
	 */
	ArrayList<HashMap<String, String>> offenseArrLst;
	ArrayList<String> typesList;
	/**
	 * Pick-list labels. Each shows the chosen name and keeps the chosen ID as its tag; the search
	 * methods send a null tag as -1.
	 */
	static TextView mtv_OffenseType;
	static TextView mtv_searchByEmployeeLabel;
	static TextView mtv_EmployeeNameLabel;
	static TextView mtv_complaintStatus;
	static TextView mtv_complaintFrom;
	static TextView mtv_region;

	static final String Key_ComplaintTypeId = "ComplaintTypeId";
	/**
	 * Region maps and region names, filled in the same loop so their indexes line up.
	 */
	ArrayList<HashMap<String, String>> regionArrLst;
	ArrayList<String> regionsList;

	/**
	 * Positions are downloaded once. Employee names depend on the chosen position, and
	 * employeeNameArrLst is set back to null whenever another position is picked.
	 */
	ArrayList<HashMap<String, String>> employeePositionArrLst;
	ArrayList<String> employeePositionList;
	ArrayList<HashMap<String, String>> employeeNameArrLst;
	ArrayList<String> employeeNameList;

	ArrayList<HashMap<String, String>> complaintFromArrLst;
	ArrayList<HashMap<String, String>> statusArrLst;

	ArrayList<String> statusList;

	/**
	 * Free-text filters. The search methods send an empty field as a single space.
	 */
	EditText med_code;
	EditText med_wordInName;
	EditText med_clientCIV;
	EditText med_clientPhone;

	/**
	 * Element tags looked up in each downloaded document; each occurrence becomes one item in the
	 * matching list.
	 */
	static final String Key_ComplaintType = "ComplaintType";
	static final String Key_ComplaintTypeIphone = "ComplaintTypeIphone";
	static final String Key_EmployeeIphone = "EmployeeIphone";
	static final String Key_CompalinStatusIphone = "CompalinStatusIphone";
	static final String Key_RegionIphone = "RegionIphone";
	static final String Key_EmployeeTypeIphone = "EmployeeTypeIphone";

	Button mbtn_search;
	/**
	 * Stays true unless the launching intent says otherwise. It picks the archive search
	 * (PrepareForSearch) or the request search (PrepareForSearchRequests) and decides which rows
	 * initViews shows.
	 */
	boolean isArchive = true;

	/**
	 * Filter rows whose visibility initViews toggles; the layout decides which filter sits in each
	 * row.
	 */
	LinearLayout mainlayout;
	LinearLayout mRow0;
	LinearLayout mRow1;
	LinearLayout mRow2;
	LinearLayout mRow3;
	LinearLayout mRow4;
	LinearLayout mRow5;
	LinearLayout mRow6;
	LinearLayout mRow7;
	LinearLayout mRow8;
	LinearLayout mRow9;

	/**
	 * Holds this activity for SessionManager. It is set before anything else in onCreate.
	 */
	FragmentActivity act;

	/**
	 * Reads the archive flag before initViews runs, because initViews uses it to choose the rows.
	 * Any exception during setup is printed and swallowed, so the screen stays in whatever state
	 * it had reached.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		act = this;
		try {
			super.onCreate(savedInstanceState);
			// Window features have to be requested before setContentView adds content, so this
			// call must stay above it.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_search135);
			mSessionManager = new SessionManager(act);

			// The flag keeps its default of true when the intent has no extras or lacks this key.
			if (getIntent().getExtras() != null) {
				this.isArchive = getIntent().getBooleanExtra(
						"com.MelvaVel.moci.isArchive", true);
			}

			initViews();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Finds every view, attaches the shared click listener to the search button and each pick-list
	 * label, then sets row visibility from isArchive and the session's employee type.
	 */
	private void initViews() {
		mainlayout = (LinearLayout) findViewById(R.id.mainlayout);
		mRow0 = (LinearLayout) findViewById(R.id.row0);
		mRow1 = (LinearLayout) findViewById(R.id.row1);
		mRow2 = (LinearLayout) findViewById(R.id.row2);
		mRow3 = (LinearLayout) findViewById(R.id.row3);
		mRow4 = (LinearLayout) findViewById(R.id.row4);
		mRow5 = (LinearLayout) findViewById(R.id.row5);
		mRow6 = (LinearLayout) findViewById(R.id.row6);
		mRow7 = (LinearLayout) findViewById(R.id.row7);
		mRow8 = (LinearLayout) findViewById(R.id.row8);
		mRow9 = (LinearLayout) findViewById(R.id.row9);

		med_code = (EditText) findViewById(R.id.ed_code);
		med_wordInName = (EditText) findViewById(R.id.ed_wordInName);
		med_clientCIV = (EditText) findViewById(R.id.ed_clientCIV);
		med_clientPhone = (EditText) findViewById(R.id.ed_clientPhone);
		mtv_OffenseType = (TextView) findViewById(R.id.tv_OffenseType);
		mtv_OffenseType.setOnClickListener(clickListener);

		mtv_complaintFrom = (TextView) findViewById(R.id.tv_complaintFrom);
		mtv_complaintFrom.setOnClickListener(clickListener);

		mtv_region = (TextView) findViewById(R.id.tv_region);
		mtv_region.setOnClickListener(clickListener);

		mtv_searchByEmployeeLabel = (TextView) findViewById(R.id.tv_searchByEmployeeLabel);
		mtv_searchByEmployeeLabel.setOnClickListener(clickListener);

		mtv_EmployeeNameLabel = (TextView) findViewById(R.id.tv_EmployeeNameLabel);
		mtv_EmployeeNameLabel.setOnClickListener(clickListener);

		mbtn_search = (Button) findViewById(R.id.btn_search);
		mbtn_search.setOnClickListener(clickListener);

		mtv_complaintStatus = (TextView) findViewById(R.id.tv_complaintStatus);
		mtv_complaintStatus.setOnClickListener(clickListener);

		// Archive mode hides rows 5 and 6 and shows row 9. Rows 0 to 4, 7 and 8 keep the
		// visibility set in the layout.
		if (this.isArchive) {
			mRow5.setVisibility(View.GONE);
			mRow6.setVisibility(View.GONE);
			mRow9.setVisibility(View.VISIBLE);
		} else {
			// With no stored employee type, nothing here is changed, so the button and the rows
			// keep their layout visibility.
			if (!TextUtils.isEmpty(mSessionManager.getOldCycleEmpType())) {
				// Only these two employee types see the extra filter rows
				if (mSessionManager.getOldCycleEmpType().equals("Fakhry")
						|| mSessionManager.getOldCycleEmpType().equals(
								"Manager")) {
					this.mbtn_search.setVisibility(View.VISIBLE);

					mRow0.setVisibility(View.VISIBLE);
					mRow1.setVisibility(View.VISIBLE);
					mRow2.setVisibility(View.VISIBLE);
					mRow3.setVisibility(View.VISIBLE);
					mRow4.setVisibility(View.VISIBLE);
					mRow5.setVisibility(View.VISIBLE);
					mRow6.setVisibility(View.VISIBLE);
					mRow7.setVisibility(View.VISIBLE);
					mRow8.setVisibility(View.VISIBLE);
				} else {
					// Any other non-empty type gets the button and rows 0 to 4, while rows 5 to 8
					// are hidden.
					this.mbtn_search.setVisibility(View.VISIBLE);

					mRow0.setVisibility(View.VISIBLE);
					mRow1.setVisibility(View.VISIBLE);
					mRow2.setVisibility(View.VISIBLE);
					mRow3.setVisibility(View.VISIBLE);
					mRow4.setVisibility(View.VISIBLE);
					mRow5.setVisibility(View.GONE);
					mRow6.setVisibility(View.GONE);
					mRow7.setVisibility(View.GONE);
					mRow8.setVisibility(View.GONE);
				}
			}
		}

	}

	/**
	 * A single listener serves the search button and all pick-list labels, switching on the view
	 * ID. Any exception is printed and the tap is dropped.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				// A non-empty civil ID must have exactly 12 characters and pass
				// GlobalFunctions.isValidCivilId. Otherwise the error is set on the field and no
				// search starts. In every other case the search runs, whether or not a phone was
				// typed.
				case R.id.btn_search:
					// The same validation runs in both branches; isArchive only picks which list
					// the search sends.
					if (isArchive) {
						if (!TextUtils.isEmpty(med_clientCIV.getText())) {
							if (med_clientCIV.getText().toString().length() != 12)
								med_clientCIV
										.setError(getString(R.string.CivilValidate));
							else if (!GlobalFunctions
									.isValidCivilId(med_clientCIV.getText()
											.toString()))
								med_clientCIV
										.setError(getString(R.string.CIVNotValid));
							else {
								PrepareForSearch();
							}
						} else if (!TextUtils.isEmpty(med_clientPhone.getText())) {
							PrepareForSearch();
						} else
							PrepareForSearch();
					} else {
						if (!TextUtils.isEmpty(med_clientCIV.getText())) {
							if (med_clientCIV.getText().toString().length() != 12)
								med_clientCIV
										.setError(getString(R.string.CivilValidate));
							else if (!GlobalFunctions
									.isValidCivilId(med_clientCIV.getText()
											.toString()))
								med_clientCIV
										.setError(getString(R.string.CIVNotValid));
							else {
								PrepareForSearchRequests();
							}
						} else if (!TextUtils.isEmpty(med_clientPhone.getText())) {
							PrepareForSearchRequests();
						} else {
							PrepareForSearchRequests();
						}

					}

					break;
				// When types are cached the dialog opens at once. Otherwise the task downloads
				// them and opens the dialog itself when it finishes. A download that finds nothing
				// leaves the list empty, so the next tap downloads again.
				case R.id.tv_OffenseType:
					if (offenseArrLst != null && offenseArrLst.size() > 0) {
						if (typesList != null && typesList.size() > 0) {
							final SimpleAlertDialogFragment offense = new SimpleAlertDialogFragment.Builder()
									.setTheme(R.style.ListDialog)
									.setItems(
											typesList.toArray(new String[typesList
													.size()]))
									.setRequestCode(REQUEST_CODE_ITEMS_TYPES)
									.create();
							offense.show(getFragmentManager(), "dialog");
						}
					} else
						new GetAllCompOffense_DataList()
								.execute(new String[] { getString(R.string.GetOffenceTypeURL) });
					break;

				// Statuses use the same cache-or-download rule. Only the status task fills
				// statusArrLst.
				case R.id.tv_complaintStatus:
					if (statusArrLst != null && statusArrLst.size() > 0) {
						if (statusList != null && statusList.size() > 0) {
							final SimpleAlertDialogFragment complaintStatus = new SimpleAlertDialogFragment.Builder()
									.setTheme(R.style.ListDialog)
									.setItems(
											statusList.toArray(new String[statusList
													.size()]))
									.setRequestCode(REQUEST_CODE_ITEMS_STATUS)
									.create();
							complaintStatus.show(getFragmentManager(), "dialog");
						}
					} else {
						new GetAllComplaintStatus_DataList()
								.execute(new String[] { getString(R.string.GetComplainStatusURL) });
					}
					break;
				// Regions use the same rule: the cached list is shown when present, and otherwise
				// GetAllRegions_Task fetches it and shows the dialog.
				case R.id.tv_region:
					if (regionArrLst != null && regionArrLst.size() > 0) {
						if (regionsList != null && regionsList.size() > 0) {
							final SimpleAlertDialogFragment region = new SimpleAlertDialogFragment.Builder()
									.setTheme(R.style.ListDialog)
									.setItems(
											regionsList.toArray(new String[regionsList
													.size()]))
									.setRequestCode(REQUEST_CODE_ITEMS_REGIONS)
									.create();
							region.show(getFragmentManager(), "dialog");
						}
					} else {
						new GetAllRegions_Task()
								.execute(new String[] { getString(R.string.GetAllRegionURL) });
					}
					break;
				// Positions use the same rule. Picking a position also resets the cached employees
				// in onItemClick.
				case R.id.tv_searchByEmployeeLabel:
					if (employeePositionArrLst != null
							&& employeePositionArrLst.size() > 0) {
						if (employeePositionList != null
								&& employeePositionList.size() > 0) {
							final SimpleAlertDialogFragment position = new SimpleAlertDialogFragment.Builder()
									.setTheme(R.style.ListDialog)
									.setItems(
											employeePositionList
													.toArray(new String[employeePositionList
															.size()]))
									.setRequestCode(
											REQUEST_CODE_ITEMS_EMPPOSITION)
									.create();
							position.show(getFragmentManager(), "dialog");
						}
					} else {
						new GetAllEmployeePosition_Task()
								.execute(new String[] { getString(R.string.GetAllEmployeePositionURL) });
					}
					break;
				// The employee dialog opens only while employees for the current position are
				// cached. Otherwise they are downloaded for the position held in the other label's
				// tag.
				case R.id.tv_EmployeeNameLabel:
					if (employeeNameArrLst != null
							&& employeeNameArrLst.size() > 0) {
						if (employeeNameList != null
								&& employeeNameList.size() > 0) {
							final SimpleAlertDialogFragment empName = new SimpleAlertDialogFragment.Builder()
									.setTheme(R.style.ListDialog)
									.setItems(
											employeeNameList
													.toArray(new String[employeeNameList
															.size()]))
									.setRequestCode(REQUEST_CODE_ITEMS_EMPNAME)
									.create();
							empName.show(getFragmentManager(), "dialog");
						}
					} else {
						// Employees can only be loaded once a position is chosen
						if (null != mtv_searchByEmployeeLabel.getTag()
								&& !TextUtils
										.isEmpty(mtv_searchByEmployeeLabel
												.getTag().toString())) {

							// The position ID is the tag set when a position was picked. Once
							// employees are loaded, the cached list is shown again until a
							// different position is picked.
							RequestParameters params = new RequestParameters();
							// PositionId is the only parameter, and its encoded form from
							// getParams is appended straight to the base URL.
							params.setParams(
									"PositionId",
									mtv_searchByEmployeeLabel.getTag()
											.toString());

							new GetAllEmployeePositionById_Task()
									.execute(new String[] { getString(R.string.GetEmployeeByPositionIdURL)
											+ params.getParams() });
						}
					}
					break;
				// Entries come from a fixed string-array resource, so no download is needed.
				// onItemClick turns the picked index into the value that is sent.
				case R.id.tv_complaintFrom:
					final SimpleAlertDialogFragment complaintFrom = new SimpleAlertDialogFragment.Builder()
							.setTheme(R.style.ListDialog)
							.setItems(
									getResources().getStringArray(
											R.array.ComplainFromArray))
							.setRequestCode(REQUEST_CODE_ITEMS_COMPLAINFROM)
							.create();
					complaintFrom.show(getFragmentManager(), "dialog");
					break;

				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Builds the archive search list with nine entries in this order: region, user code, civil ID,
	 * status, offense type, complaint source, word in name, phone, code. A pick-list with no
	 * choice becomes -1 and an empty text field becomes a single space, so every slot is filled
	 * and each value is known only by its position.
	 */
	private void PrepareForSearch() {
		Intent in = new Intent(this, NewCycle_135SearchResultActivity.class);

		ArrayList<String> arrLst = new ArrayList<String>();
		arrLst.add(null != mtv_region.getTag() ? mtv_region.getTag().toString()
				: "-1");
		arrLst.add(mSessionManager.getUserCode());
		arrLst.add(!TextUtils.isEmpty(med_clientCIV.getText()) ? med_clientCIV
				.getText().toString() : " ");
		arrLst.add(null != mtv_complaintStatus.getTag() ? mtv_complaintStatus
				.getTag().toString() : "-1");
		arrLst.add(null != mtv_OffenseType.getTag() ? mtv_OffenseType.getTag()
				.toString() : "-1");
		arrLst.add(null != mtv_complaintFrom.getTag() ? mtv_complaintFrom
				.getTag().toString() : "-1");

		arrLst.add(!TextUtils.isEmpty(med_wordInName.getText()) ? med_wordInName
				.getText().toString() : " ");

		arrLst.add(!TextUtils.isEmpty(med_clientPhone.getText()) ? med_clientPhone
				.getText().toString() : " ");
		arrLst.add(!TextUtils.isEmpty(med_code.getText()) ? med_code.getText()
				.toString() : " ");
		// Archive lists travel under this extra key, while request lists use
		// com.MelvaVel.moci.ComplainData.
		in.putStringArrayListExtra("com.MelvaVel.moci.data", arrLst);

		startActivity(in);
	}

	/**
	 * Builds the request filter list by position: region, employee position, user code, civil ID,
	 * offense type, complaint source, emergency position ID, two role flags, word in name, phone,
	 * code, employee. That makes 13 entries when the flags are added.
	 */
	private void PrepareForSearchRequests() {
		Intent in = new Intent(this, NewCycle_135SearchResultActivity.class);

		ArrayList<String> arrLst = new ArrayList<String>();
		arrLst.add(null != mtv_region.getTag() ? mtv_region.getTag().toString()
				: "-1");

		// The picked employee position sits in the second slot, and this list has no status entry.
		arrLst.add(null != mtv_searchByEmployeeLabel.getTag() ? mtv_searchByEmployeeLabel
				.getTag().toString() : "-1");
		// The user code moves to the third slot here because the chosen position takes the second.
		arrLst.add(mSessionManager.getUserCode());
		arrLst.add(!TextUtils.isEmpty(med_clientCIV.getText()) ? med_clientCIV
				.getText().toString() : " ");
		arrLst.add(null != mtv_OffenseType.getTag() ? mtv_OffenseType.getTag()
				.toString() : "-1");
		arrLst.add(null != mtv_complaintFrom.getTag() ? mtv_complaintFrom
				.getTag().toString() : "-1");

		// The emergency position ID is added as the session returns it, with no -1 fallback.
		arrLst.add(mSessionManager.getEmergencyPostionId());

		// Two flags derived from the employee type
		if (!TextUtils.isEmpty(mSessionManager.getOldCycleEmpType())) {
			// Fakhry gives 1,0. Manager gives 0,1. Moderator and Inspector give 0,0. An empty or
			// other type adds no flags, so the list holds 11 entries and the last four fields
			// move up two places.
			if (mSessionManager.getOldCycleEmpType().equals("Fakhry")) {
				arrLst.add("1");
				arrLst.add("0");
			} else if (mSessionManager.getOldCycleEmpType().equals("Manager")) {
				arrLst.add("0");
				arrLst.add("1");
			} else if (mSessionManager.getOldCycleEmpType().equals("Moderator")) {
				arrLst.add("0");
				arrLst.add("0");
			} else if (mSessionManager.getOldCycleEmpType().equals("Inspector")) {
				arrLst.add("0");
				arrLst.add("0");
			}
		}

		arrLst.add(!TextUtils.isEmpty(med_wordInName.getText()) ? med_wordInName
				.getText().toString() : " ");

		arrLst.add(!TextUtils.isEmpty(med_clientPhone.getText()) ? med_clientPhone
				.getText().toString() : " ");
		arrLst.add(!TextUtils.isEmpty(med_code.getText()) ? med_code.getText()
				.toString() : " ");
		// The chosen employee ID, or -1 when none is chosen, is the last entry.
		arrLst.add(null != mtv_EmployeeNameLabel.getTag() ? mtv_EmployeeNameLabel
				.getTag().toString() : "-1");
		in.putStringArrayListExtra("com.MelvaVel.moci.ComplainData", arrLst);

		startActivity(in);
	}

	/**
	 * which is the index in the dialog's item array. It matches the index in the map list because
	 * both lists were filled in the same parse loop. Each branch copies the name into the label
	 * and the ID into its tag, and the search methods later read that tag.
	 */
	@Override
	public void onItemClick(SimpleAlertDialog dialog, int requestCode,
			int which) {

		if (requestCode == REQUEST_CODE_ITEMS_TYPES) {
			mtv_OffenseType.setText(offenseArrLst.get(which).get(
					Key_ComplaintType));
			mtv_OffenseType.setTag(offenseArrLst.get(which).get(
					Key_ComplaintTypeId));
		} else if (requestCode == REQUEST_CODE_ITEMS_REGIONS) {
			mtv_region.setText(regionArrLst.get(which).get(Key_RegionName));
			mtv_region.setTag(regionArrLst.get(which).get(Key_RegionId));
		} else if (requestCode == REQUEST_CODE_ITEMS_EMPPOSITION) {
			mtv_searchByEmployeeLabel.setText(employeePositionArrLst
					.get(which).get(Key_name));
			mtv_searchByEmployeeLabel.setTag(employeePositionArrLst.get(which)
					.get(Key_Id));
			// Clearing this makes the next tap on the employee label run
			// GetAllEmployeePositionById_Task for the newly chosen position instead of showing the
			// old names.
			employeeNameArrLst = null;

		} else if (requestCode == REQUEST_CODE_ITEMS_EMPNAME) {
			mtv_EmployeeNameLabel.setText(employeeNameArrLst.get(which).get(
					Key_EmployeeName));
			mtv_EmployeeNameLabel.setTag(employeeNameArrLst.get(which).get(
					Key_EmployeeId));

		} else if (requestCode == REQUEST_CODE_ITEMS_STATUS) {
			mtv_complaintStatus.setText(statusArrLst.get(which).get(
					Key_StatusName));
			mtv_complaintStatus
					.setTag(statusArrLst.get(which).get(Key_StateId));
		} else if (requestCode == REQUEST_CODE_ITEMS_COMPLAINFROM) {
			// Map the chosen list position to the value sent to the server
			switch (which) {
			// Picking position 2 stores tag 0, so PrepareForSearch sends 0 in the complaint source
			// slot. Position 0 stores -1, the same value as no choice.
			case 0:
				mtv_complaintFrom.setTag("-1");
				break;
			case 1:
				mtv_complaintFrom.setTag("1");
				break;
			case 2:
				mtv_complaintFrom.setTag("0");
				break;
			default:
				break;
			}

			// The label text is read from the same array the dialog showed, indexed by which.
			mtv_complaintFrom.setText(getResources().getStringArray(
					R.array.ComplainFromArray)[which]);
		}
	}

	/**
	 * Downloads offense types, fills offenseArrLst and typesList in step, and opens the type
	 * dialog when any were found. The constructor runs on the UI thread that creates the task and
	 * resets typesList, so running it again does not append to the old names.
	 */
	public class GetAllCompOffense_DataList extends
			AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
		ProgressDialog progressDialog;

		GetAllCompOffense_DataList() {
			typesList = new ArrayList<String>();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The spinner stays up from before the download until onPostExecute dismisses it.
			progressDialog = new ProgressDialog(Search135Activity.this);
			progressDialog.setMessage("Loading...");
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Every task keeps the spinner open when the user touches outside it.
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();

		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				String... url) {
			XMLParser parser = new XMLParser();
			// Only url[0] is used. The caller passes the URL from a string resource.
			String xml = parser.getXmlFromUrl(url[0]); // getting XML from URL
			// The shared map list is replaced before parsing, so a failed download leaves an empty
			// list instead of the old one. The click handler then sees size 0 and downloads again
			// on the next tap.
			offenseArrLst = new ArrayList<HashMap<String, String>>();

			if (xml != null) {
				Document doc = parser.getDomElement(xml); // getting DOM element
				NodeList nodLst = doc
						.getElementsByTagName(Key_ComplaintTypeIphone);

				// Each ComplaintTypeIphone element gives one map with its name and ID. Its name
				// goes into typesList in the same iteration, which keeps the two lists aligned
				// index for index.
				for (int i = 0; i < nodLst.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nodLst.item(i);
					// adding each child node to HashMap key => value
					map.put(Key_ComplaintType,
							parser.getValue(e, Key_ComplaintType));
					typesList.add(parser.getValue(e, Key_ComplaintType));
					map.put(Key_ComplaintTypeId,
							parser.getValue(e, Key_ComplaintTypeId));
					offenseArrLst.add(map);
				}
			}
			return offenseArrLst;
		}

		/**
		 * Runs on the UI thread. It dismisses the spinner before checking the result, so the
		 * spinner closes even when no dialog follows.
		 */
		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);

			try {
				progressDialog.dismiss();

				if (result != null && result.size() > 0) {
					if (typesList != null && typesList.size() > 0) {
						final SimpleAlertDialogFragment offense = new SimpleAlertDialogFragment.Builder()
								.setTheme(R.style.ListDialog)
								.setItems(
										typesList.toArray(new String[typesList
												.size()]))
								.setRequestCode(REQUEST_CODE_ITEMS_TYPES)
								.create();
						offense.show(getFragmentManager(), "dialog");
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * The same download-parse-show flow for complaint statuses, with StateId as the ID and
	 * StatusName as the shown text. The constructor resets statusList.
	 */
	public class GetAllComplaintStatus_DataList extends
			AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
		ProgressDialog progressDialog;

		GetAllComplaintStatus_DataList() {
			statusList = new ArrayList<String>();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(Search135Activity.this);
			progressDialog.setMessage("Loading...");
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();

		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				String... url) {
			XMLParser parser = new XMLParser();
			String xml = parser.getXmlFromUrl(url[0]); // getting XML from URL
			// Replaced before parsing, like the other tasks, so an empty or failed download makes
			// the next tap fetch again.
			statusArrLst = new ArrayList<HashMap<String, String>>();

			if (xml != null) {
				Document doc = parser.getDomElement(xml); // getting DOM element
				NodeList nodLst = doc
						.getElementsByTagName(Key_CompalinStatusIphone);

				// Fills the status map and statusList in the same iteration, so dialog indexes
				// match map indexes.
				for (int i = 0; i < nodLst.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nodLst.item(i);
					// adding each child node to HashMap key => value
					map.put(Key_StateId, parser.getValue(e, Key_StateId));
					map.put(Key_StatusName,
							parser.getValue(e, Key_StatusName));
					statusList.add(parser.getValue(e, Key_StatusName));
					statusArrLst.add(map);
				}
			}
			return statusArrLst;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);
			// Here the spinner is dismissed before the try, and the null check wraps the dialog
			// step.
			progressDialog.dismiss();
			if (result != null) {
				try {
					if (result.size() > 0) {
						if (statusList != null && statusList.size() > 0) {
							final SimpleAlertDialogFragment complaintStatus = new SimpleAlertDialogFragment.Builder()
									.setTheme(R.style.ListDialog)
									.setItems(
											statusList.toArray(new String[statusList
													.size()]))
									.setRequestCode(REQUEST_CODE_ITEMS_STATUS)
									.create();
							complaintStatus.show(getFragmentManager(), "dialog");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Downloads the employees of the position whose ID the caller put in the URL. The constructor
	 * resets employeeNameList, and doInBackground replaces employeeNameArrLst, which onItemClick
	 * may have set to null.
	 */
	public class GetAllEmployeePositionById_Task extends
			AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
		ProgressDialog progressDialog;

		GetAllEmployeePositionById_Task() {
			employeeNameList = new ArrayList<String>();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(Search135Activity.this);
			progressDialog.setMessage("Loading...");
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				String... url) {
			XMLParser parser = new XMLParser();
			String xml = parser.getXmlFromUrl(url[0]); // getting XML from URL
			employeeNameArrLst = new ArrayList<HashMap<String, String>>();

			if (xml != null) {
				Document doc = parser.getDomElement(xml); // getting DOM element
				// Each EmployeeIphone element yields a name for the dialog and an ID that
				// onItemClick stores as the label's tag.
				NodeList nodLst = doc.getElementsByTagName(Key_EmployeeIphone);

				for (int i = 0; i < nodLst.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nodLst.item(i);
					// adding each child node to HashMap key => value
					map.put(Key_EmployeeName,
							parser.getValue(e, Key_EmployeeName));
					employeeNameList.add(parser.getValue(e, Key_EmployeeName));
					map.put(Key_EmployeeId, parser.getValue(e, Key_EmployeeId));
					employeeNameArrLst.add(map);
				}
			}
			return employeeNameArrLst;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);

			try {
				progressDialog.dismiss();

				// Opens the employee dialog only when at least one employee came back; otherwise
				// the next tap repeats the download.
				if (result != null && result.size() > 0) {
					if (employeeNameList != null && employeeNameList.size() > 0) {
						final SimpleAlertDialogFragment empName = new SimpleAlertDialogFragment.Builder()
								.setTheme(R.style.ListDialog)
								.setItems(
										employeeNameList
												.toArray(new String[employeeNameList
														.size()]))
								.setRequestCode(REQUEST_CODE_ITEMS_EMPNAME)
								.create();
						empName.show(getFragmentManager(), "dialog");
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Downloads the position list, keyed by name and Id, into employeePositionArrLst and
	 * employeePositionList. The list dialog it opens feeds the tag that the employee download
	 * depends on.
	 */
	public class GetAllEmployeePosition_Task extends
			AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
		ProgressDialog progressDialog;

		GetAllEmployeePosition_Task() {
			employeePositionList = new ArrayList<String>();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(Search135Activity.this);
			progressDialog.setMessage("Loading...");
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				String... url) {
			XMLParser parser = new XMLParser();
			String xml = parser.getXmlFromUrl(url[0]); // getting XML from URL
			employeePositionArrLst = new ArrayList<HashMap<String, String>>();

			if (xml != null) {
				Document doc = parser.getDomElement(xml); // getting DOM element
				NodeList nodLst = doc
						.getElementsByTagName(Key_EmployeeTypeIphone);

				// Position names and IDs are added in the same iteration, so the picked index
				// selects the right Id for the employee query.
				for (int i = 0; i < nodLst.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nodLst.item(i);
					// adding each child node to HashMap key => value
					map.put(Key_name, parser.getValue(e, Key_name));
					employeePositionList.add(parser.getValue(e, Key_name));
					map.put(Key_Id, parser.getValue(e, Key_Id));
					employeePositionArrLst.add(map);
				}
			}
			return employeePositionArrLst;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);

			try {
				progressDialog.dismiss();

				if (result != null && result.size() > 0) {
					if (employeePositionList != null
							&& employeePositionList.size() > 0) {
						final SimpleAlertDialogFragment position = new SimpleAlertDialogFragment.Builder()
								.setTheme(R.style.ListDialog)
								.setItems(
										employeePositionList
												.toArray(new String[employeePositionList
														.size()]))
								.setRequestCode(REQUEST_CODE_ITEMS_EMPPOSITION)
								.create();
						position.show(getFragmentManager(), "dialog");
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Downloads the regions into regionArrLst and regionsList. The chosen RegionId ends up in the
	 * first slot of both search lists.
	 */
	public class GetAllRegions_Task extends
			AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
		ProgressDialog progressDialog;

		GetAllRegions_Task() {
			regionsList = new ArrayList<String>();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(Search135Activity.this);
			progressDialog.setMessage("Loading...");
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				String... url) {
			XMLParser parser = new XMLParser();
			String xml = parser.getXmlFromUrl(url[0]); // getting XML from URL
			regionArrLst = new ArrayList<HashMap<String, String>>();

			if (xml != null) {
				Document doc = parser.getDomElement(xml); // getting DOM element
				NodeList nodLst = doc.getElementsByTagName(Key_RegionIphone);

				// Each RegionIphone element becomes one map, and its name is added to regionsList
				// in the same iteration to keep the indexes aligned.
				for (int i = 0; i < nodLst.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nodLst.item(i);
					// adding each child node to HashMap key => value
					map.put(Key_RegionName, parser.getValue(e, Key_RegionName));
					regionsList.add(parser.getValue(e, Key_RegionName));
					map.put(Key_RegionId, parser.getValue(e, Key_RegionId));
					regionArrLst.add(map);
				}
			}
			return regionArrLst;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);

			try {
				progressDialog.dismiss();

				// The region dialog opens only for a non-empty result. An empty one leaves
				// regionArrLst empty, so tapping the region label downloads again.
				if (result != null && result.size() > 0) {
					if (regionsList != null && regionsList.size() > 0) {
						final SimpleAlertDialogFragment region = new SimpleAlertDialogFragment.Builder()
								.setTheme(R.style.ListDialog)
								.setItems(
										regionsList
												.toArray(new String[regionsList
														.size()]))
								.setRequestCode(REQUEST_CODE_ITEMS_REGIONS)
								.create();
						region.show(getFragmentManager(), "dialog");
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
