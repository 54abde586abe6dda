/*
 * Lists product price categories: each table row opens a category screen with a catID or title
 * extra, and the bottom-bar icons switch to other sections. Category rows start their screen on
 * top of this one and leave it open, so Back returns here. The section icons finish this screen
 * first. The title comes from the optional "Products" extra, and act exposes the running instance.
 */
package com.MelvaVel.moci;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.MelvaVel.classes.CommunicationAndNetwork;

public class ProductPricesActivity extends Activity {

	TextView _title;
	ImageView _back, more, offers, aboutUS, contactUs, _home;
	TableRow dailyWares, fish, fruitRow;
	public static Activity act;
	Bundle extras;

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate and outside the try, so it is assigned even if view setup
		// fails.
		act = this;
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_product_prices);

			fruitRow = (TableRow) findViewById(R.id.row0);
			fruitRow.setOnClickListener(fruitRowListener);

			fish = (TableRow) findViewById(R.id.row1);
			fish.setOnClickListener(fishListener);

			dailyWares = (TableRow) findViewById(R.id.row2);
			dailyWares.setOnClickListener(dailyWares_Listener);

			_title = (TextView) findViewById(R.id.titleBarName);

			_home = (ImageView) findViewById(R.id.main);
			_home.setOnClickListener(homeListener);

			aboutUS = (ImageView) findViewById(R.id.aboutUs);
			aboutUS.setOnClickListener(aboutUsListener);

			contactUs = (ImageView) findViewById(R.id.contactUS);
			contactUs.setOnClickListener(contactUs_Listener);

			offers = (ImageView) findViewById(R.id.offers);
			offers.setOnClickListener(offers_Listener);

			more = (ImageView) findViewById(R.id.more);
			more.setOnClickListener(more_Listener);

			// Without extras, the title keeps whatever text the layout gives it.
			extras = getIntent().getExtras();
			if (extras != null) {

				_title.setText(extras.getString("Products"));

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	View.OnClickListener more_Listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// This screen is closed before MoreActivity starts, so Back from More does not return
			// here.
			finish();
			startActivity(new Intent(getApplicationContext(),
					MoreActivity.class));

		}
	};

	View.OnClickListener homeListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only finishes, which returns to whatever screen opened this one.
			finish();
		}
	};

	View.OnClickListener fruitRowListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				Intent in = new Intent(getApplicationContext(),
						FruitVeget_ListPriceActivity.class);
				// The category id is passed as the string "1", not as a number; fish uses "2".
				in.putExtra("catID", "1");
				startActivity(in);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	};

	View.OnClickListener fishListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				Intent in = new Intent(getApplicationContext(),
						FishActivity.class);
				in.putExtra("catID", "2");
				startActivity(in);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	};

	View.OnClickListener dailyWares_Listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Unlike the other rows, this one passes a localized title under titleBarName and no
			// catID.
			startActivity(new Intent(getApplicationContext(),
					DailyWaresActivity.class).putExtra("titleBarName",
					getString(R.string.DailyWares)));
		}
	};

	View.OnClickListener offers_Listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// offers are only opened when some connection is available
			if (CommunicationAndNetwork
					.isNetworkReachable(getApplicationContext())
					| CommunicationAndNetwork.isWifiReachable(getApplicationContext())) {
				// Both reachability checks run because of the single |; when neither reports a
				// connection, the tap does nothing.
				finish();
				startActivity(new Intent(getApplicationContext(),
						OffersActivity.class));
			}
		}
	};

	View.OnClickListener contactUs_Listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// This screen is finished before the section starts, so it is removed from the back
			// stack.
			finish();
			startActivity(new Intent(getApplicationContext(),
					ContactUsActivity.class));
		}
	};

	View.OnClickListener aboutUsListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
			startActivity(new Intent(getApplicationContext(),
					AboutUsActivity.class));
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_product_prices, menu);
		return true;
	}

}
