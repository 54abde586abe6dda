/*
 * Shows the products under one parent category, fetched as XML from a web service, with tab icons
 * leading to other screens. onCreate reads parentName and parentID from the launching intent and
 * appends the id to the base URL. It then starts an AsyncTask that turns every ProductIphone
 * element into a map of nine fields and binds the maps to an adapter. Most tab listeners finish
 * this screen and also call finish on the static act instances of DailyWaresActivity and
 * ProductPricesActivity, so they depend on those fields having been set. The best-price icon
 * instead opens BestPriceActivity on top of this screen.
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

import com.MelvaVel.Adapters.GetDailyWaresItemsAdapter;
import com.MelvaVel.Adapters.XMLParser;
import com.MelvaVel.classes.CommunicationAndNetwork;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GetDailyWaresItemsActivity extends Activity {

	/**
	 * Each name serves both as the child tag read from the XML and as the map key, so its exact
	 * spelling (ProductIamge included) decides which value is read.
	 */
	static final String Key_ProductIphone = "ProductIphone";
	public static final String Key_ProductId = "ProductId";
	static final String Key_HasChild = "HasChild";
	public static final String Key_ProductName = "ProductName";
	public static final String Key_ProductWeight = "ProductWeight";
	public static final String Key_ProductIamge = "ProductIamge";
	public static final String Key_ProductSource = "ProductSource";
	public static final String Key_ProductShopPrice = "ProductShopPrice";
	public static final String Key_ProductCooperativePrice = "ProductCooperativePrice";
	public static final String Key_ParentId = "ParentId";
	static final String Key_BestPriceIphone = "BestPriceIphone";
	public static final String Key_MarketName = "MarketName";
	public static final String Key_ProdcutName = "ProdcutName";
	public static final String Key_ProdcutImage = "ProdcutImage";
	public static final String Key_ProdcutPrice = "ProdcutPrice";

	private static String URL;
	public static Activity act;
	GetDailyWaresItemsAdapter adapter;
	private String titleBarName = "";
	ListView displayLSt;
	ImageView _imgback, _imgmain, aboutUS, contactUs, offers, bestPrice, more;
	String xml = null;
	Bundle extras;
	ArrayList<HashMap<String, String>> getDailyWaresBestPriceLst;
	ArrayList<HashMap<String, String>> arrLst;
	
	/**
	 * Set from the "parentID" extra; it stays null when the intent has no extras.
	 */
	String _catID;
	OnClickListener more_Listener = new OnClickListener() {
		@Override
		public void onClick(View v) {

			// Unlike the offers tab, this one does not check connectivity first.
			finish();
			DailyWaresActivity.act.finish();
			ProductPricesActivity.act.finish();
			startActivity(new Intent(getApplicationContext(), MoreActivity.class));
		}
	};

	OnClickListener offers_Listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The single | evaluates both checks; navigation happens only if at least one reports
			// a connection.
			if (CommunicationAndNetwork
					.isNetworkReachable(getApplicationContext())
					| CommunicationAndNetwork
							.isWifiReachable(getApplicationContext())) {
				finish();
				DailyWaresActivity.act.finish();
				ProductPricesActivity.act.finish();
				startActivity(new Intent(getApplicationContext(),
						OffersActivity.class));
			}
		}
	};

	OnClickListener bestPrice_Listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent in = new Intent(getApplicationContext(),
					BestPriceActivity.class);
			// The category id and the literal type "3" go to the next screen. This screen is not
			// finished, so back returns here.
			in.putExtra("catid", _catID);
			in.putExtra("type", "3");
			startActivity(in);
		}
	};
	OnClickListener contactUs_Listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
			DailyWaresActivity.act.finish();
			ProductPricesActivity.act.finish();
			startActivity(new Intent(getApplicationContext(),
					ContactUsActivity.class));
		}
	};
	OnClickListener aboutUsListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
			DailyWaresActivity.act.finish();
			ProductPricesActivity.act.finish();
			startActivity(new Intent(getApplicationContext(),
					AboutUsActivity.class));
		}
	};

	OnClickListener _imgmainListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Closes this screen and both earlier screens without starting a new one.
			finish();
			DailyWaresActivity.act.finish();
			ProductPricesActivity.act.finish();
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
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_get_daily_wares_items);

			// The base ends in "ParentId=", so concatenating the id forms the query; a parentID of
			// "15" gives ...GetAllProductByParentId?ParentId=15. The id is appended as is, with no
			// encoding.
			URL = "https://service.example/iphone/iphonewebservice.asmx/GetAllProductByParentId?ParentId=";

			displayLSt = (ListView) findViewById(R.id.dailyWaresItems_priceList);

			_imgmain = (ImageView) findViewById(R.id.main);
			_imgmain.setOnClickListener(_imgmainListener);
			aboutUS = (ImageView) findViewById(R.id.aboutUs);
			aboutUS.setOnClickListener(aboutUsListener);
			contactUs = (ImageView) findViewById(R.id.contactUS);
			contactUs.setOnClickListener(contactUs_Listener);
			offers = (ImageView) findViewById(R.id.offers);
			offers.setOnClickListener(offers_Listener);
			bestPrice = (ImageView) findViewById(R.id.bestPrice);
			bestPrice.setOnClickListener(bestPrice_Listener);
			more = (ImageView) findViewById(R.id.more);
			more.setOnClickListener(more_Listener);

			extras = getIntent().getExtras();
			// Without extras the URL stays the bare base with an empty ParentId, and the title
			// stays "".
			if (extras != null) {
				titleBarName = extras.getString("parentName");
				_catID = extras.getString("parentID");
				// A missing "parentID" makes concat throw NullPointerException, which the catch
				// below prints. The task is then never started.
				URL = URL.concat(_catID);
			}
			
			// run the thread
			new GetDailyWaresItems_DataList().execute(URL);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_get_daily_wares_items, menu);
		return true;
	}

	public class GetDailyWaresItems_DataList
			extends
			AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
		ProgressDialog progresDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progresDialog = new ProgressDialog(
					GetDailyWaresItemsActivity.this);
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
			// Reads the static URL built in onCreate and ignores the url argument.
			xml = parser.getXmlFromUrl(URL);
			// A fresh local list on each run; when the download returns null it is returned empty.
			ArrayList<HashMap<String, String>> getDailyWaresItemsLst = new ArrayList<HashMap<String, String>>();

			if (xml != null) {
				Document doc = parser.getDomElement(xml);

				// Each matched element yields one map with id, child flag, name, weight, image,
				// shop and cooperative prices, source and parent id.
				NodeList nodLst = doc.getElementsByTagName(Key_ProductIphone);
				for (int i = 0; i < nodLst.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nodLst.item(i);
					map.put(Key_ProductId, parser.getValue(e, Key_ProductId));
					map.put(Key_HasChild, parser.getValue(e, Key_HasChild));
					map.put(Key_ProductName,
							parser.getValue(e, Key_ProductName));
					map.put(Key_ProductWeight,
							parser.getValue(e, Key_ProductWeight));
					map.put(Key_ProductIamge,
							parser.getValue(e, Key_ProductIamge));
					map.put(Key_ProductShopPrice,
							parser.getValue(e, Key_ProductShopPrice));
					map.put(Key_ProductCooperativePrice,
							parser.getValue(e, Key_ProductCooperativePrice));
					map.put(Key_ProductSource,
							parser.getValue(e, Key_ProductSource));
					map.put(Key_ParentId, parser.getValue(e, Key_ParentId));
					getDailyWaresItemsLst.add(map);
				}
			}
			return getDailyWaresItemsLst;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);
			try {
				// The title bar is set only when rows arrive; otherwise it keeps the text from the
				// layout.
				if (result != null && result.size() > 0) {
					TextView _titleBarName = (TextView) findViewById(R.id.titleBarName);
					_titleBarName.setText(titleBarName);
					adapter = new GetDailyWaresItemsAdapter(
							GetDailyWaresItemsActivity.this, result);

					displayLSt.setAdapter(adapter);
				}
				// Dismissed whether or not rows were found, as long as nothing above threw.
				progresDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
