package com.MelvaVel.moci;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.MelvaVel.classes.CommunicationAndNetwork;
import com.MelvaVel.classes.GlobalFunctions;

/**
 * Step 1 of a citizen's commercial complaint: the complainant's name, e-mail, landline and civil
 * ID, checked and then passed to ComplainDataActivity.
 */
public class CommercialNotificationActivity extends Activity {

	public static Activity act;

	EditText _comName, _comEmail, _comLandLine, _comCivilNo;
	ImageView _imgNext, _imgmain, aboutUS, contactUs, offers, more;
	TextView _TitleBar;
	AlertDialog.Builder builder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set first so the later complaint screens can finish this activity through act.
		act = this;

		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_commercial_notification);

			_TitleBar = (TextView) findViewById(R.id.titleBarName);
			_TitleBar.setText(R.string.CommercialComplain);

			_comName = (EditText) findViewById(R.id.comName);
			_comEmail = (EditText) findViewById(R.id.comEmail);
			_comLandLine = (EditText) findViewById(R.id.comLandLine);
			_comCivilNo = (EditText) findViewById(R.id.comCivilID);

			_imgNext = (ImageView) findViewById(R.id.next);
			_imgNext.setOnClickListener(imgNext_Listener);

			_imgmain = (ImageView) findViewById(R.id.main);
			_imgmain.setOnClickListener(_imgmainListener);

			aboutUS = (ImageView) findViewById(R.id.aboutUs);
			aboutUS.setOnClickListener(aboutUsListener);

			contactUs = (ImageView) findViewById(R.id.contactUS);
			contactUs.setOnClickListener(contactUs_Listener);

			offers = (ImageView) findViewById(R.id.offers);
			offers.setOnClickListener(offers_Listener);

			more = (ImageView) findViewById(R.id.more);
			more.setOnClickListener(more_Listener);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	OnClickListener imgNext_Listener = new OnClickListener() {
		public void onClick(View v) {

			String name = _comName.getText().toString();
			String email = _comEmail.getText().toString();
			String landLine = _comLandLine.getText().toString();
			String civilNo = _comCivilNo.getText().toString();

			if ((name.trim().length() == 0) || (email.trim().length() == 0) || (landLine.trim().length() == 0)
					|| (civilNo.trim().length() == 0)) {
				builder = new AlertDialog.Builder(CommercialNotificationActivity.this);
				builder.setPositiveButton("Close", null);
				builder.setMessage(R.string.FillAllRecords);
				builder.create().show();
			}
			else if (civilNo.length() != 12)
				_comCivilNo.setError(getString(R.string.CivilValidate));
			else if (!GlobalFunctions.isValidCivilId(civilNo))
				_comCivilNo.setError(getString(R.string.CIVNotValid));
			else if (!GlobalFunctions.isValidEmail(email))
				_comEmail.setError(getString(R.string.EmailValidate));
			// A landline is exactly 8 digits.
			else if (!landLine.matches("[0-9]{8}"))
				_comLandLine.setError(getString(R.string.LandLineLength));
			else {
				Intent in = new Intent(getApplicationContext(), ComplainDataActivity.class);
				in.putExtra("Name", name);
				in.putExtra("Email", email);
				in.putExtra("LandLine", landLine);
				in.putExtra("CivilNo", civilNo);
				startActivity(in);
			}
		}
	};

	OnClickListener more_Listener = new OnClickListener() {
		public void onClick(View v) {
			CommercialNotificationActivity.this.finish();
			SelectComplainTypeActivity.act.finish();
			startActivity(new Intent(getApplicationContext(), MoreActivity.class));
		}
	};

	OnClickListener offers_Listener = new OnClickListener() {
		public void onClick(View v) {
			if (CommunicationAndNetwork.isNetworkReachable(getApplicationContext())
					| CommunicationAndNetwork.isWifiReachable(getApplicationContext())) {
				CommercialNotificationActivity.this.finish();
				SelectComplainTypeActivity.act.finish();
				startActivity(new Intent(getApplicationContext(), OffersActivity.class));
			}
		}
	};

	OnClickListener contactUs_Listener = new OnClickListener() {
		public void onClick(View v) {
			CommercialNotificationActivity.this.finish();
			SelectComplainTypeActivity.act.finish();
			startActivity(new Intent(getApplicationContext(), ContactUsActivity.class));
		}
	};

	OnClickListener aboutUsListener = new OnClickListener() {
		public void onClick(View v) {
			CommercialNotificationActivity.this.finish();
			SelectComplainTypeActivity.act.finish();
			startActivity(new Intent(getApplicationContext(), AboutUsActivity.class));
		}
	};

	OnClickListener _imgmainListener = new OnClickListener() {
		public void onClick(View v) {
			CommercialNotificationActivity.this.finish();
			SelectComplainTypeActivity.act.finish();
		}
	};
}
