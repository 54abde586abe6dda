/*
 * Lists the laws and decisions pages fetched from a web service and opens a details screen for the
 * tapped row. onCreate wires the bottom navigation icons and the list, then starts
 * GetLawsAndDecisions_DataList. That task shows a spinner, downloads and parses the XML off the
 * main thread, and hands the rows to a GetLawsAndDecesionsAdapter. The parsed list field is
 * shared: the task fills it and the row click listener indexes into it by position, so rows and
 * map entries line up.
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

import com.MelvaVel.Adapters.GetLawsAndDecesionsAdapter;
import com.MelvaVel.Adapters.XMLParser;
import com.MelvaVel.classes.CommunicationAndNetwork;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Laws_DecesionsActivity extends Activity {

	/**
	 * Static reference to the most recently created instance, set first thing in onCreate.
	 */
	public static Activity act;
	private static String URL;
	GetLawsAndDecesionsAdapter adapter;
	ListView displayLSt;
	Bundle extras;
	ImageView _imgmain;
	ImageView _imgback;
	ImageView aboutUS;
	ImageView contactUs;
	ImageView more;
	ImageView offers;
	/**
	 * Rows parsed from MneuPageIphone elements, each a map holding Key_PageId and Key_PageName; a
	 * new list replaces it on every load.
	 */
	ArrayList<HashMap<String, String>> getLawsDecesionsItemsLst;
	static final String Key_MneuPageIphone = "MneuPageIphone";

	public static final String Key_PageName = "PageName";
	static final String Key_PageId = "PageId";
	String xml = null;
	// The loading task's progress dialog, closed in onDestroy if the screen goes while it shows
	ProgressDialog loadDialog;

	View.OnClickListener offers_Listener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// The non-short-circuit | makes both reachability checks always run; if neither
			// reports a connection, the tap does nothing and this screen stays open.
			if (CommunicationAndNetwork.isNetworkReachable(getApplicationContext())
					| CommunicationAndNetwork.isWifiReachable(getApplicationContext())) {
				// Closes this screen before starting the target, so moving between tabs does not
				// leave this one underneath.
				finish();
				startActivity(new Intent(getApplicationContext(),
						OffersActivity.class));
			}
		}
	};

	View.OnClickListener more_Listener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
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
	 * Rows exist only after onPostExecute sets the adapter, which it does only for a non-empty
	 * result that is this same list, so position indexes getLawsDecesionsItemsLst; the page id
	 * goes to the details screen as the "lawsId" extra.
	 */
	AdapterView.OnItemClickListener GetSelectedItemCode_Listener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> a, View v, int position, long id) {
			String _lawsId = getLawsDecesionsItemsLst.get(position).get(
					Key_PageId);
			Intent in = new Intent(getApplicationContext(),
					LawsAndDecesionsDetailsActivity.class);
			in.putExtra("lawsId", _lawsId);
			startActivity(in);
		}
	};

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		if (loadDialog != null && loadDialog.isShowing())
			loadDialog.dismiss();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		act = this;
		// Any exception during setup is only printed, which leaves the screen partly wired and the
		// load possibly not started.
		try {
			super.onCreate(savedInstanceState);
			// Must come before setContentView, because Android rejects window features requested
			// after the content is set.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_laws__decesions);
			URL = "https://ministry-portal.example/iphone/iphonewebservice.asmx/GetMenuPage?id=11";

			displayLSt = (ListView) findViewById(R.id.LawsAndDecesionList);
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
			tv.setText(R.string.LwasAndDecesions);

			// The task reads the static URL field assigned above, so that assignment has to happen
			// before this call.
			new GetLawsAndDecisions_DataList().execute(URL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_laws__decesions, menu);
		return true;
	}

	public class GetLawsAndDecisions_DataList extends
			AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
		ProgressDialog progresDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progresDialog = new ProgressDialog(Laws_DecesionsActivity.this);
			progresDialog.setMessage("Loading...");
			progresDialog.setIndeterminate(false);
			progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Touching outside does not close the spinner; it is dismissed in onPostExecute (or onDestroy).
			progresDialog.setCanceledOnTouchOutside(false);
			progresDialog.show();
			loadDialog = progresDialog;
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				String... url) {
			XMLParser parser = new XMLParser();
			// Reads the static URL field rather than url[0]; when the download returns null,
			// parsing is skipped and an empty list comes back.
			xml = parser.getXmlFromUrl(URL); // getting XML
			Document doc = null;
			Element e = null;
			getLawsDecesionsItemsLst = new ArrayList<HashMap<String, String>>();
			if (xml != null) {
				doc = parser.getDomElement(xml); // getting DOM element
				NodeList nodLst = doc.getElementsByTagName(Key_MneuPageIphone);
				// One map per MneuPageIphone element, in document order, so list positions follow
				// the XML order.
				for (int i = 0; i < nodLst.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					e = (Element) nodLst.item(i);
					map.put(Key_PageId, parser.getValue(e, Key_PageId));
					map.put(Key_PageName, parser.getValue(e, Key_PageName));
					getLawsDecesionsItemsLst.add(map);
				}

			}
			return getLawsDecesionsItemsLst;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);
			try {
				// A null or empty result leaves the list without an adapter, so the screen stays
				// blank with no message; the spinner is then dismissed below.
				if(result!=null && result.size()>0){
					adapter = new GetLawsAndDecesionsAdapter(
							Laws_DecesionsActivity.this, result);
					displayLSt.setAdapter(adapter);
				}


				progresDialog.dismiss();

			} catch (Exception e) {

				e.printStackTrace();
			}

		}
	}

}
