/*
 * Serves as a menu screen in which each image opens another activity. Offers and More open only
 * when either network check reports reachable; otherwise a tap does nothing. Offers, More, Contact
 * Us and About Us close this screen before starting theirs, so back does not return here. The new
 * and follow complaint images share one listener that keeps this screen on the back stack.
 */
package com.MelvaVel.moci;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.MelvaVel.classes.CommunicationAndNetwork;

public class SelectComplainTypeActivity extends Activity {
	
	ImageView aboutUS,contactUs,newComplain,followComplain,moreTab,offers;
	ImageView _imgback,_imgmain;
	
	/**
	 * Static handle to the most recently created instance, set first in onCreate.
	 */
	public static  Activity act;
	@Override
	public void onBackPressed() {
		
		finish();
		super.onBackPressed();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		act = this;
		try{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_select_complain_type);
		_imgmain = (ImageView)findViewById(R.id.main);
		_imgmain.setOnClickListener(_imgmainListener);
		
		aboutUS = (ImageView)findViewById(R.id.aboutUs);
		aboutUS.setOnClickListener(aboutUsListener);
		
		contactUs = (ImageView)findViewById(R.id.contactUS);
		contactUs.setOnClickListener(contactUs_Listener);
		
		newComplain = (ImageView)findViewById(R.id.newComplain);
		newComplain.setOnClickListener(complainType_Listener);
		
		followComplain = (ImageView)findViewById(R.id.followComplain);
		followComplain.setOnClickListener(complainType_Listener);
		
		moreTab = (ImageView)findViewById(R.id.more);
		moreTab.setOnClickListener(more_Listener);
		
		offers= (ImageView)findViewById(R.id.offers);
		offers.setOnClickListener(offers_Listener);
		
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.select_complain_type, menu);
		return true;
	}
	
	View.OnClickListener offers_Listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The non-short-circuit | runs both checks every time; either one returning true is
			// enough.
			if(CommunicationAndNetwork.isNetworkReachable(getApplicationContext())| CommunicationAndNetwork.isWifiReachable(getApplicationContext())){
				finish();
				startActivity(new Intent(getApplicationContext(), OffersActivity.class));
			}
		}
	};
	
	View.OnClickListener more_Listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
	    if(CommunicationAndNetwork.isNetworkReachable(getApplicationContext())| CommunicationAndNetwork.isWifiReachable(getApplicationContext())){
			finish();
			startActivity(new Intent(getApplicationContext(),MoreActivity.class));
	 		}
		}
	};
	
	View.OnClickListener contactUs_Listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
	   finish();
		startActivity(new Intent(getApplicationContext(),ContactUsActivity.class));
		 		
		}
	};
	
		View.OnClickListener aboutUsListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
	 
		finish();
		startActivity(new Intent(getApplicationContext(),AboutUsActivity.class));
	 		
		}
	};
	
	View.OnClickListener _imgmainListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {

			// Only closes this screen, returning to whatever is below it on the back stack.
			finish();
		}
	};
	
	View.OnClickListener complainType_Listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try{
				
				// Picks the target by the tapped view's id, since both complaint images share this
				// listener.
				switch (v.getId()) { 
					
				case R.id.newComplain:
					
					// No finish here, so back from the opened screen returns to this menu.
					startActivity(new Intent(getApplicationContext(),CommercialNotificationActivity.class));
					break;
				case R.id.followComplain:
					
					startActivity(new Intent(getApplicationContext(),RequestComplainActivity.class));
					break;
					
				// This listener is attached only to the two ids above, so this case does nothing.
				default:
					break;
				}
				
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
		}
	};
}
