/*
 * Shows a sponsor or partner web page in a WebView; the URL comes from the Link extra and the
 * opener is named by the flag extra. The bottom-bar listeners close this screen, the list screen
 * that opened it (OurSponsersActivity when the flag is "Sponser", OurPartenersActivity otherwise)
 * and MoreActivity through their static act fields, then start the chosen section. The Back key
 * walks the WebView history before leaving, and downloads are handed to another app.
 */
package com.MelvaVel.moci;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.MelvaVel.classes.CommunicationAndNetwork;

@SuppressLint("SetJavaScriptEnabled")
public class PartenersAndSponsersActivity extends Activity {

	ImageView _imgmain, imgRequest, offers, _imgback, contactUs, aboutUS, more;
	/**
	 * Read from the "flag" extra in onCreate and compared with "Sponser" by every navigation
	 * listener; it stays null when no extras were passed.
	 */
	String _flag;
	WebView webView;
	Bundle extras;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed while the WebView has history, so pages are left one at a time before
		// the activity closes.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		// If it wasn't the Back key or there's no web page history, fall back
		// to the default system behavior
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_parteners_and_sponsers);

		_imgmain = (ImageView) findViewById(R.id.main);
		_imgmain.setOnClickListener(_imgmainListener);

		// Bound to R.id.selectedAboutUs, not the aboutUs id used by the list screens.
		aboutUS = (ImageView) findViewById(R.id.selectedAboutUs);
		aboutUS.setOnClickListener(aboutUsListener);

		contactUs = (ImageView) findViewById(R.id.contactUS);
		contactUs.setOnClickListener(contactUs_Listener);

		offers = (ImageView) findViewById(R.id.offers);
		offers.setOnClickListener(offers_Listener);

		more = (ImageView) findViewById(R.id.more);
		more.setImageResource(R.drawable.more_selected);

		webView = (WebView) findViewById(R.id.webPartenersAndSponsers);
		webView.getSettings().setJavaScriptEnabled(true);
		// JavaScript is enabled while access to local files is turned off.
		webView.getSettings().setAllowFileAccess(false);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setDownloadListener(downLoadListener);
		webView.setWebViewClient(new openLinkFromWebView());

		// Without extras, no page is loaded and _flag keeps its null value.
		extras = getIntent().getExtras();
		if (extras != null) {
			_flag = extras.getString("flag");
			// The key must match the one OurSponsersActivity puts into the Intent.
			webView.loadUrl(extras.getString(OurSponsersActivity.Key_Link));

		}
	}

	View.OnClickListener offers_Listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Both checks run because of the single |; when neither reports a connection, the
			// click does nothing.
			if (CommunicationAndNetwork
					.isNetworkReachable(getApplicationContext())
					| CommunicationAndNetwork.isWifiReachable(getApplicationContext())) {
				// For example, the flag "Sponser" closes OurSponsersActivity, and any other value
				// closes OurPartenersActivity; MoreActivity is closed in both cases.
				if (_flag.equals("Sponser")) {
					finish();
					OurSponsersActivity.act.finish();
					MoreActivity.act.finish();
					startActivity(new Intent(getApplicationContext(),
							OffersActivity.class));
				} else {
					finish();
					OurPartenersActivity.act.finish();
					MoreActivity.act.finish();
					startActivity(new Intent(getApplicationContext(),
							OffersActivity.class));
				}

			}

		}
	};

	View.OnClickListener contactUs_Listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Uses the same three-screen closing pattern as the offers button, but without a
			// connectivity check.
			if (_flag.equals("Sponser")) {
				finish();
				OurSponsersActivity.act.finish();
				MoreActivity.act.finish();
				startActivity(new Intent(getApplicationContext(),
						ContactUsActivity.class));
			} else {
				finish();
				OurPartenersActivity.act.finish();
				MoreActivity.act.finish();
				startActivity(new Intent(getApplicationContext(),
						ContactUsActivity.class));
			}

		}
	};

	View.OnClickListener aboutUsListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (_flag.equals("Sponser")) {
				finish();
				OurSponsersActivity.act.finish();
				MoreActivity.act.finish();
				startActivity(new Intent(getApplicationContext(),
						AboutUsActivity.class));
			} else {
				finish();
				OurPartenersActivity.act.finish();
				MoreActivity.act.finish();
				startActivity(new Intent(getApplicationContext(),
						AboutUsActivity.class));
			}

		}
	};

	View.OnClickListener _imgmainListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Closes this screen, its list screen and MoreActivity without starting anything,
			// returning to the screen beneath them.
			if (_flag.equals("Sponser")) {

				finish();
				OurSponsersActivity.act.finish();
				MoreActivity.act.finish();
			} else {
				finish();
				OurPartenersActivity.act.finish();
				MoreActivity.act.finish();
			}

		}
	};

	DownloadListener downLoadListener = new DownloadListener() {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// The file is not fetched in the WebView; its URL is passed to whichever app handles
			// ACTION_VIEW for it.
			Intent in = new Intent(Intent.ACTION_VIEW);
			in.setData(Uri.parse(url));
			startActivity(in);
		}
	};

	public class openLinkFromWebView extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads the link into this same view so that pages stay inside the activity, then
			// returns the superclass result.
			view.loadUrl(url);
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.parteners_and_sponsers, menu);
		return true;
	}

}
