package com.MelvaVel.classes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.MelvaVel.moci.SupervisorLoginActivity;

import java.util.HashMap;

public class SessionManager {
	// Shared Preferences
	SharedPreferences pref;
	// Editor for Shared preferences
	SharedPreferences.Editor editor;
	// Context
	Context _context;

	// Shared pref mode
	int PRIVATE_MODE = 0;
	// Sharedpref file name
	private static final String PREF_NAME = "com.MelvaVel.classes.MOCIPref";
	// All Shared Preferences Keys
	private static final String IS_LOGIN = "IsLoggedIn";
	private static final String IS_Registered = "IsRegistered";
	public static final String KEY_UName = "userName";
	public static final String KEY_UPassword = "password";
	public static final String KEY_UCode = "code";
	public static final String KEY_RegID = "regId";
	public static final String KEY_Type = "Type";
	public static final String KEY_Has_Archive = "Has_Archive";
	public static final String KEY_Is135Member = "Is135Member";
	public static final String KEY_NotificationStatus = "NotificationStatus";
	public static final String KEY_EmpName="EmpName";

	public static final String KEY_DepId="DepId";
	public static final String KEY_StateId="StateId";
	public static final String KEY_DepOrder="DepOrder";
	public static final String KEY_EmergencyPostionId="EmergencyPostionId";
	
	
	@SuppressLint("CommitPrefEdits")
	public SessionManager(Context context) {
		this._context = context;
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		editor = pref.edit();
	}

	public void LoginSession(String userName, String password) {
		editor.putBoolean(IS_LOGIN, true);
		editor.putString(KEY_UName, userName);
		editor.putString(KEY_UPassword, password);
		editor.commit();
	}
	
	public void SaveNotificationStatus(Boolean _on) {
		editor.putBoolean(KEY_NotificationStatus, _on);
		editor.commit();
	}
	
	public boolean GetNotificationStatus() {
		return pref.getBoolean(KEY_NotificationStatus, false);
	}

	/**
	 * get stored session data
	 * */
	public HashMap<String, String> getUserData() {
		HashMap<String, String> user = new HashMap<>();
		// user name
		user.put(KEY_UName, pref.getString(KEY_UName, null));
		// user password
		user.put(KEY_UPassword, pref.getString(KEY_UPassword, null));
		// return user
		return user;
	}

	/**
	 * Redirect to the login screen if not logged in
	 * */
	public void checkLogin() {
		// Check login status
		if (!this.isLoggedIn()) {
			// user is not logged in redirect him to Login Activity
			Intent i = new Intent(_context, SupervisorLoginActivity.class);
			// Closing all the Activities
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Staring Login Activity
			_context.startActivity(i);
		}
	}
	
	/**
	 * Store User Code in shared preference
	 * */
	public void SaveUserCode(String code) {
		editor.putString(KEY_UCode, code);
		// commit changes
		editor.commit();
	}
	
	/**
	 * get stored User Code data
	 * */
	public String getUserCode() {
		return pref.getString(KEY_UCode, null);
	}

	public boolean isLoggedIn() {
		return pref.getBoolean(IS_LOGIN, false);
	}

	public void logoutUser() {
		editor.clear();
		editor.commit();
	}
	
	
	/**
	 * Store registration ID in shared preference
	 * */
	public void StoreRegId(String regId) {
		editor.putBoolean(IS_Registered, true);
		editor.putString(KEY_RegID, regId);
		// commit changes
		editor.commit();
	}
	
	/**
	 * Store Employee Type in shared preference
	 * */
	public void StoreEmpType(String Type) {
		editor.putString(KEY_Type, Type);
		editor.commit();
	}
	
	/**
	 * get registration ID from shared preference
	 * */
	public String getRegId() {
		return pref.getString(KEY_RegID, null);
	}
	
	/**
	 * get Employee Type from shared preference
	 * */
	public String getEmpType() {
		return pref.getString(KEY_Type, null);
	}
	
	public boolean isRegIdToken() {
		return pref.getBoolean(IS_Registered, false);
	}
	
	/**
	 * set Old Cycle Employee Type in shared preference
	 * */
	public void setOldCycleEmpType(String Type) {
		editor.putString(KEY_Type, Type);
		editor.commit();
	}
	
	/**
	 * get Old Cycle Employee Type from shared preference
	 * */
	public String getOldCycleEmpType() {
		return pref.getString(KEY_Type, null);
	}
	
	/**
	 * set User Name in shared preference
	 * */
	public void setUserName(String Name) {
		editor.putString(KEY_EmpName, Name);
		editor.commit();
	}
	
	/**
	 * get User Name from shared preference
	 * */
	public String getUserName() {
		return pref.getString(KEY_EmpName, null);
	}
	
	/**
	 * set New Cycle Employee Type in shared preference
	 * */
	public void setNewCycleEmpType(String Type) {
		editor.putString(KEY_Type, Type);
		editor.commit();
	}
	
	/**
	 * get New Cycle Employee Type from shared preference
	 * */
	public String getNewCycleEmpType() {
		return pref.getString(KEY_Type, null);
	}
	
	/**
	 * set User Department Id in shared preference
	 * */
	public void setDepId(String DepId) {
		editor.putString(KEY_DepId, DepId);
		editor.commit();
	}
	
	/**
	 * get User Department Id from shared preference
	 * */
	public String getDepId() {
		return pref.getString(KEY_DepId, null);
	}
	
	/**
	 * set User State Id in shared preference
	 * */
	public void setStateId(String StateId) {
		editor.putString(KEY_StateId, StateId);
		editor.commit();
	}
	
	/**
	 * get User State Id from shared preference
	 * */
	public String getStateId() {
		return pref.getString(KEY_StateId, null);
	}
	
	/**
	 * set Department Order in shared preference
	 * */
	public void setDepOrder(String DepOrder) {
		editor.putString(KEY_DepOrder, DepOrder);
		editor.commit();
	}
	
	/**
	 * get Department Order from shared preference
	 * */
	public String getDepOrder() {
		return pref.getString(KEY_DepOrder, null);
	}
	
	/**
	 * set Emergency Postion Id in shared preference
	 * */
	public void setEmergencyPostionId(String EmergencyPostionId) {
		editor.putString(KEY_EmergencyPostionId, EmergencyPostionId);
		editor.commit();
	}
	
	/**
	 * get Emergency Postion Id from shared preference
	 * */
	public String getEmergencyPostionId() {
		return pref.getString(KEY_EmergencyPostionId, null);
	}
	
	
	/**
	 * set Department Manager Archive Flag in shared preference
	 * */
	public void setHasArchive(boolean Is_HaveArchive) {
		editor.putBoolean(KEY_Has_Archive, Is_HaveArchive);
		editor.commit();
	}
	
	/**
	 * get Department Manager Archive Flag from shared preference
	 * */
	public boolean isArchive() {
		return pref.getBoolean(KEY_Has_Archive, false);
	}
	
	/**
	 * set Employee 135 Flag in shared preference
	 * */
	public void set135Member(boolean Is_Member) {
		editor.putBoolean(KEY_Is135Member, Is_Member);
		editor.commit();
	}
	
	/**
	 * get Employee 135 Flag from shared preference
	 * */
	public boolean Is135Member() {
		return pref.getBoolean(KEY_Is135Member, false);
	}
		
}
