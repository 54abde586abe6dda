/*
 * Shows a list of ads fetched from the ads service. onCreate stores the instance in the static act
 * field, wires the navigation icons and the list, and starts GetAllSponsers_DataList. That task
 * parses each IphoneOfferProp element into a map in getAllAdsLst and hands the list to
 * GetAllAdsAdapter on the UI thread. Tapping a row opens OurAdsDetailActivity with that row's
 * OfferImage as the Link extra, but only when the value is non-null and non-empty. The navigation
 * icons finish this screen and the activity held in MoreActivity.act.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.MelvaVel.Adapters.GetAllAdsAdapter;
import com.MelvaVel.Adapters.XMLParser;
import com.MelvaVel.classes.CommunicationAndNetwork;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class OurAdsActivity extends Activity {
	ListView displayLSt;
	String xml = null;
	/**
	 * One map per IphoneOfferProp element, rebuilt on each fetch; it is the same list the adapter
	 * displays.
	 */
	ArrayList<HashMap<String, String>> getAllAdsLst;

	public static final String Key_OfferId = "OfferId";
	public static final String Key_OfferTitle = "OfferTitle";
	public static final String Key_OfferImageThumb = "OfferImageThumb";
	public static final String Key_OfferImage = "OfferImage";
	public static final String Key_OfferDetails = "OfferDetails";
	public static final String Key_IphoneOfferProp = "IphoneOfferProp";
	GetAllAdsAdapter adapter;

	ImageView _imgmain, aboutUS, contactUs, more, _imgback, offers;
	EditText phoneInput;
	AlertDialog warningDialog;
	AlertDialog.Builder builder;

	/**
	 * Public and static, so this instance is reachable as OurAdsActivity.act once onCreate has
	 * run.
	 */
	public static Activity act;
	private static String URL = null;
	ImageView imgRequest;

	OnClickListener offers_Listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Both reachability checks always run because | does not short-circuit; with neither
			// reachable, the tap does nothing.
			if (CommunicationAndNetwork.isNetworkReachable(getApplicationContext())
					|
					CommunicationAndNetwork.isWifiReachable(getApplicationContext())) {
				OurAdsActivity.this.finish();
				// Finishes the activity held in MoreActivity.act along with this one before the
				// offers screen starts.
				MoreActivity.act.finish();
				startActivity(new Intent(getApplicationContext(), OffersActivity.class));
			}
		}
	};
	OnItemClickListener displayLst_Listener = new OnItemClickListener() {

		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

			// Rows with a null or empty image link are ignored. arg2 indexes getAllAdsLst because
			// the adapter was built from that list.
			if (getAllAdsLst.get(arg2).get(Key_OfferImage) != null && !getAllAdsLst.get(arg2).get(Key_OfferImage).equals(""))
			{
				startActivity(new Intent(getApplicationContext(), OurAdsDetailActivity.class).putExtra("Link", getAllAdsLst.get(arg2).get(Key_OfferImage).toString()));
			}
		}
	};
	OnClickListener contactUs_Listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			OurAdsActivity.this.finish();
			MoreActivity.act.finish();
			startActivity(new Intent(getApplicationContext(), ContactUsActivity.class));
		}
	};
	OnClickListener aboutUsListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			OurAdsActivity.this.finish();
			MoreActivity.act.finish();
			startActivity(new Intent(getApplicationContext(), AboutUsActivity.class));

		}
	};
	/**
	 * Home icon: closes this screen and the activity in MoreActivity.act without starting another.
	 */
	OnClickListener _imgmainListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			OurAdsActivity.this.finish();

			MoreActivity.act.finish();

		}
	};

	@Override
	public void onBackPressed() {
		OurAdsActivity.this.finish();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate and outside the try, so act refers to this instance even if
		// the setup below throws.
		act = this;
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_our_ads);

			displayLSt = (ListView) findViewById(R.id.AdsGallery);
			displayLSt.setOnItemClickListener(displayLst_Listener);

			URL = "https://mobile-services.example/iphone/iphonewebservice.asmx/GetAllIphoneAds";
			_imgmain = (ImageView) findViewById(R.id.main);
			_imgmain.setOnClickListener(_imgmainListener);
			aboutUS = (ImageView) findViewById(R.id.aboutUs);
			aboutUS.setOnClickListener(aboutUsListener);
			contactUs = (ImageView) findViewById(R.id.contactUS);
			contactUs.setOnClickListener(contactUs_Listener);
			more = (ImageView) findViewById(R.id.more);
			// The More icon is drawn as selected and given no click listener.
			more.setImageResource(R.drawable.more_selected);
			offers = (ImageView) findViewById(R.id.offers);
			offers.setOnClickListener(offers_Listener);
			((TextView) findViewById(R.id.titleBarName)).setText(R.string.OurAds);
			new GetAllSponsers_DataList().execute(URL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.our_ads, menu);
		return true;
	}

	public class GetAllSponsers_DataList extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
		ProgressDialog progresDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progresDialog = new ProgressDialog(OurAdsActivity.this);
			progresDialog.setMessage("Loading...");
			progresDialog.setIndeterminate(false);
			progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progresDialog.setCanceledOnTouchOutside(false);

			progresDialog.show();
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(String... url) {

			XMLParser parser = new XMLParser();
			// Uses the static URL set in onCreate rather than the url argument, which holds the
			// same address.
			xml = parser.getXmlFromUrl(URL);

			// Created before the null check, so a failed download leaves an empty, non-null list.
			getAllAdsLst = new ArrayList<HashMap<String, String>>();
			if (xml != null) {

				Document doc = parser.getDomElement(xml); // getting DOM element

				// Each IphoneOfferProp element yields a map of five values; unlike offers, no date
				// filter is applied.
				NodeList nodLst = doc.getElementsByTagName(Key_IphoneOfferProp);

				for (int i = 0; i < nodLst.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nodLst.item(i);
					map.put(Key_OfferId, parser.getValue(e, Key_OfferId));
					map.put(Key_OfferTitle, parser.getValue(e, Key_OfferTitle));
					map.put(Key_OfferImageThumb, parser.getValue(e, Key_OfferImageThumb));
					map.put(Key_OfferImage, parser.getValue(e, Key_OfferImage));
					map.put(Key_OfferDetails, parser.getValue(e, Key_OfferDetails));

					// Add Map To ArrayList
					getAllAdsLst.add(map);

				}

			}
			return getAllAdsLst;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);
			try {
				// An empty result leaves the list without an adapter; the dialog is still
				// dismissed.
				if (result != null && result.size() > 0) {
					adapter = new GetAllAdsAdapter(OurAdsActivity.this, result);
					displayLSt.setAdapter(adapter);
				}
				progresDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
