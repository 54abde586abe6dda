/*
 * Shows a grid of sponsors loaded as XML from a web service, and lets the user open a sponsor's
 * link or jump to other sections. onCreate wires the bottom-bar listeners, then starts
 * GetAllSponsers_DataList, which downloads and parses the XML off the main thread into maps keyed
 * by the Key_ constants and hands them to a gallery adapter. The same list is kept in
 * getAllSponsersLst, and the grid click listener reads it by position. The static act field
 * exposes the running instance so later screens can close it.
 */
package com.MelvaVel.moci;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MelvaVel.Adapters.GetAllPartenersGalleryAdapter;
import com.MelvaVel.Adapters.XMLParser;
import com.MelvaVel.classes.CommunicationAndNetwork;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class OurSponsersActivity extends Activity {

	ImageView _imgmain, imgRequest, offers, _imgback, contactUs, aboutUS, more;
	GridView displayLSt;
	private static String URL;
	/**
	 * Set to the current instance in onCreate; PartenersAndSponsersActivity calls act.finish() on
	 * it to close this screen.
	 */
	public static Activity act;
	AlertDialog.Builder builder;
	AlertDialog warningDialog;
	EditText phoneInput;
	/************************ XML Tags ************************/

	public static final String Key_Id = "Id";
	public static final String Key_Name = "Name";
	public static final String Key_Logo = "Logo";
	/**
	 * Also used as the Intent extra key that PartenersAndSponsersActivity reads, so both screens
	 * must use this same constant.
	 */
	public static final String Key_Link = "Link";
	/**
	 * Tag of each sponsor element; every element with this tag becomes one map in the list.
	 */
	public static final String Key_SponserIphone = "SponserIphone";

	/************************ XML Tags ************************/

	ArrayList<HashMap<String, String>> getAllSponsersLst;
	GetAllPartenersGalleryAdapter adapter;
	/**
	 * Raw response written by the background task; when it is null, the list is left empty.
	 */
	String xml = null;
	LinearLayout container;

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Assigned before super.onCreate and outside the try, so act is set even if the view setup
		// below throws.
		act = this;
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_our_sposers);

			displayLSt = (GridView) findViewById(R.id.sponsersGallery);
			displayLSt.setOnItemClickListener(displayLst_Listener);

			// Must be assigned before the task starts, because doInBackground reads this static
			// field rather than its own argument.
			URL = "https://webservice.example/iphone/iphonewebservice.asmx/GetAllSponsers";

			_imgmain = (ImageView) findViewById(R.id.main);
			_imgmain.setOnClickListener(_imgmainListener);

			aboutUS = (ImageView) findViewById(R.id.aboutUs);
			aboutUS.setOnClickListener(aboutUsListener);

			contactUs = (ImageView) findViewById(R.id.contactUS);
			contactUs.setOnClickListener(contactUs_Listener);

			offers = (ImageView) findViewById(R.id.offers);
			offers.setOnClickListener(offers_Listener);

			TextView _title = (TextView) findViewById(R.id.titleBarName);
			_title.setText(R.string.OurSponser);

			more = (ImageView) findViewById(R.id.more);
			// No click listener is attached to this button; it only shows the more_selected image.
			more.setImageResource(R.drawable.more_selected);

			// Started last so that displayLSt already exists when onPostExecute sets its adapter.
			new GetAllSponsers_DataList().execute(URL);

		} catch (Exception ex) {
			// Setup failures are only printed; the screen keeps whatever views were bound before
			// the exception.
			ex.printStackTrace();
		}
	}

	View.OnClickListener offers_Listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// offers are only opened when some connection is available
			if (CommunicationAndNetwork
					.isNetworkReachable(getApplicationContext())
					| CommunicationAndNetwork.isWifiReachable(getApplicationContext())) {
				// The single | evaluates both reachability checks. This screen and MoreActivity
				// are closed before Offers starts, so neither is left on the back stack.
				finish();
				MoreActivity.act.finish();

				startActivity(new Intent(getApplicationContext(),
						OffersActivity.class));
			}
		}
	};

	/**
	 * Fetches and parses the sponsor XML on a background thread and fills the grid on the UI
	 * thread.
	 */
	public class GetAllSponsers_DataList extends
			AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

		ProgressDialog progresDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Created on the UI thread in onPreExecute and dismissed in onPostExecute.
			progresDialog = new ProgressDialog(OurSponsersActivity.this);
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
			// Runs off the main thread and uses the static URL, not url[0].
			xml = parser.getXmlFromUrl(URL); // getting XML from URL
			// A new list replaces the field on each run; if xml is null, this empty list is
			// returned.
			getAllSponsersLst = new ArrayList<HashMap<String, String>>();

			if (xml != null) {

				Document doc = parser.getDomElement(xml); // getting DOM
															// element

				NodeList nodLst = doc
						.getElementsByTagName(Key_SponserIphone);

				// One map per element in document order; for example, three SponserIphone elements
				// give positions 0 to 2, matching the grid positions.
				for (int i = 0; i < nodLst.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();

					Element e = (Element) nodLst.item(i);

					// adding each child node to HashMap key => value

					map.put(Key_Id, parser.getValue(e, Key_Id));
					map.put(Key_Name, parser.getValue(e, Key_Name));
					map.put(Key_Logo, parser.getValue(e, Key_Logo));
					map.put(Key_Link, parser.getValue(e, Key_Link));

					// adding HashList to ArrayList
					getAllSponsersLst.add(map);
				}

			}
			return getAllSponsersLst;
		}

		@Override
		protected void onPostExecute(
				ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);

			try {
				// A null or empty result leaves the grid without an adapter, but the dialog is
				// still dismissed.
				if (result != null && result.size() > 0) {

					adapter = new GetAllPartenersGalleryAdapter(
							OurSponsersActivity.this, result);
					displayLSt.setAdapter(adapter);

				}
				progresDialog.dismiss();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	AdapterView.OnItemClickListener displayLst_Listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// arg2 is the clicked grid position, used as an index into the same list the adapter
			// shows; entries whose Link is null or empty are ignored.
			if (getAllSponsersLst.get(arg2).get(Key_Link) != null
					&& !getAllSponsersLst.get(arg2).get(Key_Link).isEmpty()) {
				Intent in = new Intent(getApplicationContext(),
						PartenersAndSponsersActivity.class);
				in.putExtra(Key_Link, getAllSponsersLst.get(arg2).get(Key_Link)
						.toString());
				// "Sponser" tells the next screen to close OurSponsersActivity rather than
				// OurPartenersActivity when navigating away.
				in.putExtra("flag", "Sponser");
				startActivity(in);
			}
		}

	};

	View.OnClickListener contactUs_Listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
			MoreActivity.act.finish();
			startActivity(new Intent(getApplicationContext(),
					ContactUsActivity.class));
		}
	};

	View.OnClickListener aboutUsListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
			MoreActivity.act.finish();
			startActivity(new Intent(getApplicationContext(),
					AboutUsActivity.class));
		}
	};

	View.OnClickListener _imgmainListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Closes this screen and MoreActivity without starting a new one, so the user returns
			// to the screen below them.
			finish();
			MoreActivity.act.finish();
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.our_sposers, menu);
		return true;
	}

}
