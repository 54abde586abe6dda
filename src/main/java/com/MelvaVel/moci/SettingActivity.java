/*
 * Runs a settings screen whose toggle turns push notifications on or off for a logged-in user.
 * Switching it on starts RegisterTask, which gets a GCM registration id in the background, stores
 * it in SessionManager and then hands it to SaveRegistrationIDOnDataBase to call the insert web
 * service. Switching it off starts DeleteRegistrationIDOnDataBase against the delete service. Both
 * service tasks share the progresDialog, xml and registerDeviceLst fields. They read the first
 * string element of the XML reply, where "1" means success, save the matching notification status
 * in the session and, on success, return to HomeActivity.
 */
package com.MelvaVel.moci;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.MelvaVel.Adapters.XMLParser;
import com.MelvaVel.classes.ConnectionDetector;
import com.MelvaVel.classes.GlobalFunctions;
import com.MelvaVel.classes.SessionManager;
import com.MelvaVel.pushnotification.AlertDialogManager;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SettingActivity extends Activity {
	public Activity act;
	ProgressDialog progresDialog;
	ToggleButton _chk_enable_disableNotification;
	SessionManager mSessionManager;
	/**
	 * Rebuilt by each service task's doInBackground, with one map per string element of the reply,
	 * keyed by Key_string.
	 */
	ArrayList<HashMap<String, String>> registerDeviceLst;
	String xml;
	static final String Key_string = "string";
	Boolean _flag=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	// RegisterTask later passes this context to the GCM calls.
	act = this;
		try{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting);
		
		_chk_enable_disableNotification = (ToggleButton)findViewById(R.id.chk_enable_disableNotification);
		mSessionManager = new SessionManager(getBaseContext());
		// The toggle shows the saved status only for a logged-in user; otherwise it keeps the
		// layout's default state.
		if (mSessionManager.isLoggedIn())
		{
			if(mSessionManager.GetNotificationStatus())
			{
				_chk_enable_disableNotification.setChecked(true);	
			}
			else
			{
				_chk_enable_disableNotification.setChecked(false);
			}	
		}
		
		// The listener is attached after the initial setChecked calls, so restoring the saved
		// state does not fire a register or delete request.
		_chk_enable_disableNotification.setOnCheckedChangeListener(checkedListener);
		}catch(Exception e){
			e.printStackTrace();
			// Any failure while building the screen sends the user back to the first activity.
			GlobalFunctions.returnToFirstActivity(getBaseContext());
		}
	}
	
	/**
	 * Nothing happens when the user is not logged in, though the toggle still flips. Checked
	 * starts registration; unchecked sends the user code with DeviceType=2 to the delete service.
	 */
	OnCheckedChangeListener checkedListener = new OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (mSessionManager.isLoggedIn())
			{
				 if(buttonView.isChecked())
					{
						new RegisterTask().execute();
					}
					else
					{
						String DeleteDeviceFromDatabaseURL = "https://webservice.example/iphone/iphonewebservice.asmx/DeleteDevice?EmpId="+mSessionManager.getUserCode()+"&DeviceType=2";
						new DeleteRegistrationIDOnDataBase().execute(DeleteDeviceFromDatabaseURL);
					}
			}
		}
	};
	/**
	 * Result is null when offline, otherwise the id held in the session, or "" if there is none.
	 */
	public class RegisterTask extends AsyncTask<String, Void, String>{
		@Override
		protected String doInBackground(String... params) {
			AlertDialogManager alert = new AlertDialogManager();
			GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(act);	
			ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
	        if (!cd.isConnectingToInternet()) {
	            // Internet Connection is not present
	            alert.showAlertDialog(SettingActivity.this,
	                    "Internet Connection Error",
	                    "Please connect to working Internet connection", false);
	            // and no registration is tried: onPostExecute does nothing with null
	            return null;
	        }
	        // Make sure the device has the proper dependencies.
			GCMRegistrar.checkDevice(act);
			GCMRegistrar.checkManifest(act);
			String regid;
			// If register throws IOException, the id stored by an earlier run is still read back
			// below and can be sent to the server.
			try {
					regid = gcm.register("YOUR_GCM_SENDER_ID");
					mSessionManager.StoreRegId(regid);
					Log.e("Message", "Device registered");
					
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The result always comes from the session, and null becomes "", so onPostExecute
				// skips the insert when no id was ever stored.
				regid=mSessionManager.getRegId();
				if(regid==null){
					regid="";
				}
				if(regid.equals("")){
					regid="";
				}
			return regid;
		}
		
		@Override
		protected void onPostExecute(String result) {
			
			// Only a non-empty id triggers the insert; for example, token "abc" builds a URL
			// ending in token=abc&DeviceType=2&EmpId= followed by the user code.
			if(result!=null && !result.equals("")){
				String InsertDeviceURL = "https://webservice.example/iphone/iphonewebservice.asmx/InsertDevice?token="
								+ result +"&DeviceType=2&EmpId="+mSessionManager.getUserCode();
						new SaveRegistrationIDOnDataBase().execute(InsertDeviceURL);}		
				
			super.onPostExecute(result);
		}
		
	}
	public class SaveRegistrationIDOnDataBase extends AsyncTask<String,Void,ArrayList<HashMap<String,String>>>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progresDialog = new ProgressDialog(SettingActivity.this);
			progresDialog.setMessage("Registration...");
			progresDialog.setIndeterminate(false);
			progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Outside touches cannot close the dialog, so it stays up until one of the
			// onPostExecute branches dismisses it.
			progresDialog.setCanceledOnTouchOutside(false);
			progresDialog.show();
		}
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(String... url) {
			XMLParser parser = new XMLParser();
			xml = parser.getXmlFromUrl(url[0]); // getting XML from URL
			registerDeviceLst= new ArrayList<HashMap<String,String>>();
			// When no XML comes back the list stays empty, and onPostExecute only dismisses the
			// dialog without changing the saved status.
			if(xml!=null)
			{
				Document doc = parser.getDomElement(xml); // getting DOM element
				// A reply holding one string element with text 1 yields the list [{string=1}];
				// only the first entry is read later.
				NodeList nodLst = doc.getElementsByTagName(Key_string);
				for (int i = 0; i < nodLst.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element e= (Element)nodLst.item(i);
					map.put(Key_string, parser.getElementValue(e));
					registerDeviceLst.add(map);
				}	
			}
			return registerDeviceLst;
		}
		
		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);
			try{
				if(result!=null && result.size()>0)
				{
					String ID = result.get(0).get(Key_string);
					
					// Success saves status true, shows a toast and returns to HomeActivity with
					// CLEAR_TOP and NEW_TASK; any other value saves false.
					if(ID.equals("1")){
						progresDialog.dismiss();
						mSessionManager.SaveNotificationStatus(true);
						Intent in = new Intent(getBaseContext(), HomeActivity.class);
						in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(in);
						Toast.makeText(getBaseContext(), R.string.NotificationDone, Toast.LENGTH_SHORT).show();
					}
					else{
						progresDialog.dismiss();
						mSessionManager.SaveNotificationStatus(false);
						Toast.makeText(getBaseContext(), R.string.OperationFailed, Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					progresDialog.dismiss();
				}
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Mirrors SaveRegistrationIDOnDataBase, but with the opposite status saved on each outcome.
	 */
	public class DeleteRegistrationIDOnDataBase extends AsyncTask<String,Void,ArrayList<HashMap<String,String>>>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progresDialog = new ProgressDialog(SettingActivity.this);
			progresDialog.setMessage("Loading...");
			progresDialog.setIndeterminate(false);
			progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progresDialog.setCanceledOnTouchOutside(false);
			progresDialog.show();
		}
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(String... url) {
			XMLParser parser = new XMLParser();
			xml = parser.getXmlFromUrl(url[0]); // getting XML from URL
			registerDeviceLst= new ArrayList<HashMap<String,String>>();
			if(xml!=null)
			{
				Document doc = parser.getDomElement(xml); // getting DOM element
				NodeList nodLst = doc.getElementsByTagName(Key_string);
				for (int i = 0; i < nodLst.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element e= (Element)nodLst.item(i);
					map.put(Key_string, parser.getElementValue(e));
					registerDeviceLst.add(map);
				}	
			}
			return registerDeviceLst;
		}
		
		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);
			try{
				if(result!=null && result.size()>0)
				{
					String ID = result.get(0).get(Key_string);
					// "1" means the server removed the device, so notifications are recorded as
					// off.
					if(ID.equals("1")){
						progresDialog.dismiss();
						mSessionManager.SaveNotificationStatus(false);
						Intent in = new Intent(getBaseContext(), HomeActivity.class);
						in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(in);
						Toast.makeText(getBaseContext(), R.string.NotificationDisabled, Toast.LENGTH_SHORT).show();
					}
					else{
						progresDialog.dismiss();
						// not deleted: the device stays registered, so notifications stay on
						mSessionManager.SaveNotificationStatus(true);
						Toast.makeText(getBaseContext(), R.string.OperationFailed, Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					// With an empty reply the saved status is left as it was, even though the
					// toggle has already moved.
					progresDialog.dismiss();
				}
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
