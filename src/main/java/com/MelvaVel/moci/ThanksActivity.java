/*
 * Shows a thank-you screen for 2000 ms and finishes CommercialNotificationActivity.act as it
 * opens. A Handler posted in onCreate closes this screen after the delay, and Back finishes both.
 */
package com.MelvaVel.moci;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

public class ThanksActivity extends Activity {

	/**
	 * Delay in milliseconds before the screen finishes itself.
	 */
	private final int ThanksDuration = 2000;
	
	
	@Override
	public void onBackPressed() {
		
		finish();
		CommercialNotificationActivity.act.finish();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {			
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_thanks);
			
			CommercialNotificationActivity.act.finish();
			
			final Handler handler = new Handler();
			handler.postDelayed(new Runnable(){
			public void run(){
				finish();
			}}, ThanksDuration);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
