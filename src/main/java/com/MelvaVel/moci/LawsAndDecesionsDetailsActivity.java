/*
 * Shows one law or decision page, fetched from a web service by its id. onCreate appends the
 * lawsId extra to a GetStaticPageContentById query and runs GetLawDetails_DataList. That task
 * downloads the XML in the background and turns each StaticPageIphone element into a map of title
 * and content. On the main thread it then puts the first map's title in the title bar and its HTML
 * in a WebView. The tab-bar buttons finish this screen and the Laws_DecesionsActivity list through
 * its static act field before opening their target.
 */
package com.MelvaVel.moci;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.MelvaVel.Adapters.XMLParser;
import com.MelvaVel.classes.CommunicationAndNetwork;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * One law or decision page (extra "lawsId"), loaded by its PageId as the About page is.
 */
public class LawsAndDecesionsDetailsActivity extends Activity {

	TextView _TitleBar;
	ImageView _imgmain;
	ImageView aboutUS, contactUs, more, offers;
	/**
	 * Set in onCreate to the query prefix only; the page id is appended when the task starts.
	 */
	private static String URL;
	static final String Key_StaticPageIphone = "StaticPageIphone";
	static final String Key_pageTitle = "pageTitle";
	static final String Key_PageContent = "PageContent";
	/**
	 * Written by the background task with the raw reply; null when the download gives nothing.
	 */
	String xml = null;
	Bundle extras;

	OnClickListener offers_Listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (CommunicationAndNetwork.isNetworkReachable(getApplicationContext())
					| CommunicationAndNetwork.isWifiReachable(getApplicationContext())) {
				// This screen and the list screen are both closed, so Back from Offers does not
				// return into the laws section.
				finish();
				Laws_DecesionsActivity.act.finish();
				startActivity(new Intent(getApplicationContext(), OffersActivity.class));
			}
		}
	};

	OnClickListener more_Listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
			Laws_DecesionsActivity.act.finish();
			startActivity(new Intent(getApplicationContext(), MoreActivity.class));
		}
	};

	OnClickListener contactUs_Listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
			Laws_DecesionsActivity.act.finish();
			startActivity(new Intent(getApplicationContext(), ContactUsActivity.class));
		}
	};

	OnClickListener aboutUsListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
			Laws_DecesionsActivity.act.finish();
			startActivity(new Intent(getApplicationContext(), AboutUsActivity.class));
		}
	};

	OnClickListener _imgmainListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
			Laws_DecesionsActivity.act.finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_laws_and_decesions_details);

		URL = "https://service.example/iphone/iphonewebservice.asmx/GetStaticPageContentById?PageId=";

		_TitleBar = (TextView) findViewById(R.id.titleBarName);
		_TitleBar.setText(R.string.LwasAndDecesions);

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

		extras = getIntent().getExtras();
		if (extras != null) {
			// Without extras nothing is fetched, and the screen keeps its default title and an
			// empty page.
			new GetLawDetails_DataList().execute(URL.concat(extras.getString("lawsId")));
		}
	}

	public class GetLawDetails_DataList extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
		ProgressDialog progresDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progresDialog = new ProgressDialog(LawsAndDecesionsDetailsActivity.this);
			progresDialog.setMessage("Loading...");
			progresDialog.setIndeterminate(false);
			progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progresDialog.setCanceledOnTouchOutside(false);
			progresDialog.show();
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(String... url) {
			XMLParser parser = new XMLParser();
			xml = parser.getXmlFromUrl(url[0]);

			ArrayList<HashMap<String, String>> page = new ArrayList<HashMap<String, String>>();
			// A null reply gives an empty list, which onPostExecute treats as nothing to show.
			if (xml != null) {
				Document doc = parser.getDomElement(xml);
				// Each matching element becomes one map, but only the first is displayed.
				NodeList nodLst = doc.getElementsByTagName(Key_StaticPageIphone);
				for (int i = 0; i < nodLst.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nodLst.item(i);
					map.put(Key_pageTitle, parser.getValue(e, Key_pageTitle));
					map.put(Key_PageContent, parser.getValue(e, Key_PageContent));
					page.add(map);
				}
			}
			return page;
		}

		@SuppressLint("SetJavaScriptEnabled")
		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);
			try {
				// An empty list leaves the title from the string resource and the WebView blank.
				if (result.size() > 0) {
					_TitleBar.setText(result.get(0).get(Key_pageTitle));

					WebView web_law = (WebView) findViewById(R.id.lawsDetail);
					// The content is an HTML fragment; wrapping it in a document that declares
					// UTF-8 keeps non-ASCII text readable.
					String Header = "<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" /></head><body>";
					String pageContent = Header + result.get(0).get(Key_PageContent) + "</body></html>";
					// JavaScript is enabled so scripts inside the page content can run.
					web_law.getSettings().setJavaScriptEnabled(true);
					web_law.getSettings().setLoadWithOverviewMode(true);
					web_law.getSettings().setBuiltInZoomControls(true);
					// A null base URL makes the WebView load the data as about:blank, so relative
					// links in the content have no site to resolve against.
					web_law.loadDataWithBaseURL(null, pageContent, "text/html", "UTF-8", null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Dismissed outside the try, so a failed page still closes the spinner.
			progresDialog.dismiss();
		}
	}

}
