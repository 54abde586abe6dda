/*
 * Shows a complaint's location and lets an editor move it to another governorate and region.
 * Complaint fields arrive as intent extras; onCreate fills the text views, locks editing for
 * read-only users or statuses "5" and "-1", and starts the governorate download. Choosing a
 * governorate downloads its regions, and both list downloads parse XML elements into maps keyed by
 * tag name that back a spinner position for position. A confirmed update sends the complaint id
 * with the chosen ids and opens the complaint list on a "1" reply, while the next arrow opens the
 * complaint details.
 */
package com.MelvaVel.moci;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.MelvaVel.Adapters.XMLParser;
import com.MelvaVel.classes.PublicVariables;
import com.MelvaVel.classes.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class S_ComplaintDataActivity extends Activity {

	/**
	 * Governorate endpoint, set in onCreate; GetAllStates_DataList reads this field rather than
	 * its execute argument.
	 */
	private static String URL ;
	/**
	 * Rebuilt on every governorate selection with the selected id appended.
	 */
	private static String URLRegions ;
	String xml = null;
	/**
	 * Each Key_ constant serves both as an XML child tag read by XMLParser and as the key of the
	 * parsed maps.
	 */
	static final String Key_Id = "Id";
	public static final String Key_Name = "Name";
	static final String Key_RegionId = "RegionId";
	static final String Key_RegionIphone = "RegionIphone";
	public static final String Key_RegionName = "RegionName";
	static final String Key_StateIphone = "StateIphone";
	static final String Key_string = "string";
	ArrayList<HashMap<String, String>> updateData;
	/**
	 * statesLst and regionsLst are indexed like their spinners: entry i supplies the id for the
	 * i-th name shown.
	 */
	ArrayList<HashMap<String, String>> statesLst;
	ArrayList<HashMap<String, String>> regionsLst;
	ArrayList<String> States;
	ArrayList<String> Regions;
	Spinner _cityName;
	Spinner _regionName;
	TextView _comShopName;
	TextView _comAddress;
	TextView _comCommercial;
	ImageView _nextPage;
	ImageView _updateData;
	ImageView _imgback;
	/**
	 * Ids of the entries currently selected, compared with _statID and _regionID to decide whether
	 * anything changed.
	 */
	int cityNameID;
	int regionNameID;
	Bundle extras;
	String _compStatusID,_compStatus , _compdetails,_compID;
	/**
	 * _statID and _regionID hold the complaint's loaded location; _selectedCityFirst remembers
	 * that governorate so only it gets its region preselected.
	 */
	Integer _statID ,  _regionID , _selectedCityFirst ;
	String _statName;
	AlertDialog.Builder builder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try
		{
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_s__complaint_data);
			
			URL = "https://service.example/iphone/iphonewebservice.asmx/GetAllStates";
			_cityName  = (Spinner) findViewById(R.id.city);
			_cityName.setOnItemSelectedListener(cityName_Listener);
			_regionName = (Spinner) findViewById(R.id.region);
			_regionName.setOnItemSelectedListener(regionName_Listener);
			_comShopName = (TextView) findViewById(R.id.s_shopName);
			_comAddress = (TextView) findViewById(R.id.s_address);
			_comCommercial = (TextView) findViewById(R.id.s_Target);
			_nextPage = (ImageView) findViewById(R.id.nextPage);
			_nextPage.setOnClickListener(clickListener);
			_updateData = (ImageView) findViewById(R.id.updateData);
			_updateData.setOnClickListener(updateListener);
			extras = getIntent().getExtras();
			if (extras != null) {
			    _comShopName.setText(extras.getString("companyName"));
				_comAddress.setText(extras.getString("address"));
				_comCommercial.setText(extras.getString("companyTarget"));
				_compStatusID = extras.getString("compStatusId");
				_compStatus = extras.getString("compStatus");
				_compdetails = extras.getString("compDetail");
				_compID = extras.getString("compId");
				// Integer.valueOf throws on a missing or non-numeric extra, and the outer catch
				// then skips the rest of setup, including the governorate download.
				_statID = Integer.valueOf(extras.getString("statID"));
				_statName = extras.getString("statName");
				_regionID = Integer.valueOf(extras.getString("regionID"));
				
			}
            
			// Read-only mode disables location editing whatever the complaint status is.
			if(PublicVariables.FullControlOrReadOnly.equals("NoEdit"))
			{
				_cityName.setEnabled(false);
				_regionName.setEnabled(false);
				_updateData.setEnabled(false);
			}
			else
			{
				if(_compStatusID == null || _compStatusID == "")
				{
					_cityName.setEnabled(true);
					_regionName.setEnabled(true);
					_updateData.setEnabled(true);
					
				}
				else
				{
					// Statuses "5" and "-1" lock the controls; any other status keeps the enabled
					// state from the layout.
					if(_compStatusID.equals("5")|_compStatusID.equals("-1"))
					{
						_cityName.setEnabled(false);
						_regionName.setEnabled(false);
						_updateData.setEnabled(false);
					}
				}
			}
			// The spinners stay empty until this returns; its initial selection then triggers the
			// region download.
			new GetAllStates_DataList().execute(URL);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	OnClickListener updateListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Edit mode alone can send updates; in any other mode the tap does nothing.
			if(PublicVariables.FullControlOrReadOnly.equals("Edit"))
			{
	
				// Nothing is sent when both selections still equal the loaded ones, e.g. loaded
				// governorate 3 and region 12 with 3 and 12 selected.
				if(cityNameID != _statID || regionNameID != _regionID)
				{
					// A governorate whose region request returned nothing leaves the region
					// spinner empty, so this check blocks the update with a message.
					if(_cityName.getSelectedItemPosition() == ListView.INVALID_POSITION
							|| _regionName.getSelectedItemPosition() ==ListView.INVALID_POSITION){
						Toast.makeText(getBaseContext(), getResources().getString(R.string.governorateAndRegionRequired), Toast.LENGTH_SHORT).show();
					}
					else
					{
							builder = new AlertDialog.Builder(S_ComplaintDataActivity.this);
							builder.setMessage(R.string.areYouSure);
							builder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
							    public void onClick(DialogInterface dialog,int which) 
							    {
							    	String URLUpdate = "https://service.example/iphone/iphonewebservice.asmx/EditCompalin?RequestId=";
							    	// With compId 7, governorate 4 and region 15 the query ends in
							    	// RequestId=7&StateId=4&RegionId=15.
							    	URLUpdate += _compID +"&StateId="+String.valueOf(cityNameID) +"&RegionId="+String.valueOf(regionNameID);
							    	new UpdateData().execute(URLUpdate);
							    }
							});
							builder.setNegativeButton("No",new DialogInterface.OnClickListener() 
							{
							    public void onClick(DialogInterface dialog,int which) 
							    {
							       dialog.cancel();
							    }
							});
						    final AlertDialog warningDialog = builder.create();
						    warningDialog.show();
					}
				}
			}
		}
	};
	OnItemSelectedListener cityName_Listener = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1,
				int arg2, long arg3) {
		    // The position maps straight into statesLst because the adapter names were built from
		    // it in the same order.
		    cityNameID = Integer.valueOf(statesLst.get(arg2).get("Id"));
		    URLRegions = "https://service.example/iphone/iphonewebservice.asmx/GetAllRegionByStateId?StateId="+String.valueOf(cityNameID);
			// An id of -1 skips the request, so the region spinner keeps its previous list.
			if (cityNameID!= -1)
			{
			   new GetAllRegions_DataList().execute(URLRegions);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}
	};
	
	OnItemSelectedListener regionName_Listener = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1,
				int arg2, long arg3) {
			
			// Reads the field replaced in GetAllRegions_DataList.onPostExecute, so the position
			// matches the adapter just installed.
			regionNameID = Integer.valueOf(regionsLst.get(arg2).get("RegionId"));
		
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}
	};
	
	OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		    // The status, detail and id extras are passed on; finish removes this screen from the
		    // back stack.
		    Intent in = new Intent(getApplicationContext(), S_ComplaintDetailsActivity.class);
			in.putExtra("compStatus", _compStatus);
			in.putExtra("compStatusId", _compStatusID);
			in.putExtra("compDetail", _compdetails);
			in.putExtra("compId", _compID);
			startActivity(in);
			finish();			
		}
		
	};
	public class GetAllStates_DataList extends
			AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				String... url) {
			XMLParser parser = new XMLParser();
			// The field xml is shared by all three tasks and written from their background
			// threads.
			xml = parser.getXmlFromUrl(URL);
			// statesLst is reassigned on the background thread; the city listener only reads it
			// after the adapter below exists.
			statesLst = new ArrayList<HashMap<String, String>>();
			
			// A null response leaves the list empty, so onPostExecute installs no adapter.
			if (xml != null) {
				Document doc = parser.getDomElement(xml);

				NodeList nodLst = doc.getElementsByTagName("StateIphone");
				for (int i = 0; i < nodLst.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nodLst.item(i);
					map.put(Key_Id, parser.getValue(e, Key_Id));
					map.put(Key_Name, parser.getValue(e, Key_Name));
					statesLst.add(map);
				}
			}
			return statesLst;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);
			if (result != null) {
				try {
					if (result.size() > 0) {
						States = new ArrayList<String>();
						for (int i = 0; i < result.size(); i++) {
							States.add(result.get(i).get(Key_Name));
						}
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(
								getApplicationContext(),
								R.layout.custom_spinner, States);
						adapter.setDropDownViewResource(R.layout.custom_spinner);
						_cityName.setAdapter(adapter);
						// HashMap equality compares every entry, so the lookup matches only a
						// state whose Id and Name both equal the extras: with states {Id=1},
						// {Id=3, Name=N} and extras statID "3", statName N, indexOf returns 1.
						HashMap<String, String> mapObj = new HashMap<String, String>();
						mapObj.put(Key_Id,String.valueOf(_statID));
						mapObj.put(Key_Name, _statName);
						statesLst.indexOf(mapObj);
						// Selecting fires cityName_Listener, which downloads the regions of this
						// governorate.
						_cityName.setSelection(statesLst.indexOf(mapObj));
						_selectedCityFirst = _statID;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}
	
	public class GetAllRegions_DataList extends
			AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				String... url) {
			XMLParser parser = new XMLParser();
			// Unlike the states task this one uses its argument, the URL built in
			// cityName_Listener.
			xml = parser.getXmlFromUrl(url[0]);
			// a list of its own: the region spinner's listener reads regionsLst, which onPostExecute replaces with the adapter
			ArrayList<HashMap<String, String>> regionsLst = new ArrayList<HashMap<String, String>>();
			
			if (xml != null) {
				Document doc = parser.getDomElement(xml);
				NodeList nodLst = doc.getElementsByTagName("RegionIphone");
				for (int i = 0; i < nodLst.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nodLst.item(i);
					map.put(Key_RegionId, parser.getValue(e, Key_RegionId));
					map.put(Key_RegionName,
							parser.getValue(e, Key_RegionName));
					regionsLst.add(map);
				}
			}
			return regionsLst;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);
			// Replacing the field keeps region positions aligned with the adapter built below.
			regionsLst = result;
			try {
				if (result != null && result.size() > 0) {
					Regions = new ArrayList<String>();
					for (int i = 0; i < result.size(); i++) {
						Regions.add(result.get(i).get(Key_RegionName));
					}
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							getApplicationContext(),
							R.layout.custom_spinner,
							Regions);
					adapter.setDropDownViewResource(R.layout.custom_spinner);
					_regionName.setAdapter(adapter);
					
					// Preselect the complaint's region only while the originally loaded governorate is selected
					if(_selectedCityFirst == cityNameID && _regionID!=null && !_regionID.equals(""))
					{
					  // The helper returns the index as text; regionID 12 with region ids "10" and
					  // "12" gives "1".
					  _regionName.setSelection(Integer.valueOf(GetRegionSpinnerSelectedIndex(regionsLst,String.valueOf(_regionID))));
					}
				} else {
					// An empty result installs an empty adapter so regions of the previously
					// chosen governorate are not left showing.
					Regions.clear();
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(),
							R.layout.custom_spinner,
							Regions);
				    adapter.setDropDownViewResource(R.layout.custom_spinner);
				    _regionName.setAdapter(adapter);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	public class UpdateData extends
		AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected ArrayList<HashMap<String, String>> doInBackground(
			String... url) {
		XMLParser parser = new XMLParser();
		xml = parser.getXmlFromUrl(url[0]);
		updateData = new ArrayList<HashMap<String, String>>();
		
		if (xml != null) {
			Document doc = parser.getDomElement(xml);
			// Each string element's text becomes one map stored under the key "string".
			NodeList nodLst = doc.getElementsByTagName(Key_string);
			for (int i = 0; i < nodLst.getLength(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(Key_string,parser.getElementValue(nodLst.item(i)));
				updateData.add(map);
			}
		}
		return updateData;
	}

	@Override
	protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
		super.onPostExecute(result);
		if (result != null) {
			try {
				if (result.size() > 0) {
					// Only a first value of "1" counts as success; any other reply leaves the
					// screen unchanged with no message.
					if(result.get(0).get(Key_string).equals("1"))
					{
						
                        Intent intent = new Intent(getBaseContext(), S_ComplaintListActivity.class);
                        // CLEAR_TOP closes activities above an existing complaint list instance
                        // instead of stacking a new one on them.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        				
    					// The list screen gets the session's user code as emp_id, and login false.
    					intent.putExtra("emp_id",new SessionManager(getBaseContext()).getUserCode());
    					intent.putExtra("login", false);
    					startActivity(intent);
						
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
	/**
	 * Linear search for the first region whose RegionId text equals searchWord, returned as a
	 * string for Integer.valueOf to parse back.
	 */
	private String GetRegionSpinnerSelectedIndex(ArrayList<HashMap<String, String>> regionList,String searchWord) {
		int i= -1;
		for(i=0; i < regionList.size(); i++) 
		{ 
		   if (regionList.get(i).get(Key_RegionId).equals(searchWord)) 
		   {
		       break;
		   }
		}
		// Without a match the loop ends with i equal to the list size, so three regions and no
		// match return "3".
		return String.valueOf(i);
	}
}
