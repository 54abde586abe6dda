/*
 * Lets a user pick an inspector from a list fetched over HTTP as XML, then forwards a complaint to
 * that inspector through a SOAP call. onCreate reads FlowId, CompId, EmpID and notes from the
 * launching intent and appends the FlowId to the list URL. Tapping the inspector name runs
 * GetAllInspectors_DataList, which parses each EmployeeIphone node into an id/name map and shows
 * the names in a popup dialog. Picking a row stores that employee id in selectedInspectorId. The
 * transfer button sends only when that id is neither 0 nor -1, and a non-null reply closes this
 * screen plus SupervisorCatActivity and S_ComplaintListActivity through their static act fields
 * before opening a thanks screen.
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

public class TransferToInspectorActivity extends Activity {
	TextView _TitleBar, _InspectorName;
	EditText _s_Notes;
	/**
	 * Static, so these values are shared by every instance; URL is rebuilt in onCreate and the
	 * SOAP fields are set again on each send.
	 */
	private static String NAMESPACE, _SOAP_ACTION, METHOD_NAME, URLInsertCommercialComplain, URL;
	ImageView _TransferToInspec,_imgmain, offers, aboutUS, more, contactUs;
	String _flowId, _notes, _CompID, _EmpID;
	/**
	 * Public static handle to the current instance, assigned first thing in onCreate.
	 */
	public static Activity act;
	static final String Key_EmployeeId = "EmployeeId";
	public static final String Key_EmployeeName = "EmployeeName";
	static final String Key_EmployeeIphone = "EmployeeIphone";
	String xml = null;
	ArrayList<String> popUpNamesOnly_inspector, inspecs;
	ArrayList<HashMap<String, String>> inspectorsLst;
	Dialog dialog;
    ListView popUpList;
	ProgressDialog progresDialog;
	/**
	 * -1 marks that no inspector has been chosen yet; the transfer listener treats 0 the same way.
	 */
	Integer selectedInspectorId = -1;
	private LinearLayout container;

	@Override
	public void onBackPressed()
	{
		this.finish();
		super.onBackPressed();
	}

	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
		// Assigned before the try block so the reference is set even if layout setup throws.
		act = this;
		try 
		{
			super.onCreate(savedInstanceState);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.setContentView(R.layout.activity_transfer_to_inspector);
			URL = "https://webservice.example/iphone/iphonewebservice.asmx/GetEmployeeForNextDepartment?FlowId=";
	
			_TitleBar = (TextView) findViewById(R.id.titleBarName);
			_TitleBar.setText(R.string.TransferToInsp);
			_s_Notes = (EditText) findViewById(R.id.s_Notes);
			_TransferToInspec = (ImageView) findViewById(R.id.img_TransferToInsp);
			_TransferToInspec.setOnClickListener(_TransferToInspec_Listener);
			_imgmain = (ImageView) findViewById(R.id.main);
			_imgmain.setOnClickListener(_imgmainListener);
			_InspectorName = (TextView) findViewById(R.id.InspectorName);
			_InspectorName.setOnClickListener(inspectorNamesClickListener);
			aboutUS = (ImageView) findViewById(R.id.aboutUs);
			aboutUS.setOnClickListener(aboutUsListener);
			contactUs = (ImageView) findViewById(R.id.contactUS);
			contactUs.setOnClickListener(contactUs_Listener);
			container = (LinearLayout) findViewById(R.id.container);
			container.setOnTouchListener(container_Listener);
			more = (ImageView) findViewById(R.id.more);
			more.setOnClickListener(more_Listener);
			offers = (ImageView) findViewById(R.id.offers);
			offers.setOnClickListener(offers_Listener);
			// The extras field is declared further down, next to the list listener.
			extras = getIntent().getExtras();
			if (extras!=null)
			{
				_flowId = extras.getString("FlowId");
				_CompID = extras.getString("CompId");
				_EmpID = extras.getString("EmpID");
				_notes = extras.getString("notes");
				_s_Notes.setText(_notes);
				// Puts the cursor after the prefilled notes so typing continues at the end.
				_s_Notes.setSelection(_s_Notes.getText().length());
				URL = URL.concat(_flowId);
			}
		}
		catch (Exception e) 
		{
			// Any failure during setup is only printed, so the screen can open partly wired.
			e.printStackTrace();
		}
	}

	OnClickListener inspectorNamesClickListener = new View.OnClickListener() {

		
		@Override
		public void onClick(View v) 
		{
			// The URL argument is not used by the task; doInBackground reads the static URL field
			// directly.
			new GetAllInspectors_DataList().execute(URL);
		}
	};

	Bundle extras;
	OnClickListener offers_Listener = new View.OnClickListener() {

		@Override
		public void onClick(View v)
		{
			// The non-short-circuit | runs both checks; the device counts as connected if either
			// one reports true, otherwise the tap does nothing.
			boolean isConnected = CommunicationAndNetwork.isNetworkReachable(getApplicationContext()) | CommunicationAndNetwork.isWifiReachable(getApplicationContext());
	        if(isConnected)
	        {
	        	finish();
				// Closes the two earlier screens through their static act references so the
				// navigation target replaces the whole chain.
				SupervisorCatActivity.act.finish();
				S_ComplaintListActivity.act.finish();
				 startActivity(new Intent(getApplicationContext(),OffersActivity.class));	
	        }
		}
	};

	OnClickListener more_Listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
			SupervisorCatActivity.act.finish();
			S_ComplaintListActivity.act.finish();
			startActivity(new Intent(getApplicationContext(), MoreActivity.class));
		}
	};

	OnTouchListener container_Listener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) 
		{
			// Hides the soft keyboard on any touch in the container; returning false leaves the
			// event to other handlers.
			HideKeyboard(v);
			return false;
		}
	};

	OnClickListener _TransferToInspec_Listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// Only an id taken from a picked popup row gets past this check.
			if(selectedInspectorId !=0 && selectedInspectorId != -1)
			{
			   // The WSDL endpoint arrives in doInBackground as param[0].
			   new Execute_SendSupervisorData().execute("https://webservice.example/iphone/iphonewebservice.asmx?wsdl");
			}
			else
			{
				Toast.makeText(TransferToInspectorActivity.this.getBaseContext(), getString(R.string.pleaseChooseInspector), Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	OnClickListener contactUs_Listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			finish();
			SupervisorCatActivity.act.finish();
			S_ComplaintListActivity.act.finish();
            startActivity(new Intent(getApplicationContext(), ContactUsActivity.class));
			
			
		}
	};

	OnClickListener aboutUsListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			finish();
			SupervisorCatActivity.act.finish();
			S_ComplaintListActivity.act.finish();
            startActivity(new Intent(getApplicationContext(), AboutUsActivity.class));
		}
	};

	OnClickListener _imgmainListener =  new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			finish();
			SupervisorCatActivity.act.finish();
			S_ComplaintListActivity.act.finish();
		}
	};

	private void HideKeyboard(View view)
	{
		InputMethodManager input = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS leaves the keyboard up if it was forced open explicitly.
		input.hideSoftInputFromWindow(view.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public class GetAllInspectors_DataList extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> 
	{

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			// Writes the activity field; the send task declares its own progresDialog that shadows
			// this one.
			progresDialog = new ProgressDialog(TransferToInspectorActivity.this);
			progresDialog.setMessage("Loading...");
			progresDialog.setIndeterminate(false);
			progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progresDialog.setCanceledOnTouchOutside(false);
			progresDialog.show();
			
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(String... url)
		{

			XMLParser parser = new XMLParser();
			xml = parser.getXmlFromUrl(URL);
			// Replaced on every fetch; the row click indexes into this list, so it must stay in
			// the same order as the names shown in the popup.
			inspectorsLst = new ArrayList<HashMap<String, String>>();
			if (xml != null) 
			{
				Document doc = parser.getDomElement(xml); // getting DOM
				// element
				NodeList nodLst = doc.getElementsByTagName(Key_EmployeeIphone);
				// looping through all employee nodes
				for (int i = 0; i < nodLst.getLength(); i++) 
				{
					HashMap<String, String> _item = new HashMap<String, String>();
					Element e = (Element) nodLst.item(i);
					// adding each child node to HashMap key => value
					_item.put(Key_EmployeeId,parser.getValue(e, Key_EmployeeId));
					_item.put(Key_EmployeeName,parser.getValue(e, Key_EmployeeName));
					inspectorsLst.add(_item);
				}
			}
			// Returns an empty list when the download produced no XML.
			return inspectorsLst;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) 
		{
			super.onPostExecute(result);
			try 
			{
				// An empty result only closes the spinner, with no message to the user.
				if(result!= null && result.size()>0)
				{
				   // The popup is built and shown before the spinner is dismissed.
				   ShowPopupForInspector(result);
				   progresDialog.dismiss();
				   
				}
				else
				{
					progresDialog.dismiss();
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

	}

	ArrayAdapter<String> _Adapter;
	private void ShowPopupForInspector(ArrayList<HashMap<String, String>> result)
	{
		try
		{
			//create a new Popup
			dialog = new Dialog(TransferToInspectorActivity.this,R.style.ListDialog);
			//send the popup content details
			dialog.setContentView(R.layout.popup);
			dialog.setCancelable(true);
			popUpList = (ListView) dialog.findViewById(R.id.lv_popUp);
			popUpList.setOnItemClickListener(itemClickListener_inspector);
			popUpNamesOnly_inspector = new ArrayList<String>();
			// Takes a copy of the name list; the same call also fills popUpId in the same order.
			popUpNamesOnly_inspector = (ArrayList<String>) GetPopUpInspectorNamesOnly(result).clone();
		    
		    if(popUpNamesOnly_inspector.size()!=0)
		    {
	    	   // Rows show only names, and each row position matches the index in inspectorsLst.
	    	   _Adapter = new ArrayAdapter<String>(getBaseContext(),android.R.layout.simple_list_item_1, popUpNamesOnly_inspector);
			   popUpList.setScrollingCacheEnabled(true);
			   popUpList.setCacheColorHint(Color.TRANSPARENT);
			   popUpList.setAdapter(_Adapter);
			   dialog.show();
			
			}
			else
			{
				// Reached only if the parsed list had entries but the name list came back empty,
				// such as when the name loop throws.
				Toast.makeText(getBaseContext(),R.string.NoDataFound, Toast.LENGTH_SHORT).show();

			}
		}
		
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}	
	ArrayList<String> popUpId = null;
	/**
	 * Builds names and ids in parallel, so index i in both lists refers to the same inspector; a
	 * missing child value gives whatever parser.getValue returns.
	 */
	private ArrayList<String> GetPopUpInspectorNamesOnly(ArrayList<HashMap<String, String>> arrLst)
	{
		ArrayList<String> inspectorName = null;
		popUpId = new ArrayList<String>();
		try 
		{
			inspectorName = new ArrayList<String>();
			for (int i = 0; i < arrLst.size(); i++)
			{
				inspectorName.add(arrLst.get(i).get(Key_EmployeeName));
				popUpId.add(arrLst.get(i).get(Key_EmployeeId));
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return inspectorName;
	}
	
	AlertDialog.Builder builder;
	OnItemClickListener itemClickListener_inspector = new AdapterView.OnItemClickListener() 
	{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) 
		{
			try {
				dialog.dismiss();
				// arg2 is the tapped row position, used as the index into both the names and
				// inspectorsLst; for example row 2 with EmployeeId "17" sets selectedInspectorId
				// to 17.
				_InspectorName.setText(popUpNamesOnly_inspector.get(arg2)); 
				// A non-numeric id makes Integer.valueOf throw NumberFormatException, which is
				// caught here, so the previous selection stays in place.
				selectedInspectorId = Integer.valueOf(inspectorsLst.get(arg2).get(Key_EmployeeId));
			
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	};

	 public class Execute_SendSupervisorData extends AsyncTask<String, Void, String>
	    {
	    	/**
	    	 * Separate from the activity field of the same name, so the list task and the send
	    	 * task each manage their own spinner.
	    	 */
	    	ProgressDialog progresDialog;
			@Override
			protected void onPreExecute() 
			{
				super.onPreExecute();
				progresDialog = new ProgressDialog(TransferToInspectorActivity.this);
				progresDialog.setMessage("Loading...");
				progresDialog.setIndeterminate(false);
				progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progresDialog.setCanceledOnTouchOutside(false);
				progresDialog.show();
			}

			@Override
			protected String doInBackground(String... param) 
			{
				SoapObject result = null;
				// The SOAP action, namespace and method name are written into the static fields on
				// every run, just before the request is built.
				_SOAP_ACTION= "http://www.moci.gov.kw/Iphone/SendComplaintToNextDepartmentEmployee";
				NAMESPACE = "http://www.moci.gov.kw/Iphone/";
				METHOD_NAME = "SendComplaintToNextDepartmentEmployee";
				URLInsertCommercialComplain = param[0];
				
				SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME);
				
				request.addProperty("FlowId",_flowId);

				request.addProperty("RequestId",_CompID);
				
				request.addProperty("CurrentEmployeeId",_EmpID);

				// The chosen id is sent as a string, for example "17".
				request.addProperty("NextEmployeeId",String.valueOf(selectedInspectorId));
				
				if(_s_Notes.getText()!=null)
				{
					// Sends the notes as currently edited, not the value passed in through the
					// intent.
					request.addProperty("Notes",_s_Notes.getText().toString());

				}
				else
				{
					request.addProperty("Notes","");

				}
			
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.setOutputSoapObject(request);
				// Makes ksoap2 serialize the request in the style .NET web services expect.
				envelope.dotNet = true;
				try 
				{
					HttpTransportSE androidHttpTransport = new HttpTransportSE(URLInsertCommercialComplain);
					androidHttpTransport.call(_SOAP_ACTION, envelope);
					// Any exception during the call is printed and leaves result null.
					result = (SoapObject) envelope.bodyIn;
					
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				// a failed call leaves result null; onPostExecute handles null
				return result != null ? result.toString() : null;
			}

			@Override
			protected void onPostExecute(String result)
			{
				super.onPostExecute(result);
				// Any non-null reply counts as success; its contents are not inspected.
				if (result != null) 
				{
					progresDialog.dismiss();
					// Closes this screen and the two earlier ones before opening the thanks
					// screen.
					finish();
					SupervisorCatActivity.act.finish();
					S_ComplaintListActivity.act.finish();
					startActivity(new Intent(getBaseContext(),
							InspectorThanksActivity.class));

				}
				else 
				{
					progresDialog.dismiss();
					// On failure the screen stays open with its current selection, so the user can
					// tap transfer again.
					Toast.makeText(getBaseContext(), R.string.operationFailed, Toast.LENGTH_SHORT).show();
				}
			}

		}
   
}
