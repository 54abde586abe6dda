/*
 * Shows an about page. onCreate wires the tab bar icons to navigation listeners and starts
 * GetAboutUs_DataList, which downloads XML on a background thread and parses each StaticPageIphone
 * element into a map. Back on the UI thread, the first map's title goes into the title bar and its
 * content into a WebView. The tab listeners finish this activity before starting the next one, so
 * the screens replace each other rather than stacking. A progress dialog is shown before the
 * download and dismissed after the result is handled.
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
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.MelvaVel.Adapters.FishAdapter;
import com.MelvaVel.Adapters.XMLParser;
import com.MelvaVel.classes.CommunicationAndNetwork;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AboutUsActivity extends Activity{

	TextView _TitleBar;
	ImageView _imgmain;
	ImageView _selectedAboutUS;
	ImageView _imgback;
	FishAdapter adapter;
	ArrayList<HashMap<String, String>> aboutUS;
	private static String URL;
	static final String Key_StaticPageIphone = "StaticPageIphone";
	static final String Key_pageTitle = "pageTitle";
	public static final String Key_PageContent = "PageContent";
	public static final String Key_PageID = "PageID";
	String xml = null;
	Bundle extras;
	ImageView offers;
	ImageView contactUs;
	ImageView more;
	
	/**
	 * Opens the offers screen only when a network is connected or the active network is Wi-Fi; the
	 * non-short-circuit | evaluates both checks. Otherwise the tap does nothing and this screen
	 * stays open.
	 */
	OnClickListener offers_Listener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(CommunicationAndNetwork.isNetworkReachable(getApplicationContext()) |
					CommunicationAndNetwork.isWifiReachable(getApplicationContext())){	
				finish();
				startActivity(new Intent(getApplicationContext(), OffersActivity.class));
			}
		}
	};
	
	OnClickListener more_Listener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
			startActivity(new Intent(getApplicationContext(), MoreActivity.class));
		}
	};
	
	OnClickListener contactUs_Listener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
			startActivity(new Intent(getApplicationContext(), ContactUsActivity.class));
		}
	};
	
	/**
	 * Tapping the main icon just closes this screen and returns to the activity beneath it.
	 */
	OnClickListener _imgmainListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	@Override
    public void onBackPressed() {
	    finish();
    	super.onBackPressed();
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about_us);
		
		// The PageId query parameter selects which page the service returns; doInBackground reads
		// this static field.
		URL = "https://service.example/iphone/iphonewebservice.asmx/GetStaticPageContentById?PageId=28";
		
		_TitleBar = (TextView) findViewById(R.id.titleBarName);
		_TitleBar.setText(R.string.AboutUs);
		
		_imgmain = (ImageView) findViewById(R.id.main);
		
		more = (ImageView) findViewById(R.id.more);
		more.setOnClickListener(more_Listener);
		
		offers = (ImageView) findViewById(R.id.offers);
		offers.setOnClickListener(offers_Listener);
		
		_selectedAboutUS = (ImageView) findViewById(R.id.selectedAboutUs);
  		_selectedAboutUS.setImageResource(R.drawable.tap_bar_about_selected);
  		
		
		_imgmain.setOnClickListener(_imgmainListener);
		
		contactUs = (ImageView) findViewById(R.id.contactUS);
		contactUs.setOnClickListener(contactUs_Listener);
		
		// Calling async task to get the page XML
        new GetAboutUs_DataList().execute(URL);
	}

	/**
	 * Runs the download and parsing off the UI thread. It yields one map per StaticPageIphone
	 * element, keyed by Key_pageTitle, Key_PageContent and Key_PageID.
	 */
	public class GetAboutUs_DataList extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
		ProgressDialog progresDialog;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Showing progress dialog
        	progresDialog = new ProgressDialog(AboutUsActivity.this);
        	progresDialog.setMessage("Loading...");
        	progresDialog.setIndeterminate(false);
        	progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        	// Touching outside the dialog does not dismiss it, so it stays up until onPostExecute.
        	progresDialog.setCanceledOnTouchOutside(false);
        	progresDialog.show();	
		}
		
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(String... url) {
			
			// Creating XML Parser instance
            XMLParser parser = new XMLParser();
            
            // Getting XML from URL
            xml = parser.getXmlFromUrl(URL); 
            
            // Starts empty and stays empty when the download returns null, which onPostExecute
            // treats as nothing to show.
            ArrayList<HashMap<String, String>> aboutUS = new ArrayList<HashMap<String, String>>();
            
            if(xml != null) {
				 Document doc = parser.getDomElement(xml);
				 NodeList nodLst = doc.getElementsByTagName(Key_StaticPageIphone);
				 // For example, a response with two StaticPageIphone elements yields a two-entry
				 // list, though only entry 0 is displayed.
				 for(int i = 0; i < nodLst.getLength(); i++) {
					 HashMap<String, String> map = new HashMap<String, String>();
					 Element e = (Element) nodLst.item(i);
					 map.put(Key_pageTitle, parser.getValue(e, Key_pageTitle));
					 map.put(Key_PageContent, parser.getValue(e, Key_PageContent));
					 map.put(Key_PageContent, parser.getValue(e, Key_PageContent));
					 map.put(Key_PageID, parser.getValue(e, Key_PageID));
					 aboutUS.add(map);
				 }
	        }  	
            
			return aboutUS;
		}
		
		@SuppressLint("SetJavaScriptEnabled")
		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);
			try {
				if (result != null) {	
					// With an empty result, the title bar keeps the AboutUs string set in onCreate
					// and the WebView is left unfilled.
					if(result.size() > 0){
						TextView _titleBarName = (TextView) findViewById(R.id.titleBarName);
						_titleBarName.setText(result.get(0).get(Key_pageTitle));

						WebView web_aboutUS = (WebView) findViewById(R.id.aboutUs);
						// Wraps the content fragment from the service in an HTML document that
						// declares UTF-8, matching the encoding passed to loadDataWithBaseURL.
						String Header="<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" /><head><body>";
						String pageContent = Header + result.get(0).get(Key_PageContent) + "</body></html>";
						// With a null base URL the page loads as about:blank, so relative links in
						// the content have no base to resolve against.
						web_aboutUS.loadDataWithBaseURL(null, pageContent, "text/html","UTF-8", null);
						// Enables JavaScript in the page, fits wide content to the screen width
						// and turns on pinch zoom.
						web_aboutUS.getSettings().setJavaScriptEnabled(true);
						web_aboutUS.getSettings().setLoadWithOverviewMode(true);
						web_aboutUS.getSettings().setBuiltInZoomControls(true);
					}					
				}
				
				// Dismiss the progress dialog
				progresDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Inflates the activity_about_us menu resource; returning true lets the menu be shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_about_us, menu);
		return true;
	}

}
