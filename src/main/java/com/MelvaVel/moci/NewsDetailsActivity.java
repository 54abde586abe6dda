/*
 * Shows one news item: the title and image come straight from the launching intent's extras, while
 * the body is fetched in the background from a web service keyed by the newId extra. onCreate
 * wires the bottom navigation icons and the WebView, then appends newId to the service address and
 * starts GetSelectedNews_DataList. That task parses each NewsIphone element of the returned XML
 * into a map. Back on the UI thread it wraps the first map's NewsDetails value in a minimal HTML
 * page and loads it into the WebView. The navigation icons finish both this screen and the
 * activity held in NewsActivity.act.
 */
package com.MelvaVel.moci;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.MelvaVel.Adapters.ImageLoader;
import com.MelvaVel.Adapters.XMLParser;
import com.MelvaVel.classes.CommunicationAndNetwork;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

@SuppressLint("SetJavaScriptEnabled")
public class NewsDetailsActivity extends Activity {
	TextView newsTitle;
	ImageView newsImag;
	WebView web_newsDetail;

	/**
	 * Raw XML text of the last response, written by the background task before it is parsed.
	 */
	String xml = null;
	/**
	 * Each Key_ string serves twice: as the XML tag name passed to XMLParser.getValue, and as the
	 * key under which that value is stored in a row map.
	 */
	static final String Key_NewsId = "NewsId";
	public static final String Key_NewsTitle = "NewsTitle";
	public static final String Key_NewsDetails = "NewsDetails";
	public static final String Key_NewsDate = "NewsDate";
	public static final String Key_NewsImage = "NewsImage";
	static final String Key_NewsIphone = "NewsIphone";
	/**
	 * Holds one map per NewsIphone element. It is rebuilt on each fetch and is the same list
	 * onPostExecute receives as its result.
	 */
	ArrayList<HashMap<String, String>> getSelectedNewsLst;
	public ImageLoader imageLoader;
	Bundle extras;
	/**
	 * Static, so the value is shared by every instance; onCreate reassigns the base address before
	 * appending the id, which keeps ids from earlier launches from piling up.
	 */
	private static String URL = null;
	String newId = null;
	ImageView _imgback, _imgmain;
	ImageView aboutUS, contactUs, more, offers;

