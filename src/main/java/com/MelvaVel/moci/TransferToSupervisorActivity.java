/*
 * Lets an employee send a complaint back to an employee of the previous department in its flow.
 * The flow, request and employee ids and any prefilled notes arrive in the intent extras. Tapping
 * the name field starts a background task that downloads candidates for the flow id as XML and
 * shows their names in a list dialog; picking one stores its id in selectedSupervisorId. Tapping
 * the transfer image then posts a SOAP request with the ids and notes. Navigation and a successful
 * transfer finish this screen and the two earlier screens through their static act references.
 */
package com.MelvaVel.moci;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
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
import com.MelvaVel.classes.CommunicationAndNetwork;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TransferToSupervisorActivity extends Activity {

	/**
	 * Set in onCreate so other screens can finish this one through this reference.
	 */
	public static Activity act;

	ImageView _TransferToInspec;
	EditText _s_Notes;
	String _notes, _CompID, _EmpID, _flowId;
	/**
	 * Static fields written by the click listener and the SOAP task. The list task reads URL
	 * directly instead of its argument.
	 */
	private static String NAMESPACE, METHOD_NAME, URLInsertInspectorData,
			URL, _SOAP_ACTION;

	TextView _supervisorName;
	String xml = null;
	ArrayList<HashMap<String, String>> supervisorsLst;
	ArrayList<String> popUpId = null;
	TextView _TitleBar;

	ListView popUpList;
	ArrayList<String> popUpNamesOnly_supervisor;
	ArrayList<String> supers;

	Dialog dialog;
	ArrayAdapter<String> _Adapter;
	/**
	 * -1 means nothing has been picked yet; the transfer listener ignores -1 and 0.
	 */
	Integer selectedSupervisorId = -1;
	Bundle extras;

	public static final String Key_EmployeeName = "EmployeeName";
	static final String Key_EmployeeId = "EmployeeId";

	static final String Key_EmployeeIphone = "EmployeeIphone";

	ImageView _imgmain, _imgback, aboutUS, contactUs, more, offers;

	LinearLayout container;
	AlertDialog.Builder builder;

	/**
	 * Returning false leaves the touch unconsumed, so the layout still handles it after the
	 * keyboard is hidden.
	 */
	OnTouchListener container_Listener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			HideKeyboard(v);
			return false;
		}
	};

	OnClickListener seleceSupervisorNameClickListener = new OnClickListener() {
		public void onClick(View v) {
			// Without a flow id no request is made, so the picker never opens. For example, FlowId
			// "12" yields a URL ending in "?FlowId=12".
			if (_flowId != null && !_flowId.equals("")) {
				URL = "https://api.complaints.example/iphone/iphonewebservice.asmx/GetEmployeeForPreviousDepartment?FlowId=";

				URL = URL.concat(_flowId);

				new GetAllSupervisorOfInspector_DataList().execute(URL);
			}
		}
	};

	OnClickListener _TransferToInspec_Listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The transfer can only start after a supervisor has been picked in the list dialog.
			if (selectedSupervisorId != 0 && selectedSupervisorId != -1) {
				new Execute_SendInspectorData()
						.execute("https://api.complaints.example/iphone/iphonewebservice.asmx?wsdl");
			}
		}
	};

	OnClickListener offers_Listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The non-short-circuit | evaluates both checks; either mobile or wifi reachability is
			// enough to continue.
			if (CommunicationAndNetwork.isNetworkReachable(getApplicationContext()) |
					CommunicationAndNetwork.isWifiReachable(getApplicationContext())) {
				finish();
				// Relies on InspectorCatActivity.act and S_ComplaintListActivity.act having been
				// set by those screens, so this screen must be reached through them.
				InspectorCatActivity.act.finish();
				S_ComplaintListActivity.act.finish();
				startActivity(new Intent(getApplicationContext(),OffersActivity.class));
			}
		}
	};

	OnClickListener more_Listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
			InspectorCatActivity.act.finish();
			S_ComplaintListActivity.act.finish();
			startActivity(new Intent(getApplicationContext(),MoreActivity.class));
		}
	};

	OnClickListener contactUs_Listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
			InspectorCatActivity.act.finish();
			S_ComplaintListActivity.act.finish();
			startActivity(new Intent(getApplicationContext(),ContactUsActivity.class));
		}
	};

	OnClickListener aboutUsListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
			InspectorCatActivity.act.finish();
			S_ComplaintListActivity.act.finish();
			startActivity(new Intent(getApplicationContext(),AboutUsActivity.class));
		}
	};

	OnClickListener _imgmainListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
			InspectorCatActivity.act.finish();
			S_ComplaintListActivity.act.finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate and before the try block, so the static reference exists
		// even if building the layout throws.
		act = this;
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_transfer_to_supervisor);

			_TitleBar = (TextView) findViewById(R.id.titleBarName);
			_TitleBar.setText(R.string.TransferToSupervisor);
			_s_Notes = (EditText) findViewById(R.id.s_Notes);

			_imgmain = (ImageView) findViewById(R.id.main);
			_imgmain.setOnClickListener(_imgmainListener);

			_supervisorName = (TextView) findViewById(R.id.i_supervisorName);
			_supervisorName
					.setOnClickListener(seleceSupervisorNameClickListener);

			aboutUS = (ImageView) findViewById(R.id.aboutUs);
			aboutUS.setOnClickListener(aboutUsListener);

			contactUs = (ImageView) findViewById(R.id.contactUS);
			contactUs.setOnClickListener(contactUs_Listener);

			more = (ImageView) findViewById(R.id.more);
			more.setOnClickListener(more_Listener);

			offers = (ImageView) findViewById(R.id.offers);
			offers.setOnClickListener(offers_Listener);

			_TransferToInspec = (ImageView) findViewById(R.id.img_TransferToInsp);
			_TransferToInspec.setOnClickListener(_TransferToInspec_Listener);

			container = (LinearLayout) findViewById(R.id.container);
			container.setOnTouchListener(container_Listener);
			
			// Without extras the ids stay null, and the supervisor field does nothing because
			// _flowId is null.
			extras = getIntent().getExtras();
			if (extras != null) {
				_flowId = extras.getString("FlowId");
				_CompID = extras.getString("CompId");
				_EmpID = extras.getString("EmpID");
				_notes = extras.getString("notes");
				
				_s_Notes.setText(_notes);
				// Puts the cursor after the prefilled notes so typing appends to them.
				_s_Notes.setSelection(_s_Notes
						.getText().length());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
	 */
	private void HideKeyboard(View view) {
		InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		input.hideSoftInputFromWindow(view.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Shows only the names; the matching ids are kept in the same order, so a list position maps
	 * back to an id.
	 */
	private void ShowPopupForSupervisor(ArrayList<HashMap<String, String>> result) {
		try {
			dialog = new Dialog(this, R.style.ListDialog);
			dialog.setContentView(R.layout.popup);
			dialog.setCancelable(true);

			popUpList = (ListView) dialog.findViewById(R.id.lv_popUp);

			popUpList.setOnItemClickListener(itemClickListener_supervisor);

			popUpNamesOnly_supervisor = new ArrayList<String>();

			// Besides returning the names, this call rebuilds popUpId in the same order.
			popUpNamesOnly_supervisor = (ArrayList<String>) GetPopUpSupervisorNamesOnly(
					result).clone();

			// onPostExecute only calls this method with a non-empty list, so the toast is reached
			// only if the names could not be built.
			if (popUpNamesOnly_supervisor.size() != 0) {
				_Adapter = new ArrayAdapter<String>(getBaseContext(),
						android.R.layout.simple_list_item_1,
						popUpNamesOnly_supervisor);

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
	 * Runs the XML download off the UI thread and opens the picker with the result.
	 */
	public class GetAllSupervisorOfInspector_DataList
			extends
				AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

		ProgressDialog progresDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The spinner cannot be cancelled, so it blocks the screen until onPostExecute
			// dismisses it.
			progresDialog = new ProgressDialog(TransferToSupervisorActivity.this);
			progresDialog.setMessage("Loading...");
			progresDialog.setIndeterminate(false);
			progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progresDialog.setCanceledOnTouchOutside(false);
			progresDialog.setCancelable(false);
			progresDialog.show();
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				String... url) {

			XMLParser parser = new XMLParser();
			xml = parser.getXmlFromUrl(URL); 
				
			// A fresh list each run, so a second tap replaces earlier candidates rather than
			// adding to them.
			supervisorsLst = new ArrayList<HashMap<String, String>>();
			
			// If the download gives no XML, the empty list is returned and onPostExecute only
			// closes the spinner.
			if (xml != null) {
				Document doc = parser.getDomElement(xml);
				// Each EmployeeIphone element becomes one map holding its EmployeeId and
				// EmployeeName child values.
				NodeList nodLst = doc.getElementsByTagName(Key_EmployeeIphone);
				for (int i = 0; i < nodLst.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nodLst.item(i);

					map.put(Key_EmployeeId,
							parser.getValue(e, Key_EmployeeId));
					map.put(Key_EmployeeName,
							parser.getValue(e, Key_EmployeeName));
					supervisorsLst.add(map);
				}
			}
			return supervisorsLst;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);
			try {
				// With an empty result the spinner is closed and no dialog or message appears.
				if (result != null && result.size() > 0) {
					progresDialog.dismiss();
					ShowPopupForSupervisor(result);
				} else {
					progresDialog.dismiss();
					
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
		}

	}

	/**
	 * Walks the list once, adding each name to the returned list and each id to popUpId at the
	 * same index.
	 */
	private ArrayList<String> GetPopUpSupervisorNamesOnly(
			ArrayList<HashMap<String, String>> arrLst) {
		ArrayList<String> supervisorName = null;
		popUpId = new ArrayList<String>();
		try {
			supervisorName = new ArrayList<String>();
			for (int i = 0; i < arrLst.size(); i++) {
				supervisorName.add(arrLst.get(i).get(Key_EmployeeName));
				popUpId.add(arrLst.get(i).get(Key_EmployeeId));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return supervisorName;
	}

	/**
	 * The clicked position indexes both the shown names and supervisorsLst because both keep the
	 * download order. An entry with EmployeeId "57" sets selectedSupervisorId to 57. A non-numeric
	 * id throws inside the try, so the previous selection stays.
	 */
	OnItemClickListener itemClickListener_supervisor = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			try {
				dialog.dismiss();
				_supervisorName.setText(popUpNamesOnly_supervisor.get(arg2));
				_supervisorName.setEnabled(true);
				selectedSupervisorId = Integer.valueOf(supervisorsLst.get(
						arg2).get(Key_EmployeeId));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Sends the transfer to the SOAP service and, on a response, moves to the thanks screen.
	 */
	public class Execute_SendInspectorData
			extends
				AsyncTask<String, Void, String> {

		ProgressDialog progresDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progresDialog = new ProgressDialog(TransferToSupervisorActivity.this);
			progresDialog.setMessage("Loading...");
			progresDialog.setIndeterminate(false);
			progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progresDialog.setCanceledOnTouchOutside(false);
			progresDialog.setCancelable(false);
			progresDialog.show();
		}

		@Override
		protected String doInBackground(String... param) {
			SoapObject result = null;
			_SOAP_ACTION = "http://www.ministry.example/Iphone/SendComplaintToPreviousDepartmentEmployee";
			NAMESPACE = "http://www.ministry.example/Iphone/";
			METHOD_NAME = "SendComplaintToPreviousDepartmentEmployee";
			// param[0] is the service endpoint passed by the transfer listener.
			URLInsertInspectorData = param[0];
			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			request.addProperty("FlowId", _flowId);
			request.addProperty("RequestId", _CompID);
			request.addProperty("CurrentEmployeeId", _EmpID);
			// Sent as text, for example 57 becomes "57".
			request.addProperty("PreviousEmployeeId",
					String.valueOf(selectedSupervisorId));

			// Sends an empty Notes value instead of leaving the property out.
			if (_s_Notes.getText() != null) {
				request.addProperty("Notes", _s_Notes.getText().toString());
			} else {
				request.addProperty("Notes", "");
			}

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);
			// dotNet makes ksoap2 encode the parameters in the form ASP.NET web services expect.
			envelope.dotNet = true;
			try {
				HttpTransportSE androidHttpTransport = new HttpTransportSE(
						URLInsertInspectorData);
				androidHttpTransport.call(_SOAP_ACTION, envelope);

				// Any exception during the call or cast leaves result null, which onPostExecute
				// treats as failure.
				result = (SoapObject) envelope.bodyIn;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result != null ? result.toString() : null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Any non-null response body counts as success; its content is not inspected.
			if (result != null) {
				progresDialog.dismiss();
				finish();
				InspectorCatActivity.act.finish();
				S_ComplaintListActivity.act.finish();
				startActivity(new Intent(getApplicationContext(),InspectorThanksActivity.class));
			} else {
				progresDialog.dismiss();
				Toast.makeText(getBaseContext(), R.string.operationFailed, Toast.LENGTH_SHORT).show();
			}
		}

	}
}
