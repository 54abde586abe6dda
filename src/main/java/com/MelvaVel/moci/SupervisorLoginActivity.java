/*
 * Signs a supervisor in. The login button's listener checks that the name and password are both
 * filled in, stores them in the session, builds a query URL from the encoded values and starts
 * SupervisorLogin. That task fetches and parses the XML reply on a background thread into one map
 * per EmployeeIphone element. Back on the UI thread, it copies the first map into SessionManager
 * and opens one of two screens depending on Is135Member. An empty reply or an id of -1 shows an
 * invalid-login toast and logs the session out.
 */
package com.MelvaVel.moci;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.MelvaVel.Adapters.FishAdapter;
import com.MelvaVel.Adapters.XMLParser;
import com.MelvaVel.classes.GlobalFunctions;
import com.MelvaVel.classes.SessionManager;
import com.MelvaVel.newcycle.NewCycle_135Activity;
import com.MelvaVel.newcycle.NewCycle_MoraqebActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

@SuppressLint("WorldReadableFiles")
@SuppressWarnings("deprecation")
public class SupervisorLoginActivity extends Activity {

	/**
	 * Each name is used both as the XML child tag read by XMLParser.getValue and as the map key,
	 * so renaming a value changes which element is read.
	 */
	static final String  Key_EmployeeId			= "EmployeeId",
						 Key_EmployeeName		= "EmployeeName",
						 Key_DepId				= "DepId",
						 Key_DepName			= "DepName",
						 Key_IsManager			= "IsManager",
						 Key_Is135Member		= "Is135Member",
						 Key_RegionId			= "RegionId",
						 Key_EmployeeIphone		= "EmployeeIphone",
						 Key_EmergencyPostionId	= "EmergencyPostionId",
						 Key_IsManagerFakhry	= "IsManagerFakhry",
						 Key_DepOrder			= "DepOrder",
						 Key_IsArchive			= "IsArchive",
						 Key_StateId 			= "StateId";
		
	/**
	 * Static, so it is shared by every instance; the click listener writes it just before starting
	 * the task.
	 */
	private static String URL;
	/**
	 * Holds the most recently created instance; it is reassigned at the start of each onCreate.
	 */
	public static Activity act;
	FishAdapter adapter;
	
	//UI elements
	ImageView _imgmain, sLogin, aboutUS, contactUs;
	EditText sPass, sName;
	ListView displayLSt;
	LinearLayout sContainer;
	
	//String value
	String xml=null, userType, UName, UPass;

	//variable
	ArrayList<HashMap<String, String>> loginId;
	HashMap<String, String> userData;
	
	SessionManager session;
	
