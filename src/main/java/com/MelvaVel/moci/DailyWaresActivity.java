/*
 * Loads the full product list from a web service as XML on a background thread and shows it in a
 * list through DailyWaresAdapter. Each ProductIphone element becomes a map keyed by the Key_
 * constants, and a copy of the list is kept in arrLst so that item clicks can look up rows.
 * Tapping a row opens GetDailyWaresItemsActivity with that row's product id and name. The tab
 * icons finish this screen and also the screen held in ProductPricesActivity.act, then open the
 * chosen screen.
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

import com.MelvaVel.Adapters.DailyWaresAdapter;
import com.MelvaVel.Adapters.XMLParser;
import com.MelvaVel.classes.CommunicationAndNetwork;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DailyWaresActivity extends Activity
{

	/**
	 * Key_ProductIphone is the tag of each row element; every other key serves both as a child tag
	 * name and as the map key for that value.
	 */
	static final String Key_ProductIphone = "ProductIphone";
	public static final String Key_ProductId = "ProductId";
	static final String Key_HasChild = "HasChild";
	public static final String Key_ProductName = "ProductName";
	public static final String Key_ProductIamge = "ProductIamge";
	public static final String Key_ProductWeight = "ProductWeight";
	public static final String Key_ProductShopPrice = "ProductShopPrice";
	
	public static final String Key_ProductCooperativePrice = "ProductCooperativePrice";
	public static final String Key_ProductSource = "ProductSource";
	public static final String Key_ParentId = "ParentId";
	/**
	 * Assigned in onCreate before the fetch task starts; doInBackground reads this field.
	 */
	private static String URL;
	ImageView _imgmain, _imgback, offers, aboutUS, contactUs,more;
	ListView displayLSt;
	DailyWaresAdapter adapter;
	ArrayList<HashMap<String, String>> arrLst;
	/**
	 * Holds the most recently created instance of this screen; it is set in onCreate and never
	 * cleared here.
	 */
	public static Activity act ;
	private String titleBarName = "" ;
	// raw XML fetched from the service
	String xml = null;
	@Override
	public void onBackPressed() 
	{
		finish() ; 
		super.onBackPressed();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		try
		{
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_daily_wares);
			act=this ;
			URL = "https://webservice.example/iphone/iphonewebservice.asmx/GetAllProduct";
			displayLSt = (ListView) findViewById(R.id.dailywares_priceList);
			_imgmain = (ImageView) findViewById(R.id.main);
			_imgmain.setOnClickListener(_imgmainListener);
			offers = (ImageView) findViewById(R.id.offers);
			offers.setOnClickListener(offers_Listener);
			
			more =(ImageView)findViewById(R.id.more) ;
			more.setOnClickListener(more_Listener);

			aboutUS = (ImageView) findViewById(R.id.aboutUs);
			aboutUS.setOnClickListener(aboutUsListener);
			contactUs = (ImageView) findViewById(R.id.contactUS);
			contactUs.setOnClickListener(contactUs_Listener);

			// Listener For Items in List
			displayLSt.setOnItemClickListener(GetSelectedItemCode_Listener);

			 // If the caller sent no extras, the title stays empty; a title is only applied in
			 // onPostExecute once rows arrive.
			 extras = getIntent().getExtras();
			 if(extras != null)
			 {
				 titleBarName = extras.getString("titleBarName") ;
			 }
			
			// call Asyn task to fetchData from url
			new GetDailyWares_DataList().execute(URL);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	Bundle extras ;
	// on more Button Click Listener
	OnClickListener more_Listener = new OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			finish() ;
			// ProductPricesActivity.act must already be set when this runs, or this call throws a
			// NullPointerException; the other tab listeners depend on it in the same way.
			ProductPricesActivity.act.finish() ;
			startActivity(new Intent(getApplicationContext(), MoreActivity.class));
			
		}
	};
	OnClickListener _imgmainListener = new OnClickListener()
	{
		public void onClick(View v)
		{
			finish();	
			ProductPricesActivity.act.finish();
		}
	};
	// on offers Button Click Listener
	OnClickListener offers_Listener = new OnClickListener()
	{
		// If neither reachability check reports a connection, the tap does nothing.
		public void onClick(View v)
		{
			/*
			 * Check if internet connection available
			 */
			if (CommunicationAndNetwork
					.isNetworkReachable(getApplicationContext())
					| CommunicationAndNetwork
							.isWifiReachable(getApplicationContext()))
			{
				finish();
				ProductPricesActivity.act.finish();
				startActivity(new Intent(getApplicationContext(),OffersActivity.class));
				
			}
		}
	};
	// on contact Us Button Click Listener
	OnClickListener contactUs_Listener = new OnClickListener()
	{
		public void onClick(View v)
		{
			finish();
			ProductPricesActivity.act.finish();
			startActivity(new Intent(getApplicationContext(),ContactUsActivity.class));
		}
	};
	
	// on about Us Button Click Listener
	OnClickListener aboutUsListener = new OnClickListener()
	{
		public void onClick(View v)
		{
			finish();
			ProductPricesActivity.act.finish();
			startActivity(new Intent(getApplicationContext(),AboutUsActivity.class));
		}
	};
	// Get selected item Data and Pass it to getDailywaresItem
	OnItemClickListener GetSelectedItemCode_Listener = new OnItemClickListener()
	{
		// arg2 is the tapped row's position. arrLst holds the same maps in the same order as the
		// adapter's list, so tapping the third row reads arrLst.get(2).
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3)
		{
			
			// Get Item id and item Name
			String parentID = arrLst.get(arg2).get(Key_ProductId);
			String parentName = arrLst.get(arg2).get(Key_ProductName);
			
			Intent in = new Intent(getApplicationContext(), GetDailyWaresItemsActivity.class);
			// Pass parameters to next Activities 
			in.putExtra("parentID", parentID);
			in.putExtra("parentName",parentName);
			startActivity(in);
		}
	};
	// Async task fetch data from Server
	public class GetDailyWares_DataList extends
			AsyncTask<String, Void, ArrayList<HashMap<String, String>>>
	{
		ProgressDialog progresDialog;

		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			progresDialog = new ProgressDialog(DailyWaresActivity.this);
			progresDialog.setMessage("Loading...");
			progresDialog.setIndeterminate(false);
			progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progresDialog.setCanceledOnTouchOutside(false);
			// Unlike the send dialog on the contact screen, this one can still be cancelled with
			// the back key.
			progresDialog.show();
		}

		/**
		 * Runs off the UI thread and builds one map per ProductIphone element, so three elements
		 * give three maps of nine entries each. If no XML is fetched, it returns an empty list
		 * rather than null.
		 */
		protected ArrayList<HashMap<String, String>> doInBackground(
				String... url)
		{
			// call Xml Parser Class to get Data
			XMLParser parser = new XMLParser();
			xml = parser.getXmlFromUrl(URL); // get XML from URL
			ArrayList<HashMap<String, String>> dailywaresLst = new ArrayList<HashMap<String, String>>();
			if (xml != null)
			{
				Document doc = parser.getDomElement(xml); // get Dom element
				NodeList nodLst = doc.getElementsByTagName(Key_ProductIphone);
				for (int i = 0; i < nodLst.getLength(); i++)
				{
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nodLst.item(i);
					
					// get data from element
					map.put(Key_ProductId, parser.getValue(e, Key_ProductId));
					map.put(Key_HasChild, parser.getValue(e, Key_HasChild));
					map.put(Key_ProductName, parser.getValue(e, Key_ProductName));
					map.put(Key_ProductIamge, parser.getValue(e, Key_ProductIamge));
					map.put(Key_ProductWeight, parser.getValue(e, Key_ProductWeight));
					map.put(Key_ProductShopPrice, parser.getValue(e, Key_ProductShopPrice));
					map.put(Key_ProductCooperativePrice, parser.getValue(e, Key_ProductCooperativePrice));
					map.put(Key_ProductSource, parser.getValue(e, Key_ProductSource));
					map.put(Key_ParentId, parser.getValue(e, Key_ParentId));
					// add Item Data to List
					dailywaresLst.add(map);
				}
				// keep a copy of the list for item clicks
				arrLst = (ArrayList<HashMap<String, String>>) dailywaresLst.clone();
			}
			return dailywaresLst;
		}

		protected void onPostExecute(ArrayList<HashMap<String, String>> result)
		{
			super.onPostExecute(result);
			// dismiss Dialog
			try
			{
				// An empty list leaves the title and adapter unset, but the dialog is still
				// dismissed below.
				if (result != null && result.size() > 0)
				{					
					TextView _titleBarName = (TextView) findViewById(R.id.titleBarName) ;
					_titleBarName.setText(titleBarName) ; 
					adapter = new DailyWaresAdapter(DailyWaresActivity.this,result);
					displayLSt.setAdapter(adapter);
				}
				progresDialog.dismiss();
			}
			catch (Exception e){
				e.printStackTrace() ;
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_daily_wares, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}

}
