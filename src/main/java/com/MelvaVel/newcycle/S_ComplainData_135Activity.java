/*
 * Shows one complaint's details and lets the logged-in employee change its state, region, type,
 * status, notes and next employee, then send them to a web service. onCreate wires the views and
 * listeners and reads the complaint and flow ids from the intent extras. onStart picks request
 * flags and visible sections from the session's employee type, then runs
 * GetComplaintData_DataList, which fills the views and seeds the selected ids. Each picker fetches
 * its list through an AsyncTask on first use and shows it in a popup whose click listener stores
 * the chosen id. Save and transfer send those ids with the view texts.
 */
package com.MelvaVel.newcycle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.MelvaVel.Adapters.XMLParser;
import com.MelvaVel.classes.GlobalFunctions;
import com.MelvaVel.classes.SessionManager;
import com.MelvaVel.moci.R;
import com.MelvaVel.moci.S_ComplainAttachmentsActivity;
import com.MelvaVel.network.RequestParameters;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * List caches such as statesLst, inspectorsLst and s_complaintLst are assigned inside
 * doInBackground on a worker thread and read later on the main thread by popups and click
 * listeners; views are touched only from onPostExecute or listeners.
 */
public class S_ComplainData_135Activity extends Activity {

	/**
	 * Employees fetched by Get135Employees_DataList; once non-empty the inspector field reuses it
	 * instead of fetching again. GetPopUpInspectorNamesOnly inserts a synthetic first entry into
	 * this same list, so popup positions index straight into it.
	 */
	ArrayList<HashMap<String, String>> inspectorsLst;

	/**
	 * States from GetAllStates_DataList, each map holding Id and Name; cached after the first
	 * non-empty fetch.
	 */
	ArrayList<HashMap<String, String>> statesLst;

	String URLCompData;

	String URLAttachment;

	/**
	 * Regions of the currently selected state, replaced on every region click because
	 * regionClickListener never checks a cache.
	 */
	ArrayList<HashMap<String, String>> regionsLst;

	/**
	 * One adapter reference shared by every popup; each ShowPopupFor* method replaces it.
	 */
	ArrayAdapter<String> _Adapter;

	/**
	 * Complaint records from GetComplaintData_DataList; only index 0 is ever read. It stays null
	 * until onStart's task finishes, which is why the transfer and inspector listeners check it
	 * first.
	 */
	ArrayList<HashMap<String, String>> s_complaintLst;

	ArrayList<HashMap<String, String>> getAllComplainAttachmentLst;

	/**
	 * Replies of UpdateData, one map per <string> element, keyed by "string".
	 */
	ArrayList<HashMap<String, String>> updateDataLst;

	AlertDialog.Builder builder;

	/**
	 * Complaint statuses, each map holding the id under Key_StateId and the label under
	 * Key_StatusName.
	 */
	ArrayList<HashMap<String, String>> complaintStatusLst;

	/**
	 * Employees for the previous-employee picker, filled by Get135Employees_DataList2 (or
	 * GetPreviousEmp_DataList) and reused while non-empty; the "All" entry is inserted into it at
	 * index 0.
	 */
	ArrayList<HashMap<String, String>> previousList;

	ArrayList<HashMap<String, String>> complaintStatusDataLst;

	/**
	 * Complaint types with ComplaintType and ComplaintTypeId, cached after the first non-empty
	 * fetch.
	 */
	ArrayList<HashMap<String, String>> offenseArrLst;

	/**
	 * Employee ids parallel by index to popUpNamesOnly_previous, filled by
	 * GetPopUpPreviousNamesOnly.
	 */
	ArrayList<String> previousArrLst;

	ArrayList<String> Regions;

	ArrayList<String> States;

	/**
	 * Each popUpNamesOnly_* list holds the labels of one popup; a clicked position is the index
	 * into both this list and its backing map list.
	 */
	ArrayList<String> popUpNamesOnly_statuses;

	ArrayList<String> popUpNamesOnly_regions;

	ArrayList<String> popUpNamesOnly_states;

	ArrayList<String> popUpNamesOnly_inspector;

	ArrayList<String> popUpNamesOnly_previous;

	ArrayList<String> popUpNamesOnly_OffenseType;

	/**
	 * Progress dialog shared by most tasks: each onPreExecute overwrites it and each onPostExecute
	 * dismisses whatever it holds at that moment. GetComplaintData_DataList and
	 * GetAllComplainAttachment_DataList keep their own.
	 */
	ProgressDialog progresDialog;

	/**
	 * State id of the loaded complaint, parsed from Key_StateId and copied into selectedStateId.
	 */
	Integer _statID;

	/**
	 * Region id of the loaded complaint; sent as ComplaintRegionId in both employee lookups, so it
	 * stays null until the complaint has loaded.
	 */
	Integer _regionID;

	TextView _comName;

	TextView _comCivilId;

	TextView _comLandLine;

	TextView _comEmail;

	TextView _InspectorName;

	EditText _s_Notes;

	String _companyTarget;

	String _compStatus;

	String _compStatusID;

	String _statName;

	String _notes;

	String regionName = null;

	TextView _s_compDetails;

	TextView _complaintStatus;

	String _compdetails;

	ImageView _img_doucments;

	ImageView _img_Save;

	ImageView _imgback;

	/**
	 * All selected* ids use -1 for "nothing chosen". GetComplaintData_DataList seeds state,
	 * region, status and type from the record, and the popups overwrite them later.
	 */
	Integer selectedStateId = -1;

	/**
	 * Save only goes ahead when this is not -1.
	 */
	Integer selectedRegionId = -1;

	Integer selectedStatusId = -1;

	Integer selectedOffenseTypeId = -1;

	/**
	 * Sent as NextEmployeeId; the synthetic "All" entry also yields -1.
	 */
	Integer selectedInspectorId = -1;

	Integer selectedPreviousId = -1;

	Integer _selectedCityFirst;

	/**
	 * popUpList serves the state, region, status, inspector and type popups; previosList is used
	 * only by the previous-employee popup.
	 */
	ListView popUpList, previosList;

	/**
	 * Ids parallel to the names of the last popup built by a GetPopUp*NamesOnly helper; each
	 * helper replaces it.
	 */
	ArrayList<String> popUpId = null;

	/**
	 * States service address, set by stateClickListener and read by
	 * GetAllStates_DataList.doInBackground directly instead of its argument.
	 */
	String URL;

	String URLRegions;

	String URLComplaintDropDown;

	TextView ms_shopName;

	TextView ms_address;

	TextView mcity;

	TextView mregion;

	TextView ms_Target;

	TextView mtv_previousEmp;

	LinearLayout mlin_notes;

	LinearLayout mlin_InspectorData;

	LinearLayout mlin_InspectorData1;

	LinearLayout mlin_oldNotes;

	TextView ms_oldNotes;

	TextView mtv_numberOfPhotos;

	String CompID;

	String EmpID;

	String FlowID;

	/**
	 * Raw reply text shared by several tasks' doInBackground; the other tasks keep a local
	 * variable of the same name.
	 */
	String xml = null;

	/**
	 * The Key_* constants are both XML element names passed to XMLParser.getValue and the keys of
	 * the parsed maps, so renaming one changes what is read from the service.
	 */
	public static final String Key_RegionName = "RegionName";

	public static final String Key_CompanyName = "CompanyName";

	public static final String Key_Address = "Address";

	Boolean _isArchive = false;

	int sResultCode = 200;

	/**
	 * Popup currently on screen; every item-click listener dismisses it before applying its
	 * choice.
	 */
	Dialog dialog;

	/**
	 * Intent extras; they carry "CompId", "FlowId" and "notes".
	 */
	Bundle extras;

	public static final String Key_IS135 = "IS135";

	public static final String Key_AttachmentTitle = "AttachmentTitle";

	public static final String Key_AttachmentImageName = "AttachmentImageName";

	public static final String Key_AttachmentDescription = "AttachmentDescription";

	public static final String Key_AttachmentImageNameThumb = "AttachmentImageNameThumb";

	ImageView seeMpLocation;

	/**
	 * Longitude and latitude strings from the loaded record, used by the map button and the
	 * transfer request.
	 */
	String _long;

	String _lat;

	String _mapCompNam;

	ImageView mimg_trans_to_inspectoBanner;

	ImageView mimg_locationExist;

	ImageView mImg_uploadNewDoc;

	/**
	 * Serial of the loaded record, echoed back by both the update and the transfer requests.
	 */
	String serial;

	LinearLayout mainlayout;

	/**
	 * Session store supplying the user code and name, department order, employee type and
	 * emergency position id.
	 */
	SessionManager mSessionManager;

	ImageView mimg_transferToReqaba;

	String _address;

	String _companyName;

	public static final String Key_FlowId = "FlowId";

	public static final String Key_Latitude = "Latitude";

	public static final String Key_Longitude = "Longitude";

	static final String Key_RegionId = "RegionId";

	public static final String Key_Remarks = "Remarks";

