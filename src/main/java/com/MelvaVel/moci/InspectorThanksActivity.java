/*
 * Shows the inspector thank-you layout in a window without a title bar; it keeps no state and
 * makes no requests.
 */
package com.MelvaVel.moci;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

public class InspectorThanksActivity extends Activity {

	ImageView more, offers, _imgmain, aboutUS, contactUs;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_inspector_thanks);
	}
}
