/*
 * Fetches the locations of one category from a web service as XML and lists them; tapping a row
 * opens Google Maps at that location. onCreate appends the CatId extra to the service URL and
 * starts the background task. The task parses each MapsIphone element into a map of six strings,
 * and the list it builds is stored in ourLocationLst, which the row click handler reads by
 * position. The tab buttons finish this screen and the category screen, and some of them then
 * start another section.
 */
package com.MelvaVel.moci;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.MelvaVel.Adapters.OurLocationCatAdapters;
import com.MelvaVel.Adapters.XMLParser;
import com.MelvaVel.classes.CommunicationAndNetwork;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class OurLocationsCatActivity extends Activity {

	// TabBar Buttons
	ImageView moreTab;
	ImageView offers;
	ImageView contactUs;
	ImageView aboutUS;
	ImageView _imgmain;
	ImageView _imgback;

	// XMl node keys
	static final String Key_MapsIphone = "MapsIphone";
	static final String Key_MapId = "MapId";
	public static final String Key_Title = "Title";
	public static final String Key_longtude = "longtude";
	public static final String Key_latitude = "latitude";
	public static final String Key_Logo = "Logo";
	public static final String Key_Details = "Details";

	/**
	 * Written on the background thread and holds the last response text.
	 */
	String xml = null;

	/**
	 * Because this field is static, onCreate assigns the base string again before it appends
	 * CatId. Without that, a second instance would append its id after the first one's.
	 */
	private static String URL;

	Bundle extras;

	OurLocationCatAdapters adapter;
	/**
	 * Replaced on every fetch. Row positions match it because the same list is given to the
	 * adapter.
	 */
	ArrayList<HashMap<String, String>> ourLocationLst;

	ListView displayLSt;

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	OnClickListener more_Listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Both checks run because of the single |. If neither network is reachable, the tap
			// does nothing.
			if (CommunicationAndNetwork.isNetworkReachable(getApplicationContext()) |
					CommunicationAndNetwork.isWifiReachable(getApplicationContext())) {
				finish();
				// Closes the category screen through its static act field before More opens, so
				// neither screen is left behind.
				GetAllLocationCategoryActivity.act.finish();
				startActivity(new Intent(getApplicationContext(), MoreActivity.class));
			}
		}
	};

	OnClickListener offers_Listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (CommunicationAndNetwork.isNetworkReachable(getApplicationContext()) |
					CommunicationAndNetwork.isWifiReachable(getApplicationContext())) {
				finish();
				GetAllLocationCategoryActivity.act.finish();
				startActivity(new Intent(getApplicationContext(), OffersActivity.class));
			}
		}
	};

	OnItemClickListener displayLSt_Listener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// The title is escaped (its spaces left as they are), so a # or & in it can't cut the query.
			String uriString = "http://maps.google.com/maps?q="
					+ ourLocationLst.get(position).get(Key_latitude) + ","
					+ ourLocationLst.get(position).get(Key_longtude) + "("
					+ Uri.encode(ourLocationLst.get(position).get(Key_Title), " ")
					+ ")&z=15";
			Uri uri = Uri.parse(uriString);

			Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
					uri);
			// Pins the intent to the Google Maps activity, so no other map app can take it. If
			// that activity is not installed, startActivity throws ActivityNotFoundException.
			intent.setComponent(new ComponentName("com.google.android.apps.maps",
					"com.google.android.maps.MapsActivity"));
			startActivity(intent);
		}
	};

	OnClickListener contactUs_Listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Unlike the Offers and More buttons, Contact Us, About Us and home navigate without
			// checking the network.
			finish();
			GetAllLocationCategoryActivity.act.finish();
			startActivity(new Intent(getApplicationContext(), ContactUsActivity.class));
		}
	};

	OnClickListener aboutUsListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
			GetAllLocationCategoryActivity.act.finish();
			startActivity(new Intent(getApplicationContext(), AboutUsActivity.class));
		}
	};

	OnClickListener _imgmainListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
			GetAllLocationCategoryActivity.act.finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_our_locations_cat);

		TextView _titleBarName = (TextView) findViewById(R.id.titleBarName);

		// The base address ends in "CatId=" so the category id can be appended directly.
		URL = "https://webservice.example/iphone/iphonewebservice.asmx/GetAllcoordinateByCatId?CatId=";

		displayLSt = (ListView) findViewById(R.id.OurLocationCatLst);
		displayLSt.setOnItemClickListener(displayLSt_Listener);

		_imgmain = (ImageView) findViewById(R.id.main);
		_imgmain.setOnClickListener(_imgmainListener);

		aboutUS = (ImageView) findViewById(R.id.aboutUs);
		aboutUS.setOnClickListener(aboutUsListener);

		contactUs = (ImageView) findViewById(R.id.contactUS);
		contactUs.setOnClickListener(contactUs_Listener);

		offers = (ImageView) findViewById(R.id.offers);
		offers.setOnClickListener(offers_Listener);

		moreTab = (ImageView) findViewById(R.id.more);
		moreTab.setOnClickListener(more_Listener);

		extras = getIntent().getExtras();

		// Without extras nothing is fetched, and the title and list stay empty.
		if (extras != null) {
			String catid = extras.getString("CatId");
			String catName = extras.getString("CatName");

			_titleBarName.setText(catName);

			// CatId must be present, because String.concat throws NullPointerException on a null
			// argument.
			URL = URL.concat(catid);

			new GetOurLocation_DataList().execute(URL);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.our_locations_cat, menu);
		return true;
	}

	/**
	 * The dialog is shown on the UI thread, the download and parsing run in the background, and
	 * the adapter is attached back on the UI thread.
	 */
	public class GetOurLocation_DataList
			extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
		ProgressDialog progresDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progresDialog = new ProgressDialog(OurLocationsCatActivity.this);
			progresDialog.setMessage("Loading...");
			progresDialog.setIndeterminate(false);
			progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Outside taps can't close the dialog; onPostExecute dismisses it.
			progresDialog.setCanceledOnTouchOutside(false);
			progresDialog.show();

		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(String... url) {

			XMLParser parser = new XMLParser();
			// A null response is treated as no data, and an empty list is returned.
			xml = parser.getXmlFromUrl(url[0]);

			ourLocationLst = new ArrayList<HashMap<String, String>>();

			if (xml != null) {
				Document doc = parser.getDomElement(xml);
				// Every MapsIphone element in the document becomes one row, in document order. For
				// example, three such elements give three rows.
				NodeList nodLst = doc.getElementsByTagName(Key_MapsIphone);

				for (int i = 0; i < nodLst.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nodLst.item(i);

					map.put(Key_MapId, parser.getValue(e, Key_MapId));
					map.put(Key_Title, parser.getValue(e, Key_Title));
					map.put(Key_longtude, parser.getValue(e, Key_longtude));
					map.put(Key_latitude, parser.getValue(e, Key_latitude));
					map.put(Key_Logo, parser.getValue(e, Key_Logo));
					map.put(Key_Details, parser.getValue(e, Key_Details));

					ourLocationLst.add(map);

				}
			}

			return ourLocationLst;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);

			try {
				// An empty result attaches no adapter and leaves the list blank, but the dialog is
				// still dismissed below.
				if (result != null && result.size() > 0) {
					adapter = new OurLocationCatAdapters(
							OurLocationsCatActivity.this, result);
					displayLSt.setAdapter(adapter);
				}

				progresDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}// end Async Class

}
