/*
 * Lets a user look up their complaint requests by phone number and shows them in a list, with
 * bottom-bar buttons that leave for other screens. Tapping the request image builds a query URL in
 * the static URL field and starts GetRequsetsItems_DataList. That task fetches XML off the UI
 * thread, turns each RequestIphone element into a map of date, company name and status, and hands
 * the list to GetRequestComplainStatusAdapter. The navigation listeners finish this screen and the
 * one held in SelectComplainTypeActivity.act before starting their target. Touches on the list or
 * the container hide the soft keyboard.
 */
package com.MelvaVel.moci;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.MelvaVel.Adapters.GetRequestComplainStatusAdapter;
import com.MelvaVel.Adapters.XMLParser;
import com.MelvaVel.classes.CommunicationAndNetwork;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RequestComplainActivity extends Activity {
	/**
	 * Tag of each request element in the response; the other three keys serve both as child tag
	 * names and as the keys of each row map.
	 */
	public static final String Key_RequestIphone = "RequestIphone";
	public static final String Key_RequestDate = "RequestDate";
	public static final String Key_RequestCompanyName = "RequestCompanyName";
	public static final String Key_RequestStatus = "RequestStatus";
	LinearLayout container;
	ListView displayLSt;
	ArrayList<HashMap<String, String>> getRequsestItemsLst;
	String xml = null;
	GetRequestComplainStatusAdapter adapter;
	/**
	 * Static, so every instance shares it; the click listener writes it and doInBackground reads
	 * it back instead of its url argument.
	 */
	private static String URL;
	/**
	 * Set in onCreate to the newest instance so other classes can reach it.
	 */
	public static Activity act;
	EditText phoneInput;
	AlertDialog.Builder builder;
	ImageView imgRequest, _imgmain, aboutUS, contactUs, offers, more,
			_imgback;
	AlertDialog warningDialog;
	// Offers
	View.OnClickListener offers_Listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Both reachability checks run because | does not short-circuit; with neither
			// reachable the tap does nothing.
			if (CommunicationAndNetwork
					.isNetworkReachable(getApplicationContext())
					| CommunicationAndNetwork
							.isWifiReachable(getApplicationContext())) {
				finish();
				// Also finishes the screen held in SelectComplainTypeActivity.act, so both close
				// before the offers screen starts.
				SelectComplainTypeActivity.act.finish();
				startActivity(new Intent(getApplicationContext(),
						OffersActivity.class));	
			}
		}
	};
	View.OnClickListener more_Listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
			SelectComplainTypeActivity.act.finish();
			startActivity(new Intent(getApplicationContext(), MoreActivity.class));
		}
	};
	//Back press
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	// Close Keyboard of touch container
	View.OnTouchListener container_Listener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			HideKeyboard(v);
			// Returning false leaves the event unconsumed, so the touched view still handles it
			// normally, for example the list still scrolls.
			return false;
		}
	};
	View.OnClickListener imgRequest_Listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// The base is reset on every tap so a previously searched number is not left appended.
			URL = "https://complaints.example/iphone/iphonewebservice.asmx/GetAllRequestByPhoneNumber?PhoneNumber=";
			// Check if phon number null or empty then display dialog
			// notificaition
			if (phoneInput.getText() != null
					&& phoneInput.getText().toString().trim().length() > 0) {
				// Validation trims, but the untrimmed text is sent, URI-encoded: "12 34" becomes
				// "12%2034"; Serial is then sent empty.
				URL = URL.concat(Uri.encode(phoneInput.getText().toString()));
				URL = URL.concat("&Serial=");
				new GetRequsetsItems_DataList().execute(URL);

			} else {

				// A null, empty or blank number shows a dialog with a Close button instead of
				// making a request.
				builder = new AlertDialog.Builder(RequestComplainActivity.this);
				builder.setPositiveButton("Close", null);
				builder.setMessage(R.string.RequestValidation);
				warningDialog = builder.create();
				warningDialog.show();
			}
		}
	};
	View.OnClickListener contactUs_Listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
			SelectComplainTypeActivity.act.finish();
			startActivity(new Intent(getApplicationContext(),
					ContactUsActivity.class));

		}
	};
	View.OnClickListener aboutUsListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
			SelectComplainTypeActivity.act.finish();
			startActivity(new Intent(getApplicationContext(),
					AboutUsActivity.class));
		}
	};
	View.OnClickListener _imgmainListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Unlike the other navigation listeners, this one starts no new activity and only
			// closes the two screens.
			finish();
			SelectComplainTypeActivity.act.finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the static reference exists even if setup below
		// throws; an exception is only printed, leaving later views unbound.
		act = this;
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_request_complain);

			// Get Listview from layout and set listener
			displayLSt = (ListView) findViewById(R.id.requestComplain_Lst);
			// List touches hide the keyboard as well, not only touches on the container.
			displayLSt.setOnTouchListener(container_Listener);
			//  main button
			_imgmain = (ImageView) findViewById(R.id.main);
			_imgmain.setOnClickListener(_imgmainListener);

			aboutUS = (ImageView) findViewById(R.id.aboutUs);
			aboutUS.setOnClickListener(aboutUsListener);
			contactUs = (ImageView) findViewById(R.id.contactUS);
			contactUs.setOnClickListener(contactUs_Listener);
			offers = (ImageView) findViewById(R.id.offers);
			offers.setOnClickListener(offers_Listener);
			more = (ImageView) findViewById(R.id.more);
			more.setOnClickListener(more_Listener);
			imgRequest = (ImageView) findViewById(R.id.requestInfo);
			imgRequest.setOnClickListener(imgRequest_Listener);
			phoneInput = (EditText) findViewById(R.id.phoneInput);
			TextView titleBarName = (TextView) findViewById(R.id.titleBarName);
			titleBarName.setText(R.string.RequsetMyComplain);
			
			
			container = (LinearLayout) findViewById(R.id.container);
			container.setOnTouchListener(container_Listener);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * HIDE_NOT_ALWAYS leaves the keyboard open when it was shown with SHOW_FORCED.
	 */
	private void HideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Hide keyboard
		imm.hideSoftInputFromWindow(v.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.request_complain, menu);
		return true;
	}

	// Pull XML from URI
	public class GetRequsetsItems_DataList extends
			AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
		/**
		 * Shown for the whole fetch and dismissed in onPostExecute.
		 */
		ProgressDialog progresDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progresDialog = new ProgressDialog(RequestComplainActivity.this);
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
			// Reads the static URL rather than url[0]; when started from the click listener both
			// hold the same string.
			xml = parser.getXmlFromUrl(URL);
			// A fresh list each run; a null XML response leaves it empty, so the result is never
			// null.
			getRequsestItemsLst = new ArrayList<HashMap<String, String>>();
			if (xml != null) {
				Document doc = parser.getDomElement(xml); // getting DOM
															// element
				NodeList nodLst = doc.getElementsByTagName(Key_RequestIphone);
				// Each RequestIphone element becomes one row, so two such elements give a two-item
				// list, each with date, company name and status.
				for (int i = 0; i < nodLst.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nodLst.item(i);

					map.put(Key_RequestDate,
							parser.getValue(e, Key_RequestDate));
					map.put(Key_RequestCompanyName,
							parser.getValue(e, Key_RequestCompanyName));

					map.put(Key_RequestStatus,
							parser.getValue(e, Key_RequestStatus));

					getRequsestItemsLst.add(map);
				}
			}
			return getRequsestItemsLst;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);

			try {
				// An empty result empties the list too, so no other number's requests stay shown.
				if (result != null) {
					adapter = new GetRequestComplainStatusAdapter(
							RequestComplainActivity.this, result);
					displayLSt.setAdapter(adapter);
				}

				// Dismissed after the adapter is set, so the dialog covers the list swap.
				progresDialog.dismiss();

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
