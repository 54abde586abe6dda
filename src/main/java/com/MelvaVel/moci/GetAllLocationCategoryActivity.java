/*
 * Fetches a list of location categories from a web service, shows them in a list, and opens the
 * tapped category in OurLocationsCatActivity. onCreate wires the bottom tab icons and then starts
 * an AsyncTask. The task shows a spinner, downloads XML, turns each MapCatIphone element into a
 * map holding its id and title, and binds the list to an adapter on the UI thread. The field
 * locationsCatLst is filled by the background task and read by the item-click listener, so row
 * taps work only once the task has set it. The static act field holds the most recently created
 * instance.
 */
package com.MelvaVel.moci;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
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

import com.MelvaVel.Adapters.GetLocationsCatAdapter;
import com.MelvaVel.Adapters.XMLParser;
import com.MelvaVel.classes.CommunicationAndNetwork;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GetAllLocationCategoryActivity extends Activity {
	private static String URL;
	public static Activity act;
	ListView displayLSt;
	ImageView _imgback, _imgmain, aboutUS, contactUs, offers, moreTab;
	String xml = null;
	ArrayList<HashMap<String, String>> locationsCatLst;
	GetLocationsCatAdapter adapter;
	Bundle extras;
	public static final String Key_MapCatId = "MapCatId";
	public static final String Key_Title = "Title";
	public static final String Key_MapCatIphone = "MapCatIphone";

	OnClickListener offers_Listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The single | runs both checks, and the tab opens its screen if either one reports a
			// connection; with no connection the tap does nothing.
			if (CommunicationAndNetwork
					.isNetworkReachable(getApplicationContext())
					| CommunicationAndNetwork
							.isWifiReachable(getApplicationContext())) {
				// Finishing first removes this screen from the back stack, so pressing back in the
				// new screen does not return here.
				finish();
				startActivity(new Intent(getApplicationContext(),
						OffersActivity.class));
			}
		}
	};
	OnClickListener more_Listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (CommunicationAndNetwork
					.isNetworkReachable(getApplicationContext())
					| CommunicationAndNetwork
							.isWifiReachable(getApplicationContext())) {
				finish();
				startActivity(new Intent(getApplicationContext(),
						MoreActivity.class));
			}
		}
	};
	OnClickListener contactUs_Listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
			startActivity(new Intent(getApplicationContext(),
					ContactUsActivity.class));
		}
	};
	OnClickListener aboutUsListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
			startActivity(new Intent(getApplicationContext(),
					AboutUsActivity.class));
		}
	};

	OnClickListener _imgmainListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	@Override
	public void onBackPressed() {
		// finish() and the default back handling both close the screen, so back always leaves this
		// list.
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		act = this;
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_get_all_location_category);
			TextView _titleBarName = (TextView) findViewById(R.id.titleBarName);
			_titleBarName.setText(R.string.locations);

			// This static field is set again on every onCreate, and the background task reads it
			// directly rather than its url argument.
			URL = "https://service.example/iphone/iphonewebservice.asmx/GetAllMapsCat";

			displayLSt = (ListView) findViewById(R.id.locationsCatLst);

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
			displayLSt.setOnItemClickListener(GetSelectedCatCode_Listener);

			extras = getIntent().getExtras();
			// run the thread
			new GetDailyWares_DataList().execute(URL);
		} catch (Exception ex) {
			// Setup exceptions are printed and swallowed, so the activity stays open even if the
			// layout or a view lookup fails.
			ex.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.get_all_location_category, menu);
		return true;
	}

	OnItemClickListener GetSelectedCatCode_Listener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// The position indexes locationsCatLst, which is the same list object the adapter was
			// built from. Tapping row 2 sends the third map's MapCatId and Title as "CatId" and
			// "CatName".
			String catId = locationsCatLst.get(position).get(Key_MapCatId);
			String catName = locationsCatLst.get(position).get(Key_Title);

			Intent in = new Intent(getApplicationContext(),
					OurLocationsCatActivity.class);
			in.putExtra("CatId", catId);
			in.putExtra("CatName", catName);
			startActivity(in);
		}
	};

	/**
	 * The spinner is shown on the UI thread before the download, and the list is bound on the UI
	 * thread after it.
	 */
	public class GetDailyWares_DataList
			extends
			AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
		ProgressDialog progresDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progresDialog = new ProgressDialog(GetAllLocationCategoryActivity.this);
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
			xml = parser.getXmlFromUrl(URL);
			// A new list replaces the field on each run; when the download returns null it is
			// returned empty.
			locationsCatLst = new ArrayList<HashMap<String, String>>();

			if (xml != null) {
				Document doc = parser.getDomElement(xml);

				// Matches every MapCatIphone element in document order, and each one becomes one
				// row keyed by MapCatId and Title.
				NodeList nodLst = doc.getElementsByTagName(Key_MapCatIphone);
				for (int i = 0; i < nodLst.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nodLst.item(i);
					map.put(Key_MapCatId, parser.getValue(e, Key_MapCatId));
					map.put(Key_Title, parser.getValue(e, Key_Title));
					locationsCatLst.add(map);
				}
			}
			return locationsCatLst;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);
			try {
				// With no rows, no adapter is set and the list stays blank; the spinner is
				// dismissed either way.
				if (result != null && result.size() > 0) {
					adapter = new GetLocationsCatAdapter(
							GetAllLocationCategoryActivity.this, result);
					displayLSt.setAdapter(adapter);
				}
				progresDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
