/*
 * Shows the More menu: partner, sponsor and ad entries, plus a fourth entry only for a logged-in
 * session, each opening its own screen. onCreate picks titles and icons according to
 * SessionManager.isLoggedIn and wires the navigation icons. SetArrayLstMoreCat then pairs titles
 * with icons by index into the maps that a MoreLstAdapter displays. The row listener maps list
 * position straight to a target activity, so it depends on that fixed order.
 */
package com.MelvaVel.moci;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.MelvaVel.Adapters.MoreLstAdapter;
import com.MelvaVel.classes.CommunicationAndNetwork;
import com.MelvaVel.classes.SessionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class MoreActivity extends Activity {

	public static Activity act;
	ImageView _imgmain;
	ImageView aboutUS;
	ImageView contactUs;
	ImageView offers;
	ImageView moreTab;
	ListView displayLSt;
	Bundle extras;
	/**
	 * Static and rebuilt on each onCreate; it must match MoreLSTIcons in length and order, since
	 * the two are paired by index.
	 */
	public static ArrayList<String> MoreLST;
	public static Integer[] MoreLSTIcons;

	static String ourParteners = "شركاؤنا";
	static String ourSponsers = "الرعاة";
	static String ourAds = "الاعلانات";
	public static String Key_CategoryName = "CategoryName";
	public static String Key_CategoryImage = "CategoryImage";
	MoreLstAdapter adapter;
	ArrayList<HashMap<String, String>> arrLst;
	HashMap<String, String> map;
	SessionManager mSessionManager;

	View.OnClickListener offers_Listener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if (CommunicationAndNetwork.isNetworkReachable(getApplicationContext())
					| CommunicationAndNetwork.isWifiReachable(getApplicationContext())) {
				finish();
				startActivity(new Intent(getApplicationContext(),
						OffersActivity.class));
			}
		}
	};

	View.OnClickListener contactUs_Listener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			finish();
			startActivity(new Intent(getApplicationContext(),
					ContactUsActivity.class));

		}
	};

	View.OnClickListener aboutUsListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			finish();
			startActivity(new Intent(getApplicationContext(),
					AboutUsActivity.class));
		}
	};

	View.OnClickListener _imgmainListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			finish();
		}
	};

	AdapterView.OnItemClickListener MoreLSt_Listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
			Intent in = null;
			// Shifts to one-based numbering: position 0 opens partners, 1 sponsors, 2 ads, and 3
			// (the MyNotification row, shown only when logged in) opens SettingActivity.
			int pos = position + 1;

			switch (pos) {
				case 1:
					in = new Intent(getApplicationContext(),
							OurPartenersActivity.class);
					break;

				case 2:
					in = new Intent(getApplicationContext(),
							OurSponsersActivity.class);

					break;

				case 3:
					in = new Intent(getApplicationContext(),
							OurAdsActivity.class);

					break;
				// Without its own break this case runs into default, which only breaks, so the
				// intent assigned here is kept.
				case 4:
					in = new Intent(getApplicationContext(), SettingActivity.class);
				default:
					break;
			}
			startActivity(in);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		act = this;
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_more);
			mSessionManager = new SessionManager(getBaseContext());
			// A logged-in session gets four titles and four icons; otherwise it gets three of each
			// and drops MyNotification, so the two arrays match in length in both branches.
			if (mSessionManager.isLoggedIn()) {
				MoreLST = new ArrayList<String>(
						Arrays.asList(getString(R.string.OurParteners),
								getString(R.string.OurSponser),
								getString(R.string.OurAds),
								getString(R.string.MyNotification)));

				MoreLSTIcons = new Integer[] { R.drawable.partners_icon,
						R.drawable.sponsers_icon, R.drawable.ads_icon,
						R.drawable.notification };
			} else {
				MoreLST = new ArrayList<String>(Arrays.asList(
						getString(R.string.OurParteners),
						getString(R.string.OurSponser),
						getString(R.string.OurAds)));
				MoreLSTIcons = new Integer[] { R.drawable.partners_icon,
						R.drawable.sponsers_icon, R.drawable.ads_icon };

			}

			_imgmain = (ImageView) findViewById(R.id.main);
			_imgmain.setOnClickListener(_imgmainListener);

			aboutUS = (ImageView) findViewById(R.id.aboutUs);
			aboutUS.setOnClickListener(aboutUsListener);

			contactUs = (ImageView) findViewById(R.id.contactUS);
			contactUs.setOnClickListener(contactUs_Listener);

			displayLSt = (ListView) findViewById(R.id.moreLst);
			displayLSt.setOnItemClickListener(MoreLSt_Listener);
			// This tab gets its selected image and no click listener, marking the current screen
			// as the More tab.
			moreTab = (ImageView) findViewById(R.id.more);
			moreTab.setImageResource(R.drawable.more_selected);
			offers = (ImageView) findViewById(R.id.offers);
			offers.setOnClickListener(offers_Listener);
			// A fresh list is needed here because SetArrayLstMoreCat only appends to arrLst.
			arrLst = new ArrayList<HashMap<String, String>>();
			adapter = new MoreLstAdapter(act, SetArrayLstMoreCat());
			displayLSt.setAdapter(adapter);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	ArrayList<HashMap<String, String>> SetArrayLstMoreCat() {
		try {
			for (int i = 0; i < MoreLST.size(); i++) {
				map = new HashMap<String, String>();
				map.put(Key_CategoryName, MoreLST.get(i).toString());
				// The map holds only strings, so the drawable resource id is stored as its decimal
				// text.
				map.put(Key_CategoryImage, MoreLSTIcons[i].toString());
				arrLst.add(map);
			}

		} catch (Exception e) {
			// If the arrays differed in length, the index error would be printed here and the rows
			// built so far would still be returned.
			e.printStackTrace();
		}
		return arrLst;
	}

}
