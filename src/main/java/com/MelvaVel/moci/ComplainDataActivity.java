/*
 * Collects a commercial complaint: shop name, address, a commercial field and details, plus a
 * state and a region picked from two spinners whose choices are downloaded as XML. onCreate wires
 * the views, reads the complainant's details from the intent extras and starts the states
 * download. Once the states spinner is filled, each state selection starts a download of that
 * state's regions. The send button checks the fields and passes everything as extras to
 * ComplainUploadingImageActivity. The tasks and listeners share statesLst, regionsLst, cityNameID
 * and regionNameID, and the navigation icons also finish two earlier screens through their static
 * act fields.
 */
package com.MelvaVel.moci;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.MelvaVel.Adapters.XMLParser;
import com.MelvaVel.classes.CommunicationAndNetwork;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ComplainDataActivity extends Activity {

	/**
	 * GetAllStates_DataList reads this field instead of its argument, so it must be set before
	 * that task runs.
	 */
	private static String URL;
	/**
	 * Rebuilt on each state selection with the chosen state's id appended as the StateId query
	 * value.
	 */
	private static String URLRegions;
	/**
	 * Child element names read from each XML record, also used as the keys of the parsed maps.
	 */
	final public static String Key_Name = "Name";

	final static String Key_RegionId = "RegionId";
	final public static String Key_RegionName = "RegionName";
	/**
	 * Tag names of the record elements in the states and regions responses.
	 */
	final static String Key_StateIphone = "StateIphone";
	final static String Key_RegionIphone = "RegionIphone";

	private LinearLayout container;

	Spinner _cityName, _regionName;
	EditText _shopName, _Address, _comDetail, _commercial;

	/**
	 * Points to the most recently created instance, the same way this screen reaches
	 * CommercialNotificationActivity.act and SelectComplainTypeActivity.act to finish them.
	 */
	public static Activity act;

	ImageView _imgmain, _imgGoToUPloding;
	ImageView more;
	ImageView aboutUS;
	ImageView contactUs;
	ImageView offers, _imgback;
	TextView _TitleBar;
	Bundle extras;

	/**
	 * Written by both download tasks; each task keeps using the value it just stored.
	 */
	String xml = null;
	String _compName, _compEmail, _compLandLine, _compCivilNo;
	AlertDialog.Builder builder;

	ArrayList<String> States;
	ArrayList<String> Regions;

	final static String Key_Id = "Id";

	/**
	 * Parsed records in spinner order, so a spinner position indexes straight into the matching
	 * list.
	 */
	ArrayList<HashMap<String, String>> statesLst;
	ArrayList<HashMap<String, String>> regionsLst;

	/**
	 * Stay 0 until a spinner reports a choice; the send check treats 0 as not chosen.
	 */
	int cityNameID, regionNameID;

	OnClickListener more_Listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Closes this screen and the two earlier complaint screens before opening the next
			// one, so Back does not lead into the half-filled complaint flow; both static act
			// fields must already be set.
			ComplainDataActivity.this.finish();
			CommercialNotificationActivity.act.finish();
			SelectComplainTypeActivity.act.finish();
			Intent A_page = new Intent(getApplicationContext(), MoreActivity.class);
			startActivity(A_page);
		}
	};

	OnClickListener offers_Listener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// The single | evaluates both checks; the click does anything only if one of them
			// reports a connection.
			if (CommunicationAndNetwork.isNetworkReachable(getApplicationContext())
					| CommunicationAndNetwork.isWifiReachable(getApplicationContext())) {
				ComplainDataActivity.this.finish();
				CommercialNotificationActivity.act.finish();
				SelectComplainTypeActivity.act.finish();
				Intent AOffers = new Intent(getApplicationContext(), OffersActivity.class);
				startActivity(AOffers);
			}
		}
	};

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before the try so the reference exists even if the setup below throws.
		act = this;

		// Any failure while wiring views is only printed, which can leave the screen partly set
		// up.
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_complain_data);
			URL = "https://service.example/iphone/iphonewebservice.asmx/GetAllStates";

			_TitleBar = (TextView) findViewById(R.id.titleBarName);
			
			_TitleBar.setText(R.string.CommercialComplain);
			_shopName = (EditText) findViewById(R.id.shopName);
			_Address = (EditText) findViewById(R.id.address);
			_cityName = (Spinner) findViewById(R.id.city);
			// The listener is attached before the spinner has items; it first fires after the
			// states task sets the adapter and the spinner reports its selection.
			_cityName.setOnItemSelectedListener(cityName_Listener);

			_regionName = (Spinner) findViewById(R.id.region);
			_regionName.setOnItemSelectedListener(regionName_Listener);
			_comDetail = (EditText) findViewById(R.id.detail);
			_commercial = (EditText) findViewById(R.id.commercial);

			_imgGoToUPloding = (ImageView) findViewById(R.id.nextToUploading);
			_imgGoToUPloding.setOnClickListener(imgSend_Listener);

			_imgmain = (ImageView) findViewById(R.id.main);
			_imgmain.setOnClickListener(_imgmainListener);

			aboutUS = (ImageView) findViewById(R.id.aboutUs);
			aboutUS.setOnClickListener(aboutUsListener);

			more = (ImageView) findViewById(R.id.more);
			more.setOnClickListener(more_Listener);

			contactUs = (ImageView) findViewById(R.id.contactUS);
			contactUs.setOnClickListener(contactUs_Listener);

			offers = (ImageView) findViewById(R.id.offers);
			offers.setOnClickListener(offers_Listener);

			container = (LinearLayout) findViewById(R.id.resDataFirstWindow);
			container.setOnTouchListener(container_Listener);

			extras = getIntent().getExtras();

			// Without extras the four complainant fields stay null and are forwarded as null.
			if (extras != null) {
				_compName = extras.getString("Name");
				_compEmail = extras.getString("Email");
				_compLandLine = extras.getString("LandLine");
				_compCivilNo = extras.getString("CivilNo");
			}
			new GetAllStates_DataList().execute(URL);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	
	// Hides the soft keyboard when the background is touched
	OnTouchListener container_Listener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning false leaves the touch unconsumed, so normal handling still runs after the
			// keyboard is hidden.
			HideKeyboard(v);
			return false;
		}
	};

	private void HideKeyboard(View view) {
		InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		input.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	OnItemSelectedListener cityName_Listener = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

			// The position is the index into statesLst; the Id string is parsed, so a non-numeric
			// Id throws here. Example: position 2 holding Id "5" gives cityNameID 5 and a URL
			// ending in StateId=5.
			cityNameID = Integer.valueOf(statesLst.get(arg2).get(Key_Id));

			URLRegions = "https://service.example/iphone/iphonewebservice.asmx/GetAllRegionByStateId?StateId=" + cityNameID;

			new GetAllRegions_DataList().execute(URLRegions);

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};

	OnItemSelectedListener regionName_Listener = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// Valid because regionsLst and the region spinner's labels are replaced together in
			// the regions task.
			regionNameID = Integer.valueOf(regionsLst.get(arg2).get(Key_RegionId));

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};

	OnClickListener contactUs_Listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			ComplainDataActivity.this.finish();
			CommercialNotificationActivity.act.finish();
			SelectComplainTypeActivity.act.finish();
			Intent intcomMainPage = new Intent(getApplicationContext(), ContactUsActivity.class);
			startActivity(intcomMainPage);

		}
	};

	OnClickListener aboutUsListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			ComplainDataActivity.this.finish();
			CommercialNotificationActivity.act.finish();
			SelectComplainTypeActivity.act.finish();
			Intent intcomMainPage = new Intent(getApplicationContext(), AboutUsActivity.class);
			startActivity(intcomMainPage);

		}
	};

	OnClickListener _imgmainListener = new OnClickListener() {
		public void onClick(View v) {
			// Finishes the three complaint screens without starting another, returning to whatever
			// screen lies beneath them.
			ComplainDataActivity.this.finish();
			CommercialNotificationActivity.act.finish();
			SelectComplainTypeActivity.act.finish();

		}
	};

	OnClickListener imgSend_Listener = new OnClickListener() {
		public void onClick(View v) {

			// The builder is reused. The first dialog is created while the message is
			// FillAllRecords, so changing the message later affects only the dialog created
			// afterwards.
			builder = new AlertDialog.Builder(ComplainDataActivity.this);
			builder.setPositiveButton("Close", null);
			builder.setMessage(R.string.FillAllRecords);
			final AlertDialog warningDialog = builder.create();

			// Example: a state was chosen but its region list came back empty, so regionNameID is
			// still 0 and the state-and-region warning is shown.
			if ((Integer.valueOf(cityNameID) == 0) || (Integer.valueOf(regionNameID) == 0)) {
				builder.setMessage(R.string.governorateAndRegionRequired);
				final AlertDialog warningDialog_RegionOrStates = builder.create();
				warningDialog_RegionOrStates.show();
			}

			else {
				if ((_shopName.getText() != null) && (_Address.getText() != null) && (_commercial.getText() != null)
						&& (_comDetail.getText() != null)) {

					// Trimming means whitespace-only input counts as empty, but the values
					// forwarded below are not trimmed.
					if ((_shopName.getText().toString().trim().length() > 0) && (_commercial.getText().toString().trim().length() > 0)
							&& (_comDetail.getText().toString().trim().length() > 0) && (_Address.getText().toString().trim().length() > 0)) {

						Intent in = new Intent(getApplicationContext(), ComplainUploadingImageActivity.class);
						String shopName = _shopName.getText().toString();
						String address = _Address.getText().toString();
						String commercial = _commercial.getText().toString();
						String comDetail = _comDetail.getText().toString();
						in.putExtra("shopName", shopName);
						in.putExtra("address", address);
						in.putExtra("commercial", commercial);
						in.putExtra("comDetail", comDetail);
						// The ids travel as strings, for example "5" rather than the int 5.
						in.putExtra("cityID", String.valueOf(cityNameID));
						in.putExtra("regionId", String.valueOf(regionNameID));
						// The complainant details from this screen's own extras are passed on
						// unchanged.
						in.putExtra("comName", _compName);
						in.putExtra("comEmail", _compEmail);
						in.putExtra("comLandLine", _compLandLine);
						in.putExtra("compCivilNo", _compCivilNo);
						startActivity(in);
					} else {
						warningDialog.show();
					}
				}

				else
					warningDialog.show();
			}

		}
	};
	
	
	public class GetAllStates_DataList extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(String... url) {
			XMLParser parser = new XMLParser();
			// Uses the static URL field; the argument passed to execute is not read.
			xml = parser.getXmlFromUrl(URL); // getting XML from URL

			// Stays empty when the download returns nothing, and then onPostExecute leaves the
			// spinner unfilled.
			statesLst = new ArrayList<HashMap<String, String>>();
			if (xml != null) {

				Document doc = parser.getDomElement(xml); // getting DOM element
				// Each StateIphone element becomes one map with its Id and Name child values.
				NodeList nodLst = doc.getElementsByTagName(Key_StateIphone);
				for (int i = 0; i < nodLst.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nodLst.item(i);
					map.put(Key_Id, parser.getValue(e, Key_Id));
					map.put(Key_Name, parser.getValue(e, Key_Name));
					// adding HashMap to ArrayList
					statesLst.add(map);
				}
			}

			return statesLst;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {

			super.onPostExecute(result);

			if (result != null) {

				try {
					if (result.size() > 0) {
						States = new ArrayList<String>();

						for (int i = 0; i < result.size(); i++) {
							// "Name" matches Key_Name. Labels are added in list order, so spinner
							// positions line up with statesLst.
							States.add(result.get(i).get("Name"));
						}

						// The same custom_spinner layout serves both the closed spinner and its
						// drop-down rows.
						ArrayAdapter<String> sp_adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.custom_spinner, States);

						sp_adapter.setDropDownViewResource(R.layout.custom_spinner);
						_cityName.setAdapter(sp_adapter);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public class GetAllRegions_DataList extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(String... url) {
			XMLParser parser = new XMLParser();
			// Unlike the states task, this uses the URL passed to execute.
			xml = parser.getXmlFromUrl(url[0]); // getting XML from URL

			// A list of its own: regionsLst is replaced in onPostExecute, together with the spinner's
			// labels, so the region listener never indexes a list that no longer matches them.
			ArrayList<HashMap<String, String>> newRegionsLst = new ArrayList<HashMap<String, String>>();
			if (xml != null) {

				Document doc = parser.getDomElement(xml); // getting DOM element
				// Each RegionIphone element becomes one map with its RegionId and RegionName child
				// values.
				NodeList nodLst = doc.getElementsByTagName(Key_RegionIphone);
				for (int i = 0; i < nodLst.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nodLst.item(i);
					map.put(Key_RegionId, parser.getValue(e, Key_RegionId));
					map.put(Key_RegionName, parser.getValue(e, Key_RegionName));
					// adding HashMap to ArrayList
					newRegionsLst.add(map);
				}
			}

			return newRegionsLst;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {

			super.onPostExecute(result);

			if (result != null) {

				try {
					// The new state's regions; no region is chosen until the spinner reports one of
					// them, and when none came the spinner is emptied, so no region of the state
					// chosen before is left to send.
					regionsLst = result;
					regionNameID = 0;
					if (result.size() > 0) {
						Regions = new ArrayList<String>();

						for (int i = 0; i < result.size(); i++) {
							// "RegionName" matches Key_RegionName, and the order follows
							// regionsLst.
							Regions.add(result.get(i).get("RegionName"));
						}

						ArrayAdapter<String> sp_adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.custom_spinner, Regions);

						sp_adapter.setDropDownViewResource(R.layout.custom_spinner);
						_regionName.setAdapter(sp_adapter);
					} else
						_regionName.setAdapter(new ArrayAdapter<String>(getApplicationContext(), R.layout.custom_spinner));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_complain_data, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}

}
