/*
 * Shows the images attached to one complaint as swipeable pages. onCreate builds the request
 * address from the compId extra and starts GetAllComplainAttachment_DataList, which downloads and
 * parses the XML reply in the background into one map per attachment. On the main thread the
 * result goes to an ImagePagerAdapter on a HackyViewPager, which serves as the whole content view.
 * The progress dialog is closed there, or in onDestroy if the screen goes away first.
 */
package com.MelvaVel.moci;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.Window;
import android.widget.Gallery;
import android.widget.ImageView;

import com.MelvaVel.Adapters.ImagePagerAdapter;
import com.MelvaVel.Adapters.ImageLoader;
import com.MelvaVel.Adapters.XMLParser;
import com.MelvaVel.viewpager.HackyViewPager;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class I_ComplainAttachmentActivity extends Activity {

	/**
	 * Static, and reset to the base address in each onCreate before the complaint id is appended,
	 * so a second launch does not append to the previous id.
	 */
	private static String URL;
	ImageView _imgback ,showFullSize;
	String xml =null;
	Bundle extras;
	String compId;
	ArrayList<HashMap<String, String>> getAllComplainAttachmentLst;
	/**
	 * Tag of each attachment record in the reply; the other keys name child elements read from it
	 * and are also the keys of each result map.
	 */
	public static final String Key_GetAttachmentIphone = "GetAttachmentIphone";
	public static final String Key_AttachmentTitle = "AttachmentTitle";
	public static final String Key_AttachmentImageName = "AttachmentImageName";
	public static final String Key_AttachmentImageNameThumb = "AttachmentImageNameThumb";
	public static final String Key_AttachmentDescription = "AttachmentDescription";

	ArrayList<String> States;
	ArrayList<HashMap<String, String>> statesLst;
	private ViewPager mViewPager;
	AlertDialog.Builder builder;
	int cityNameID;
	Gallery gallery;
	
	ImagePagerAdapter adapter;
	ImageLoader loader;
	/**
	 * Kept on the activity, where onDestroy can reach it as well as the task.
	 */
	ProgressDialog progresDialog;

	@Override  
	public void onBackPressed() {   

		finish();
		super.onBackPressed();
	} 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mViewPager = new HackyViewPager(this);
		setContentView(mViewPager);
		loader = new ImageLoader(this);
		URL = "https://webservice.example/iphone/iphonewebservice.asmx/GetComplaintAttachmentById?id=";
		gallery = (Gallery)findViewById(R.id.gallery);
		

		extras = getIntent().getExtras();
		// Without extras no request is made and the pager stays empty.
		if(extras != null){
			compId = extras.getString("compId"); 
			URL = URL.concat(compId);
	        
			new GetAllComplainAttachment_DataList().execute(URL);

		}
	}

	@Override
	protected void onDestroy() {
		// the attachments were still loading
		if (progresDialog != null && progresDialog.isShowing())
			progresDialog.dismiss();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.i__complain_attachment, menu);
		return true;
	}
	
public class GetAllComplainAttachment_DataList extends
		AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progresDialog = new ProgressDialog(I_ComplainAttachmentActivity.this);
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
			getAllComplainAttachmentLst = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> map;
			if (xml != null) {
				Document doc = parser.getDomElement(xml);
				NodeList nodLst = doc.getElementsByTagName(Key_GetAttachmentIphone);
				for (int i = 0; i < nodLst.getLength(); i++) {
					map = new HashMap<String, String>();
					Element e = (Element) nodLst.item(i);
					map.put(Key_AttachmentTitle, parser.getValue(e, Key_AttachmentTitle));
					// Each whitespace character in an image name becomes %20 so the name can sit
					// in a URL: "site photo 1.jpg" becomes "site%20photo%201.jpg".
					map.put(Key_AttachmentImageName, parser.getValue(e, Key_AttachmentImageName).replaceAll("\\s", "%20"));
					map.put(Key_AttachmentImageNameThumb, parser.getValue(e, Key_AttachmentImageNameThumb).replaceAll("\\s", "%20"));
					map.put(Key_AttachmentDescription, parser.getValue(e, Key_AttachmentDescription)); 
					getAllComplainAttachmentLst.add(map);
				}
			}
			return getAllComplainAttachmentLst;
		}

		@Override
		protected void onPostExecute(final ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);
			try {
				// The adapter is set only when at least one attachment came back; an empty reply
				// just closes the dialog and leaves a blank pager.
				if (result != null && result.size()>0) {
					progresDialog.dismiss();
					adapter = new ImagePagerAdapter(I_ComplainAttachmentActivity.this, result);
					// Puts a 10 pixel gap between pages, filled with black by the next line.
					mViewPager.setPageMargin(10);
					mViewPager.setPageMarginDrawable(android.R.color.black);
					mViewPager.setAdapter(adapter);
					

				}else{
					progresDialog.dismiss(); 
					 
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