	public static final String Key_Status = "Status";

	public static final String Key_StatusId = "StatusId";

	static final String Key_Id = "Id";

	public static final String Key_ComplainTypeId = "ComplainTypeId";

	public static final String Key_ComplainType = "ComplainType";

	public static final String Key_CivilID = "CivilID";

	public static final String Key_Name = "Name";

	public static final String Key_Email = "Email";

	public static final String Key_Phone = "Phone";

	public static final String Key_StateName = "StateName";

	public static final String Key_StateId = "StateId";

	public static final String Key_Sequance = "Sequance";

	public static final String Key_TransferedTorqaba = "TransferedTorqaba";

	public static final String Key_GetAttachmentIphone = "GetAttachmentIphone";

	public static final String Key_EmployeeName = "EmployeeName";

	static final String Key_CompalinStatusIphone = "CompalinStatusIphone";

	static final String Key_CompanyTarget = "CompanyTarget";

	static final String Key_CompanyTargetId = "CompanyTargetId";

	static final String Key_ComplaintType = "ComplaintType";

	static final String Key_ComplaintTypeId = "ComplaintTypeId";

	static final String Key_ComplaintTypeIphone = "ComplaintTypeIphone";

	static final String Key_EmployeeId = "EmployeeId";

	static final String Key_EmployeeIphone = "EmployeeIphone";

	static final String Key_IsLocate = "IsLocate";

	static final String Key_Isattach = "Isattach";

	static final String Key_Moci_ComplaintsIphone = "Moci_ComplaintsIphone";

	static final String Key_Notes = "Notes";

	static final String Key_OldNotes = "OldNotes";

	static final String Key_PhotoCount = "PhotoCount";

	static final String Key_RegionIphone = "RegionIphone";

	static final String Key_SentOn = "SentOn";

	/**
	 * Holds the same string as Key_Sequance; the parser reads with this one and the map stores
	 * under Key_Sequance.
	 */
	static final String Key_Sequence = "Sequance";

	static final String Key_Serial = "Serial";

	static final String Key_StateIphone = "StateIphone";

	static final String Key_StatusName = "StatusName";

