/*
 * Shows the attachments of one complaint as swipeable pages in a ViewPager. onCreate reads compId
 * and is135 from the launching intent, picks the admin or regular attachment endpoint, and starts
 * GetAllComplainAttachment_DataList. The task shows a progress dialog, parses each
 * GetAttachmentIphone element into a map of title, image name, thumbnail name and description, and
 * gives a non-empty list to ImagePagerAdapter. The progress dialog is a shared field so onDestroy
 * can dismiss it if the screen closes mid-load, and pressing back returns result code 200.
 */
package com.MelvaVel.moci;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.MelvaVel.Adapters.ImagePagerAdapter;
import com.MelvaVel.Adapters.XMLParser;
import com.MelvaVel.classes.GlobalFunctions;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class S_ComplainAttachmentsActivity extends Activity {
	public static final String Key_GetAttachmentIphone = "GetAttachmentIphone";
	public static final String Key_AttachmentTitle = "AttachmentTitle";
	public static final String Key_AttachmentImageName = "AttachmentImageName";
	public static final String Key_AttachmentImageNameThumb = "AttachmentImageNameThumb";
	public static final String Key_AttachmentDescription = "AttachmentDescription";

	ArrayList<HashMap<String, String>> getAllComplainAttachmentLst;

	String xml = null;
	private static String URL;
	public static Activity act;
	ViewPager mpager;
	Bundle extras;
	boolean is135;
	String compId;
	AlertDialog.Builder builder;
	int cityNameID;
	ArrayList<String> States;
	ArrayList<HashMap<String, String>> statesLst;
	/**
	 * Returned to the calling activity by onBackPressed.
	 */
	int sResultCode = 200;
	ProgressDialog progresDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		act = this;
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_s__complain_attachments);
			mpager = (ViewPager) findViewById(R.id.pager);
			extras = getIntent().getExtras();
			if (extras != null) {
				compId = extras.getString("compId");
				// Defaults to false when absent, which selects the regular endpoint.
				is135 = extras.getBoolean("is135", false);
			}

			if (is135) {
				URL = "https://complaints.example/iphone/iphonewebservice.asmx/GetComplaintAttachmentByIdForAdmin?id=";
				// With no extras or no compId, concat(null) throws a NullPointerException, which
				// the catch below handles.
				URL = URL.concat(compId);

				new GetAllComplainAttachment_DataList().execute(URL);
			} else {
				URL = "https://complaints.example/iphone/iphonewebservice.asmx/GetComplaintAttachmentById?id=";
				URL = URL.concat(compId);

				new GetAllComplainAttachment_DataList().execute(URL);
			}
		} catch (Exception e) {
			e.printStackTrace();
			GlobalFunctions.returnToFirstActivity(getBaseContext());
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
	public void onBackPressed() {
		setResult(sResultCode, new Intent());
		super.onBackPressed();
	}

	// Pull XML from URI
	public class GetAllComplainAttachment_DataList extends
			AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progresDialog = new ProgressDialog(S_ComplainAttachmentsActivity.this);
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
			// Uses its url argument, the URL built in onCreate.
			xml = parser.getXmlFromUrl(url[0]);
			getAllComplainAttachmentLst = new ArrayList<HashMap<String, String>>();
			if (xml != null) {
				Document doc = parser.getDomElement(xml); // getting DOM
															// element
				NodeList nodLst = doc.getElementsByTagName(Key_GetAttachmentIphone);
				for (int i = 0; i < nodLst.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nodLst.item(i);

					map.put(Key_AttachmentTitle,
							parser.getValue(e, Key_AttachmentTitle));

					map.put(Key_AttachmentImageName,
							parser.getValue(e, Key_AttachmentImageName).replaceAll("\\s", "%20"));

					map.put(Key_AttachmentImageNameThumb,
							parser.getValue(e, Key_AttachmentImageNameThumb).replaceAll("\\s", "%20"));

					map.put(Key_AttachmentDescription,
							parser.getValue(e, Key_AttachmentDescription));
					getAllComplainAttachmentLst.add(map);
				}
			}
			return getAllComplainAttachmentLst;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);

			try {
				// An empty list, including when the fetch returned no XML, only closes the dialog
				// and leaves the pager without an adapter.
				if (result != null && result.size() > 0) {
					progresDialog.dismiss();
					// act is this instance's static reference, set in onCreate.
					mpager.setAdapter(new ImagePagerAdapter(act,
							result));
					// Leaves a 10-pixel gap between pages, drawn in black.
					mpager.setPageMargin(10);
					mpager.setPageMarginDrawable(android.R.color.black);
				} else {
					progresDialog.dismiss();
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

}
