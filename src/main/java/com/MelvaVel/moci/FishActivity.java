/*
 * Shows the prices of one fruit and vegetable category as a list. onCreate wires the toolbar
 * images, appends the "catID" extra to a fixed web-service address and starts
 * GetFruit_Veget_DataList. That task fetches the XML off the UI thread, turns each
 * SpecilaPriceIphone element into a five-field map and, back on the UI thread, binds the rows to
 * the ListView through a FishAdapter. Most toolbar taps finish both this screen and the instance
 * in ProductPricesActivity.act before opening another screen. The static URL and act fields are
 * shared by every instance, and each new instance overwrites act.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.MelvaVel.Adapters.FishAdapter;
import com.MelvaVel.Adapters.XMLParser;
import com.MelvaVel.classes.CommunicationAndNetwork;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FishActivity extends Activity {
	ListView displayLSt;
	ArrayList<HashMap<String, String>> arrLst;
	FishAdapter adapter;
	Bundle extras;

	ImageView offers, aboutUS, contactUs, more, _imgmain, bestPrice,_imgback;

	/**
	 * Holds the last raw response; it is written on the worker thread in doInBackground, not on
	 * the UI thread.
	 */
	String xml = null;
	/**
	 * Static, so onCreate resets it to the base address before appending the category; without
	 * that reset a second opening would append a second ID.
	 */
	private static String URL;

	// All static variables
	static final String Key_SpecilaPriceIphone = "SpecilaPriceIphone";
	/**
	 * These names, with the one above, are the XML tag names read for each row and also the keys
	 * of each row map.
	 */
	static final String Key_ProductId = "ProductId";
	public static final String Key_ProductStatus = "ProductStatus";
	public static final String Key_ProductName = "ProductName";
	public static final String Key_ProductWeight = "ProductWeight";
	public static final String Key_ProductPrice = "ProductPrice";

	/**
	 * Points at the most recently created instance; each onCreate overwrites it.
	 */
	public static Activity act;

	OnClickListener more_Listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// finish only schedules the close, so startActivity below still runs; closing this
			// screen and the one held in ProductPricesActivity.act keeps them from staying under
			// the new screen.
			FishActivity.this.finish();
			ProductPricesActivity.act.finish();
			startActivity(new Intent(getApplicationContext(),MoreActivity.class));
			
		}
	};
	
	OnClickListener offers_Listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The single | evaluates both checks every time; the screen changes if either reports
			// a connection, and otherwise the tap does nothing.
			if(CommunicationAndNetwork.isNetworkReachable(getApplicationContext()) | CommunicationAndNetwork.isWifiReachable(getApplicationContext())) {
				FishActivity.this.finish();
				ProductPricesActivity.act.finish();
				startActivity(new Intent(getApplicationContext(),OffersActivity.class));
			}
			
		}
	};
	
	OnClickListener bestPrice_Listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent in = new Intent(getApplicationContext(), BestPriceActivity.class);
			// Unlike the other toolbar taps, this one leaves the current screens open; the fruit
			// and vegetable screen sends the same extras with type "1" instead of "2".
			in.putExtra("catid", "0");
			in.putExtra("type", "2");
			startActivity(in);
			
		}
	};
	
	OnClickListener contactUs_Listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			FishActivity.this.finish();
			ProductPricesActivity.act.finish();
			startActivity(new Intent(getApplicationContext(),ContactUsActivity.class));
			
		}
	};
	
	OnClickListener aboutUsListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			FishActivity.this.finish();
			ProductPricesActivity.act.finish();
			startActivity(new Intent(getApplicationContext(),AboutUsActivity.class));
			
		}
	};

	OnClickListener _imgmainListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Only closes the two screens, returning to whatever activity lies beneath them.
			finish();
			ProductPricesActivity.act.finish();
		}
	};

	@Override
	public void onBackPressed() {
		// The base onBackPressed also finishes the activity, so this explicit call just makes the
		// close happen first.
		finish();
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before the try, so act is set even when setup below throws.
		act = this;
		try {
			super.onCreate(savedInstanceState);
			
			// Must come before setContentView; Android rejects window features requested after
			// content has been added.
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			setContentView(R.layout.activity_fish);
			// Reset on every creation because URL is static and gets the category appended below;
			// for example, catID "7" yields the base address ending in typeId=7.
			URL = "https://prices.example/iphone/iphonewebservice.asmx/GetSpecialProductByTypeId?typeId=";

			displayLSt = (ListView) findViewById(R.id.fish_priceList);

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

			bestPrice = (ImageView) findViewById(R.id.bestPrice);
			bestPrice.setOnClickListener(bestPrice_Listener);

			TextView pro_Name = (TextView) findViewById(R.id.titleBarName);
			pro_Name.setText(R.string.ProductPrices);

			extras = getIntent().getExtras();
			// Without extras no request is made and the list stays empty.
			if (extras != null) {

				String _catID = extras.getString("catID");
				// If the extras lack catID, getString returns null and concat throws
				// NullPointerException; the catch below logs it and no download starts.
				URL = URL.concat(_catID);

				// doInBackground reads this argument, not the static URL field another instance may rewrite.
				new GetFish_DataList().execute(URL);
			}

		} catch (Exception e) {
			// Any setup failure is only logged, leaving the screen open with whatever was wired
			// before the failure.
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_fish, menu);
		return true;
	}

	// Downloads the price list in the background

	public class GetFish_DataList extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
		/**
		 * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread.
		 */
		ProgressDialog progresDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progresDialog = new ProgressDialog(FishActivity.this);
			progresDialog.setMessage("Loading...");
			progresDialog.setIndeterminate(false);
			progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progresDialog.setCanceledOnTouchOutside(false);
			progresDialog.show();
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(String... url) {
			XMLParser parser = new XMLParser();
			// Runs on a worker thread; url[0] is the full address passed to execute.
			xml = parser.getXmlFromUrl(url[0]);

			ArrayList<HashMap<String, String>> fishLst = new ArrayList<HashMap<String, String>>();

			// A null response yields an empty list rather than null, so onPostExecute needs no
			// separate failure case.
			if (xml != null) {

				Document doc = parser.getDomElement(xml);
				NodeList nodLst = doc.getElementsByTagName(Key_SpecilaPriceIphone);

				// One map per matching element, in document order; getElementsByTagName on the
				// document searches all descendants, so matching elements at any depth are
				// included.
				for (int i = 0; i < nodLst.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();

					Element e = (Element) nodLst.item(i);
					map.put(Key_ProductId, parser.getValue(e, Key_ProductId));
					map.put(Key_ProductStatus, parser.getValue(e, Key_ProductStatus));
					map.put(Key_ProductName, parser.getValue(e, Key_ProductName));
					map.put(Key_ProductWeight, parser.getValue(e, Key_ProductWeight));
					map.put(Key_ProductPrice, parser.getValue(e, Key_ProductPrice));

					fishLst.add(map);
				}
			}
			return fishLst;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);
			try {
				// An empty list leaves the ListView without an adapter, so nothing is shown, but
				// the dialog is still dismissed.
				if (result != null && result.size() > 0) {
					adapter = new FishAdapter(FishActivity.this, result);
					displayLSt.setAdapter(adapter);
				}

				// Dismiss follows the adapter step inside the try, so it runs only if that step
				// did not throw.
				progresDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

}
