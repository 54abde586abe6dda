/*
 * Shows the inspector's menu for one complaint and fetches that complaint's details and attachment
 * list from a web service. onCreate reads the CompId, FlowId and inspectorId extras, appends the
 * encoded id to the details URL and starts GetComplaintData_DataList. That task parses each
 * RequestDetailsIphone element into a map on a background thread, then copies the first record's
 * values into the activity's fields. The row listeners later forward those fields as intent extras
 * to the data, transfer and report screens, so until the load finishes they forward nulls. The
 * attachments row starts a second task, which opens the attachment screen only when the list it
 * gets back is non-empty.
 */
package com.MelvaVel.moci;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.Toast;

import com.MelvaVel.Adapters.XMLParser;
import com.MelvaVel.classes.CommunicationAndNetwork;
import com.MelvaVel.newcycle.AddNewPhotoActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class InspectorCatActivity extends Activity {
	TableRow 	complainData,
			complaintTransferToSupercisor,
			inspectorReport,
			complainAttachment,
			seeMpLocation,
			complaintData,
			complainDetail;
	// handlers for main buttons:
	ImageView more, offers, _imgmain, aboutUS, contactUs;
	/**
	 * Static, so the value is shared by every instance; onCreate resets URL to the bare base
	 * before appending the id, and the attachment listener rebuilds URLAttachment on each tap.
	 */
	private static String URL, URLAttachment;
	String FlowID,EmpID;
	/**
	 * Set to the newest instance as the first step of onCreate, before anything that can throw.
	 */
	public static Activity act;
	String CompID,_long,_mapCompNam,_lat,_notes;
	/**
	 * Each key serves both as the XML tag name read by the parser and as the key in the per-record
	 * maps.
	 */
	public static final String Key_ComplaintStatus = "ComplaintStatus", Key_ComplaintStatusId = "ComplaintStatusId",
			Key_ComplainName = "ComplainName", Key_ComplainCivilNumber = "ComplainCivilNumber", Key_longtude = "longtude", Key_latitude = "latitude",
			Key_ComplainPhone = "ComplainPhone", Key_ComplainEmail = "ComplainEmail", Key_ComplaintDetails = "ComplaintDetails",
			Key_CompanyName = "CompanyName", Key_Address = "Address",
			Key_StateName = "StateName", Key_StateId = "StateId", Key_RegionId = "RegionId",
			Key_GetAttachmentIphone = "GetAttachmentIphone",
			Key_AttachmentTitle = "AttachmentTitle", Key_AttachmentImageName = "AttachmentImageName", Key_AttachmentDescription = "AttachmentDescription",Key_AttachmentImageNameThumb="AttachmentImageNameThumb";
	static final String Key_ComplaintDate = "ComplaintDate", Key_CompanyTargetId = "CompanyTargetId", Key_Notes="Notes", Key_RegionName="RegionName",
			Key_CompanyTarget = "CompanyTarget", Key_RequestDetailsIphone = "RequestDetailsIphone";
	/**
	 * Rebuilt from empty by the matching task's doInBackground on each run.
	 */
	ArrayList<HashMap<String, String>> s_complaintLst,getAllComplainAttachmentLst;
	/**
	 * Values copied from the first details record; each stays null until the details task
	 * succeeds, or when the record has no such value.
	 */
	String compDate = null, compStatus = null, compStatusId = null, compName = null, compCivilNum = null, compPhone = null,
			compEmail = null, compDetail = null, companyName = null, address = null, companyTarget = null,companyTargetId=null,regionName=null, statID = null, statName = null,
			regionID = null;
	/**
	 * Shared by both tasks; each run overwrites it with the raw response it just fetched.
	 */
	String xml = null;
	Bundle extras;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		act = this;
		try {

			super.onCreate(savedInstanceState);
			
			// Must come before setContentView, because Android rejects window feature requests
			// once content has been added.
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			setContentView(R.layout.activity_inspector_cat);
			// Reassigning the base here matters because URL is static and gets the id appended
			// below; without the reset, a second launch would append a second id.
			URL = "https://complaints.example/iphone/iphonewebservice.asmx/GetComplaintDetailsById?id=";

			complainData = (TableRow) findViewById(R.id.i_complainData);
			complainData.setOnClickListener(complainData_Listener);

			complaintTransferToSupercisor = (TableRow) findViewById(R.id.i_TransferToSupervisor);
			complaintTransferToSupercisor.setOnClickListener(complaintTransferToSupervisor_Listener);

			inspectorReport = (TableRow) findViewById(R.id.i_inspectorReport);
			inspectorReport.setOnClickListener(inspectorReport_Listener);

			complainAttachment = (TableRow) findViewById(R.id.i_attachments);
			complainAttachment.setOnClickListener(complainAttachment_Listener);

			more = (ImageView) findViewById(R.id.more);
			more.setOnClickListener(more_Listener);
			offers = (ImageView) findViewById(R.id.offers);
			offers.setOnClickListener(offers_Listener);
			_imgmain = (ImageView) findViewById(R.id.main);
			_imgmain.setOnClickListener(_imgmainListener);

			aboutUS = (ImageView) findViewById(R.id.aboutUs);
			aboutUS.setOnClickListener(aboutUsListener);

			contactUs = (ImageView) findViewById(R.id.contactUS);
			contactUs.setOnClickListener(contactUs_Listener);

			extras = getIntent().getExtras();

			// With no extras nothing is fetched and every forwarded field stays null.
			if (extras != null) {
				CompID = extras.getString("CompId");
				FlowID = extras.getString("FlowId");
				EmpID = extras.getString("inspectorId");
				// Uri.encode escapes the id for the query string, so an id of "12 3" is sent as
				// "12%203".
				URL = URL.concat(Uri.encode(CompID));
				new GetComplaintData_DataList().execute(URL);

			}

		} catch (Exception e) {
			// Any setup failure is only logged, and the activity stays open with whatever views
			// were wired before the exception.
			e.printStackTrace();
		}

	}

	// Loads the complaint details:
	public class GetComplaintData_DataList extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

		ProgressDialog progresDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Built on the UI thread before the request; onPostExecute dismisses it whether or not
			// any record came back.
			progresDialog = new ProgressDialog(InspectorCatActivity.this);
			progresDialog.setMessage("Loading...");
			progresDialog.setIndeterminate(false);
			progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progresDialog.setCanceledOnTouchOutside(false);
			progresDialog.show();
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(String... url) {

			XMLParser parser = new XMLParser();
			// Runs off the UI thread; if the fetch returns null the method returns an empty list.
			xml = parser.getXmlFromUrl(url[0]);
			s_complaintLst = new ArrayList<HashMap<String, String>>();
			if (xml != null) {
				Document doc = parser.getDomElement(xml);
				// Every matching element becomes one map, but onPostExecute reads only index 0.
				NodeList nodLst = doc.getElementsByTagName(Key_RequestDetailsIphone);

				for (int i = 0; i < nodLst.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element element = (Element) nodLst.item(i);
					map.put(Key_ComplaintDate, parser.getValue(element, Key_ComplaintDate));
					map.put(Key_ComplaintStatus, parser.getValue(element, Key_ComplaintStatus));
					map.put(Key_ComplaintStatusId, parser.getValue(element,Key_ComplaintStatusId));
					map.put(Key_ComplainName, parser.getValue(element, Key_ComplainName));
					map.put(Key_ComplainCivilNumber, parser.getValue(element, Key_ComplainCivilNumber));
					map.put(Key_ComplainPhone, parser.getValue(element, Key_ComplainPhone));
					map.put(Key_ComplainEmail, parser.getValue(element, Key_ComplainEmail));
					map.put(Key_ComplaintDetails, parser.getValue(element, Key_ComplaintDetails));
					map.put(Key_CompanyName, parser.getValue(element, Key_CompanyName));
					map.put(Key_Address, parser.getValue(element, Key_Address));
					map.put(Key_StateName, parser.getValue(element, Key_StateName));
					map.put(Key_StateId, parser.getValue(element, Key_StateId));
					map.put(Key_RegionId, parser.getValue(element, Key_RegionId));
					map.put(Key_CompanyTarget, parser.getValue(element, Key_CompanyTarget));
					map.put(Key_CompanyTargetId, parser.getValue(element, Key_CompanyTargetId));
					map.put(Key_RegionName, parser.getValue(element, Key_RegionName));
					map.put(Key_longtude, parser.getValue(element, Key_longtude));
					map.put(Key_latitude, parser.getValue(element, Key_latitude));
					map.put(Key_Notes, parser.getValue(element, Key_Notes));
					
					s_complaintLst.add(map);
				}
			}

			return s_complaintLst;

		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);
			try {
				// For a null or empty result only the dialog is dismissed, and the fields keep
				// their earlier values.
				if (null != result && result.size() > 0) {
					progresDialog.dismiss();
					compDate = result.get(0).get(Key_ComplaintDate);
					compStatus = result.get(0).get(Key_ComplaintStatus);
					compStatusId=result.get(0).get(Key_ComplaintStatusId);
					compName = result.get(0).get(Key_ComplainName);
					compCivilNum = result.get(0).get(Key_ComplainCivilNumber);
					compPhone = result.get(0).get(Key_ComplainPhone);
					compEmail = result.get(0).get(Key_ComplainEmail);
					compDetail = result.get(0).get(Key_ComplaintDetails);
					companyName = result.get(0).get(Key_CompanyName);
					address = result.get(0).get(Key_Address);
					statID = result.get(0).get(Key_StateId);
					statName = result.get(0).get(Key_StateName);
					regionID = result.get(0).get(Key_RegionId);
					companyTarget = result.get(0).get(Key_CompanyTarget);
					companyTargetId = result.get(0).get(Key_CompanyTargetId);
					regionName = result.get(0).get(Key_RegionName);
					_long=result.get(0).get(Key_longtude);
					_lat=result.get(0).get(Key_latitude);
					// Reads the complainant-name key, so this always holds the same value as
					// compName.
					_mapCompNam=result.get(0).get(Key_ComplainName);
					_notes=result.get(0).get(Key_Notes);
					
				} else {
					progresDialog.dismiss();
					
				}

			} catch (Exception e) {
				e.printStackTrace();

			}

		}
	}

	
	
	
	/**
	 * Closes this screen and the activity held in S_ComplaintListActivity.act.
	 */
	View.OnClickListener _imgmainListener = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
			S_ComplaintListActivity.act.finish();
		}
	};

	/**
	 * Proceeds only when either connectivity check passes; otherwise the tap does nothing and both
	 * screens stay open.
	 */
	View.OnClickListener offers_Listener = new View.OnClickListener() {
		public void onClick(View v) {
			// Internet connection
			if (CommunicationAndNetwork.isNetworkReachable(getApplicationContext())
					| CommunicationAndNetwork.isWifiReachable(getApplicationContext())) {
				// Closes this screen and the list screen first, then starts the offers screen from
				// the application context.
				finish();
				S_ComplaintListActivity.act.finish();
				startActivity(new Intent(getApplicationContext(), OffersActivity.class));
			}
		}
	};

	/**
	 * Unlike offers, contact and about, this one does not check connectivity before closing both
	 * screens.
	 */
	View.OnClickListener more_Listener = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
			S_ComplaintListActivity.act.finish();
			startActivity(new Intent(getApplicationContext(), MoreActivity.class));
		}
	};

	View.OnClickListener contactUs_Listener = new View.OnClickListener() {
		public void onClick(View v) {
			// Internet connection

			if (CommunicationAndNetwork.isNetworkReachable(getApplicationContext())
					| CommunicationAndNetwork.isWifiReachable(getApplicationContext())) {
				finish();
				S_ComplaintListActivity.act.finish();
				startActivity(new Intent(getApplicationContext(), ContactUsActivity.class));
			}
		}
	};

	View.OnClickListener aboutUsListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Internet connection
			if (CommunicationAndNetwork.isNetworkReachable(getApplicationContext())
					| CommunicationAndNetwork.isWifiReachable(getApplicationContext())) {
				finish();
				S_ComplaintListActivity.act.finish();
				startActivity(new Intent(getApplicationContext(), AboutUsActivity.class));
			}
		}
	};

	/**
	 * Passes only the complaint id, and under a package-qualified key rather than the plain
	 * "compId" used by the other screens.
	 */
	View.OnClickListener inspectorReport_Listener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent in =new  Intent(getApplicationContext(), AddNewPhotoActivity.class);
			in.putExtra("com.MelvaVel.moci.compId", CompID);
			startActivity(in);
		}
	};
    /**
     * Sends the workflow and inspector ids taken from the launching intent, plus the notes loaded
     * by the details task.
     */
    View.OnClickListener complaintTransferToSupervisor_Listener = new View.OnClickListener() {
	public void onClick(View v) {
		Intent in =new Intent(getApplicationContext(), TransferToSupervisorActivity.class);
		in.putExtra("CompId", CompID);
		in.putExtra("FlowId", FlowID);
		in.putExtra("EmpID", EmpID);
		in.putExtra("notes", _notes);
		startActivity(in);
	};
};
	/**
	 * Sends every cached detail plus the complaint id; anything tapped before the details task
	 * finishes arrives as null.
	 */
	View.OnClickListener complainData_Listener = new View.OnClickListener() {
		public void onClick(View v) {

			Intent in = new Intent(getApplicationContext(), S_ComplaintDataActivity.class);
			in.putExtra("compName", compName);
			in.putExtra("compCivilNum", compCivilNum);
			in.putExtra("compPhone", compPhone);
			in.putExtra("compEmail", compEmail);
			in.putExtra("companyName", companyName);
			in.putExtra("address", address);
			in.putExtra("statID", statID);
			in.putExtra("statName", statName);
			in.putExtra("regionID", regionID);
			in.putExtra("companyTarget", companyTarget);
			in.putExtra("companyTargetId", companyTargetId);
			in.putExtra("regionName", regionName);
			in.putExtra("compStatus", compStatus);
			in.putExtra("compStatusId", compStatusId);
			in.putExtra("compDetail", compDetail);
			in.putExtra("compId", CompID);
			in.putExtra("lat", _lat);
			in.putExtra("long", _long);
			in.putExtra("mapCompNam", _mapCompNam);
			in.putExtra("notes", _notes);
			startActivity(in);

		}
	};

	/**
	 * Targets the same screen with the same twenty extras as complainData_Listener, only in a
	 * different order.
	 */
	View.OnClickListener complaintData_Listener = new View.OnClickListener() {
		public void onClick(View v) {

			Intent in = new Intent(getApplicationContext(), S_ComplaintDataActivity.class);
			in.putExtra("companyName", companyName);
			in.putExtra("address", address);
			in.putExtra("statID", statID);
			in.putExtra("statName", statName);
			in.putExtra("compStatusId", compStatusId);
			in.putExtra("regionID", regionID);
			in.putExtra("companyTarget", companyTarget);
			in.putExtra("companyTargetId", companyTargetId);
			in.putExtra("regionName", regionName);
			in.putExtra("compName", compName);
			in.putExtra("compCivilNum", compCivilNum);
			in.putExtra("compPhone", compPhone);
			in.putExtra("compEmail", compEmail);
			in.putExtra("compStatus", compStatus);
			in.putExtra("compDetail", compDetail);
			in.putExtra("compId", CompID);
			in.putExtra("lat", _lat);
			in.putExtra("long", _long);
			in.putExtra("mapCompNam", _mapCompNam);
			in.putExtra("notes", _notes);
			startActivity(in);

		}
	};

	/**
	 * Sends the same twenty extras as the data listeners, but to S_ComplaintDetailsActivity.
	 */
	View.OnClickListener complainDetail_Listener = new View.OnClickListener() {
		public void onClick(View v) {

			Intent in = new Intent(getApplicationContext(), S_ComplaintDetailsActivity.class);
			in.putExtra("compStatus", compStatus);
			in.putExtra("compStatusId", compStatusId);
			in.putExtra("compDetail", compDetail);
			in.putExtra("companyName", companyName);
			in.putExtra("address", address);
			in.putExtra("statID", statID);
			in.putExtra("statName", statName);
			in.putExtra("regionID", regionID);
			in.putExtra("companyTarget", companyTarget);
			in.putExtra("companyTargetId", companyTargetId);
			in.putExtra("regionName", regionName);
			in.putExtra("compName", compName);
			in.putExtra("compCivilNum", compCivilNum);
			in.putExtra("compPhone", compPhone);
			in.putExtra("compEmail", compEmail);

			in.putExtra("compId", CompID);
			in.putExtra("lat", _lat);
			in.putExtra("long", _long);
			in.putExtra("mapCompNam", _mapCompNam);
			in.putExtra("notes", _notes);
			startActivity(in);

		}
	};

	View.OnClickListener complainAttachment_Listener = new View.OnClickListener() {
		public void onClick(View v) {
			// Rebuilt from the base on every tap, so repeated taps never stack ids onto the static
			// field.
			URLAttachment = "https://complaints.example/iphone/iphonewebservice.asmx/GetComplaintAttachmentById?id=";
			URLAttachment = URLAttachment + Uri.encode(CompID);

			// The list fetched here only decides whether to open the attachment screen; that
			// screen is given the complaint id, not the list.
			new GetAllComplainAttachment_DataList().execute(URLAttachment);
		}
	};

	// get all user complain Attachment - list
	public class GetAllComplainAttachment_DataList extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

		ProgressDialog progresDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progresDialog = new ProgressDialog(InspectorCatActivity.this);
			progresDialog.setMessage("Loading...");
			progresDialog.setIndeterminate(false);
			progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progresDialog.setCanceledOnTouchOutside(false);
			// Unlike the details dialog, this one also ignores the back key, so it stays up until
			// onPostExecute dismisses it.
			progresDialog.setCancelable(false);
			progresDialog.show();
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(String... url) {

			XMLParser parser = new XMLParser();
			xml = parser.getXmlFromUrl(url[0]);
			// Reset before parsing so that a null response yields an empty list, which leads to
			// the no-attachments toast.
			getAllComplainAttachmentLst = new ArrayList<HashMap<String, String>>();
			if (xml != null) {
				Document doc = parser.getDomElement(xml);
				NodeList nodLst = doc.getElementsByTagName(Key_GetAttachmentIphone);

				for (int i = 0; i < nodLst.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element element = (Element) nodLst.item(i);
					// Keeps four fields per GetAttachmentIphone element, including the thumbnail
					// image name.
					map.put(Key_AttachmentTitle, parser.getValue(element, Key_AttachmentTitle));
					map.put(Key_AttachmentImageName, parser.getValue(element, Key_AttachmentImageName));
					map.put(Key_AttachmentImageNameThumb, parser.getValue(element, Key_AttachmentImageNameThumb));
					map.put(Key_AttachmentDescription, parser.getValue(element, Key_AttachmentDescription));
					getAllComplainAttachmentLst.add(map);

				}

			}

			return getAllComplainAttachmentLst;

		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);
			try {

				// At least one attachment opens the attachment screen with the complaint id; an
				// empty list shows the no-attachments message instead.
				if (null != result && result.size() > 0) {
					Intent in = new Intent(getApplicationContext(), I_ComplainAttachmentActivity.class);
					in.putExtra("compId", CompID);
					startActivity(in);
				

				} else {
					if (result.size() == 0) {

						Toast.makeText(getBaseContext(), R.string.noAttachmentExist, Toast.LENGTH_SHORT).show();

					}
				}

				// Reached after either branch, so the spinner closes both when the new screen
				// starts and when the toast is shown.
				progresDialog.dismiss();
				
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

}
