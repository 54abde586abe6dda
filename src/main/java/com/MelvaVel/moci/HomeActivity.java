/*
 * Shows the home screen of tappable image tiles, each opening another screen, and runs a
 * supervisor login from stored credentials. Most tiles first check mobile or Wi-Fi reachability
 * and show a warning dialog when neither is available; the "more" tile opens its screen without
 * that check. The supervisor tile either opens the login screen or, when the session already holds
 * a user name and password, sends them to the login web service through SupervisorLogin. That task
 * parses the XML reply in the background. Then, on the main thread, it stores the first employee
 * record in the SessionManager, picks a role and replaces this screen with the matching cycle
 * screen.
 */
package com.MelvaVel.moci;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.MelvaVel.Adapters.XMLParser;
import com.MelvaVel.classes.CommunicationAndNetwork;
import com.MelvaVel.classes.SessionManager;
import com.MelvaVel.newcycle.NewCycle_135Activity;
import com.MelvaVel.newcycle.NewCycle_MoraqebActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HomeActivity extends Activity {

	/**
	 * Each key is both the child element name read from a login reply record and the key under
	 * which that element's text is stored in the record map; Key_EmployeeIphone instead names the
	 * record element itself and is never a map key.
	 */
	static  final String Key_EmployeeId = "EmployeeId";
	static  final String Key_EmployeeName = "EmployeeName";
	static  final String Key_Is135Member = "Is135Member";
	static  final String Key_RegionId = "RegionId";
	static  final String Key_StateId = "StateId";
	static  final String Key_DepId = "DepId";
	static  final String Key_EmployeeIphone = "EmployeeIphone";
	static  final String Key_IsManagerFakhry = "IsManagerFakhry";
	static  final String Key_IsManager = "IsManager";
	static  final String Key_EmergencyPostionId = "EmergencyPostionId";
	static  final String Key_DepName = "DepName";
	static  final String Key_DepOrder = "DepOrder";
	static  final String Key_IsArchive = "IsArchive";
	
	
	/**
	 * Login request address, rebuilt with the encoded credentials on every supervisor tap before
	 * the task runs.
	 */
	private static String URL;
	/**
	 * Records parsed from the last login reply; doInBackground replaces it with a new list on
	 * every run.
	 */
	ArrayList<HashMap<String, String>> loginId;
	/**
	 * Raw reply text of the last login request, null when the download returned nothing.
	 */
	String xml =null;

	ImageView offers , more ,home , aboutUS , news , laws_Decesions ,commNotification ,ourLocations ,img_productPrices;
	ImageView Supervisor, contactUs;
	SessionManager session;

	/**
	 * Stored user name and password after trimming and URL encoding, so characters such as spaces
	 * or & cannot break the query string.
	 */
	String UName , UPass ;
	HashMap<String, String> userData ;


	String x ;

	/**
	 * Recreated by every network warning, so each warning is a new dialog.
	 */
	private AlertDialog.Builder builder ;
	
	@Override
	protected void onResume() {
		
		// A launch whose extras carry EXIT set to true closes this screen as soon as it resumes;
		// without extras the flag is not read.
		if(getIntent().getExtras() != null){
			boolean exit = getIntent().getBooleanExtra("EXIT", false);
			if(exit == true)
				finish();
		}
		
		super.onResume();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// An exception at any step is printed and the binding steps after it are skipped, leaving
		// those tiles without listeners.
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_home);
			// The session must exist before any tile is tapped, since the supervisor tile reads
			// credentials from it.
			session = new SessionManager(getApplicationContext());
			
			more = (ImageView)findViewById(R.id.more);
			more.setOnClickListener(more_Listener);
	
			offers = (ImageView)findViewById(R.id.offers);
			offers.setOnClickListener(offers_Listener);
			
			// The home tile only shows its selected image and gets no listener, so tapping it does
			// nothing.
			home = (ImageView)findViewById(R.id.main);
			home.setImageResource(R.drawable.tap_bar_home_selected);
			
			aboutUS = (ImageView)findViewById(R.id.aboutUs);
			aboutUS.setOnClickListener(aboutUsListener);

			news = (ImageView)findViewById(R.id.news);
			news.setOnClickListener(newsListener);


			laws_Decesions = (ImageView)findViewById(R.id.laws);
			laws_Decesions.setOnClickListener(laws_Decesions_Listener);

			commNotification = (ImageView)findViewById(R.id.commeNotification);
			commNotification.setOnClickListener(commNotification_Listener);
			
			img_productPrices = (ImageView)findViewById(R.id.productPrice);
			img_productPrices.setOnClickListener(img_productPrices_Listener);
			
			contactUs = (ImageView)findViewById(R.id.contactUS); 
			contactUs.setOnClickListener(contactUs_Listener);
			
			ourLocations = (ImageView)findViewById(R.id.ourLocations);
			ourLocations.setOnClickListener(ourLocations_Listener);

			Supervisor = (ImageView)findViewById(R.id.supervisor);
			Supervisor.setOnClickListener(supervisor_Listener);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the offers screen when mobile data or Wi-Fi is reachable, else shows the network
	 * warning; the tiles below follow the same pattern with their own target screens.
	 */
	OnClickListener offers_Listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The single | evaluates both checks before combining them; either one being true is
			// enough.
			if((CommunicationAndNetwork.isNetworkReachable(getApplicationContext())
					| CommunicationAndNetwork.isWifiReachable(getApplicationContext())) ){
				startActivity(new Intent(getApplicationContext(), OffersActivity.class));
			}else
				networkMessageWarning();
		}
	};

	OnClickListener ourLocations_Listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if((CommunicationAndNetwork.isNetworkReachable(getApplicationContext())
					| CommunicationAndNetwork.isWifiReachable(getApplicationContext())) ){
				startActivity(new Intent(getApplicationContext(), GetAllLocationCategoryActivity.class));
			}else
				networkMessageWarning();
		}
	};

	/**
	 * Opens its screen with no reachability check, so no network warning is ever shown for this
	 * tile.
	 */
	OnClickListener more_Listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			startActivity(new Intent(getApplicationContext(), MoreActivity.class));

		}
	};

	OnClickListener contactUs_Listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if((CommunicationAndNetwork.isNetworkReachable(getApplicationContext())
					| CommunicationAndNetwork.isWifiReachable(getApplicationContext()) )){
				startActivity(new Intent(getApplicationContext(), ContactUsActivity.class));
			}else
				networkMessageWarning();

		}
	};
	
	OnClickListener aboutUsListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			
			if((CommunicationAndNetwork.isNetworkReachable(getApplicationContext())
					| CommunicationAndNetwork.isWifiReachable(getApplicationContext()) )){
				startActivity(new Intent(getApplicationContext(), AboutUsActivity.class));
			}else
				networkMessageWarning();
			
		

		}
	};
	
		OnClickListener laws_Decesions_Listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				if((CommunicationAndNetwork.isNetworkReachable(getApplicationContext())
						| CommunicationAndNetwork.isWifiReachable(getApplicationContext()) )){
					startActivity(new Intent(getApplicationContext(), Laws_DecesionsActivity.class));
				}else
					networkMessageWarning();
			}
		};

		OnClickListener newsListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				if((CommunicationAndNetwork.isNetworkReachable(getApplicationContext())
						| CommunicationAndNetwork.isWifiReachable(getApplicationContext()) )){
					
					startActivity(new Intent(getApplicationContext(), NewsActivity.class));
				}else
					networkMessageWarning();
				
			}

			
		};

		OnClickListener img_productPrices_Listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if((CommunicationAndNetwork.isNetworkReachable(getApplicationContext())
						| CommunicationAndNetwork.isWifiReachable(getApplicationContext()) )){
				
					Intent in = new Intent(getApplicationContext(), ProductPricesActivity.class);
					// The target screen receives the text of the products string resource under
					// the Products extra.
					in.putExtra("Products", getString(R.string.products));
					startActivity(in);
				}else
					networkMessageWarning();
			}

			
		};
		
		
				OnClickListener commNotification_Listener = new OnClickListener() {

					@Override
					public void onClick(View v) {
						if((CommunicationAndNetwork.isNetworkReachable(getApplicationContext())
								| CommunicationAndNetwork.isWifiReachable(getApplicationContext()) )){

							Intent in = new Intent(getApplicationContext(), SelectComplainTypeActivity.class);
							startActivity(in);

						}else
							networkMessageWarning();
					}

				
		};

		
		/**
		 * With the network reachable there are three outcomes: no logged-in session opens the
		 * login screen; a logged-in session with a non-empty user name and password starts
		 * SupervisorLogin; a logged-in session missing either value does nothing.
		 */
		OnClickListener supervisor_Listener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if((CommunicationAndNetwork.isNetworkReachable(getApplicationContext())
						| CommunicationAndNetwork.isWifiReachable(getApplicationContext()) )){
					
					if(session.isLoggedIn()){
						// Each value is checked for null before its length, so a missing entry
						// never reaches toString.
						if(session.getUserData().get("userName") != null && session.getUserData().get("userName").toString().length()>0
								&& session.getUserData().get("password") != null && session.getUserData().get("password").toString().length()>0){
							// Values are trimmed before encoding, so " abc " is sent as abc.
							UName = Uri.encode(session.getUserData().get("userName").toString().trim());
							UPass = Uri.encode(session.getUserData().get("password").toString().trim());

							URL = "https://webservice.example/iphone/iphonewebservice.asmx/LoginSupervisorForAndroid?UserName="+UName+"&Password="+UPass;
							// the password is kept out of the log
							Log.e("URL", "LoginSupervisorForAndroid?UserName="+UName);
							// The request runs off the main thread and the reply is handled in
							// onPostExecute.
							new SupervisorLogin().execute(URL);
						}
					}else{
						startActivity(new Intent(getApplicationContext(), SupervisorLoginActivity.class));
					}
				}else
					networkMessageWarning();
			}

		};

		/**
		 * Builds a fresh dialog on each call; the Close button has no listener, so tapping it only
		 * dismisses the dialog.
		 */
		private void networkMessageWarning() {
			builder = new Builder(this);
	    	builder.setPositiveButton("Close", null);
			builder.setMessage(R.string.NetworkMessage);
			AlertDialog warningDialog = builder.create();
			warningDialog.show(); 
		}
		
		
		/**
		 * Sends the login request given as the first argument and turns the reply into one map per
		 * employee record; only the first record decides the outcome.
		 */
		public class SupervisorLogin extends
		AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
	/**
	 * Shown from onPreExecute until onPostExecute finishes handling the reply.
	 */
	ProgressDialog progresDialog;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				progresDialog = new ProgressDialog(HomeActivity.this);
				progresDialog.setMessage("Loading...");
				progresDialog.setIndeterminate(false);
				progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progresDialog.setCanceledOnTouchOutside(false);
				progresDialog.show();
			}

			@Override
			protected ArrayList<HashMap<String, String>> doInBackground(String... url) {
				XMLParser parser = new XMLParser();
				xml = parser.getXmlFromUrl(url[0]);
				loginId = new ArrayList<HashMap<String, String>>();
				HashMap<String, String> map;
				// A null reply skips parsing and returns the empty list, which onPostExecute
				// treats as a rejected login.
				if (xml != null) {
					Document doc = parser.getDomElement(xml);
					NodeList nodLst = doc.getElementsByTagName(Key_EmployeeIphone);
					// Every EmployeeIphone element becomes one map, so a reply with two records
					// yields a list of two, though only index 0 is used later.
					for (int i = 0; i < nodLst.getLength(); i++) {
						map = new HashMap<String, String>();
						Element e = (Element) nodLst.item(i);
						map.put(Key_EmployeeId, parser.getValue(e, Key_EmployeeId));
						map.put(Key_EmployeeName, parser.getValue(e, Key_EmployeeName));
						map.put(Key_DepId, parser.getValue(e, Key_DepId));
						map.put(Key_StateId, parser.getValue(e, Key_StateId));
						map.put(Key_DepName, parser.getValue(e, Key_DepName));
						map.put(Key_IsManager, parser.getValue(e, Key_IsManager));
						map.put(Key_Is135Member, parser.getValue(e, Key_Is135Member));
						map.put(Key_RegionId, parser.getValue(e, Key_RegionId)); 
						map.put(Key_EmergencyPostionId, parser.getValue(e, Key_EmergencyPostionId));
						map.put(Key_IsManagerFakhry, parser.getValue(e, Key_IsManagerFakhry));
						map.put(Key_DepOrder, parser.getValue(e, Key_DepOrder));
						map.put(Key_IsArchive, parser.getValue(e, Key_IsArchive));
						
						loginId.add(map);
					}
				}
				return loginId;
			}

			@Override
			protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
				super.onPostExecute(result);
				try {
					// A null or empty result counts as a rejected login: the InvalidLogin message
					// is shown and the session is logged out.
					if (result != null && result.size()>0) {
						String id = result.get(0).get(Key_EmployeeId);
						// An id of -1 marks a rejected login; a null id or text that is not a
						// number throws and lands in the catch below.
						if (Long.valueOf(id) != -1) {
							session.SaveUserCode(id);
							session.setUserName(result.get(0).get(Key_EmployeeName));
							session.setStateId(result.get(0).get(Key_StateId));
							session.setDepOrder(result.get(0).get(Key_DepOrder));
							session.setDepId(result.get(0).get(Key_DepId));
							// Archive access is true only for the exact text 1; 0, empty or any
							// other text gives false.
							session.setHasArchive(result.get(0).get(Key_IsArchive).equals("1") ?true:false);
							
							// A 135 member gets a role from the flags in this order: Fakhry
							// manager first, then manager, then, only when both flags are 0,
							// emergency position 1 for Moderator or 2 for Inspector; any other
							// combination sets no role type.
							if(result.get(0).get(Key_Is135Member).equals("1")){ //135 Members
								session.set135Member(true);
								session.setEmergencyPostionId(result.get(0).get(Key_EmergencyPostionId));
								
								if(result.get(0).get(Key_IsManagerFakhry).equals("1")) //Fakhry Manager
									session.setOldCycleEmpType("Fakhry"); 
								else if(result.get(0).get(Key_IsManager).equals("1"))   //Manager
									session.setOldCycleEmpType("Manager");
								else if(result.get(0).get(Key_IsManagerFakhry).equals("0") && result.get(0).get(Key_IsManager).equals("0")){ // Will be Moderator or Inspector
									if(result.get(0).get(Key_EmergencyPostionId).equals("1")) //Moderator
										session.setOldCycleEmpType("Moderator"); 
									else if(result.get(0).get(Key_EmergencyPostionId).equals("2")) //Inspector
										session.setOldCycleEmpType("Inspector"); 
								}
								// finish removes home from the back stack, so pressing back on the
								// cycle screen does not return here.
								Intent in  = new Intent(getApplicationContext(), NewCycle_135Activity.class);
								startActivity(in);
								finish();
							}else{ // notMembers_135
								session.set135Member(false);
								// Non-members get their role from the department order: 1 Moraqeb,
								// 2 Moderator, 3 Inspector; other numbers set no role type, and an
								// order that is not a number throws into the catch below.
								if(Integer.valueOf(result.get(0).get(Key_DepOrder))==1)
									session.setOldCycleEmpType("Moraqeb"); 
								else if(Integer.valueOf(result.get(0).get(Key_DepOrder))==2)
									session.setOldCycleEmpType("Moderator"); 
								else if(Integer.valueOf(result.get(0).get(Key_DepOrder))==3)
									session.setOldCycleEmpType("Inspector"); 
								Intent in  = new Intent(getApplicationContext(), NewCycle_MoraqebActivity.class);
								// The employee id is passed explicitly under this extra name as
								// well as saved in the session.
								in.putExtra("com.MelvaVel.moci.emp_id", id);
								startActivity(in);
								finish();
							}
						}else{
							Toast.makeText(getApplicationContext(), R.string.InvalidLogin, Toast.LENGTH_SHORT).show();
							session.logoutUser();
						}
					}else{
						Toast.makeText(getApplicationContext(), R.string.InvalidLogin, Toast.LENGTH_SHORT).show();
						
						session.logoutUser();
					} 
					// Reached only after the normal paths; an exception above skips it, and the
					// catch decides the dismissal.
					progresDialog.dismiss();
				}catch (Exception e) {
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
