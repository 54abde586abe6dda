/*
 * Shows a list of best-priced products downloaded as XML from a web service, for one of three list
 * kinds picked by the "type" extra ("1", "2" or "3"). onCreate sets up the URLs, wires the footer
 * buttons, reads "catid" and "type", then starts exactly one of three AsyncTasks. Each task
 * downloads and parses the XML on a worker thread, turns every BestPriceIphone element into a map
 * of five fields, and on the UI thread puts a GetBestPriceAdapter on the list. The footer
 * listeners close this screen and, depending on type, other screens reached through their static
 * act fields, then usually open another screen.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.MelvaVel.Adapters.GetBestPriceAdapter;
import com.MelvaVel.Adapters.XMLParser;
import com.MelvaVel.classes.CommunicationAndNetwork;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BestPriceActivity extends Activity {

	// URLs
	private String bestPriceURLForFruitAndVeget;
	/**
	 * Unlike the daily wares URL, the fish and fruit URLs are complete as set and never get the
	 * catid appended.
	 */
	private String bestPriceURLForFish;
	private String bestPriceURLForDailyWares;

	// XML
	String xml = null;

	// keys of xml nod
	public static final String Key_MarketName = "MarketName";
	/**
	 * Each Key_ constant is used twice: as the child tag name passed to getValue and as the key in
	 * the row map, so the spelling must match the element names in the response.
	 */
	public static final String Key_ProdcutName = "ProdcutName";
	public static final String Key_ProdcutPrice = "ProdcutPrice";
	public static final String Key_ProdcutImage = "ProdcutImage";
	public static final String Key_ProdcutSource = "ProdcutSource";

	/**
	 * Every element with this tag anywhere in the response becomes one row of the list.
	 */
	static final String Key_BestPriceIphone = "BestPriceIphone";

	// array lists of hash maps, each map holds the fields of one best price item
	ArrayList<HashMap<String, String>> getFruitAndVegetBestPriceLst;
	/**
	 * Each task creates its own list anew on every run rather than adding to an earlier one.
	 */
	ArrayList<HashMap<String, String>> getFishBestPriceLst;
	ArrayList<HashMap<String, String>> getDailyWaresBestPriceLst;

	/**
	 * Shared by all three tasks; whichever task finishes last owns it, though onCreate starts only
	 * one.
	 */
	GetBestPriceAdapter adapter;

	/**
	 * A catid of "0" leaves the daily wares URL ending in "CatId=" with no value; any other value
	 * is appended to it.
	 */
	String _catID;
	/**
	 * Kept as a string: parsed with Integer.valueOf to pick the task, and compared with
	 * equals("1"/"2"/"3") by every footer listener.
	 */
	String type;

	//button 
	ImageView bestPrice, offers, more, aboutUS, contactUs;
	//images
	ImageView _imgmain, _imgback;

	ListView displayLSt;

		
	/**
	 * When the intent has no extras, no task starts, _catID and type stay null, and the list stays
	 * empty.
	 */
	Bundle extras;// used to get the category id and the list type from the
				// calling activity

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Any exception during setup, such as a null catid or a non-numeric type, is printed here
		// and the rest of onCreate is skipped.
		try {
			super.onCreate(savedInstanceState);
			// Must run before setContentView, because Android rejects window feature requests once
			// content has been set.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);// this used to
																// remove the
																// title bar
			setContentView(R.layout.activity_best_price);
			
			//initial urls
			bestPriceURLForDailyWares = "https://service.example/iphone/iphonewebservice.asmx/GetAllBestPriceByCatId?CatId=";
			// The category ids 1 and 2 are fixed in these query strings.
			bestPriceURLForFruitAndVeget = "https://service.example/iphone/iphonewebservice.asmx/GetAllSpecialBestPriceByCatId?CatId=1";
			bestPriceURLForFish = "https://service.example/iphone/iphonewebservice.asmx/GetAllSpecialBestPriceByCatId?CatId=2";
			
			
			displayLSt = (ListView) findViewById(R.id.best_priceList);
			
			TextView title = (TextView) findViewById(R.id.titleBarName);
			title.setText(R.string.bestPrice);
			offers = (ImageView) findViewById(R.id.offers);
			offers.setOnClickListener(offers_Listener);

			_imgmain = (ImageView) findViewById(R.id.main);
			_imgmain.setOnClickListener(_imgmainListener);

			aboutUS = (ImageView) findViewById(R.id.aboutUs);
			aboutUS.setOnClickListener(aboutUsListener);

			contactUs = (ImageView) findViewById(R.id.contactUS);
			contactUs.setOnClickListener(contactUs_Listener);

			more = (ImageView) findViewById(R.id.more);
			more.setOnClickListener(more_Listener);

			// get the category id and the list type passed by the calling
			// activity
			extras = getIntent().getExtras();
			if (extras != null) {
				_catID = extras.getString("catid");
				type = extras.getString("type");
				//check if the catid is not equal to 0
				if (!_catID.equals("0")) //it is not all products
				{
					// concat returns a new string, hence the assignment; for catid "5" the URL
					// ends "...GetAllBestPriceByCatId?CatId=5".
					bestPriceURLForDailyWares=bestPriceURLForDailyWares.concat(_catID);
				} 
				
				//switch case to check what is the kind of curantt list
				switch (Integer.valueOf(type)) {
				// type of sub activity
				case 1:// FruitAndVeget
					// type 1 loads fruit and vegetables, 2 loads fish, 3 loads daily wares; any
					// other number matches no case and nothing loads.
					new GetBestPriceForFruitAndVeget_DataList()
							.execute(bestPriceURLForFruitAndVeget);
					
					break;

				case 2:// Fish
					new GetBestPriceForFish_DataList()
							.execute(bestPriceURLForFish);
					break;

				case 3:// DailyWares
					new GetBestPriceForDailyWares_DataList()
							.execute(bestPriceURLForDailyWares);
				 	break;

				}
			}

		} catch (Exception ex) {
			// A type that is not a number makes Integer.valueOf throw NumberFormatException, which
			// also ends up here.
			ex.printStackTrace();
		}
	}

	// offers button listener
		View.OnClickListener offers_Listener = new View.OnClickListener() {

			// Only this listener checks connectivity first; the single | runs both checks, and
			// with neither network nor wifi the click does nothing. Type 3 closes one more screen
			// than types 1 and 2, because that list is reached through both the daily wares
			// screens.
			@Override
			public void onClick(View v) {
				// check if the user is connected to a network or wifi
				if (CommunicationAndNetwork
						.isNetworkReachable(getApplicationContext())
						| CommunicationAndNetwork
								.isWifiReachable(getApplicationContext())) {

					// finish the current activity and all its parents and then
					// start the offers activity
					if(type.equals("1"))
					{
					// finish only marks this activity to close, so the startActivity call below
					// still runs from this listener.
					finish();
					FruitVeget_ListPriceActivity.act.finish();
					ProductPricesActivity.act.finish();
					startActivity(new Intent(getApplicationContext(),
							OffersActivity.class));
					}else if (type.equals("2"))
					{
						finish();
						FishActivity.act.finish();
						ProductPricesActivity.act.finish();
						startActivity(new Intent(getApplicationContext(),
								OffersActivity.class));
					}else if(type.equals("3"))
					{
						finish();
						GetDailyWaresItemsActivity.act.finish();
						DailyWaresActivity.act.finish();
						ProductPricesActivity.act.finish();
						startActivity(new Intent(getApplicationContext(),
								OffersActivity.class));
					}

				}

			}
		};

	// contact button listener
	View.OnClickListener contactUs_Listener = new View.OnClickListener() {

		// Same closing pattern as the offers listener, but with no connectivity check before
		// opening the contact screen.
		@Override
		public void onClick(View v) {
			if(type.equals("1"))
			{
			finish();
			FruitVeget_ListPriceActivity.act.finish();
			ProductPricesActivity.act.finish();
			startActivity(new Intent(getApplicationContext(),
					ContactUsActivity.class));
			}else if (type.equals("2"))
			{
				finish();
				FishActivity.act.finish();
				ProductPricesActivity.act.finish();
				startActivity(new Intent(getApplicationContext(),
						ContactUsActivity.class));
			}else if(type.equals("3"))
			{
				finish();
				GetDailyWaresItemsActivity.act.finish();
				DailyWaresActivity.act.finish();
				ProductPricesActivity.act.finish();

				startActivity(new Intent(getApplicationContext(),
						ContactUsActivity.class));
			}

		}
	};

	// about us button listener
	View.OnClickListener aboutUsListener = new View.OnClickListener() {

		// Closes the same screens for each type as the other listeners, then opens the about
		// screen.
		@Override
		public void onClick(View v) {
			if(type.equals("1"))
			{
			finish();
			FruitVeget_ListPriceActivity.act.finish();
			ProductPricesActivity.act.finish();

			startActivity(new Intent(getApplicationContext(),
					AboutUsActivity.class));
			}else if (type.equals("2"))
			{
				finish();
				FishActivity.act.finish();
				ProductPricesActivity.act.finish();
				startActivity(new Intent(getApplicationContext(),
						AboutUsActivity.class));
			}
			else if(type.equals("3"))
			{
				finish();
				GetDailyWaresItemsActivity.act.finish();
				DailyWaresActivity.act.finish();
				ProductPricesActivity.act.finish();

				startActivity(new Intent(getApplicationContext(),
						AboutUsActivity.class));
			}
		}
	};
	// more button listener
	View.OnClickListener more_Listener = new View.OnClickListener() {

			// Same pattern again, ending on the more screen.
			@Override
			public void onClick(View v) {
				if(type.equals("1"))
				{
				finish();
				FruitVeget_ListPriceActivity.act.finish();
				ProductPricesActivity.act.finish();

				startActivity(new Intent(getApplicationContext(), MoreActivity.class));
				}else if (type.equals("2"))
				{
					finish();
					FishActivity.act.finish();
					ProductPricesActivity.act.finish();
					startActivity(new Intent(getApplicationContext(), MoreActivity.class));
				}
				else if(type.equals("3"))
				{
					finish();
					GetDailyWaresItemsActivity.act.finish();
					DailyWaresActivity.act.finish();
					ProductPricesActivity.act.finish();

					startActivity(new Intent(getApplicationContext(), MoreActivity.class));
				}

				

			}

		};
		
	//main button listener
	View.OnClickListener _imgmainListener = new View.OnClickListener() {

			// Starts nothing: it only finishes this screen and the ones listed for the current
			// type.
			@Override
			public void onClick(View v) {
				if(type.equals("1"))
				{
				finish();
				FruitVeget_ListPriceActivity.act.finish();
				ProductPricesActivity.act.finish();
				}else if (type.equals("2"))
				{
					finish();
					FishActivity.act.finish();
					ProductPricesActivity.act.finish();
				}
				else if(type.equals("3"))
				{
					finish();
					GetDailyWaresItemsActivity.act.finish();
					DailyWaresActivity.act.finish();
					ProductPricesActivity.act.finish();
				}
			}
		};		

	/**
	 * The returned true makes the menu inflated from best_price visible.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.best_price, menu);
		return true;
	}

	
	// This AsyncTask work on another thread of the Ui thred 
	//to get the best prices for the selected item
	public class GetBestPriceForFruitAndVeget_DataList extends
			AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

		/**
		 * One dialog per task instance; it is shown in onPreExecute and dismissed in
		 * onPostExecute.
		 */
		ProgressDialog progresDialog;

		/**
		 * Runs on the UI thread before doInBackground, so the spinner appears before the download
		 * begins.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progresDialog = new ProgressDialog(BestPriceActivity.this);
			progresDialog.setMessage("Loading...");
			progresDialog.setIndeterminate(false);
			progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progresDialog.setCanceledOnTouchOutside(false);
			// With cancelable false, the back key cannot dismiss the spinner while the download
			// runs.
			progresDialog.setCancelable(false);
			progresDialog.show();

		}

		/**
		 * Runs on a worker thread, so it touches no views; only url[0] is used, and the raw
		 * response is also kept in the activity's xml field.
		 */
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				String... url) {

			XMLParser _PARSER = new XMLParser();

			// A null response skips parsing, and the task returns an empty list instead of null.
			xml = _PARSER.getXmlFromUrl(url[0]);

			getFruitAndVegetBestPriceLst = new ArrayList<HashMap<String, String>>();

			if (xml != null) {

				// getElementsByTagName below searches the whole parsed tree, not only the top
				// level.
				Document doc = _PARSER.getDomElement(xml); // parse the xml
															// string

				NodeList nodLst = doc.getElementsByTagName(Key_BestPriceIphone);

				// For example, a response with three BestPriceIphone elements produces three maps,
				// in document order.
				for (int i = 0; i < nodLst.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nodLst.item(i);

					// Each map receives the same five keys, taken from the same-named child tags
					// of this item.
					map.put(Key_MarketName,
							_PARSER.getValue(e, Key_MarketName));
					map.put(Key_ProdcutName,
							_PARSER.getValue(e, Key_ProdcutName));
					map.put(Key_ProdcutPrice,
							_PARSER.getValue(e, Key_ProdcutPrice));
					map.put(Key_ProdcutImage,
							_PARSER.getValue(e, Key_ProdcutImage));
					map.put(Key_ProdcutSource,
							_PARSER.getValue(e, Key_ProdcutSource));

					getFruitAndVegetBestPriceLst.add(map);// add this hash map
															// into array list
				}

			}

			// Always a list, empty when the download or the search found nothing.
			return getFruitAndVegetBestPriceLst;
		}

		// This method is used when back ground of some one has been done
		@Override
		protected void onPostExecute(
				ArrayList<HashMap<String, String>> resutArrayLst) {

			// onPostExecute runs on the UI thread, so the list view can be changed here.
			super.onPostExecute(resutArrayLst);
			try {
				// An empty result leaves whatever adapter the list already had; the dialog is
				// dismissed either way.
				if (resutArrayLst != null && resutArrayLst.size() > 0) {

					adapter = new GetBestPriceAdapter(BestPriceActivity.this,
							resutArrayLst);
					displayLSt.setAdapter(adapter);
				}

				// Comes after the adapter is set, so the spinner stays until the rows are bound.
				progresDialog.dismiss();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	// This AsyncTask work on another thread of the Ui thred 
	//to get the best prices for the selected item
	public class GetBestPriceForFish_DataList extends
			AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

		/**
		 * Same flow as the fruit task; only the list field it fills differs.
		 */
		ProgressDialog progresDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progresDialog = new ProgressDialog(BestPriceActivity.this);
			progresDialog.setMessage("Loading...");
			progresDialog.setIndeterminate(false);
			progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progresDialog.setCanceledOnTouchOutside(false);
			progresDialog.setCancelable(false);
			progresDialog.show();

		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				String... url) {

			XMLParser _PARSER = new XMLParser();

			xml = _PARSER.getXmlFromUrl(url[0]);

			// Replaced on every run, as in the fruit task.
			getFishBestPriceLst = new ArrayList<HashMap<String, String>>();

			if (xml != null) {

				Document doc = _PARSER.getDomElement(xml); // parse the xml
															// string

				NodeList nodLst = doc.getElementsByTagName(Key_BestPriceIphone);

				for (int i = 0; i < nodLst.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nodLst.item(i);

					map.put(Key_MarketName,
							_PARSER.getValue(e, Key_MarketName));
					map.put(Key_ProdcutName,
							_PARSER.getValue(e, Key_ProdcutName));
					map.put(Key_ProdcutPrice,
							_PARSER.getValue(e, Key_ProdcutPrice));
					map.put(Key_ProdcutImage,
							_PARSER.getValue(e, Key_ProdcutImage));
					map.put(Key_ProdcutSource,
							_PARSER.getValue(e, Key_ProdcutSource));

					// Collects one map per BestPriceIphone element.
					getFishBestPriceLst.add(map);// add this hash map into array
													// list
				}

			}

			// Never null: empty when the fish response was null or had no items.
			return getFishBestPriceLst;
		}

		// This method is used when back ground of some one has been done
		@Override
		protected void onPostExecute(
				ArrayList<HashMap<String, String>> resutArrayLst) {

			super.onPostExecute(resutArrayLst);
			try {
				// Only a non-empty result replaces the list's adapter.
				if (resutArrayLst != null && resutArrayLst.size() > 0) {

					adapter = new GetBestPriceAdapter(BestPriceActivity.this,
							resutArrayLst);
					displayLSt.setAdapter(adapter);
				}

				progresDialog.dismiss();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	// This AsyncTask work on another thread of the Ui thred 
	//to get the best prices for the selected item
	public class GetBestPriceForDailyWares_DataList extends
			AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

		/**
		 * Same flow as the other two tasks, with the URL that may carry the catid.
		 */
		ProgressDialog progresDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progresDialog = new ProgressDialog(BestPriceActivity.this);
			progresDialog.setMessage("Loading...");
			progresDialog.setIndeterminate(false);
			progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progresDialog.setCanceledOnTouchOutside(false);
			// setCancelable(false) is not called here, so unlike the other two tasks the back key
			// can dismiss this spinner while loading continues.
			progresDialog.show();

		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				String... url) {

			XMLParser _PARSER = new XMLParser();

			xml = _PARSER.getXmlFromUrl(url[0]);

			// Replaced on every run, as in the other tasks.
			getDailyWaresBestPriceLst = new ArrayList<HashMap<String, String>>();

			if (xml != null) {

				Document doc = _PARSER.getDomElement(xml); // parse the xml
															// string

				NodeList nodLst = doc.getElementsByTagName(Key_BestPriceIphone);

				for (int i = 0; i < nodLst.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nodLst.item(i);

					map.put(Key_MarketName,
							_PARSER.getValue(e, Key_MarketName));
					map.put(Key_ProdcutName,
							_PARSER.getValue(e, Key_ProdcutName));
					map.put(Key_ProdcutPrice,
							_PARSER.getValue(e, Key_ProdcutPrice));
					map.put(Key_ProdcutImage,
							_PARSER.getValue(e, Key_ProdcutImage));
					map.put(Key_ProdcutSource,
							_PARSER.getValue(e, Key_ProdcutSource));

					// Each daily wares item becomes one row map.
					getDailyWaresBestPriceLst.add(map);// add this hash map into
														// array list
				}

			}

			// Never null: empty when there was no response or no matching elements.
			return getDailyWaresBestPriceLst;
		}

		// This method is used when back ground of some one has been done
		@Override
		protected void onPostExecute(
				ArrayList<HashMap<String, String>> resutArrayLst) {

			super.onPostExecute(resutArrayLst);
			try {
				// A null or empty result keeps the list's current adapter.
				if (resutArrayLst != null && resutArrayLst.size() > 0) {

					adapter = new GetBestPriceAdapter(BestPriceActivity.this,
							resutArrayLst);
					displayLSt.setAdapter(adapter);
				}

				progresDialog.dismiss();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}
}
