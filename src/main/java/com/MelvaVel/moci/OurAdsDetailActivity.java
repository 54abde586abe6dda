/*
 * Shows one ad page in a WebView, under a tab bar that leaves this screen for another section of
 * the app. onCreate wires the tab listeners and shows a progress dialog. It then sets up the
 * WebView and loads the URL passed in the "Link" extra. The dialog pd is shared between the
 * WebView client, which dismisses it when a page finishes, and onDestroy, which dismisses it if it
 * is still up. The back key steps through the WebView's history before it closes the screen.
 */
package com.MelvaVel.moci;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.MelvaVel.classes.CommunicationAndNetwork;

/**
 * Suppresses the lint warning raised because onCreate turns JavaScript on.
 */
@SuppressLint("SetJavaScriptEnabled")
public class OurAdsDetailActivity extends Activity {

    // TabBar Buttons
    ImageView moreTab;
    ImageView offers;
    ImageView contactUs;
    ImageView aboutUS;
    ImageView _imgmain;
    ImageView _imgback;

    Bundle extras;
    /**
     * Created in onCreate before the first load and dismissed by onPageFinished or onDestroy,
     * whichever runs first.
     */
    ProgressDialog pd;
    WebView webView;

    /**
     * Downloads are not handled inside the WebView: only the URL is used, and it is handed to
     * whichever app answers ACTION_VIEW for it.
     */
    DownloadListener downLoadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            Intent in = new Intent(Intent.ACTION_VIEW);
            in.setData(Uri.parse(url));
            startActivity(in);
        }
    };


    /**
     * Reached only when onKeyDown did not consume the back key, that is, when the WebView has no
     * history left.
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The page may still be loading: its progress dialog must not outlive the screen
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the WebView has history, back goes to the previous page and returning true keeps
        // the activity open. Otherwise the default handling runs, which leads to onBackPressed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    OnClickListener _imagbackListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Tab Bar Functions
     */
    OnClickListener offers_Listener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The single | evaluates both checks, and either mobile or Wi-Fi reachability is
            // enough. With neither, the tap does nothing.
            if (CommunicationAndNetwork.isNetworkReachable(getApplicationContext()) |
                    CommunicationAndNetwork.isWifiReachable(getApplicationContext())) {
                // This screen, the ad list and the More screen are all finished before Offers
                // starts, so none of them stays behind it. This requires OurAdsActivity.act and
                // MoreActivity.act to be non-null here.
                finish();
                OurAdsActivity.act.finish();
                MoreActivity.act.finish();
                startActivity(new Intent(getApplicationContext(), OffersActivity.class));
            }
        }
    };

    OnClickListener contactUs_Listener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (CommunicationAndNetwork.isNetworkReachable(getApplicationContext()) |
                    CommunicationAndNetwork.isWifiReachable(getApplicationContext())) {
                finish();
                OurAdsActivity.act.finish();
                MoreActivity.act.finish();
                startActivity(new Intent(getApplicationContext(), ContactUsActivity.class));
            }

        }
    };

    OnClickListener aboutUsListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (CommunicationAndNetwork.isNetworkReachable(getApplicationContext()) |
                    CommunicationAndNetwork.isWifiReachable(getApplicationContext())) {
                finish();
                OurAdsActivity.act.finish();
                MoreActivity.act.finish();
                startActivity(new Intent(getApplicationContext(), AboutUsActivity.class));
            }

        }
    };

    /**
     * The home button closes the same three screens but starts nothing and checks no network.
     */
    OnClickListener _imgmainListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
            OurAdsActivity.act.finish();
            MoreActivity.act.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_our_ads_detail);

        _imgmain = (ImageView) findViewById(R.id.main);
        _imgmain.setOnClickListener(_imgmainListener);
        aboutUS = (ImageView) findViewById(R.id.aboutUs);
        aboutUS.setOnClickListener(aboutUsListener);
        contactUs = (ImageView) findViewById(R.id.contactUS);
        contactUs.setOnClickListener(contactUs_Listener);
        offers = (ImageView) findViewById(R.id.offers);
        offers.setOnClickListener(offers_Listener);

        // The dialog is indeterminate and is shown before loadUrl, so it covers the first page
        // load.
        pd = ProgressDialog.show(OurAdsDetailActivity.this, "", "Loading...",
                true);
        webView = (WebView) findViewById(R.id.raelAdsImage);

        // Enable Javascript
        webView.getSettings().setJavaScriptEnabled(true);
        // Stretch Image
        webView.getSettings().setLoadWithOverviewMode(true);
        // User can pinch "zoom"
        webView.getSettings().setBuiltInZoomControls(true);

        webView.setDownloadListener(downLoadListener);

        // Open links inside WebView
        webView.setWebViewClient(new openLinkFromWebView());

        // Without extras no URL is loaded, so no page finishes and the dialog stays up until
        // onDestroy dismisses it.
        extras = getIntent().getExtras();

        if (extras != null) {
            webView.loadUrl(extras.getString("Link"));
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.our_ads_detail, menu);
        return true;
    }

    /**
     * This class is required to make the content inside the WebView able to open...
     * Without this, the links will always open in off-screen browser
     */
    public class openLinkFromWebView extends WebViewClient {

        /**
         * Runs for every finished page, including pages reached through links later. The isShowing
         * check keeps later pages from dismissing the dialog again.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            if (pd.isShowing() && pd != null) {
                pd.dismiss();
            }
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads the link in this same view, so navigation stays inside the WebView.
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

}