	@Override
	@SuppressLint("WorldReadableFiles")
	protected void onCreate(Bundle savedInstanceState) {
		act = this;
		try {
			
			super.onCreate(savedInstanceState);
			// requestWindowFeature has to run before setContentView, so the title bar is removed
			// first.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_supervisor_login);
			
			TextView tView = (TextView) findViewById(R.id.titleBarName);
			tView.setText(R.string.SupervisorLogin);
			
			session = new SessionManager(getApplicationContext());
		
			sContainer = (LinearLayout)findViewById(R.id.sContainer);
			// A touch on the container background hides the soft keyboard (see
			// sContainer_Listener).
			sContainer.setOnTouchListener(sContainer_Listener);
			
			displayLSt 	= (ListView) findViewById(R.id.fish_priceList);

			//Supervisor Elements
			sLogin	=	(ImageView)findViewById(R.id.sLogin);
			sLogin.setOnClickListener(sLogin_Listener);
			sName	=	(EditText)findViewById(R.id.supervisrorName);
			sPass	=	(EditText)findViewById(R.id.supervisrorlogin);
					
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	
	/**
	 * Uses the window token of the given view; HIDE_NOT_ALWAYS leaves the keyboard open if the
	 * user explicitly forced it open.
	 */
	private void HideKeyboard(View v) {
		// hide the keyboard after click
	    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	protected void onResume() { 
		
		// Both fields are cleared every time the screen comes back to the foreground, so earlier
		// input does not remain; focus then returns to the name field.
		sName.getText().clear();
		sPass.getText().clear();
		
		sName.requestFocus();
		
		super.onResume();
	}	

	OnTouchListener sContainer_Listener = new OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			HideKeyboard(v);
			// Returning false leaves the touch unconsumed, so the normal touch handling still runs
			// after the keyboard is hidden.
			return false;
		}
	};
	
	OnClickListener sLogin_Listener = new OnClickListener() {
		@SuppressLint("WorldReadableFiles")
		@Override
		public void onClick(View v) {
			
			// Only a non-empty name together with a non-empty password goes further; otherwise the
			// click does nothing and shows no message.
			if (sName.getText().toString() != null && sName.getText().toString().length() > 0) {
				if (sPass.getText().toString() != null && sPass.getText().toString().length() > 0) {
					
					// The credentials are stored before the server answers; a rejected login later
					// undoes this through logoutUser.
					session.LoginSession(sName.getText().toString(), sPass.getText().toString());
					
					try {
						// Each value goes through EncodeParameter before it is joined into the
						// query string.
						URL = "https://service.example/iphone/iphonewebservice.asmx/LoginSupervisorForAndroid?" + 
								"UserName=" + GlobalFunctions.EncodeParameter(sName.getText().toString()) + 
								"&Password=" + GlobalFunctions.EncodeParameter(sPass.getText().toString());
					} catch (Exception e) {
						e.printStackTrace();
					}

					// the password is masked before logging
					Log.d("URL login", ""+URL.replaceAll("\\s", "%20").replaceAll("Password=.*", "Password=***"));
					// Any remaining whitespace in the URL is replaced with %20 before the request
					// is made.
					new SupervisorLogin().execute(URL.replaceAll("\\s", "%20"));

				}
			}			
		}
	};

	
	/**
	 * Shows a spinner on the UI thread, fetches and parses the reply in the background, then
	 * handles the result back on the UI thread.
	 */
	public class SupervisorLogin extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

		ProgressDialog progresDialog;

		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();

			progresDialog = new ProgressDialog(SupervisorLoginActivity.this);
			progresDialog.setMessage("Login...");
			progresDialog.setIndeterminate(false);
			progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// The dialog cannot be closed by an outside touch; onPostExecute dismisses it.
			progresDialog.setCanceledOnTouchOutside(false);
			progresDialog.show();
			
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				String... url) {

			XMLParser parser = new XMLParser();
			xml = parser.getXmlFromUrl(url[0]); // getting XML from URL

			// A new list is made on every run, so a null fetch or a reply with no EmployeeIphone
			// elements returns an empty list rather than null.
			loginId = new ArrayList<HashMap<String, String>>();

			if (xml != null) {
				Document doc = parser.getDomElement(xml); // getting DOM
															// element
				NodeList nodLst = doc.getElementsByTagName("EmployeeIphone");

				// Builds one map per EmployeeIphone element, but onPostExecute reads only the
				// first.
				for (int i = 0; i < nodLst.getLength(); i++) {

					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nodLst.item(i);

					// adding each child node to HashMap key => value
					map.put(Key_EmployeeId,				parser.getValue(e, Key_EmployeeId));
					map.put(Key_EmployeeName, 			parser.getValue(e, Key_EmployeeName));
					
					map.put(Key_DepId, 					parser.getValue(e, Key_DepId));
					map.put(Key_StateId, 				parser.getValue(e, Key_StateId));
					
					map.put(Key_DepName, 				parser.getValue(e, Key_DepName));
					map.put(Key_IsManager, 				parser.getValue(e, Key_IsManager));
					map.put(Key_Is135Member, 			parser.getValue(e, Key_Is135Member));
					map.put(Key_RegionId, 				parser.getValue(e, Key_RegionId));
					map.put(Key_EmergencyPostionId, 	parser.getValue(e, Key_EmergencyPostionId));
					map.put(Key_IsManagerFakhry, 		parser.getValue(e, Key_IsManagerFakhry));
					map.put(Key_DepOrder, 				parser.getValue(e, Key_DepOrder));
					map.put(Key_IsArchive, 				parser.getValue(e, Key_IsArchive));
					
					// adding HashList to ArrayList
					loginId.add(map);
				}
			}
			return loginId;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			
			super.onPostExecute(result);

			try {

				// An empty list is treated the same as an invalid login.
				if (result != null && result.size() > 0) {
					
					String id = result.get(0).get(Key_EmployeeId);
					
					// An id that is not numeric makes Long.valueOf throw, which lands in the catch
					// below. For example, "-1" gives the invalid-login toast and a logout, while
					// "42" fills the session.
					if (Long.valueOf(id) != -1) {
						
						session.SaveUserCode(id);
						session.setUserName(result.get(0).get(Key_EmployeeName));
						session.SaveUserCode(id);
						session.setStateId(result.get(0).get(Key_StateId));
						session.setDepOrder(result.get(0).get(Key_DepOrder));
						session.setDepId(result.get(0).get(Key_DepId));
						// Only the exact string "1" counts as having an archive; any other value
						// stores false.
						session.setHasArchive(result.get(0).get(Key_IsArchive).equals("1")? true: false);
						session.setEmergencyPostionId(result.get(0).get(Key_EmergencyPostionId));
											
						
						// For 135 members, IsManagerFakhry takes priority over IsManager. For
						// example, "0" and "1" give Manager. When both are "0", EmergencyPostionId
						// 1 gives Moderator and 2 gives Inspector; any other combination leaves
						// the type unchanged.
						if (result.get(0).get(Key_Is135Member).equals("1")) {
							
							session.set135Member(true);
							
							if (result.get(0).get(Key_IsManagerFakhry).equals("1")) {
								session.setOldCycleEmpType("Fakhry");
							} else if (result.get(0).get(Key_IsManager).equals("1")) {
								session.setOldCycleEmpType("Manager");
							} else if (result.get(0).get(Key_IsManagerFakhry).equals("0") 
									&& result.get(0).get(Key_IsManager).equals("0")) {
								if (result.get(0).get(Key_EmergencyPostionId).equals("1")) {
									session.setOldCycleEmpType("Moderator");
								} else if (result.get(0).get(Key_EmergencyPostionId).equals("2")) {
									session.setOldCycleEmpType("Inspector");
								}
							}
							
							Intent in = new Intent(getApplicationContext(),NewCycle_135Activity.class);
							startActivity(in);
							// Finishing removes the login screen, so Back from the next screen
							// does not return here.
							finish();
							
						} else {
							
							// For other staff, DepOrder 1, 2 or 3 picks the type; other numbers
							// leave it unchanged, and a non-numeric DepOrder throws into the
							// catch.
							session.set135Member(false);
							
							//DepOrder == 1 >> Moraqeb
							//DepOrder == 2 >> Moderator
							//DepOrder == 3 >> Inspector
							if (Integer.valueOf(result.get(0).get(Key_DepOrder)) == 1) {
								session.setOldCycleEmpType("Moraqeb");
							} else if (Integer.valueOf(result.get(0).get(Key_DepOrder)) == 2) {
								session.setOldCycleEmpType("Moderator");
							} else if (Integer.valueOf(result.get(0).get(Key_DepOrder)) == 3) {
								session.setOldCycleEmpType("Inspector");
							}
							
							Intent in = new Intent(getApplicationContext(),NewCycle_MoraqebActivity.class);
							// The employee id is passed under this extra key for the next screen
							// to read.
							in.putExtra("com.MelvaVel.moci.emp_id", id);
							startActivity(in);
							finish();
							
						}
						
					} else {
						
						Toast.makeText(getApplicationContext(), R.string.InvalidLogin, Toast.LENGTH_SHORT).show();
						session.logoutUser();
					}

				} else {
					Toast.makeText(getApplicationContext(), R.string.InvalidLogin, Toast.LENGTH_SHORT).show();
					session.logoutUser();
				}

				// Reached only when no branch above threw; the next activity has already been
				// started by this point.
				progresDialog.dismiss();

			} catch (Exception e) {
				e.printStackTrace();
				// the reply could not be read: end the wait and say so (a dismiss that failed above has already closed the dialog)
				if (progresDialog.isShowing()) {
					progresDialog.dismiss();
					Toast.makeText(getApplicationContext(), R.string.operationFailed, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
