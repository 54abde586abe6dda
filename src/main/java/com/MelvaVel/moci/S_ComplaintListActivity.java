/*
 * Lists complaints fetched as XML from a web service and opens a tapped complaint in a screen
 * chosen by the manager flags on its row. onResume builds the waiting-request query from the
 * employee id passed in the intent and the session's department, state and order values, then runs
 * GetComplaint_DataList. The refresh and archive buttons reuse that task with other queries. The
 * task parses each row into a map, keeps the list in s_complaintLst and picks an adapter.
 * _hasArchive is shared state: the archive button sets it, onResume clears it, and the refresh
 * handler, the adapter choice and the item click all read it.
 */
package com.MelvaVel.moci;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.MelvaVel.Adapters.EmpArchiveAdapter;
import com.MelvaVel.Adapters.S_complainListAdapters;
import com.MelvaVel.Adapters.XMLParser;
import com.MelvaVel.classes.PublicVariables;
import com.MelvaVel.classes.SessionManager;
import com.MelvaVel.customcontrol.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class S_ComplaintListActivity extends Activity {
	/**
	 * Taken from the "emp_id" extra; while it is null or empty, onResume loads nothing.
	 */
	String empID;
	
	 /**
	  * Static handle to the most recently created instance, set at the start of onCreate.
	  */
	 public static Activity act;
	Bundle extras;
	/**
	 * Static and shared, so every query that assigns it replaces the previous value.
	 */
	private static String URL;
	/**
	 * These constants serve both as the XML child tag names read in doInBackground and as the row
	 * map keys; the item click listener reads the same keys as string literals, so they must stay
	 * equal.
	 */
	static final String Key_ComplainId = "ComplainId"; 
	public static final String Key_ComplainDate = "ComplainDate";
	public static final String Key_ComlainantName = "ComlainantName";
	public static final String Key_CompanyName = "CompanyName"; 
	public static final String Key_ComplainColor = "ComplainColor"; 
	static final String Key_FlowId = "FlowId"; 
	static final String Key_IsManager = "IsManager"; 
	static final String Key_IsSuperManager = "IsSuperManager"; 
	public static final String Key_ComplainStateId = "ComplainStateId"; 
	public static final String Key_EmpId = "EmpId"; 
	public static final String Key_EmpName = "EmpName"; 
	public static final String Key_ComplainStateName = "ComplainStateName"; 
	public static final String Key_ComplaintSequence = "ComplaintSequence"; 
	public static final String Key_ComplaintContent = "ComplaintContent";
	static final String Key_WaitingRequestIphone = "WaitingRequestIphone";	
	static final String Key_string = "string";	
	
	SessionManager session;
	LoadMoreListView displayLSt;
	String _Id,_flowId,_isManager,_isSuperManager; 
	/**
	 * True while the list shows archive results rather than waiting requests.
	 */
	Boolean _hasArchive = false;
	/**
	 * Replaced by a new list in the background thread on every fetch; the item click indexes into
	 * it by list position.
	 */
	ArrayList<HashMap<String, String>> s_complaintLst;
	ArrayList<HashMap<String, String>> _archiveList;
	S_complainListAdapters adapter;
	EmpArchiveAdapter adapterArchive;
	String xml = null;
	Button mbtn_search;
	ImageView _imgarchive;
	ImageView _imgRefresh, _imgLogout,_imgback;
	Boolean _flag = false;
	int sResultCode = 200;	
	
	
	@Override
	public void onBackPressed() {
		// Clears the edit/read-only mode set by the item click before this screen closes.
		PublicVariables.FullControlOrReadOnly = "";
		finish();
		super.onBackPressed();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		act = this;
		try{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_s__complaint_list);
		TextView name = (TextView) findViewById(R.id.titleBarName);
		name.setText(R.string.Complaints);
		
		session= new SessionManager(getApplicationContext());
		URL= "https://service.example/iphone/iphonewebservice.asmx/GetWaitingRequest?EmployeeId=";		
		displayLSt = (LoadMoreListView) findViewById(R.id.s_ComplainLst);
		displayLSt.setOnItemClickListener(GetSelectedItemCode_Listener);  
		
		
		_imgLogout =(ImageView)findViewById(R.id.img_logOut);
		_imgLogout.setOnClickListener(_imgLogout_Listener);
		
		_imgRefresh =(ImageView)findViewById(R.id.img_refresh);
		_imgRefresh.setOnClickListener(_imgRefresh_Listener);
		
		_imgarchive =(ImageView)findViewById(R.id.img_archive);		
		_imgarchive.setOnClickListener(_imgarchive_Listener);
		
		extras = getIntent().getExtras();
		if (extras != null) {
			empID = extras.getString("emp_id");
			
			// Boolean.valueOf gives true only for "true", ignoring case, so any other text gives
			// false, as does a missing or empty extra.
			_hasArchive = TextUtils.isEmpty(extras.getString("hasArchive"))? false : Boolean.valueOf(extras.getString("hasArchive"));
		}
		
		mbtn_search = (Button) findViewById(R.id.btn_search);
		
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the screen goes back to waiting-request mode, even after the archive
		// button was used.
		_hasArchive = false;
		if (!TextUtils.isEmpty(empID)) {
			URL= "https://service.example/iphone/iphonewebservice.asmx/GetWaitingRequest?EmployeeId=";
			// For example, empID "15" with DepId 3, StateId 2 and DepOrder 1 gives
			// "...?EmployeeId=15&DepId=3&StateId=2&DepOrder=1&CompalinType=&Name=&Phone=&CivilId=",
			// with the remaining filters left empty.
			URL = URL.concat(empID).concat("&DepId="+ session.getDepId() +"&StateId="+session.getStateId()+"&DepOrder="+ session.getDepOrder() +"&CompalinType=&Name=&Phone=&CivilId=");
			new GetComplaint_DataList().execute(URL);
		}
		
	}
	AdapterView.OnItemClickListener GetSelectedItemCode_Listener = new AdapterView.OnItemClickListener()
    {
        public void onItemClick(AdapterView<?> av, View v, int position, long id) {
        		        
        	// The adapter is built from the same list the task returns, so a position here matches
        	// the tapped row.
        	_Id = s_complaintLst.get(position).get("ComplainId");
        	_flowId = s_complaintLst.get(position).get("FlowId");
        	_isManager = s_complaintLst.get(position).get("IsManager");
        	_isSuperManager= s_complaintLst.get(position).get("IsSuperManager");
        
        	// The manager flags decide which role opens the complaint and with which screen
        	if(Integer.valueOf(_isManager)==0){
        		// IsManager 0 stores the "manager" type and opens the inspector screen read-only.
        		// A flag value that is not an integer string makes Integer.valueOf throw.
        		session.StoreEmpType("manager");
        		Intent in = new Intent(getApplicationContext(),InspectorCatActivity.class);
        		in.putExtra("CompId", _Id);
        		in.putExtra("FlowId", _flowId);
        		in.putExtra("inspectorId",empID);
        		
        		if(_hasArchive){
        			// isArchive passes the current list mode on to the opened screen.
        			in.putExtra("isArchive", true);
        		}else{
        			in.putExtra("isArchive", false);
        		}
        		// Set before the screen starts, so the opened screen finds it already in place.
        		PublicVariables.FullControlOrReadOnly = "NoEdit";
        		startActivityForResult(in,sResultCode);
        	 }else
        		 if( (Integer.valueOf(_isSuperManager)==0 )&& (Integer.valueOf(_isManager)==1)){
        			 // IsManager 1 with IsSuperManager 0 opens the supervisor screen in "Edit"
        			 // mode.
        			 session.StoreEmpType("supervisor");
        			 Intent in = new Intent(getApplicationContext(),SupervisorCatActivity.class);
		        	 in.putExtra("CompId", _Id);
		        	 in.putExtra("FlowId", _flowId);
		        	 in.putExtra("supervisorId",empID);
		        	 
		        	 if(_hasArchive){
		         			in.putExtra("isArchive", true);
		         		}else{
		         			in.putExtra("isArchive", false);
		         		}
		        	 
		        	 PublicVariables.FullControlOrReadOnly = "Edit";
		        	 startActivityForResult(in,sResultCode);
        		 }
        		 else if ((Integer.valueOf(_isSuperManager)==1 )&& (Integer.valueOf(_isManager)==1)){
        			 // IsManager and IsSuperManager both 1 open the same supervisor screen, but in
        			 // "NoEdit" mode. Any other combination starts nothing.
        			 session.StoreEmpType("supermanager");
        			 Intent in = new Intent(getApplicationContext(),SupervisorCatActivity.class);
		        	 in.putExtra("CompId", _Id);
		        	 in.putExtra("FlowId", _flowId);
		        	 
		        	 if(_hasArchive){
		         			in.putExtra("isArchive", true);
		         		}else{
		         			in.putExtra("isArchive", false);
		         		}
		        	 
		        	 in.putExtra("supervisorId",empID);
		        	 PublicVariables.FullControlOrReadOnly = "NoEdit";
		        	 startActivityForResult(in,sResultCode);
        		 }
        }
    };
    
    public class GetComplaint_DataList extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>>
	{
    	/**
    	 * Each task instance creates and dismisses its own dialog.
    	 */
    	ProgressDialog progresDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();			
			progresDialog = new ProgressDialog(S_ComplaintListActivity.this);
		 	progresDialog.setMessage("Loading...");
		 	progresDialog.setIndeterminate(false);
		 	progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		 	progresDialog.setCanceledOnTouchOutside(false);		 	
		 	progresDialog.show();    
		    
		}
		
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				String... url) {
			XMLParser parser = new XMLParser();
			xml = parser.getXmlFromUrl(url[0]);
			// If xml is null, the list stays empty, and onPostExecute then clears the list view.
			s_complaintLst = new ArrayList<HashMap<String, String>>();
			if(xml!=null){
				// getting DOM element
				NodeList nodLst = parser.getDomElement(xml).getElementsByTagName(Key_WaitingRequestIphone);
				for (int i = 0; i < nodLst.getLength(); i++) {

					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nodLst.item(i);
					// adding each child node to HashMap key => value
					
					map.put(Key_ComplainId, parser.getValue(e, Key_ComplainId ));
					// Every row map gets the same fourteen keys, one per constant read here.
					map.put(Key_ComplainDate, parser.getValue(e, Key_ComplainDate));
					map.put(Key_ComlainantName, parser.getValue(e, Key_ComlainantName));
					map.put(Key_CompanyName, parser.getValue(e, Key_CompanyName));
					map.put(Key_FlowId, parser.getValue(e, Key_FlowId ));
					map.put(Key_IsManager, parser.getValue(e, Key_IsManager));
					map.put(Key_IsSuperManager, parser.getValue(e, Key_IsSuperManager));
					map.put(Key_ComplainColor, parser.getValue(e, Key_ComplainColor));
					map.put(Key_ComplainStateName, parser.getValue(e, Key_ComplainStateName));
					map.put(Key_ComplainStateId, parser.getValue(e, Key_ComplainStateId));
					map.put(Key_EmpId, parser.getValue(e, Key_EmpId));
					map.put(Key_EmpName, parser.getValue(e, Key_EmpName));
					map.put(Key_ComplaintSequence, parser.getValue(e, Key_ComplaintSequence));
					map.put(Key_ComplaintContent, parser.getValue(e, Key_ComplaintContent));
					
					
					s_complaintLst.add(map);

				}				
			}
			// Returns a list and never null; a failed fetch gives an empty list.
			return s_complaintLst;
		}
		
		protected void onPostExecute(ArrayList<HashMap<String, String>> result)
		{
			
			super.onPostExecute(result);
			try{
				if (result !=null && result.size() > 0) {					
					
					progresDialog.dismiss();
					
					// Archive mode, or a "manager" type stored in the session, selects the archive
					// adapter. The click listener stores that type when a row is opened, so it
					// reflects the last opened row.
					if(_hasArchive){
						adapterArchive = new EmpArchiveAdapter(S_ComplaintListActivity.this, result);
						displayLSt.setAdapter(adapterArchive);
					}else{
						if(session.getEmpType().equals("manager")){
							
							adapterArchive = new EmpArchiveAdapter(S_ComplaintListActivity.this, result);
							displayLSt.setAdapter(adapterArchive);
						}else
						{
							adapter = new S_complainListAdapters( S_ComplaintListActivity.this,result);
							displayLSt.setAdapter(adapter);
						}
						
					}
						
					
				}else if(result != null)
				{
					progresDialog.dismiss();
					// A null adapter leaves the list view showing no rows.
					displayLSt.setAdapter(null);
					
				}else{
					progresDialog.dismiss();
				}
				
			}
			catch(Exception ex){
				ex.printStackTrace();
			}	
		}
	}
    
    View.OnClickListener _imgLogout_Listener = new View.OnClickListener() {			
		@Override
		public void onClick(View v) {
			// Both the session and the user data are cleared. The screen finishes before the login
			// screen starts, so back does not return here.
			session.logoutUser();
			session.getUserData().clear();
			finish();							
			startActivity(new Intent(getApplicationContext(), SupervisorLoginActivity.class));
		}
	};
	
	View.OnClickListener _imgRefresh_Listener = new View.OnClickListener() {			
		@Override
		public void onClick(View v) {
			
			// Refreshes the current mode. Waiting-request mode repeats the filtered query; archive
			// mode calls GetEmployeeArchive with only the employee id, not the paged query the
			// archive button sends.
			if(_hasArchive == false){
				URL= "https://service.example/iphone/iphonewebservice.asmx/GetWaitingRequest?EmployeeId=";
				URL = URL.concat(empID).concat("&DepId="+ session.getDepId() +"&StateId="+session.getStateId()+"&DepOrder="+ session.getDepOrder() +"&CompalinType=&Name=&Phone=&CivilId=");
				new GetComplaint_DataList().execute(URL);
			}else
			{
				URL= "https://service.example/iphone/iphonewebservice.asmx/GetEmployeeArchive?EmployeeId=";
				URL = URL.concat(empID);
				new GetComplaint_DataList().execute(URL);
			}
			
		}
	};
	
	View.OnClickListener _imgarchive_Listener = new View.OnClickListener() {			
		@Override
		public void onClick(View v) {
			// Only page 0 is requested, and the other filters are sent empty or as -1, as written.
			int pageindex =0;
			_hasArchive = true;
			// This local URL hides the static field, so the field keeps the previous query.
			String URL = "https://service.example/iphone/iphonewebservice.asmx/GetNewEmployeeArchive?PageIndex="+ String.valueOf(pageindex) +"&DepId="+session.getDepId()+"&StateId="+session.getStateId()+"&startDate=&EndDate=&Name=&Email=&CivilId=-1&Phone=&StatusId=-1&DepStartDate=&DepEndDate=&ComplaintTypeId=-1";
			new GetComplaint_DataList().execute(URL);
		}
	};
}