	OnClickListener offers_Listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Both reachability checks run because | does not short-circuit; if neither reports a
			// connection the tap does nothing and this screen stays open.
			if (CommunicationAndNetwork.isNetworkReachable(getApplicationContext())
					| CommunicationAndNetwork.isWifiReachable(getApplicationContext())) {
				NewsDetailsActivity.this.finish();
				// Finishes the activity held in NewsActivity.act as well as this one before the
				// target screen starts.
				NewsActivity.act.finish();
				startActivity(new Intent(getApplicationContext(), OffersActivity.class));
			}
		}
	};

	OnClickListener more_Listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			NewsDetailsActivity.this.finish();
			NewsActivity.act.finish();
			startActivity(new Intent(getApplicationContext(), MoreActivity.class));
		}
	};

	OnClickListener contactUs_Listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			NewsDetailsActivity.this.finish();
			NewsActivity.act.finish();
			startActivity(new Intent(getApplicationContext(), ContactUsActivity.class));
		}
	};

	OnClickListener aboutUsListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			NewsDetailsActivity.this.finish();
			NewsActivity.act.finish();
			startActivity(new Intent(getApplicationContext(), AboutUsActivity.class));

		}
	};

	/**
	 * Home icon: closes this screen and the activity in NewsActivity.act without starting anything
	 * new.
	 */
	OnClickListener _imgmainListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			NewsDetailsActivity.this.finish();
			NewsActivity.act.finish();

		}
	};

	/**
	 * Loads a clicked link in this same WebView instead of passing it to another app.
	 */
	public class openLinkFromWebView extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	/**
	 * The WebView does not download files itself; the URL goes to whatever app answers an
	 * ACTION_VIEW intent for it.
	 */
	DownloadListener downLoadListener = new DownloadListener() {

		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			Intent in = new Intent(Intent.ACTION_VIEW);
			in.setData(Uri.parse(url));
			startActivity(in);
		}
	};

	/**
	 * Back first steps through the WebView's own page history; only when there is no history does
	 * the key fall through to default handling, which ends in onBackPressed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && web_newsDetail.canGoBack()) {
			web_newsDetail.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		NewsDetailsActivity.this.finish();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, because window features cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_news_details);

		URL = "https://mobile-services.example/iphone/iphonewebservice.asmx/GetNewsDetailsById?NewsId=";
		((TextView) findViewById(R.id.titleBarName)).setText(R.string.NewsDetail);
		newsTitle = (TextView) findViewById(R.id.newsTitle);
		newsImag = (ImageView) findViewById(R.id.imgNews);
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

		web_newsDetail = (WebView) findViewById(R.id.newsDetail);
		web_newsDetail.setDownloadListener(downLoadListener);
		web_newsDetail.setWebViewClient(new openLinkFromWebView());
		web_newsDetail.getSettings().setLoadWithOverviewMode(true);
		web_newsDetail.getSettings().setBuiltInZoomControls(true);
		web_newsDetail.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);

		extras = this.getIntent().getExtras();
		// Without extras, the screen shows no title or image and no fetch starts. With extras,
		// newsImage must be present, since toString is called on it directly.
		if (extras != null) {

			newsTitle.setText(extras.getString("newsTitle"));

			imageLoader = new ImageLoader(this);
			imageLoader.DisplayImage((extras.get("newsImage").toString()), newsImag);

			web_newsDetail.getSettings().setJavaScriptEnabled(true);
			newId = extras.getString("newId");

			// Appends the id to the query, e.g. newId "42" makes the request end in ?NewsId=42.
			URL = URL.concat(newId);
			new GetSelectedNews_DataList().execute(URL);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_news_details, menu);
		return true;
	}

	/**
	 * Background fetch of one news item; a spinner dialog is shown in onPreExecute and dismissed
	 * in onPostExecute.
	 */
	public class GetSelectedNews_DataList extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
		ProgressDialog progresDialog;

		// Before Execute
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Set Progress Dialog Text
			progresDialog = new ProgressDialog(NewsDetailsActivity.this);
			progresDialog.setMessage("Loading...");
			progresDialog.setIndeterminate(false);
			progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progresDialog.setCanceledOnTouchOutside(false);
			// Show Progress Dialog
			progresDialog.show();
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(String... url) {
			XMLParser parser = new XMLParser();
			// Only the first url argument is read.
			xml = parser.getXmlFromUrl(url[0]);

			// The list is created before the null check, so a failed download still returns an
			// empty, non-null list.
			getSelectedNewsLst = new ArrayList<HashMap<String, String>>();
			if (xml != null) {

				Document doc = parser.getDomElement(xml); // getting DOM element

				// Each NewsIphone element becomes one map holding its five child values.
				NodeList nodLst = doc.getElementsByTagName(Key_NewsIphone);

				for (int i = 0; i < nodLst.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nodLst.item(i);

					map.put(Key_NewsId, parser.getValue(e, Key_NewsId));
					map.put(Key_NewsTitle, parser.getValue(e, Key_NewsTitle));
					map.put(Key_NewsDetails, parser.getValue(e, Key_NewsDetails));
					map.put(Key_NewsDate, parser.getValue(e, Key_NewsDate));
					map.put(Key_NewsImage, parser.getValue(e, Key_NewsImage));

					// adding HashList to ArrayList
					getSelectedNewsLst.add(map);

				}

			}
			return getSelectedNewsLst;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);
			try {
				// An empty result leaves the WebView unchanged, but the dialog is still dismissed
				// below.
				if (result != null && result.size() > 0) {

					String pageContent = "";
					// The header declares UTF-8 so the service's text is decoded with the same
					// charset passed to loadDataWithBaseURL.
					String Header = "<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\" /><head><body>";

					// Only the first parsed item is displayed; getSelectedNewsLst is the same
					// object as result here.
					pageContent = Header + getSelectedNewsLst.get(0).get(Key_NewsDetails).toString() + "</body></html>";

					// A null base URL gives the page no origin against which relative links could
					// resolve.
					web_newsDetail.loadDataWithBaseURL(null, pageContent, "text/html", "UTF-8", null);
				}

				// Close Progress Dialog
				progresDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
