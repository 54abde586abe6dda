/*
 * Shows a supervisor's menu for one complaint, whose id, flow id and supervisor id arrive as
 * intent extras. On start it fetches the complaint's details as XML in a background task and
 * copies the first record into fields. The menu rows then start other screens and pass those
 * fields on as extras. The attachment row runs a second background task, which opens the
 * attachments screen when the server lists at least one attachment and otherwise shows a toast.
 * The header icons go to other screens, some only when a network or Wi-Fi connection is reachable.
 */
package com.MelvaVel.moci;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.Toast;

import com.MelvaVel.Adapters.XMLParser;
import com.MelvaVel.classes.CommunicationAndNetwork;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SupervisorCatActivity extends Activity {
	/**
	 * Filled by GetAllComplainAttachment_DataList with one map per attachment element; it is
	 * replaced, not appended to, on each run.
	 */
	ArrayList<HashMap<String, String>> getAllComplainAttachmentLst;
	/**
	 * Each attachment key is both the XML child tag read by the parser and the key of the map that
	 * stores its value.
	 */
	public static final String Key_AttachmentTitle = "AttachmentTitle";
	public static final String Key_AttachmentImageName = "AttachmentImageName";
	public static final String Key_AttachmentImageNameThumb = "AttachmentImageNameThumb";
	public static final String Key_AttachmentDescription = "AttachmentDescription";
	public static final String Key_GetAttachmentIphone = "GetAttachmentIphone";

	/**
	 * Complaint keys have the same double role: child tag names inside each RequestDetailsIphone
	 * element, and map keys in s_complaintLst.
	 */
	public static final String Key_ComplainName = "ComplainName";
	public static final String Key_ComplainCivilNumber = "ComplainCivilNumber";
	public static final String Key_ComplainPhone = "ComplainPhone";
	public static final String Key_ComplainEmail = "ComplainEmail";
	public static final String Key_ComplaintDetails = "ComplaintDetails";
	public static final String Key_CompanyName = "CompanyName";
	public static final String Key_Address = "Address";
	public static final String Key_StateName = "StateName";
	public static final String Key_StateId = "StateId";
	public static final String Key_RegionId = "RegionId";
	static final String Key_CompanyTarget = "CompanyTarget";
	static final String Key_CompanyTargetId = "CompanyTargetId";
	static final String Key_RegionName = "RegionName";
	public static final String Key_ComplaintStatusId = "ComplaintStatusId";
	public static final String Key_ComplaintStatus = "ComplaintStatus";
	static final String Key_ComplaintDate = "ComplaintDate";
	public static final String Key_latitude = "latitude";
	public static final String Key_longtude = "longtude";
	static final String Key_Notes = "Notes";
	/**
	 * Name of the repeating element in the details response; each occurrence becomes one map.
	 */
	static final String Key_RequestDetailsIphone = "RequestDetailsIphone";
	/**
	 * Both URLs are static, so they are shared by every instance; onCreate and the attachment
	 * click rebuild them before each use.
	 */
	private static String URLAttachment;
	private static String URL;
	String companyTargetId = null, regionName = null;

	ImageView offers, aboutUS, contactUs, more, _imgmain, _imgback;
	TableRow complainData, complainAttachment, complaintTransferToInspector,
			complaintData, complainDetail, seeMpLocation;
	/**
	 * CompID, FlowID and EmpID come from the launching intent; _lat, _long, _mapCompNam and _notes
	 * are set only when the details load finishes.
	 */
	String isManager, CompID, FlowID, EmpID, _lat, _long, _mapCompNam, _notes;

	/**
	 * All stay null until GetComplaintData_DataList completes, so a row tapped before then passes
	 * null extras.
	 */
	String compDate = null, compStatus = null, compStatusId = null,
			compName = null, compCivilNum = null, compPhone = null,
			compEmail = null, compDetail = null, companyName = null,
			address = null, statID = null, statName = null, regionID = null,
			companyTarget = null;

	/**
	 * Shared by both background tasks, which each overwrite it with their own response.
	 */
	String xml = null;
	ArrayList<HashMap<String, String>> s_complaintLst;
	Bundle extras;
	/**
	 * Static reference to the most recently created instance, set first in onCreate.
	 */
	public static Activity act;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		act = this;
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_supervisor_cat);

			// The base URL is reset here before the id is appended, so a recreated activity does
			// not append a second id; for CompId "57" the query ends in "id=57".
			URL = "https://complaints.example/iphone/iphonewebservice.asmx/GetComplaintDetailsById?id=";

			_imgmain = (ImageView) findViewById(R.id.main);
			_imgmain.setOnClickListener(_imgmainListener);
			aboutUS = (ImageView) findViewById(R.id.aboutUs);
			aboutUS.setOnClickListener(aboutUsListener);
			contactUs = (ImageView) findViewById(R.id.contactUS);
			contactUs.setOnClickListener(contactUs_Listener);

			more = (ImageView) findViewById(R.id.more);
			more.setOnClickListener(more_Listener);
			offers = (ImageView) findViewById(R.id.offers);
			offers.setOnClickListener(offers_Listener);

			complainData = (TableRow) findViewById(R.id.s_complainData);
			complainData.setOnClickListener(complainData_Listener);

			complainAttachment = (TableRow) findViewById(R.id.s_attachments);
			complainAttachment
					.setOnClickListener(complainAttachment_Listener);

			complaintTransferToInspector = (TableRow) findViewById(R.id.s_TransferToInspector);
			complaintTransferToInspector
					.setOnClickListener(complaintTransferToInspector_Listener);
			// Without extras no id is known and no details load starts, so every field passed on
			// stays null.
			extras = getIntent().getExtras();
			if (extras != null) {
				CompID = extras.getString("CompId");
				FlowID = extras.getString("FlowId");
				EmpID = extras.getString("supervisorId");
				// String.concat throws on a null argument, so a missing "CompId" extra lands in
				// the catch below and the load never starts.
				URL = URL.concat(CompID);
				new GetComplaintData_DataList().execute(URL);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The non-short-circuit | runs both reachability checks every time; the screen opens if either
	 * reports a connection, and a tap does nothing when neither does.
	 */
	OnClickListener aboutUsListener = new OnClickListener() {

		public void onClick(View v) {
			if (CommunicationAndNetwork
					.isNetworkReachable(getApplicationContext())
					| CommunicationAndNetwork
							.isWifiReachable(getApplicationContext())) {
				Intent in = new Intent(getBaseContext(), AboutUsActivity.class);
				in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(in);
			}
		}
	};
	/**
	 * Unlike About Us, Contact Us and Offers, this and the home icon open their screen with no
	 * connectivity check.
	 */
	OnClickListener more_Listener = new OnClickListener() {

		public void onClick(View v) {
			Intent in = new Intent(getBaseContext(), MoreActivity.class);
			in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(in);
		}
	};
	OnClickListener contactUs_Listener = new OnClickListener() {

		public void onClick(View v) {
			if (CommunicationAndNetwork
					.isNetworkReachable(getApplicationContext())
					| CommunicationAndNetwork
							.isWifiReachable(getApplicationContext())) {
				Intent in = new Intent(getBaseContext(),
						ContactUsActivity.class);
				in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(in);
			}
		}
	};
	OnClickListener _imgmainListener = new OnClickListener() {

		public void onClick(View v) {
			Intent in = new Intent(getBaseContext(), HomeActivity.class);
			in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(in);
		}
	};
	OnClickListener offers_Listener = new OnClickListener() {

		public void onClick(View v) {
			if (CommunicationAndNetwork
					.isNetworkReachable(getApplicationContext())
					| CommunicationAndNetwork
							.isWifiReachable(getApplicationContext())) {
				Intent in = new Intent(getBaseContext(), OffersActivity.class);
				in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(in);
			}
		}
	};
	/**
	 * Passes the ids from the launching intent plus the notes loaded from the server; notes is
	 * null if the details have not arrived.
	 */
	OnClickListener complaintTransferToInspector_Listener = new OnClickListener() {

		public void onClick(View v) {
			Intent in = new Intent(getApplicationContext(),
					TransferToInspectorActivity.class);
			in.putExtra("CompId", CompID);
			in.putExtra("FlowId", FlowID);
			in.putExtra("EmpID", EmpID);
			in.putExtra("notes", _notes);
			startActivity(in);
		}
	};

	/**
	 * Hands every loaded complaint field, the location and the notes to the complaint data screen
	 * under the extra names it reads.
	 */
	OnClickListener complainData_Listener = new OnClickListener() {

		public void onClick(View v) {
			Intent in = new Intent(getApplicationContext(),
					S_ComplaintDataActivity.class);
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
	 * Sends the same extras as complainData_Listener to the same screen, with the status id in a
	 * different position.
	 */
	OnClickListener complaintData_Listener = new OnClickListener() {

		public void onClick(View v) {
			Intent in = new Intent(getApplicationContext(),
					S_ComplaintDataActivity.class);
			in.putExtra("compName", compName);

			in.putExtra("compCivilNum", compCivilNum);

			in.putExtra("compPhone", compPhone);

			in.putExtra("compEmail", compEmail);

			in.putExtra("companyName", companyName);

			in.putExtra("address", address);

			in.putExtra("statID", statID);

			in.putExtra("statName", statName);

			in.putExtra("compStatusId", compStatusId);

			in.putExtra("regionID", regionID);

			in.putExtra("companyTarget", companyTarget);

			in.putExtra("companyTargetId", companyTargetId);

			in.putExtra("regionName", regionName);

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
	 * Same extras as the two listeners above, but it starts the complaint details screen.
	 */
	OnClickListener complainDetail_Listener = new OnClickListener() {

		public void onClick(View v) {
			Intent in = new Intent(getApplicationContext(),
					S_ComplaintDetailsActivity.class);
			in.putExtra("compName", compName);

			in.putExtra("compCivilNum", compCivilNum);

			in.putExtra("compPhone", compPhone);

			in.putExtra("compEmail", compEmail);

			in.putExtra("companyName", companyName);

			in.putExtra("address", address);

			in.putExtra("statID", statID);

			in.putExtra("statName", statName);

			in.putExtra("compStatusId", compStatusId);

			in.putExtra("regionID", regionID);

			in.putExtra("companyTarget", companyTarget);

			in.putExtra("companyTargetId", companyTargetId);

			in.putExtra("regionName", regionName);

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
	 * The attachment URL is rebuilt on each click from the current CompID, and a new task is
	 * started each time because an AsyncTask can run only once.
	 */
	OnClickListener complainAttachment_Listener = new OnClickListener() {

		public void onClick(View v) {
			URLAttachment = "https://complaints.example/iphone/iphonewebservice.asmx/GetComplaintAttachmentById?id="
					+ CompID;
			new GetAllComplainAttachment_DataList().execute(URLAttachment);
		}
	};
	// end on CLick

	// Start AsyncTasks
	public class GetComplaintData_DataList extends
			AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
		/**
		 * Created in onPreExecute on the UI thread and dismissed in onPostExecute on both the
		 * empty and the non-empty path.
		 */
		ProgressDialog progresDialog;

		protected void onPreExecute() {
			super.onPreExecute();

			progresDialog = new ProgressDialog(SupervisorCatActivity.this);
			progresDialog.setMessage("Loading...");
			progresDialog.setIndeterminate(false);
			progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Touching outside does not close this dialog, but since setCancelable is not called
			// here the back key still can.
			progresDialog.setCanceledOnTouchOutside(false);
			progresDialog.show();
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				String... url) {

			XMLParser parser = new XMLParser();

			// When the fetch returns null the loop is skipped and an empty list comes back, which
			// onPostExecute treats as "nothing loaded".
			xml = parser.getXmlFromUrl(url[0]);

			s_complaintLst = new ArrayList<HashMap<String, String>>();

			if (xml != null) {

				Document doc = parser.getDomElement(xml);

				NodeList nodLst = doc
						.getElementsByTagName(Key_RequestDetailsIphone);

				// Each RequestDetailsIphone element becomes one map holding every complaint key,
				// so two elements in the reply give two maps.
				for (int i = 0; i < nodLst.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();

					Element e = (Element) nodLst.item(i);

					map.put(Key_ComplaintDate, parser.getValue(e,
							Key_ComplaintDate));
					map.put(Key_ComplaintStatus, parser.getValue(e,
							Key_ComplaintStatus));
					map.put(Key_ComplaintStatusId, parser.getValue(e,
							Key_ComplaintStatusId));
					map.put(Key_ComplainName,
							parser.getValue(e, Key_ComplainName));
					map.put(Key_ComplainCivilNumber,
							parser.getValue(e, Key_ComplainCivilNumber));
					map.put(Key_ComplainPhone,
							parser.getValue(e, Key_ComplainPhone));
					map.put(Key_ComplainEmail,
							parser.getValue(e, Key_ComplainEmail));
					map.put(Key_ComplaintDetails,
							parser.getValue(e, Key_ComplaintDetails));
					map.put(Key_CompanyName,
							parser.getValue(e, Key_CompanyName));
					map.put(Key_Address, parser.getValue(e, Key_Address));
					map.put(Key_StateName, parser.getValue(e, Key_StateName));
					map.put(Key_StateId, parser.getValue(e, Key_StateId));
					map.put(Key_RegionId, parser.getValue(e, Key_RegionId));
					map.put(Key_CompanyTarget,
							parser.getValue(e, Key_CompanyTarget));
					map.put(Key_CompanyTargetId,
							parser.getValue(e, Key_CompanyTargetId));
					map.put(Key_RegionName, parser.getValue(e, Key_RegionName));
					map.put(Key_longtude, parser.getValue(e, Key_longtude));
					map.put(Key_latitude, parser.getValue(e, Key_latitude));
					map.put(Key_Notes, parser.getValue(e, Key_Notes));
					s_complaintLst.add(map);

				}
			}

			// The result is never null: it is at least the empty list created above.
			return s_complaintLst;

		}

		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);

			try {
				// Only the first record is used; any later records in the reply are ignored.
				if (result != null && result.size() > 0) {

					// The dialog is closed before the fields are copied, so an exception while
					// copying still leaves no spinner on screen.
					progresDialog.dismiss();
					compDate = result.get(0).get(Key_ComplaintDate);

					compStatus = result.get(0).get(Key_ComplaintStatus);

					compStatusId = result.get(0).get(Key_ComplaintStatusId);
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

					// The longitude goes to _long and the latitude to _lat; the complaint screens
					// receive them under "long" and "lat".
					_long = result.get(0).get(Key_longtude);

					_lat = result.get(0).get(Key_latitude);

					// The map name is the complainant's name, taken from the same field as
					// compName.
					_mapCompNam = result.get(0).get(Key_ComplainName);

					_notes = result.get(0).get(Key_Notes);

				} else {

					progresDialog.dismiss();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	// get all Attachment of Complain
	public class GetAllComplainAttachment_DataList extends
			AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
		ProgressDialog progresDialog;

		protected void onPreExecute() {
			super.onPreExecute();
			progresDialog = new ProgressDialog(SupervisorCatActivity.this);
			progresDialog.setMessage("Loading...");
			progresDialog.setIndeterminate(false);
			progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progresDialog.setCanceledOnTouchOutside(false);
			// This dialog is also non-cancelable, so the user waits for the attachment check to
			// finish.
			progresDialog.setCancelable(false);
			progresDialog.show();
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				String... url) {

			XMLParser parser = new XMLParser();

			xml = parser.getXmlFromUrl(url[0]);

			// A fresh list is made on every run, so results from an earlier click never mix with
			// the new ones.
			getAllComplainAttachmentLst = new ArrayList<HashMap<String, String>>();

			if (xml != null) {

				Document doc = parser.getDomElement(xml);

				NodeList nodLst = doc
						.getElementsByTagName(Key_GetAttachmentIphone);

				// Each GetAttachmentIphone element yields one map with title, image name,
				// thumbnail name and description.
				for (int i = 0; i < nodLst.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();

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

			// Like the details task, this always returns a list, empty when the fetch returned
			// null or the reply had no attachment elements.
			return getAllComplainAttachmentLst;

		}

		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);

			try {
				// Only the complaint id is handed on; the fetched rows serve just to choose
				// between opening the attachments screen and showing the toast.
				if (result != null && result.size() > 0) {

					startActivity(new Intent(getApplicationContext(),
							S_ComplainAttachmentsActivity.class)
							.putExtra("compId", CompID));

				} else if (result.size() == 0) {
					Toast.makeText(getBaseContext(), R.string.noAttachmentExist,
							Toast.LENGTH_SHORT).show();
				}
				// Dismissed after either branch, so the spinner closes whether the screen opens or
				// the toast shows.
				progresDialog.dismiss();

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	// End AsyncTasks

}
