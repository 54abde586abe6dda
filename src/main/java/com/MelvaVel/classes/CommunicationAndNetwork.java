/*
 * Static helpers that ask ConnectivityManager about the device's currently active network. One
 * reports whether that network is connected and the other whether it is Wi-Fi. Both read
 * getActiveNetworkInfo afresh on each call and keep no state. Both return false when there is no
 * active network or when any exception is caught.
 */
package com.MelvaVel.classes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CommunicationAndNetwork {

	@SuppressWarnings("deprecation")
	public static boolean isNetworkReachable(Context context) {  
	    	boolean IsReachable = false;  
	    	try {  
	        ConnectivityManager cManager = (ConnectivityManager) 
	        		context.getSystemService(Context.CONNECTIVITY_SERVICE);  
	        NetworkInfo currentNetworkStatus = cManager.getActiveNetworkInfo(); 
	        if (currentNetworkStatus != null) {  
	        	if (currentNetworkStatus.getState() != NetworkInfo.State.DISCONNECTED && currentNetworkStatus.getState() != NetworkInfo.State.UNKNOWN) { 
		            if (currentNetworkStatus.getState() == NetworkInfo.State.CONNECTED) { 
		            	// Network Connected 
		            	IsReachable = true; 
		            }  
	        	}
	        } 
	    } catch (Exception ex) {  
	    	ex.printStackTrace();
	    }  
	    return IsReachable; 
	}  
	
	@SuppressLint("NewApi")
	public static boolean isWifiReachable(Context context) {
		boolean isWifiReachable = false; 
	    try {  
	        ConnectivityManager cManager = (ConnectivityManager) context
	                .getSystemService(Context.CONNECTIVITY_SERVICE);   
	        NetworkInfo currentNetworkStatus = cManager.getActiveNetworkInfo();  
	        if(currentNetworkStatus != null){
	        	// Checks only the network type, not its state, so an active Wi-Fi network reports
	        	// true whether or not it has finished connecting.
	        	isWifiReachable = currentNetworkStatus.getType() == ConnectivityManager.TYPE_WIFI;	      
	        }
	    } catch (Exception ex) {  
	       ex.printStackTrace();
	    }   
	    return isWifiReachable;
	}
}
