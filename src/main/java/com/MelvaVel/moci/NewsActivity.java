/*
 * Lists news headlines from a web service and opens a detail screen for the tapped item. onCreate
 * wires the navigation icons and the list, then runs GetAllNews_DataList with the feed address.
 * The task shows a spinner, downloads and parses the XML in the background into one map per
 * NewsIphone element, and binds the maps to a GetAllNewsAdapter. The task fills getAllNewsItemsLst
 * and returns that same list, so adapter rows and the click handler's positions refer to the same
 * entries.
 */
package com.MelvaVel.moci;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.MelvaVel.Adapters.GetAllNewsAdapter;
import com.MelvaVel.Adapters.XMLParser;
import com.MelvaVel.classes.CommunicationAndNetwork;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class NewsActivity extends Activity {

	public static Activity act;
	private static String URL;
	GetAllNewsAdapter adapter;
	ListView displayLSt;
	Bundle extras;
	ImageView _imgmain;
	ImageView _imgback;
	ImageView aboutUS;
	ImageView contactUs;
	ImageView more;
	ImageView offers;
	/**
	 * Written on the background thread in doInBackground and read on the main thread by the row
	 * click listener; each map holds the five Key_News fields.
	 */
	ArrayList<HashMap<String, String>> getAllNewsItemsLst;
	static final String Key_NewsIphone = "NewsIphone";

	public static final String Key_NewsTitle = "NewsTitle";
	static final String Key_NewsId = "NewsId";
	public static final String Key_NewsDetails = "NewsDetails";
	public static final String Key_NewsDate = "NewsDate";
	public static final String Key_NewsImage = "NewsImage";
	/**
	 * Raw XML text of the last download; it stays null until the download finishes and is null
	 * when the parser returns nothing.
	 */
	String xml = null;

	View.OnClickListener offers_Listener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// Both reachability checks run because | does not short-circuit; with neither a
			// network nor Wi-Fi connection, the tap is ignored.
			if (CommunicationAndNetwork.isNetworkReachable(getApplicationContext())
					| CommunicationAndNetwork.isWifiReachable(getApplicationContext())) {
				finish();
				startActivity(new Intent(getApplicationContext(),
						OffersActivity.class));
			}
		}
	};

	View.OnClickListener more_Listener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// finish runs first, so this screen is removed rather than kept behind MoreActivity.
			finish();
			startActivity(new Intent(getApplicationContext(), MoreActivity.class));
		}
	};

	View.OnClickListener contactUs_Listener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			finish();
			startActivity(new Intent(getApplicationContext(),
					ContactUsActivity.class));

		}
	};

	View.OnClickListener aboutUsListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			finish();
			startActivity(new Intent(getApplicationContext(),
					AboutUsActivity.class));
		}
	};

	View.OnClickListener _imgmainListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			finish();
		}
	};

	/**
	 * Rows exist only after a non-empty load sets the adapter, so position indexes
	 * getAllNewsItemsLst. Only the title, id and image are passed on, while the details and date
	 * stay in the map.
	 */
	AdapterView.OnItemClickListener GetSelectedItemCode_Listener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> a, View v, int position, long id) {
			String _newsImage = getAllNewsItemsLst.get(position).get(
					Key_NewsImage);
			String _newsTitle = getAllNewsItemsLst.get(position).get(
					Key_NewsTitle);
			String _newId = getAllNewsItemsLst.get(position).get(Key_NewsId);

			Intent in = new Intent(getApplicationContext(),
					NewsDetailsActivity.class);
			in.putExtra("newsTitle", _newsTitle);
			// The extras are keyed "newsTitle", "newId" and "newsImage", and the receiving screen
			// must read them under exactly these names.
			in.putExtra("newId", _newId);
			in.putExtra("newsImage", _newsImage);
			startActivity(in);
		}
	};

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		act = this;
		try {
			super.onCreate(savedInstanceState);
			// requestWindowFeature has to precede setContentView, or Android throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_news);
			URL = "https://ministry-portal.example/iphone/iphonewebservice.asmx/GetNewsTitle";

			displayLSt = (ListView) findViewById(R.id.newsList);
			displayLSt.setOnItemClickListener(GetSelectedItemCode_Listener);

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

			TextView tv = (TextView) findViewById(R.id.titleBarName);
			tv.setText(R.string.News);

			// The address travels as the task's argument, and doInBackground reads it as url[0].
			new GetAllNews_DataList().execute(URL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_news, menu);
		return true;
	}

	public class GetAllNews_DataList extends
			AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
		ProgressDialog progresDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progresDialog = new ProgressDialog(NewsActivity.this);
			progresDialog.setMessage("Loading...");
			progresDialog.setIndeterminate(false);
			progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Taps outside the spinner do not close it; onPostExecute dismisses it once the load
			// ends.
			progresDialog.setCanceledOnTouchOutside(false);
			progresDialog.show();
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				String... url) {
			XMLParser parser = new XMLParser();
			// On a null return the parse is skipped and an empty list is returned, which
			// onPostExecute treats as no data.
			xml = parser.getXmlFromUrl(url[0]); // getting XML
			Document doc = null;
			Element e = null;

			getAllNewsItemsLst = new ArrayList<HashMap<String, String>>();
			if (xml != null) {
				doc = parser.getDomElement(xml); // getting DOM element
				NodeList nodLst = doc.getElementsByTagName(Key_NewsIphone);
				// Entries keep document order, so the first NewsIphone element becomes row 0.
				for (int i = 0; i < nodLst.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					e = (Element) nodLst.item(i);
					map.put(Key_NewsId, parser.getValue(e, Key_NewsId));
					map.put(Key_NewsTitle, parser.getValue(e, Key_NewsTitle));
					map.put(Key_NewsDetails,
							parser.getValue(e, Key_NewsDetails));
					map.put(Key_NewsDate, parser.getValue(e, Key_NewsDate));
					map.put(Key_NewsImage, parser.getValue(e, Key_NewsImage));
					getAllNewsItemsLst.add(map);
				}

			}
			return getAllNewsItemsLst;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);
			try {

				// A null or empty result leaves the list without an adapter and shows no message;
				// the spinner is still dismissed afterwards.
				if(result !=null && result.size()>0)
				{
					adapter = new GetAllNewsAdapter(NewsActivity.this, result);
					displayLSt.setAdapter(adapter);
				}


				progresDialog.dismiss();

			} catch (Exception e) {

				e.printStackTrace();
			}

		}
	}

}