	static final String Key_string = "string";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {

			super.onCreate(savedInstanceState);
			// The no-title feature has to be requested before setContentView, or Android throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_s__complain_data_135);

			_comName = (TextView) findViewById(R.id.comName);
			_comLandLine = (TextView) findViewById(R.id.comLandLine);
			_comCivilId = (TextView) findViewById(R.id.comCivilID);
			_comEmail = (TextView) findViewById(R.id.comEmail);
			URLCompData = "https://service.example/iphone/iphonewebservice.asmx/GetComplaintDetailsById?id=";
			ms_shopName = (TextView) findViewById(R.id.s_shopName);
			mcity = (TextView) findViewById(R.id.city);
			mcity.setOnClickListener(stateClickListener);
			ms_address = (TextView) findViewById(R.id.s_address);
			mregion = (TextView) findViewById(R.id.region);
			mregion.setOnClickListener(regionClickListener);
			_complaintStatus = (TextView) findViewById(R.id.complaintStatus);
			_complaintStatus.setOnClickListener(compStatusClickListener);
			_s_compDetails = (TextView) findViewById(R.id.s_compDetails);

			ms_Target = (TextView) findViewById(R.id.s_Target);
			ms_Target.setOnClickListener(getOffenseTypeClickListener);

			_img_doucments = (ImageView) findViewById(R.id.img_doucments);
			_img_doucments.setOnClickListener(clickListenerAttachment);
			_img_Save = (ImageView) findViewById(R.id.img_Save);
			_img_Save.setOnClickListener(saveClickListener);

			_s_Notes = (EditText) findViewById(R.id.s_Notes);
			_InspectorName = (TextView) findViewById(R.id.InspectorName);
			_InspectorName
					.setOnClickListener(getInspectorListClickListener);

			seeMpLocation = (ImageView) findViewById(R.id.see_MyLocationOnMap);
			mimg_trans_to_inspectoBanner = (ImageView) findViewById(R.id.img_trans_to_inspectoBanner);

			mlin_notes = (LinearLayout) findViewById(R.id.lin_notes);
			mlin_InspectorData = (LinearLayout) findViewById(R.id.lin_InspectorData);

			ms_oldNotes = (TextView) findViewById(R.id.s_oldNotes);
			mtv_numberOfPhotos = (TextView) findViewById(R.id.tv_numberOfPhotos);
			mtv_previousEmp = (TextView) findViewById(R.id.tv_previousEmp);
			mtv_previousEmp.setOnClickListener(PreviousEmpClickListener);
			mimg_locationExist = (ImageView) findViewById(R.id.img_locationExist);
			mImg_uploadNewDoc = (ImageView) findViewById(R.id.img_uploadNewDoc);
			mImg_uploadNewDoc.setOnClickListener(UploadNewDocClickListener);

			// Built before the role checks below and before onStart, which read it.
			mSessionManager = new SessionManager(getBaseContext());
			mlin_InspectorData1 = (LinearLayout) findViewById(R.id.lin_InspectorData1);
			mimg_transferToReqaba = (ImageView) findViewById(R.id.img_transferToReqaba);
			mimg_transferToReqaba.setOnClickListener(transferToReqabaClickListener);
			mainlayout = (LinearLayout) findViewById(R.id.mainlayout);

			// Opens the complaint location in the maps app once coordinates have loaded.
			seeMpLocation.setOnClickListener(new ImageView.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {

						// Only continues when both coordinate strings are non-empty; any exception
						// here is logged and sends the user back to the first activity.
						if (!_long.equals(null) && !_long.equals("")
								&& !_lat.equals(null) && !_lat.equals(""))

						{
							// A null name would otherwise put the word null inside the map label.
							if (_mapCompNam == null) {
								_mapCompNam = "";
							}
							// Example: lat "29.3", long "47.9", name "Shop" gives the query
							// q=29.3,47.9(Shop) with z=15; the parenthesised part becomes the pin
							// label.
							String uriString = "http://maps.google.com/maps?q="
									+ _lat + "," + _long + "(" + _mapCompNam
									+ ")&z=15";
							Uri uri = Uri.parse(uriString);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							// Names the maps activity explicitly; if that app is not installed
							// startActivity throws and the catch below handles it.
							intent.setComponent(new ComponentName(
									"com.google.android.apps.maps",
									"com.google.android.maps.MapsActivity"));
							startActivity(intent);
						}
					} catch (Exception e) {
						e.printStackTrace();
						GlobalFunctions
								.returnToFirstActivity(S_ComplainData_135Activity.this
										.getBaseContext());
					}

				}
			});

			// Extras can be absent, in which case CompID stays null and onStart skips the
			// complaint fetch.
			extras = getIntent().getExtras();
			if (extras != null) {
				CompID = extras.getString("CompId");
				FlowID = extras.getString("FlowId");
				_notes = extras.getString("notes");

				// Puts the cursor at the end of whatever text the notes box already holds.
				_s_Notes.setSelection(_s_Notes.getText().length());
			}

			// For any department order other than "1" the whole layout is disabled first and then
			// only these controls are re-enabled; reversing the order would leave them disabled.
			if (!TextUtils.isEmpty(mSessionManager.getDepOrder())) {
				if (!mSessionManager.getDepOrder().equals("1")) {
					GlobalFunctions.DisableLayout(mainlayout);
					_s_Notes.setEnabled(true);
					mtv_previousEmp.setEnabled(true);
					_InspectorName.setEnabled(true);
					mImg_uploadNewDoc.setEnabled(true);
					_img_doucments.setEnabled(true);
					seeMpLocation.setEnabled(true);
					_img_Save.setEnabled(true);
				}
			}

			// Employee-type rules applied after the department rule, so they can disable more. A
			// Manager cannot change region or type; the other named type disables the whole
			// layout. onStart applies further rules later.
			if (!TextUtils.isEmpty(mSessionManager.getOldCycleEmpType())) {
				if (mSessionManager.getOldCycleEmpType()
						.equals("Manager")) {
					mregion.setEnabled(false);
					ms_Target.setEnabled(false);
				} else if (mSessionManager.getOldCycleEmpType()
						.equals("Fakhry")) {
					GlobalFunctions.DisableLayout(mainlayout);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	};

	/**
	 * Passes the complaint id and an is135 flag to the photo screen; onStart runs again on return
	 * and refreshes the photo count.
	 */
	View.OnClickListener UploadNewDocClickListener = new View.OnClickListener() {
		public void onClick(View arg0) {

			startActivity(new Intent(S_ComplainData_135Activity.this,
					AddNewPhotoActivity.class).putExtra("com.MelvaVel.moci.compId",
					CompID).putExtra("com.MelvaVel.moci.is135", true));

		}

	};

	/**
	 * Sends the complaint with its current edits to the transfer service.
	 */
	View.OnClickListener transferToReqabaClickListener = new View.OnClickListener() {
		public void onClick(View arg0) {

			// Without a loaded record the name, state and region name below cannot be read.
			if (s_complaintLst == null || s_complaintLst.isEmpty()) {
				Toast.makeText(getBaseContext(), R.string.DataNotTransfered, Toast.LENGTH_SHORT).show();
				return;
			}
			RequestParameters params = new RequestParameters();
			params.setParams("RequestId", CompID);
			// Name, state id and region name come from the loaded record, while civil id, phone,
			// email, shop name, address and type name come from the views. Free text is
			// URL-encoded and notes go through EncodeParameter.
			params.setParams("Name", s_complaintLst.get(0).get(Key_Name));
			params.setParams("CivilId", _comCivilId.getText().toString());
			params.setParams("Phone", _comLandLine.getText().toString());
			params.setParams("email", _comEmail.getText().toString());
			params.setParams("CompanyName", Uri.encode(ms_shopName.getText()
					.toString()));
			params.setParams("Address",
					Uri.encode(ms_address.getText().toString()));
			params.setParams("StateId",
					s_complaintLst.get(0).get(Key_StateId));
			params.setParams("RegionId", selectedRegionId);
			params.setParams("ComplaintTypeId", selectedOffenseTypeId);
			params.setParams("Notes", GlobalFunctions
					.EncodeParameter(_s_Notes.getText().toString()));
			params.setParams("longtude", _long);
			params.setParams("latitude", _lat);
			params.setParams("RegionName",
					s_complaintLst.get(0).get(Key_RegionName));
			params.setParams("ComplaintTypeName", Uri.encode(ms_Target.getText().toString()));
			params.setParams("EmpId", mSessionManager.getUserCode());
			params.setParams("Serial", serial);

			new TransferToReqaba_Task().execute(getString(R.string.TransferToRaqabaURL)
					+ params.getParams());

		}
	};

	/**
	 * Shows cached previous employees, or builds an employee lookup from the employee type and the
	 * record's Sequance value.
	 */
	View.OnClickListener PreviousEmpClickListener = new View.OnClickListener() {
		public void onClick(View arg0) {

			try {

				// A non-empty cached list skips the network entirely, so the list is fetched once
				// per screen.
				if (previousList != null && previousList.size() > 0) {
					ShowPopupForPreviousEmp(previousList);
				} else {
					RequestParameters params = new RequestParameters();
					// With an empty employee type no request is sent. If the record has not
					// loaded, get(0) throws and the catch only logs it.
					if (!TextUtils.isEmpty(mSessionManager
							.getOldCycleEmpType())) {
						if (mSessionManager.getOldCycleEmpType()
								.equals("Manager")) {
							params.setParams("ComplaintRegionId", _regionID);

							// Example for a Manager: Sequance "0" or "1" sends EmergencyPostionId
							// 2, any other value, such as "5", sends 1.
							if (!TextUtils.isEmpty(s_complaintLst.get(0).get(
									Key_Sequance))
									&& (s_complaintLst.get(0).get(Key_Sequance).equals("0") || s_complaintLst
											.get(0).get(Key_Sequance)
											.equals("1"))) {
								params.setParams("EmergencyPostionId", 2);
							} else {
								params.setParams("EmergencyPostionId", 1);
							}

						} else if (mSessionManager.getOldCycleEmpType()
								.equals("Moderator")) {
							// For a Moderator, Sequance "3" or "1" sends 2, otherwise 1; every
							// branch sends the same region id.
							if (!TextUtils.isEmpty(s_complaintLst.get(0).get(
									Key_Sequance))
									&& (s_complaintLst.get(0).get(Key_Sequance).equals("3") || s_complaintLst
											.get(0).get(Key_Sequance)
											.equals("1"))) {
								params.setParams("ComplaintRegionId", _regionID);
								params.setParams("EmergencyPostionId", 2);
							} else {
								params.setParams("ComplaintRegionId", _regionID);
								params.setParams("EmergencyPostionId", 1);
							}
						} else {
							// Any other named employee type always asks with position 2.
							params.setParams("ComplaintRegionId", _regionID);
							params.setParams("EmergencyPostionId", 2);
						}

						new Get135Employees_DataList2()
								.execute(getString(R.string.Get135EmployeesURL)
										+ params.getParams());
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Asks for confirmation, then sends every editable value to the edit service.
	 */
	View.OnClickListener saveClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			// selectedRegionId is seeded from the record on load, so this only fails when the
			// record never loaded or had no usable region id.
			if (selectedRegionId != -1) {

				builder = new AlertDialog.Builder(S_ComplainData_135Activity.this);

				builder.setMessage(R.string.areYouSure);
				builder.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								RequestParameters params = new RequestParameters();
								// FlowId comes from the launching intent, not from the loaded
								// record.
								params.setParams("FlowId", FlowID);
								params.setParams("RequestId", CompID);
								params.setParams("RegionId", selectedRegionId);
								params.setParams("StatusId",
										selectedStatusId);
								params.setParams("ComplaintTypeId",
										selectedOffenseTypeId);
								params.setParams("CurrentEmployeeId",
										mSessionManager.getUserCode());
								params.setParams("CurrentEmployeeName", Uri
										.encode(mSessionManager.getUserName()));
								params.setParams("NextEmployeeId",
										selectedInspectorId);
								// The notes text is sent twice, as Notes and as ComplaintNotes,
								// both encoded the same way.
								params.setParams("Notes", GlobalFunctions
										.EncodeParameter(_s_Notes.getText()
												.toString()));
								params.setParams("Name",
										Uri.encode(_comName.getText()
												.toString()));
								params.setParams("CivilNo", _comCivilId
										.getText().toString());
								params.setParams("Phone", _comLandLine.getText()
										.toString());
								params.setParams("Email", _comEmail.getText()
										.toString());
								params.setParams("CompanyName",
										Uri.encode(ms_shopName.getText()
												.toString()));
								params.setParams("Address",
										Uri.encode(ms_address.getText()
												.toString()));
								params.setParams("ComplaintNotes", GlobalFunctions
										.EncodeParameter(_s_Notes.getText()
												.toString()));
								// Region and type names are taken from the views, so they match
								// the ids chosen in the popups.
								params.setParams("RegionName", Uri.encode(mregion.getText().toString()));
								params.setParams("CompalintTypeName", Uri.encode(ms_Target.getText().toString()));
								params.setParams("serial", serial);

								new UpdateData()
										.execute(getString(R.string.EditCompalinForAdminURL)
												+ params.getParams());
							}
						});

				// Cancelling just closes the dialog; nothing is sent.
				builder.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

				AlertDialog warningDialog = builder.create();
				warningDialog.show();
			} else {
				Toast.makeText(
						getBaseContext(),
						getResources().getString(
								R.string.governorateAndRegionRequired), Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	/**
	 * Same lookup rules as the previous-employee picker, but the result goes to inspectorsLst and
	 * the inspector popup, and nothing happens until the complaint record has loaded.
	 */
	View.OnClickListener getInspectorListClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {

			// A cached non-empty list is shown directly, including the "All" entry inserted on the
			// first display.
			if (inspectorsLst != null && inspectorsLst.size() > 0) {
				ShowPopupForInspector(inspectorsLst);
			} else if (s_complaintLst != null && !s_complaintLst.isEmpty()) {
				RequestParameters params = new RequestParameters();
				if (!TextUtils.isEmpty(mSessionManager
						.getOldCycleEmpType())) {
					if (mSessionManager.getOldCycleEmpType().equals(
							"Manager")) {
						params.setParams("ComplaintRegionId", _regionID);

						if (!TextUtils.isEmpty(s_complaintLst.get(0).get(
								Key_Sequance))
								&& (s_complaintLst.get(0).get(Key_Sequance)
										.equals("0") || s_complaintLst
										.get(0).get(Key_Sequance)
										.equals("1"))) {
							params.setParams("EmergencyPostionId", 2);
						} else {
							params.setParams("EmergencyPostionId", 1);
						}
					} else if (mSessionManager
							.getOldCycleEmpType().equals("Moderator")) {
						if (!TextUtils.isEmpty(s_complaintLst.get(0).get(
								Key_Sequance))
								&& (s_complaintLst.get(0).get(Key_Sequance)
										.equals("3") || s_complaintLst
										.get(0).get(Key_Sequance)
										.equals("1"))) {
							params.setParams("ComplaintRegionId", _regionID);
							params.setParams("EmergencyPostionId", 2);
						} else {
							params.setParams("ComplaintRegionId", _regionID);
							params.setParams("EmergencyPostionId", 1);
						}
					} else {
						params.setParams("ComplaintRegionId", _regionID);
						params.setParams("EmergencyPostionId", 2);
					}

					new Get135Employees_DataList()
							.execute(getString(
									R.string.Get135EmployeesURL)
									+ params.getParams());
				}
			}
		}
	};

	/**
	 * Complaint types are fetched once and then reused from offenseArrLst.
	 */
	View.OnClickListener getOffenseTypeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {

			if (offenseArrLst != null && offenseArrLst.size() > 0) {

				ShowPopupForOffenseType(offenseArrLst);
			} else {

				String offenseURL = "https://service.example/iphone/iphonewebservice.asmx/GetComplaintType";
				new GetAllCompOffense_DataList().execute(offenseURL);

			}
		}
	};

	/**
	 * Position indexes inspectorsLst directly because the "All" entry was inserted into that same
	 * list; choosing it gives selectedInspectorId -1.
	 */
	OnItemClickListener itemClickListener_inspector = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			try {
				dialog.dismiss();
				// The label changes before the id is parsed, so a non-numeric EmployeeId leaves
				// the new label with the old id.
				_InspectorName.setText(popUpNamesOnly_inspector.get(position));
				selectedInspectorId = Integer.valueOf(inspectorsLst.get(
						position).get(Key_EmployeeId));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Position indexes previousList, which also received the inserted "All" entry at index 0.
	 */
	OnItemClickListener itemClickListener_Previous = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			try {
				dialog.dismiss();
				mtv_previousEmp.setText(popUpNamesOnly_previous.get(position));
				selectedPreviousId = Integer
						.valueOf(previousList.get(position).get(Key_EmployeeId));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Stores the chosen type; the id is parsed from ComplaintTypeId after the label is set.
	 */
	OnItemClickListener itemClickListener_offense = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			try {
				dialog.dismiss();
				ms_Target
						.setText(popUpNamesOnly_OffenseType.get(position));

				selectedOffenseTypeId = Integer.valueOf(offenseArrLst.get(
						position).get(Key_ComplaintTypeId));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	View.OnClickListener compStatusClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {

			if (complaintStatusLst != null && complaintStatusLst.size() > 0) {
				ShowPopupForStatus(complaintStatusLst);
			} else {
				URLComplaintDropDown = "https://service.example/iphone/iphonewebservice.asmx/GetComplainStatus";

				new GetAllComplaintStatus_DataList()
						.execute(URLComplaintDropDown);
			}
		}
	};

	/**
	 * Status ids are stored under Key_StateId by GetAllComplaintStatus_DataList, so the key here
	 * must match that task.
	 */
	OnItemClickListener itemClickListener_status = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			try {
				dialog.dismiss();
				_complaintStatus
						.setText(popUpNamesOnly_statuses.get(position));
				_complaintStatus.setEnabled(true);
				selectedStatusId = Integer.valueOf(complaintStatusLst.get(
						position).get(Key_StateId));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * States are fetched once; URL is set here because GetAllStates_DataList reads the field.
	 */
	View.OnClickListener stateClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {

			if (statesLst != null && statesLst.size() > 0) {
				ShowPopupForStates(statesLst);
			} else {

				URL = "https://service.example/iphone/iphonewebservice.asmx/GetAllStates";
				new GetAllStates_DataList().execute(URL);
			}

		}

	};

	/**
	 * Choosing a state updates selectedStateId only; the region text and selectedRegionId keep
	 * their earlier values until a region is picked.
	 */
	OnItemClickListener itemClickListener_states = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			try {
				dialog.dismiss();
				mcity.setText(popUpNamesOnly_states.get(position));
				mcity.setEnabled(true);
				selectedStateId = Integer
						.valueOf(statesLst.get(position).get(Key_Id));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Regions are always fetched again for the current state; ids -1 and 0 are both treated as no
	 * state.
	 */
	View.OnClickListener regionClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {

			if (selectedStateId != -1 && selectedStateId != 0) {
				URLRegions = "https://service.example/iphone/iphonewebservice.asmx/GetAllRegionByStateId?StateId="
						+ selectedStateId;
				new GetAllRegions_DataList().execute(URLRegions);
			}
		}

	};

	OnItemClickListener itemClickListener_regions = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			try {
				// Checked again at click time; with no valid state the popup stays open and
				// nothing is stored.
				if (selectedStateId != -1 && selectedStateId != 0) {
					dialog.dismiss();
					mregion.setText(popUpNamesOnly_regions.get(position));
					mregion.setEnabled(true);
					selectedRegionId = Integer.valueOf(regionsLst.get(position)
							.get(Key_RegionId));

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * The switch handles only the documents image, though the listener is keyed by view id.
	 */
	View.OnClickListener clickListenerAttachment = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent in;

			switch (v.getId()) {

			case R.id.img_doucments:

				// Open the attachments only when the complaint has photos
				if (!TextUtils.isEmpty(mtv_numberOfPhotos.getText())
						&& !mtv_numberOfPhotos.getText().equals("0")) {
					in = new Intent(
							getApplicationContext(),
							S_ComplainAttachmentsActivity.class);
					in.putExtra("compId", CompID);
					in.putExtra("is135", true);
					startActivity(in);
				}

				break;

			}

		}

	};

	/**
	 * Runs on every return to the screen, so the complaint is fetched again after the photo or
	 * attachments screens and its views are refilled.
	 */
	@Override
	protected void onStart() {

		super.onStart();

		// EmergencyPostionId here is the session's own value, unlike the 1 or 2 chosen per record
		// in the employee lookups.
		RequestParameters params = new RequestParameters();
		params.setParams("ComplaintId", CompID);
		params.setParams("EmployeeId", mSessionManager.getUserCode());
		params.setParams("EmergencyPostionId",
				mSessionManager.getEmergencyPostionId());

		// The flag pair and visible sections depend on employee type. The first named type is
		// read-only: all editing controls are disabled or hidden. With an empty type neither flag
		// is sent.
		if (!TextUtils.isEmpty(mSessionManager.getOldCycleEmpType())) {
			if (mSessionManager.getOldCycleEmpType().equals("Fakhry")) {
				params.setParams("IsManager", 0);
				params.setParams("IsManagerFakhry", 1);
				mimg_transferToReqaba.setVisibility(View.GONE);
				mlin_InspectorData1.setVisibility(View.GONE);
				mlin_InspectorData.setVisibility(View.GONE);
				mcity.setEnabled(false);
				mregion.setEnabled(false);
				_complaintStatus.setEnabled(false);
				_s_Notes.setEnabled(false);
				ms_Target.setEnabled(false);
				_img_Save.setVisibility(View.GONE);
				mImg_uploadNewDoc.setVisibility(View.GONE);

			} else if (mSessionManager.getOldCycleEmpType().equals("Manager")) {
				params.setParams("IsManager", 1);
				params.setParams("IsManagerFakhry", 0);
				mimg_transferToReqaba.setVisibility(View.VISIBLE);
				mlin_InspectorData1.setVisibility(View.VISIBLE);
				mlin_InspectorData.setVisibility(View.GONE);
			} else {
				// Moderator and Inspector choose different sections, but both send the flags as 0.
				// GetComplaintData_DataList can override these sections from the record's
				// Sequance.
				if (mSessionManager.getOldCycleEmpType()
						.equals("Moderator")) {
					mimg_transferToReqaba.setVisibility(View.VISIBLE);
					mlin_InspectorData1.setVisibility(View.GONE);
					mlin_InspectorData.setVisibility(View.VISIBLE);
				} else if (mSessionManager.getOldCycleEmpType()
						.equals("Inspector")) {
					mimg_transferToReqaba.setVisibility(View.GONE);
					mlin_InspectorData1.setVisibility(View.VISIBLE);
					mlin_InspectorData.setVisibility(View.GONE);
				}
				params.setParams("IsManager", 0);
				params.setParams("IsManagerFakhry", 0);
			}
		}

		String url = getResources().getString(
				R.string.GetComplaintsForAdminByIdURL)
				+ params.getParams();

		// Without a complaint id there is nothing to load and the views stay empty.
		if (!TextUtils.isEmpty(CompID)) {
			Log.e("URL", url);
			new GetComplaintData_DataList().execute(url);
		}

	}

	/**
	 * Posts the transfer request and closes the screen when the service replies "1".
	 */
	public class TransferToReqaba_Task extends
			AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progresDialog = new ProgressDialog(S_ComplainData_135Activity.this);
			progresDialog.setMessage("Loading...");
			progresDialog.setIndeterminate(false);
			progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progresDialog.setCanceledOnTouchOutside(false);
			progresDialog.show();
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				String... url) {
			// Every <string> element of the reply becomes one map keyed by "string"; a null reply
			// gives an empty list.
			XMLParser parser = new XMLParser();
			String xml = parser.getXmlFromUrl(url[0]);

			HashMap<String, String> map;
			// XML node keys
			final String Key_string = "string";

			ArrayList<HashMap<String, String>> arrLSt = new ArrayList<HashMap<String, String>>();
			if (xml != null) {
				Document doc = parser.getDomElement(xml); // getting DOM
				// element

				NodeList nodLst = doc.getElementsByTagName(Key_string);
				for (int i = 0; i < nodLst.getLength(); i++) {
					map = new HashMap<String, String>();

					map.put(Key_string, parser.getElementValue(nodLst.item(i)));

					arrLSt.add(map);
				}
			}
			return arrLSt;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);

			try {
				progresDialog.dismiss();
				// Only the first reply string is checked. A non-empty reply other than "1" shows
				// nothing, while an empty reply shows the failure toast.
				if (result != null && result.size() > 0) {
					if (result.get(0).get(Key_string).equals("1")) {
						Toast.makeText(
								S_ComplainData_135Activity.this,
								getString(R.string.DataTransferedDone),
								Toast.LENGTH_SHORT).show();

						// The Handler is created on the main thread in onPostExecute, so finish
						// runs there one second later, after the toast has appeared.
						Handler handler = new Handler();
						Runnable r = new Runnable() {
							public void run() {
								finish();
							}
						};
						handler.postDelayed(r, 1000);

					}
				} else {
					Toast.makeText(S_ComplainData_135Activity.this.getBaseContext(),
							R.string.DataNotTransfered,
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same request and parsing as Get135Employees_DataList2, writing previousList and showing the
	 * previous-employee popup.
	 */
	public class GetPreviousEmp_DataList extends
			AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progresDialog = new ProgressDialog(S_ComplainData_135Activity.this);
			progresDialog.setMessage("Loading...");
			progresDialog.setIndeterminate(false);
			progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progresDialog.setCanceledOnTouchOutside(false);
			progresDialog.show();
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				String... url) {
			XMLParser parser = new XMLParser();
			String xml = parser.getXmlFromUrl(url[0]);

			HashMap<String, String> map;
			// XML node keys
			final String Key_EmployeeIphone = "EmployeeIphone";
			// Replacing the field at the start means a click during loading sees an empty cache
			// and sends another request.
			previousList = new ArrayList<HashMap<String, String>>();
			if (xml != null) {
				Document doc = parser.getDomElement(xml); // getting DOM
															// element
				NodeList nodLst = doc.getElementsByTagName(Key_EmployeeIphone);

				for (int i = 0; i < nodLst.getLength(); i++) {
					map = new HashMap<String, String>();
					Element e = (Element) nodLst.item(i);

					map.put(Key_EmployeeId,
							parser.getValue(e, Key_EmployeeId));

					map.put(Key_EmployeeName,
							parser.getValue(e, Key_EmployeeName));

					map.put(Key_StateId, parser.getValue(e, Key_StateId));

					previousList.add(map);
				}
			}
			return previousList;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);
			progresDialog.dismiss();

			// An empty result shows no popup and no message.
			if (result != null) {
				try {
					if (result.size() > 0) {

						ShowPopupForPreviousEmp(result);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Fetches employees for the previous-employee picker; each EmployeeIphone element yields
	 * EmployeeId, EmployeeName and StateId.
	 */
	public class Get135Employees_DataList2 extends
			AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progresDialog = new ProgressDialog(S_ComplainData_135Activity.this);
			progresDialog.setMessage("Loading...");
			progresDialog.setIndeterminate(false);
			progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progresDialog.setCanceledOnTouchOutside(false);
			progresDialog.show();
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				String... url) {
			XMLParser parser = new XMLParser();
			String xml = parser.getXmlFromUrl(url[0]);

			HashMap<String, String> map;
			// XML node keys
			final String Key_EmployeeIphone = "EmployeeIphone";
			previousList = new ArrayList<HashMap<String, String>>();
			if (xml != null) {
				Document doc = parser.getDomElement(xml); // getting DOM
															// element
				NodeList nodLst = doc.getElementsByTagName(Key_EmployeeIphone);

				for (int i = 0; i < nodLst.getLength(); i++) {
					map = new HashMap<String, String>();
					Element e = (Element) nodLst.item(i);

					map.put(Key_EmployeeId,
							parser.getValue(e, Key_EmployeeId));

					map.put(Key_EmployeeName,
							parser.getValue(e, Key_EmployeeName));

					map.put(Key_StateId, parser.getValue(e, Key_StateId));

					previousList.add(map);
				}
			}
			return previousList;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);

			try {
				progresDialog.dismiss();

				if (result != null && result.size() > 0) {

					// result is the previousList object itself, so the "All" entry added while
					// building the popup also lands in the cache.
					ShowPopupForPreviousEmp(result);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fetches employees for the inspector picker into inspectorsLst, parsing the same elements as
	 * Get135Employees_DataList2.
	 */
	public class Get135Employees_DataList extends
			AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progresDialog = new ProgressDialog(S_ComplainData_135Activity.this);
			progresDialog.setMessage("Loading...");
			progresDialog.setIndeterminate(false);
			progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progresDialog.setCanceledOnTouchOutside(false);
			progresDialog.show();
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				String... url) {
			XMLParser parser = new XMLParser();
			String xml = parser.getXmlFromUrl(url[0]);

			HashMap<String, String> map;
			// XML node keys
			final String Key_EmployeeIphone = "EmployeeIphone";
			inspectorsLst = new ArrayList<HashMap<String, String>>();
			if (xml != null) {
				Document doc = parser.getDomElement(xml); // getting DOM
															// element
				NodeList nodLst = doc.getElementsByTagName(Key_EmployeeIphone);

				for (int i = 0; i < nodLst.getLength(); i++) {
					map = new HashMap<String, String>();
					Element e = (Element) nodLst.item(i);

					map.put(Key_EmployeeId,
							parser.getValue(e, Key_EmployeeId));

					map.put(Key_EmployeeName,
							parser.getValue(e, Key_EmployeeName));

					map.put(Key_StateId, parser.getValue(e, Key_StateId));

					inspectorsLst.add(map);
				}
			}
			return inspectorsLst;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);

			try {
				progresDialog.dismiss();

				if (result != null && result.size() > 0) {

					// Passes the cache object itself, keeping popup positions aligned with
					// inspectorsLst after the "All" insertion.
					ShowPopupForInspector(result);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fetches complaint types into offenseArrLst; each ComplaintTypeIphone element yields
	 * ComplaintType and ComplaintTypeId.
	 */
	public class GetAllCompOffense_DataList extends
			AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progresDialog = new ProgressDialog(S_ComplainData_135Activity.this);

			progresDialog.setMessage("Loading...");
			progresDialog.setIndeterminate(false);
			progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progresDialog.setCanceledOnTouchOutside(false);
			progresDialog.show();
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				String... url) {

			XMLParser parser = new XMLParser();
			xml = parser.getXmlFromUrl(url[0]);

			HashMap<String, String> map;

			final String KEY_ComplaintType = "ComplaintType";

			final String KEY_ComplaintTypeId = "ComplaintTypeId";

			final String KEY_ComplaintTypeIphone = "ComplaintTypeIphone";

			offenseArrLst = new ArrayList<HashMap<String, String>>();

			if (xml != null) {
				Document doc = parser.getDomElement(xml); // getting DOM
															// element

				NodeList nodLst = doc
						.getElementsByTagName(KEY_ComplaintTypeIphone);

				for (int i = 0; i < nodLst.getLength(); i++) {
					map = new HashMap<String, String>();
					Element e = (Element) nodLst.item(i);

					map.put(KEY_ComplaintType,
							parser.getValue(e, KEY_ComplaintType));

					map.put(KEY_ComplaintTypeId,
							parser.getValue(e, KEY_ComplaintTypeId));

					offenseArrLst.add(map);

				}
			}
			return offenseArrLst;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);

			try {
				// The dialog is dismissed on both paths, after the popup is shown when there is
				// data.
				if (result != null && result.size() > 0) {
					ShowPopupForOffenseType(result);

					progresDialog.dismiss();

				} else {
					progresDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fetches the complaint record and fills the screen from it.
	 */
	public class GetComplaintData_DataList
			extends
			AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

		/**
		 * Its own dialog shadows the activity's shared one, so other tasks started meanwhile
		 * cannot replace the reference this task dismisses.
		 */
		ProgressDialog progresDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progresDialog = new ProgressDialog(S_ComplainData_135Activity.this);
			progresDialog.setMessage("Loading...");
			progresDialog.setIndeterminate(false);
			progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progresDialog.setCanceledOnTouchOutside(false);
			progresDialog.show();
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				String... url) {
			XMLParser parser = new XMLParser();
			String xml = parser.getXmlFromUrl(url[0]);
			HashMap<String, String> map;
			// XML node keys
			final String Key_Moci_ComplaintsIphone = "Moci_ComplaintsIphone";
			s_complaintLst = new ArrayList<HashMap<String, String>>();
			if (xml != null) {
				Document doc = parser.getDomElement(xml); // getting DOM
															// element
				NodeList nodLst = doc
						.getElementsByTagName(Key_Moci_ComplaintsIphone);

				for (int i = 0; i < nodLst.getLength(); i++) {
					map = new HashMap<String, String>();
					Element e = (Element) nodLst.item(i);

					map.put(Key_Id, parser.getValue(e, Key_Id));

					map.put(Key_SentOn, parser.getValue(e, Key_SentOn));

					map.put(Key_CompanyName,
							parser.getValue(e, Key_CompanyName));
					map.put(Key_Name, parser.getValue(e, Key_Name));
					map.put(Key_CivilID, parser.getValue(e, Key_CivilID));

					map.put(Key_Phone, parser.getValue(e, Key_Phone));
					map.put(Key_Email, parser.getValue(e, Key_Email));
					map.put(Key_ComplainTypeId,
							parser.getValue(e, Key_ComplainTypeId));

					map.put(Key_ComplainType,
							parser.getValue(e, Key_ComplainType));

					map.put(Key_StatusId, parser.getValue(e, Key_StatusId));
					map.put(Key_Status, parser.getValue(e, Key_Status));
					map.put(Key_Remarks, parser.getValue(e, Key_Remarks));

					map.put(Key_StateId, parser.getValue(e, Key_StateId));
					map.put(Key_StateName, parser.getValue(e, Key_StateName));
					map.put(Key_RegionId, parser.getValue(e, Key_RegionId));

					map.put(Key_Address, parser.getValue(e, Key_Address));
					map.put(Key_TransferedTorqaba,
							parser.getValue(e, Key_TransferedTorqaba));
					map.put(Key_Longitude, parser.getValue(e, Key_Longitude));

					map.put(Key_Latitude, parser.getValue(e, Key_Latitude));
					// Stored under Key_Sequance, which onPostExecute and the employee lookups
					// read.
					map.put(Key_Sequance, parser.getValue(e, Key_Sequence));
					map.put(Key_IS135, parser.getValue(e, Key_IS135));

					// The regex matches a literal backslash followed by n; example: the two
					// characters \n inside "a\nb" become "a<br>b", which Html.fromHtml shows as a
					// line break.
					map.put(Key_OldNotes, parser.getValue(e, Key_OldNotes)
							.replaceAll("\\\\n", "<br>"));

					map.put(Key_IsLocate, parser.getValue(e, Key_IsLocate));

					map.put(Key_Isattach, parser.getValue(e, Key_Isattach));
					
					map.put(Key_FlowId, parser.getValue(e, Key_FlowId));
					
					map.put(Key_PhotoCount, parser.getValue(e, Key_PhotoCount));
					
					map.put(Key_RegionName, parser.getValue(e, Key_RegionName));
					
					map.put(Key_Serial, parser.getValue(e, Key_Serial));

					s_complaintLst.add(map);

				}

			}
			return s_complaintLst;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);

			try {
				progresDialog.dismiss();

				// Only the first record is used. Any failure, such as a non-numeric id in
				// Integer.valueOf, jumps to the catch and leaves the views after it unfilled.
				if (result != null && result.size() > 0) {

					serial = result.get(0).get(Key_Serial);
					
					_comName.setText(result.get(0).get(Key_Name));

					_comCivilId.setText(result.get(0).get(Key_CivilID));

					_comLandLine.setText(result.get(0).get(Key_Phone));

					_comEmail.setText(result.get(0).get(Key_Email));

					_companyName = result.get(0).get(Key_CompanyName);

					_address = result.get(0).get(Key_Address);

					_statName = result.get(0).get(Key_StateName);

					_companyTarget = result.get(0).get(Key_CompanyTarget);

					regionName = result.get(0).get(Key_RegionName);

					// Seeding the ids lets the user save without opening any picker; the labels
					// set below show the same values.
					selectedOffenseTypeId = Integer.valueOf(result.get(0).get(
							Key_ComplainTypeId));

					_compStatus = result.get(0).get(Key_Status);
					_compStatusID = result.get(0).get(Key_StatusId);
					selectedStatusId = Integer.valueOf(_compStatusID);

					_compdetails = result.get(0).get(Key_Remarks);

					_statID = Integer.valueOf(result.get(0).get(Key_StateId));

					_regionID = Integer.valueOf(result.get(0).get(
							Key_RegionId));

					// Copies the record's state and region into the picker ids so region lookup
					// and save use them right away.
					selectedStateId = _statID;
					selectedRegionId = _regionID;

					_long = result.get(0).get(Key_Longitude);
					_lat = result.get(0).get(Key_Latitude);
					_mapCompNam = result.get(0).get(Key_Name);

					ms_Target.setText(result.get(0).get(Key_ComplainType));

					ms_shopName.setText(_companyName);

					ms_address.setText(_address);

					mcity.setText(_statName);

					mregion.setText(regionName);

					_s_compDetails.setText(result.get(0).get(Key_Remarks));

					_complaintStatus.setText(result.get(0).get(Key_Status));

					ms_oldNotes.setText(Html.fromHtml(result.get(0).get(
							Key_OldNotes)));

					mtv_numberOfPhotos.setText(result.get(0).get(
							Key_PhotoCount));

					// Example: IsLocate "1" shows the active pin, while "0" or an empty value
					// shows the disabled pin.
					if (TextUtils.isEmpty(result.get(0).get(Key_IsLocate))) {

						mimg_locationExist
								.setImageResource(R.drawable.pin_disabled);

					} else {
						if (result.get(0).get(Key_IsLocate).equals("1")) {
							mimg_locationExist
									.setImageResource(R.drawable.pin);
						} else {
							mimg_locationExist
									.setImageResource(R.drawable.pin_disabled);
						}
					}

					// Sequance settles the sections after onStart's role rules: "7" hides all
					// three, "2" shows transfer and the second inspector section, "3" only the
					// first, "1" transfer and the first. Any other value keeps onStart's choice.
					if (result.get(0).get(Key_Sequance).equals("7")) {

						mimg_transferToReqaba.setVisibility(View.GONE);
						mlin_InspectorData.setVisibility(View.GONE);
						mlin_InspectorData1.setVisibility(View.GONE);
					}
					
					else if (result.get(0).get(Key_Sequance).equals("2")){
						mimg_transferToReqaba.setVisibility(View.VISIBLE);
						mlin_InspectorData1.setVisibility(View.VISIBLE);
						mlin_InspectorData.setVisibility(View.GONE);
					}
					
					else if (result.get(0).get(Key_Sequance).equals("3")){
						mimg_transferToReqaba.setVisibility(View.GONE);
						mlin_InspectorData1.setVisibility(View.GONE);
						mlin_InspectorData.setVisibility(View.VISIBLE);
						
					}
					
					else if (result.get(0).get(Key_Sequance).equals("1")){
						mimg_transferToReqaba.setVisibility(View.VISIBLE);
						mlin_InspectorData1.setVisibility(View.GONE);
						mlin_InspectorData.setVisibility(View.VISIBLE);
						
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fetches all states into statesLst; each StateIphone element yields Id and Name.
	 */
	public class GetAllStates_DataList extends
			AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progresDialog = new ProgressDialog(S_ComplainData_135Activity.this);
			progresDialog.setMessage("Loading...");
			progresDialog.setIndeterminate(false);
			progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progresDialog.setCanceledOnTouchOutside(false);
			progresDialog.show();
		}

		protected ArrayList<HashMap<String, String>> doInBackground(
				String... url) {
			XMLParser parser = new XMLParser();
			// Uses the URL field set by stateClickListener; the argument passed to execute holds
			// the same string.
			xml = parser.getXmlFromUrl(URL);

			HashMap<String, String> map;

			// XML node keys
			final String Key_StateIphone = "StateIphone";
			statesLst = new ArrayList<HashMap<String, String>>();
			if (xml != null) {
				Document doc = parser.getDomElement(xml);
				NodeList nodLst = doc.getElementsByTagName(Key_StateIphone);

				for (int i = 0; i < nodLst.getLength(); i++) {
					map = new HashMap<String, String>();
					Element e = (Element) nodLst.item(i);

					map.put(Key_Id, parser.getValue(e, Key_Id));
					map.put(Key_Name, parser.getValue(e, Key_Name));

					statesLst.add(map);
				}
			}
			return statesLst;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);

			progresDialog.dismiss();
			// An empty state list shows no popup and no message.
			if (result != null) {
				try {
					if (result.size() > 0) {

						ShowPopupForStates(result);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Fetches the regions of one state into regionsLst; each RegionIphone element yields RegionId
	 * and RegionName.
	 */
	public class GetAllRegions_DataList extends
			AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progresDialog = new ProgressDialog(S_ComplainData_135Activity.this);
			progresDialog.setMessage("Loading...");
			progresDialog.setIndeterminate(false);
			progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progresDialog.setCanceledOnTouchOutside(false);
			progresDialog.show();
		}

		protected ArrayList<HashMap<String, String>> doInBackground(
				String... url) {
			XMLParser parser = new XMLParser();
			xml = parser.getXmlFromUrl(url[0]);

			HashMap<String, String> map;

			// These locals hold the same strings as the class constants, so the maps use the keys
			// the region popup and click listener read.
			final String Key_RegionIphone = "RegionIphone";

			final String Key_RegionName = "RegionName";

			final String Key_RegionId = "RegionId";

			regionsLst = new ArrayList<HashMap<String, String>>();
			if (xml != null) {
				Document doc = parser.getDomElement(xml);
				NodeList nodLst = doc.getElementsByTagName(Key_RegionIphone);

				for (int i = 0; i < nodLst.getLength(); i++) {
					map = new HashMap<String, String>();
					Element e = (Element) nodLst.item(i);

					map.put(Key_RegionId, parser.getValue(e, Key_RegionId));
					map.put(Key_RegionName, parser.getValue(e, Key_RegionName));

					regionsLst.add(map);
				}
			}
			return regionsLst;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);

			progresDialog.dismiss();
			if (result != null) {
				try {
					if (result.size() > 0) {

						ShowPopupForRegions(result);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Fetches attachment metadata and, when some exist, opens the attachments screen and closes
	 * this one.
	 */
	public class GetAllComplainAttachment_DataList extends
			AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

		ProgressDialog progresDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progresDialog = new ProgressDialog(S_ComplainData_135Activity.this);
			progresDialog.setMessage("Loading...");
			progresDialog.setIndeterminate(false);
			progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progresDialog.setCanceledOnTouchOutside(false);
			// Unlike the other tasks, this dialog cannot be dismissed with the back key.
			progresDialog.setCancelable(false);
			progresDialog.show();

		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				String... url) {
			XMLParser parser = new XMLParser();
			xml = parser.getXmlFromUrl(url[0]);
			HashMap<String, String> map;
			getAllComplainAttachmentLst = new ArrayList<HashMap<String, String>>();
			if (xml != null) {
				Document doc = parser.getDomElement(xml); // getting DOM
															// element
				NodeList nodLst = doc
						.getElementsByTagName(Key_GetAttachmentIphone);

				for (int i = 0; i < nodLst.getLength(); i++) {
					map = new HashMap<String, String>();
					Element e = (Element) nodLst.item(i);

					map.put(Key_AttachmentTitle,
							parser.getValue(e, Key_AttachmentTitle));

					map.put(Key_AttachmentImageName,
							parser.getValue(e, Key_AttachmentImageName));

					map.put(Key_AttachmentImageNameThumb,
							parser.getValue(e, Key_AttachmentImageNameThumb));

					map.put(Key_AttachmentDescription,
							parser.getValue(e, Key_AttachmentDescription));

					getAllComplainAttachmentLst.add(map);

				}

			}
			return getAllComplainAttachmentLst;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);

			try {

				// A non-empty result finishes this activity after starting the attachments screen;
				// an empty one only shows a toast.
				if (result != null && result.size() > 0) {

					Intent in = new Intent(getApplicationContext(),
							S_ComplainAttachmentsActivity.class);
					in.putExtra("compId", CompID);
					startActivity(in);
					S_ComplainData_135Activity.this.finish();
				} else if (result.size() == 0) {
					Toast.makeText(getBaseContext(),
							R.string.noAttachmentExist, Toast.LENGTH_SHORT)
							.show();
				}

				progresDialog.dismiss();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fetches complaint statuses into complaintStatusLst; each CompalinStatusIphone element yields
	 * the id, stored under StateId, and StatusName.
	 */
	public class GetAllComplaintStatus_DataList extends
			AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progresDialog = new ProgressDialog(S_ComplainData_135Activity.this);
			progresDialog.setMessage("Loading...");
			progresDialog.setIndeterminate(false);
			progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progresDialog.setCanceledOnTouchOutside(false);
			progresDialog.show();
		}

		protected ArrayList<HashMap<String, String>> doInBackground(
				String... url) {
			XMLParser parser = new XMLParser();
			xml = parser.getXmlFromUrl(url[0]);

			HashMap<String, String> map;

			// XML node keys
			final String Key_CompalinStatusIphone = "CompalinStatusIphone";

			complaintStatusLst = new ArrayList<HashMap<String, String>>();
			if (xml != null) {
				Document doc = parser.getDomElement(xml);
				NodeList nodLst = doc
						.getElementsByTagName(Key_CompalinStatusIphone);

				for (int i = 0; i < nodLst.getLength(); i++) {
					map = new HashMap<String, String>();
					Element e = (Element) nodLst.item(i);

					map.put(Key_StateId, parser.getValue(e, Key_StateId));
					map.put(Key_StatusName, parser.getValue(e, Key_StatusName));

					complaintStatusLst.add(map);
				}
			}
			return complaintStatusLst;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);

			progresDialog.dismiss();
			if (result != null) {
				try {
					if (result.size() > 0) {

						ShowPopupForStatus(result);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Posts the edits and closes the screen when the service replies "1".
	 */
	public class UpdateData extends
			AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progresDialog = new ProgressDialog(S_ComplainData_135Activity.this);
			progresDialog.setMessage("Loading...");
			progresDialog.setIndeterminate(false);
			progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progresDialog.setCanceledOnTouchOutside(false);
			progresDialog.show();
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				String... url) {
			XMLParser parser = new XMLParser();
			xml = parser.getXmlFromUrl(url[0]);

			HashMap<String, String> map;
			// XML node keys
			final String Key_string = "string";

			// Each <string> element of the reply becomes one map; a null reply gives an empty
			// list, which shows the failure toast.
			updateDataLst = new ArrayList<HashMap<String, String>>();
			if (xml != null) {
				Document doc = parser.getDomElement(xml); // getting DOM
															// element

				NodeList nodLst = doc.getElementsByTagName(Key_string);
				for (int i = 0; i < nodLst.getLength(); i++) {
					map = new HashMap<String, String>();

					map.put(Key_string, parser.getElementValue(nodLst.item(i)));

					updateDataLst.add(map);
				}
			}
			return updateDataLst;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);

			try {
				progresDialog.dismiss();

				if (result != null && result.size() > 0) {
					
					// A non-empty reply other than "1" is ignored without a message.
					if(result.get(0).get(Key_string).equals("1")){
					Toast.makeText(
							S_ComplainData_135Activity.this,
							S_ComplainData_135Activity.this.getString(R.string.EditDone),
							Toast.LENGTH_SHORT).show();

					Handler handler = new Handler();
					Runnable r = new Runnable() {
						public void run() {
							finish();
						}
					};
					// Delays finish by one second on the main thread so the success toast shows
					// first.
					handler.postDelayed(r, 1000);
					}
				} else {
					Toast.makeText(S_ComplainData_135Activity.this.getBaseContext(),
							R.string.dataUpdatedFailed,
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds a cancelable list dialog of status names and routes clicks to
	 * itemClickListener_status.
	 */
	private void ShowPopupForStatus(
			ArrayList<HashMap<String, String>> result) {
		try {
			dialog = new Dialog(this, R.style.ListDialog);
			dialog.setContentView(R.layout.popup);
			dialog.setCancelable(true);
			popUpList = (ListView) dialog.findViewById(R.id.lv_popUp);
			popUpList.setOnItemClickListener(itemClickListener_status);

			popUpNamesOnly_statuses = new ArrayList<String>();
			// clone copies the helper's list, so later edits to one list do not change the other;
			// the ArrayList cast is safe because the helper returns an ArrayList.
			popUpNamesOnly_statuses = (ArrayList<String>) GetPopUpStatusNamesOnly(
					result).clone();

			// An empty name list shows a "no data" toast instead of an empty dialog; the fetch
			// tasks already skip empty results.
			if (popUpNamesOnly_statuses.size() != 0) {
				_Adapter = new ArrayAdapter<String>(getBaseContext(),
						android.R.layout.simple_list_item_1,
						popUpNamesOnly_statuses);
				popUpList.setScrollingCacheEnabled(true);
				popUpList.setCacheColorHint(Color.TRANSPARENT);
				popUpList.setAdapter(_Adapter);
				dialog.show();
			} else {
				Toast.makeText(getBaseContext(), R.string.NoDataFound,
						Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Region popup, built the same way, with clicks going to itemClickListener_regions.
	 */
	private void ShowPopupForRegions(ArrayList<HashMap<String, String>> result) {
		try {
			dialog = new Dialog(this, R.style.ListDialog);
			dialog.setContentView(R.layout.popup);
			dialog.setCancelable(true);
			popUpList = null;
			popUpList = (ListView) dialog.findViewById(R.id.lv_popUp);
			popUpList.setOnItemClickListener(itemClickListener_regions);

			popUpNamesOnly_regions = new ArrayList<String>();
			popUpNamesOnly_regions = (ArrayList<String>) GetPopUpNamesRegionsOnly(
					result).clone();

			if (popUpNamesOnly_regions.size() != 0) {
				_Adapter = new ArrayAdapter<String>(getBaseContext(),
						android.R.layout.simple_list_item_1,
						popUpNamesOnly_regions);
				popUpList.setScrollingCacheEnabled(true);
				popUpList.setCacheColorHint(Color.TRANSPARENT);
				popUpList.setAdapter(_Adapter);
				dialog.show();
			} else {
				Toast.makeText(getBaseContext(), R.string.NoDataFound,
						Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * State popup; names come from each map's Name entry.
	 */
	private void ShowPopupForStates(ArrayList<HashMap<String, String>> result) {
		try {
			dialog = new Dialog(this, R.style.ListDialog);
			dialog.setContentView(R.layout.popup);
			dialog.setCancelable(true);
			popUpList = (ListView) dialog.findViewById(R.id.lv_popUp);
			popUpList.setOnItemClickListener(itemClickListener_states);

			popUpNamesOnly_states = new ArrayList<String>();
			popUpNamesOnly_states = (ArrayList<String>) GetPopUpNamesOnly(
					result).clone();

			if (popUpNamesOnly_states.size() != 0) {
				_Adapter = new ArrayAdapter<String>(getBaseContext(),
						android.R.layout.simple_list_item_1,
						popUpNamesOnly_states);
				popUpList.setScrollingCacheEnabled(true);
				popUpList.setCacheColorHint(Color.TRANSPARENT);
				popUpList.setAdapter(_Adapter);
				dialog.show();
			} else {
				Toast.makeText(getBaseContext(), R.string.NoDataFound,
						Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inspector popup; building the names also inserts the "All" entry into the passed list.
	 */
	private void ShowPopupForInspector(
			ArrayList<HashMap<String, String>> result) {
		try {
			dialog = new Dialog(this, R.style.ListDialog);
			dialog.setContentView(R.layout.popup);
			dialog.setCancelable(true);
			popUpList = (ListView) dialog.findViewById(R.id.lv_popUp);
			popUpList.setOnItemClickListener(itemClickListener_inspector);

			popUpNamesOnly_inspector = new ArrayList<String>();
			popUpNamesOnly_inspector = (ArrayList<String>) GetPopUpInspectorNamesOnly(
					result).clone();

			if (popUpNamesOnly_inspector.size() != 0) {
				_Adapter = new ArrayAdapter<String>(getBaseContext(),
						android.R.layout.simple_list_item_1,
						popUpNamesOnly_inspector);
				popUpList.setScrollingCacheEnabled(true);
				popUpList.setCacheColorHint(Color.TRANSPARENT);
				popUpList.setAdapter(_Adapter);
				dialog.show();
			} else {
				Toast.makeText(getBaseContext(), R.string.NoDataFound,
						Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses previosList rather than popUpList, so this popup leaves the shared list reference
	 * untouched.
	 */
	private void ShowPopupForPreviousEmp(
			ArrayList<HashMap<String, String>> result) {
		try {

			dialog = new Dialog(this, R.style.ListDialog);
			dialog.setContentView(R.layout.popup);
			dialog.setCancelable(true);
			previosList = (ListView) dialog.findViewById(R.id.lv_popUp);
			previosList.setOnItemClickListener(itemClickListener_Previous);

			popUpNamesOnly_previous = new ArrayList<String>();
			popUpNamesOnly_previous = (ArrayList<String>) GetPopUpPreviousNamesOnly(
					result).clone();

			if (popUpNamesOnly_previous.size() != 0) {
				_Adapter = new ArrayAdapter<String>(getBaseContext(),
						android.R.layout.simple_list_item_1,
						popUpNamesOnly_previous);
				previosList.setScrollingCacheEnabled(true);
				previosList.setCacheColorHint(Color.TRANSPARENT);
				previosList.setAdapter(_Adapter);
				dialog.show();
			} else {
				Toast.makeText(getBaseContext(), R.string.NoDataFound,
						Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Complaint-type popup; names come from each map's ComplaintType entry.
	 */
	private void ShowPopupForOffenseType(
			ArrayList<HashMap<String, String>> result) {
		try {
			dialog = new Dialog(this, R.style.ListDialog);
			dialog.setContentView(R.layout.popup);
			dialog.setCancelable(true);
			popUpList = (ListView) dialog.findViewById(R.id.lv_popUp);
			popUpList.setOnItemClickListener(itemClickListener_offense);

			popUpNamesOnly_OffenseType = new ArrayList<String>();
			popUpNamesOnly_OffenseType = (ArrayList<String>) GetPopUpOffenseTypeNamesOnly(
					result).clone();

			if (popUpNamesOnly_OffenseType.size() != 0) {

				_Adapter = new ArrayAdapter<String>(getBaseContext(),
						android.R.layout.simple_list_item_1,
						popUpNamesOnly_OffenseType);
				popUpList.setScrollingCacheEnabled(true);
				popUpList.setCacheColorHint(Color.TRANSPARENT);
				popUpList.setAdapter(_Adapter);
				dialog.show();
			} else {
				Toast.makeText(getBaseContext(), R.string.NoDataFound,
						Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds names and ids in parallel, so index i in both lists describes the same entry; a null
	 * value is added as null, not skipped.
	 */
	private ArrayList<String> GetPopUpOffenseTypeNamesOnly(
			ArrayList<HashMap<String, String>> arrLst) {
		ArrayList<String> offenseName = null;
		popUpId = new ArrayList<String>();
		try {
			offenseName = new ArrayList<String>();
			for (int i = 0; i < arrLst.size(); i++) {
				offenseName.add(arrLst.get(i).get(Key_ComplaintType));
				popUpId.add(arrLst.get(i).get(Key_ComplaintTypeId));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return offenseName;
	}

	/**
	 * Inserts an "All" entry with id "-1" at index 0 of the caller's list unless it is already
	 * first, so repeat calls on the cached list add it only once. Example: [A, B] becomes [All, A,
	 * B]. An empty list makes get(0) throw, which the calling popup's catch logs.
	 */
	private ArrayList<String> GetPopUpInspectorNamesOnly(
			ArrayList<HashMap<String, String>> arrLst) {
		if (!arrLst.get(0).get(Key_EmployeeName)
				.equals(getString(R.string.All))) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(Key_EmployeeId, "-1");
			map.put(Key_EmployeeName, getString(R.string.All));
			arrLst.add(0, map);
		}
		ArrayList<String> inspectorName = null;
		popUpId = new ArrayList<String>();
		try {
			inspectorName = new ArrayList<String>();
			for (int i = 0; i < arrLst.size(); i++) {
				inspectorName.add(arrLst.get(i).get(Key_EmployeeName));
				popUpId.add(arrLst.get(i).get(Key_EmployeeId));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return inspectorName;
	}

	/**
	 * Same "All" insertion as the inspector helper, but the ids go to previousArrLst instead of
	 * popUpId.
	 */
	private ArrayList<String> GetPopUpPreviousNamesOnly(
			ArrayList<HashMap<String, String>> arrLst) {
		if (!arrLst.get(0).get(Key_EmployeeName)
				.equals(getString(R.string.All))) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(Key_EmployeeId, "-1");
			map.put(Key_EmployeeName, getString(R.string.All));
			arrLst.add(0, map);
		}
		ArrayList<String> previousName = null;
		previousArrLst = new ArrayList<String>();
		try {
			previousName = new ArrayList<String>();
			for (int i = 0; i < arrLst.size(); i++) {
				previousName.add(arrLst.get(i).get(Key_EmployeeName));
				previousArrLst.add(arrLst.get(i).get(Key_EmployeeId));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return previousName;
	}

	/**
	 * Region names and ids come from RegionName and RegionId, matching the keys
	 * GetAllRegions_DataList stores.
	 */
	private ArrayList<String> GetPopUpNamesRegionsOnly(
			ArrayList<HashMap<String, String>> arrLst) {
		ArrayList<String> regionName = null;
		popUpId = new ArrayList<String>();
		try {
			regionName = new ArrayList<String>();
			for (int i = 0; i < arrLst.size(); i++) {
				regionName.add(arrLst.get(i).get(Key_RegionName));
				popUpId.add(arrLst.get(i).get(Key_RegionId));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return regionName;
	}

	/**
	 * State names and ids come from Name and Id.
	 */
	private ArrayList<String> GetPopUpNamesOnly(
			ArrayList<HashMap<String, String>> arrLst) {
		ArrayList<String> stateName = null;
		popUpId = new ArrayList<String>();
		try {
			stateName = new ArrayList<String>();
			for (int i = 0; i < arrLst.size(); i++) {
				stateName.add(arrLst.get(i).get(Key_Name));
				popUpId.add(arrLst.get(i).get(Key_Id));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stateName;
	}

	/**
	 * Status names come from StatusName, with ids read from StateId as
	 * GetAllComplaintStatus_DataList stores them.
	 */
	private ArrayList<String> GetPopUpStatusNamesOnly(
			ArrayList<HashMap<String, String>> arrLst) {
		ArrayList<String> statusName = null;
		popUpId = new ArrayList<String>();
		try {
			statusName = new ArrayList<String>();
			for (int i = 0; i < arrLst.size(); i++) {
				statusName.add(arrLst.get(i).get(
						Key_StatusName));
				popUpId.add(arrLst.get(i).get(Key_StateId));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusName;
	}

}
