/*
 * Lists the offers that have not yet ended. onCreate builds today's date cut to midnight, wires
 * the navigation icons and the list, and starts GetOffers_DataList against the offers service. In
 * the background, each OffersIphone element is kept only if offerIsStillRunning accepts its
 * DateTo, so expired offers never reach offersLst. The UI thread then hands that list to
 * GetAllOffersAdapter. offerIsStillRunning relies on onCreate having already set endDateCal,
 * todayCal and sdf.
 */
package com.MelvaVel.moci;

import android.annotation.SuppressLint;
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

import com.MelvaVel.Adapters.GetAllOffersAdapter;
import com.MelvaVel.Adapters.XMLParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class OffersActivity extends Activity {
	ListView displayLSt;
	String xml = null;
	static final String Key_OfferId = "OfferId";
	public static final String Key_OfferTitle = "OfferTitle";
	public static final String Key_OfferImageThumb = "OfferImageThumb";
	public static final String Key_OfferImage = "OfferImage";
	public static final String Key_OfferDetails = "OfferDetails";
	public static final String Key_DateFrom = "DateFrom";
	public static final String Key_DateTo = "DateTo";
	static final String Key_OffersIphone = "OffersIphone";
	/**
	 * Running offers only, filled by the background task; the adapter is built from this same
	 * list.
	 */
	ArrayList<HashMap<String, String>> offersLst;
	Bundle extras;
	GetAllOffersAdapter adapter;
	private static String URL = null;
	ImageView _imgback, _imgmain;
	ImageView aboutUS, contactUs, more, offers;
	/**
	 * endDateCal is overwritten on every offerIsStillRunning call, while todayCal is fixed once in
	 * onCreate.
	 */
	Calendar endDateCal;
	Calendar todayCal;
	SimpleDateFormat sdf;

	OnClickListener more_Listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			OffersActivity.this.finish();

			startActivity(new Intent(getApplicationContext(), MoreActivity.class));
		}
	};

	OnItemClickListener displayLSt_Listener = new OnItemClickListener() {

		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

			Intent in = new Intent(getApplicationContext(), ShowFullsizeImageActivity.class);

			// arg2 is the tapped row's position, and it indexes offersLst because the adapter
			// shows that same list in the same order.
			in.putExtra("Link", offersLst.get(arg2).get("OfferImage"));
			startActivity(in);
		}
	};

	OnClickListener contactUs_Listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			OffersActivity.this.finish();

			startActivity(new Intent(getApplicationContext(), ContactUsActivity.class));
		}
	};

	OnClickListener aboutUsListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			OffersActivity.this.finish();

			startActivity(new Intent(getApplicationContext(), AboutUsActivity.class));

		}
	};

	OnClickListener _imgmainListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			OffersActivity.this.finish();

		}
	};

	@Override
	public void onBackPressed() {
		OffersActivity.this.finish();
		super.onBackPressed();
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// All setup sits in one try. An exception, such as a date parse failure, is printed and
		// the remaining steps, including the fetch, are skipped.
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_offers);
			endDateCal = Calendar.getInstance(Locale.ENGLISH);
			todayCal = Calendar.getInstance(Locale.ENGLISH);
			sdf = new SimpleDateFormat("dd/MM/yyyy");
			// Formatting today with dd/MM/yyyy and parsing it back drops the time of day, so 14:30
			// today becomes 00:00 today. This lets an offer ending today still compare as running.
			todayCal.setTime(sdf.parse(sdf.format(todayCal.getTime())));
			URL = "https://mobile-services.example/iphone/iphonewebservice.asmx/GetAllOffers";
			((TextView) findViewById(R.id.titleBarName)).setText(R.string.Offers);
			displayLSt = (ListView) findViewById(R.id.offersLst);
			displayLSt.setOnItemClickListener(displayLSt_Listener);
			_imgmain = (ImageView) findViewById(R.id.main);
			_imgmain.setOnClickListener(_imgmainListener);
			aboutUS = (ImageView) findViewById(R.id.aboutUs);
			aboutUS.setOnClickListener(aboutUsListener);
			contactUs = (ImageView) findViewById(R.id.contactUS);
			contactUs.setOnClickListener(contactUs_Listener);
			more = (ImageView) findViewById(R.id.more);
			more.setOnClickListener(more_Listener);
			offers = (ImageView) findViewById(R.id.offers);
			// The offers icon is drawn as selected and gets no click listener.
			offers.setImageResource(R.drawable.offers_selected);

			extras = this.getIntent().getExtras();

			new GetOffers_DataList().execute(URL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.offers, menu);
		return true;
	}

	// True while the given end date (dd/MM/yyyy) has not yet passed
	private Boolean offerIsStillRunning(String date) {
		try {

			// DateTo must follow the dd/MM/yyyy pattern of sdf; an unparseable value lands in the
			// catch and the offer counts as ended.
			endDateCal.setTime(sdf.parse(date));

			// True when today's midnight is before or equal to the end date's midnight. For
			// example, an end date of today gives true, while yesterday gives false.
			return todayCal.getTime().before(endDateCal.getTime()) | todayCal.getTime().equals(endDateCal.getTime()) ? true : false;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public class GetOffers_DataList extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
		ProgressDialog progresDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progresDialog = new ProgressDialog(OffersActivity.this);
			progresDialog.setMessage("Loading...");
			progresDialog.setIndeterminate(false);
			progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progresDialog.setCanceledOnTouchOutside(false);

			progresDialog.show();
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(String... url) {

			XMLParser parser = new XMLParser();
			// Reads the static URL rather than the url argument; onCreate passes the same address
			// to both.
			xml = parser.getXmlFromUrl(URL);

			// A fresh list on each run, so a failed download yields an empty list rather than
			// null.
			offersLst = new ArrayList<HashMap<String, String>>();
			if (xml != null) {

				Document doc = parser.getDomElement(xml); // getting DOM element

				NodeList nodLst = doc.getElementsByTagName(Key_OffersIphone);

				for (int i = 0; i < nodLst.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nodLst.item(i);
					// Expired offers are skipped entirely, so no map is built for them.
					if (offerIsStillRunning(parser.getValue(e, Key_DateTo))) {
						map.put(Key_OfferId, parser.getValue(e, Key_OfferId));
						map.put(Key_OfferTitle, parser.getValue(e, Key_OfferTitle));
						map.put(Key_OfferImageThumb, parser.getValue(e, Key_OfferImageThumb));
						map.put(Key_OfferImage, parser.getValue(e, Key_OfferImage));
						map.put(Key_OfferDetails, parser.getValue(e, Key_OfferDetails));
						map.put(Key_DateFrom, parser.getValue(e, Key_DateFrom));
						map.put(Key_DateTo, parser.getValue(e, Key_DateTo));

						offersLst.add(map);
					}
				}

			}
			return offersLst;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);

			try {
				// With no running offers, no adapter is set and the list stays empty; the dialog
				// is dismissed either way.
				if (result != null && result.size() > 0) {
					adapter = new GetAllOffersAdapter(OffersActivity.this, result);
					displayLSt.setAdapter(adapter);
				}
				progresDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
