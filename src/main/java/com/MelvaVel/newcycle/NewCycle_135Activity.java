/*
 * Shows a paged list of complaints fetched as XML over HTTP GET, in two modes: waiting complaints,
 * the default, and an archive whose icon only session employee types "Fakhry" and "Manager" see.
 * onStart and the refresh icon request page 0 of the waiting list, and the archive icon requests
 * page 0 of the archive. The list's load-more callback requests page pageIndex of whichever mode
 * isArchivePressed selects. Each first-page task installs a new adapter, while each load-more task
 * appends to the list that the first page created. Both modes share pageIndex and
 * firstPageRequests: every first-page request resets the index to 0 and bumps the counter, and
 * every non-empty page advances the index.
 */
package com.MelvaVel.newcycle;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.MelvaVel.Adapters.EmpArchiveAdapter;
import com.MelvaVel.Adapters.S_complainListAdapters;
import com.MelvaVel.classes.SessionManager;
import com.MelvaVel.customcontrol.LoadMoreListView;
import com.MelvaVel.moci.R;
import com.MelvaVel.moci.SupervisorLoginActivity;
import com.MelvaVel.model.GetComplaintsArchiveForAdmin;
import com.MelvaVel.model.GetComplaintsForAdmin;
import com.MelvaVel.network.RequestParameters;
import com.MelvaVel.newcycle.Adapters.GetComplaintsArchiveForAdminAdapter;
import com.MelvaVel.newcycle.Adapters.GetComplaintsForAdminAdapter;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.xml.SimpleXmlHttpMessageConverter;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.RestTemplate;

public class NewCycle_135Activity extends Activity {
	/**
	 * Static reference to the current instance, set in onCreate; the tasks use it as the Context
	 * for string lookups, adapters and toasts.
	 */
	public static Activity act;

	/**
	 * The one list shared by both modes; the adapter installed by the latest successful first-page
	 * task decides whose rows it shows.
	 */
	LoadMoreListView lstData;
	S_complainListAdapters adapter;
	EmpArchiveAdapter adapterArchive;
	
	/**
	 * Waiting rows currently shown. A first-page task replaces it, load-more tasks grow its list
	 * in place, and item clicks read from it by position.
	 */
	GetComplaintsForAdmin mGetComplaintsForAdmin;
	GetComplaintsForAdminAdapter mGetComplaintsForAdminAdapter;
	/**
	 * Holds only the latest waiting load-more page until its rows are appended to
	 * mGetComplaintsForAdmin.
	 */
	GetComplaintsForAdmin mGetComplaintsForAdminLoadMore;
	
	/**
	 * Archive rows currently shown, filled and grown the same way as the waiting model and read by
	 * item clicks in archive mode.
	 */
	GetComplaintsArchiveForAdmin mGetComplaintsArchiveForAdmin;
	GetComplaintsArchiveForAdminAdapter mGetComplaintsArchiveForAdminAdapter;
	GetComplaintsArchiveForAdmin mGetComplaintsArchiveForAdminLoadMore;
	
	
	ImageView mImgRefresh,mImgarchive,mImgback,mImgLogout;
	/**
	 * True after the archive icon is tapped, false after onStart or refresh; it picks the
	 * load-more task and the model that item clicks read.
	 */
	boolean isArchivePressed;
	/**
	 * Next page to request. It is reset to 0 before each first-page request and incremented only
	 * when a page comes back non-empty. Example: page 0 returns 10 rows, so it becomes 1; the next
	 * page returns rows, so it becomes 2; an empty page leaves it at 2, so the next scroll asks
	 * for page 2 again.
	 */
	int pageIndex;
	/** Counts the first pages asked for; a load-more page asked for before the latest one is dropped. */
	int firstPageRequests;
	String xml = null;
	
	String mId,mIsManager,mIsSuperManager,_flowId;
	SessionManager mSessionManager;
	Bundle extras;
	Button mBtn_search;

	final int requestCodeSearch = 109;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Set before super.onCreate, so any later lookup through act already points at this
		// instance.
		act = this;
		
		// All setup runs in one try; an exception is printed and every setup step after it is
		// skipped.
		try {
			super.onCreate(savedInstanceState);
			// Must come before setContentView, because Android rejects window feature requests
			// once content has been added.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_new_cycle_135);
			
			((TextView) findViewById(R.id.titleBarName)).setText(R.string.Complaints);
			
			mSessionManager = new SessionManager(getApplicationContext());
			
			lstData = (LoadMoreListView) findViewById(R.id.s_ComplainLst);
			lstData.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// Position arg2 indexes straight into the current mode's model list, so
					// adapter rows must stay in the same order as that list; the size check only
					// keeps a missing or empty list from being indexed.
					if (isArchivePressed) {
						if(mGetComplaintsArchiveForAdmin!=null&&mGetComplaintsArchiveForAdmin.getmMoci_ComplaintsIphone()!=null&&mGetComplaintsArchiveForAdmin.getmMoci_ComplaintsIphone().size()>0){
							String _Id = mGetComplaintsArchiveForAdmin.getmMoci_ComplaintsIphone().get(arg2).getId();
							String _flowId = mGetComplaintsArchiveForAdmin.getmMoci_ComplaintsIphone().get(arg2).getFlowId();
							// Both branches send the same "CompId" and "FlowId" extras; nothing
							// tells the detail screen which mode the row came from.
							Intent in = new Intent(getApplicationContext(),S_ComplainData_135Activity.class);
							in.putExtra("CompId", _Id);
							in.putExtra("FlowId", _flowId);
							startActivity(in);
						}
					} else {
						if(mGetComplaintsForAdmin!=null&&mGetComplaintsForAdmin.getmMoci_ComplaintsIphone()!=null&&mGetComplaintsForAdmin.getmMoci_ComplaintsIphone().size()>0){
							String _Id = mGetComplaintsForAdmin.getmMoci_ComplaintsIphone().get(arg2).getId();
							String _flowId = mGetComplaintsForAdmin.getmMoci_ComplaintsIphone().get(arg2).getFlowId();
							Intent in = new Intent(getApplicationContext(),S_ComplainData_135Activity.class);
							in.putExtra("CompId", _Id);
							in.putExtra("FlowId", _flowId);
							startActivity(in);
						}	
					}
				}
			});
			lstData.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

				// Called by the list when more rows are wanted. It builds the same query as the
				// mode's first-page request, but with the current pageIndex. The task is
				// constructed here, so its firstPage snapshot is the counter value at the moment
				// the scroll asked.
				@Override
				public void onLoadMore() {
					if(isArchivePressed){
						// The archive query ignores the session role: employeeId is fixed at -1,
						// unlike in the waiting query.
						RequestParameters params = new RequestParameters();
						params.setParams("PageIndex",pageIndex);
						params.setParams("regionId",-1);
						params.setParams("employeeId",-1);
						params.setParams("civilId", " ");
						params.setParams("complaintStatusId", -1);
						params.setParams("ComplainTypeId",-1);
						params.setParams("Is135",0); // To check for 13/5 Compliants.				
						params.setParams("Name"," "); // Compliant Client Name. 
						params.setParams("Phone"," ");
						params.setParams("Serial"," ");
						new GetArchiveLoadMore_Task().execute(act.getString(R.string.GetComplaintsArchiveForAdminURL)+params.getParams());
					}
					else{
						RequestParameters params = new RequestParameters();
						params.setParams("PageIndex",pageIndex);  
				        params.setParams("regionId",-1); // -1 here mean All Regions
				  		params.setParams("EmergencyPostionId",-1);
				  		params.setParams("civilId", " ");
				  		params.setParams("ComplainTypeId",-1); // -1 here mean All Compliant Types.
				  		params.setParams("Is135",-1); // 0 non 13/5 compliants | 1 for 13/5 compliants and | -1 for All Compliants.
				  		params.setParams("EmployeeEmergencyPostion", mSessionManager.getEmergencyPostionId());
					    // Must stay identical to the role block in onStart; otherwise page 0 and
					    // later pages would be filtered differently.
					    if(!TextUtils.isEmpty(mSessionManager.getOldCycleEmpType())){
							if(mSessionManager.getOldCycleEmpType().equals("Fakhry")){
								params.setParams("employeeId",-1);
								params.setParams("IsManagerFakhry",1);
								params.setParams("IsManager",0);
							}else if(mSessionManager.getOldCycleEmpType().equals("Manager")){
								params.setParams("employeeId",-1);
								params.setParams("IsManagerFakhry",0);
								params.setParams("IsManager",1);
							}else if(mSessionManager.getOldCycleEmpType().equals("Moderator")){
								params.setParams("employeeId",mSessionManager.getUserCode()); // employee id.
								params.setParams("IsManagerFakhry",0);
								params.setParams("IsManager",0);
							}else if(mSessionManager.getOldCycleEmpType().equals("Inspector")){
								params.setParams("employeeId",mSessionManager.getUserCode()); // employee id.
								params.setParams("IsManagerFakhry",0);
								params.setParams("IsManager",0);
							}
						}
						  params.setParams("Name"," "); // Compliant Client Name.
						  params.setParams("Phone"," ");
						  params.setParams("Serial", " ");
						// The waiting load-more shows no progress dialog, unlike the archive
						// load-more.
						new GetWaitingRequestLoadMore_Task().execute(act.getString(R.string.GetComplaintsForAdminURL)+params.getParams());
					}
				}
			});
			
			mImgLogout = (ImageView) findViewById(R.id.img_logOut);
			mImgLogout.setOnClickListener(clickListener);

			mImgRefresh = (ImageView) findViewById(R.id.img_refresh);
			mImgRefresh.setOnClickListener(clickListener);
			
			mImgarchive = (ImageView) findViewById(R.id.img_archive);
			mImgarchive.setOnClickListener(clickListener);
			
			extras = getIntent().getExtras();
			mBtn_search = (Button) findViewById(R.id.btn_search);
			mBtn_search.setOnClickListener(clickListener);
			// The archive icon is shown only for "Fakhry" and "Manager"; any other type, or none,
			// hides it, so only those users can enter archive mode.
			if(!TextUtils.isEmpty(mSessionManager.getOldCycleEmpType())){
				if(mSessionManager.getOldCycleEmpType().equals("Fakhry")||mSessionManager.getOldCycleEmpType().equals("Manager")){
					mImgarchive.setVisibility(View.VISIBLE);	
				}
				else{
					mImgarchive.setVisibility(View.GONE);
				}
			}
			else{
				mImgarchive.setVisibility(View.GONE);
			}
			
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putBoolean("com.MelvaVel.moci.isArchivePressed", isArchivePressed);
	}
	
	/**
	 * onStart runs on every return to this screen, including coming back from the detail or search
	 * screen. So the screen always reopens in waiting mode at page 0 with a freshly loaded list,
	 * dropping any archive view and extra pages.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		isArchivePressed = false;
		mImgarchive.setImageResource(R.drawable.archive);
		
		pageIndex = 0;
		// Bumping the counter makes any load-more task still in flight stale, so its page is not
		// appended to the list this request is about to replace.
		firstPageRequests++;
		
		RequestParameters params = new RequestParameters();
		params.setParams("PageIndex",pageIndex);  
        params.setParams("regionId",-1); // -1 here mean All Regions
  		params.setParams("EmergencyPostionId",-1);
  		params.setParams("civilId", " ");
  		params.setParams("ComplainTypeId",-1); // -1 here mean All Compliant Types.
  		params.setParams("Is135",-1); // 0 non 13/5 compliants | 1 for 13/5 compliants and | -1 for All Compliants.
  		params.setParams("EmployeeEmergencyPostion", mSessionManager.getEmergencyPostionId());
	    // Role decides scope. "Fakhry" and "Manager" query all employees (employeeId -1), each
	    // with its own flag set to 1. "Moderator" and "Inspector" pass their own user code with
	    // both flags 0. An empty or other type sends neither employeeId nor the two flags.
	    if(!TextUtils.isEmpty(mSessionManager.getOldCycleEmpType())){
			if(mSessionManager.getOldCycleEmpType().equals("Fakhry")){
				params.setParams("employeeId",-1);
				params.setParams("IsManagerFakhry",1);
				params.setParams("IsManager",0);
			}else if(mSessionManager.getOldCycleEmpType().equals("Manager")){
				params.setParams("employeeId",-1);
				params.setParams("IsManagerFakhry",0);
				params.setParams("IsManager",1);
			}else if(mSessionManager.getOldCycleEmpType().equals("Moderator")){
				params.setParams("employeeId",mSessionManager.getUserCode()); // employee id.
				params.setParams("IsManagerFakhry",0);
				params.setParams("IsManager",0);
			}else if(mSessionManager.getOldCycleEmpType().equals("Inspector")){
				params.setParams("employeeId",mSessionManager.getUserCode()); // employee id.
				params.setParams("IsManagerFakhry",0);
				params.setParams("IsManager",0);
			}
		}
		  params.setParams("Name"," "); // Compliant Client Name.
		  params.setParams("Phone"," ");
		  params.setParams("Serial", " ");
		
		// Logs the full request URL at error level before sending it.
		Log.e("GetWaitingRequestForAdmin_Task","GetWaitingRequestForAdmin_Task URL = "+act.getString(R.string.GetComplaintsForAdminURL)+params.getParams());
		new GetWaitingRequestForAdmin_Task().execute(act.getString(R.string.GetComplaintsForAdminURL)+params.getParams());
	}
	
	/**
	 * First-page load of the waiting list. It installs a new adapter, so any archive rows shown
	 * are replaced on success; every failure empties the list.
	 */
	private class GetWaitingRequestForAdmin_Task extends AsyncTask<String,Void,ResponseEntity<GetComplaintsForAdmin>>{
		
		ProgressDialog progresDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// setCanceledOnTouchOutside(false) only stops outside taps from closing the dialog;
			// onPostExecute is what dismisses it.
			progresDialog = new ProgressDialog(NewCycle_135Activity.this);
			progresDialog.setMessage("Loading...");
			progresDialog.setIndeterminate(false);
			progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progresDialog.setCanceledOnTouchOutside(false);
			progresDialog.show();
		}
		
		@Override
		protected ResponseEntity<GetComplaintsForAdmin> doInBackground(
				String... url) {
			// Sends a GET to url[0] asking for application/xml, and parses the reply into the
			// model with the SimpleXml converter appended to a new RestTemplate's converters. A
			// task cancelled before the request starts returns null.
			HttpEntity<?> requestEntity;
			ResponseEntity<GetComplaintsForAdmin> responseEntity = null;
			try {
				
				if(!isCancelled()){
					
					HttpHeaders requestHeaders = new HttpHeaders();
		        	List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
		        	acceptableMediaTypes.add(MediaType.APPLICATION_XML);
		        	requestHeaders.setAccept(acceptableMediaTypes);
		        	
		        	requestEntity = new HttpEntity<Object>(requestHeaders);
		        	
		        	RestTemplate restTemplate = new RestTemplate();
		        	restTemplate.getMessageConverters().add(new SimpleXmlHttpMessageConverter()); 
					
		        	responseEntity = restTemplate.exchange(url[0], HttpMethod.GET, requestEntity, GetComplaintsForAdmin.class); 
				}
			} catch (HttpStatusCodeException e) {
				// Error statuses thrown by RestTemplate become a body-less response carrying only
				// the status, so onPostExecute can branch on it without reading a body.
				responseEntity = new ResponseEntity<GetComplaintsForAdmin>(e.getStatusCode());
			} catch (Exception e) {
				// Any other failure, such as no network or a parse error, is only logged, and null
				// is returned.
				Log.e("Exception", e.getMessage());
			}
			
			return responseEntity;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(ResponseEntity<GetComplaintsForAdmin> result){
			super.onPostExecute(result);
			progresDialog.dismiss();
			if(result!=null){
				if (result.getStatusCode() == HttpStatus.OK) {
					
					// The fresh model replaces the field, so later load-more pages are appended to
					// this page's list, not to an older one.
					mGetComplaintsForAdmin = new GetComplaintsForAdmin();
					mGetComplaintsForAdmin.setmMoci_ComplaintsIphone(result.getBody().getmMoci_ComplaintsIphone());
					if (mGetComplaintsForAdmin!=null && mGetComplaintsForAdmin.getmMoci_ComplaintsIphone() != null && mGetComplaintsForAdmin.getmMoci_ComplaintsIphone().size()>0 ) {
						// Only a non-empty page advances pageIndex: page 0 with rows makes it 1,
						// so the first load-more asks for page 1.
						pageIndex++;
						mGetComplaintsForAdminAdapter = new GetComplaintsForAdminAdapter(act, mGetComplaintsForAdmin);
						lstData.setAdapter(mGetComplaintsForAdminAdapter);
						lstData.onLoadMoreComplete();
					}else{
						// An empty first page removes the adapter, so the list shows nothing and
						// pageIndex stays 0.
						lstData.setAdapter(null);
						lstData.onLoadMoreComplete();
					}
				}else if (result.getStatusCode() == HttpStatus.INTERNAL_SERVER_ERROR) {
					Toast.makeText(act, "Sorry, Internal Server Error", Toast.LENGTH_SHORT).show();
					lstData.setAdapter(null);
					lstData.onLoadMoreComplete();
				} else if (result.getStatusCode() == HttpStatus.NOT_FOUND) {
					Toast.makeText(act, "Sorry, Not Found", Toast.LENGTH_SHORT).show();
					lstData.setAdapter(null);
					lstData.onLoadMoreComplete();
				}else{
					lstData.setAdapter(null);
					lstData.onLoadMoreComplete();
				}	
			}else{
				lstData.setAdapter(null);
				lstData.onLoadMoreComplete();
			}
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			if(isCancelled()){
				cancel(true);
			}
		}
	}
	
	/**
	 * Fetches page pageIndex of the waiting list and appends it to the rows the first page
	 * installed, without replacing the adapter.
	 */
	private class GetWaitingRequestLoadMore_Task extends AsyncTask<String,Void,ResponseEntity<GetComplaintsForAdmin>>{
		/**
		 * Snapshot of the first-page counter, taken when onLoadMore constructs the task. Example:
		 * it captures 1, the user taps refresh (counter becomes 2, pageIndex 0), then this page
		 * arrives; 1 != 2, so it is dropped instead of being appended to the new list and
		 * advancing its index.
		 */
		final int firstPage = firstPageRequests;
		
		@Override
		protected ResponseEntity<GetComplaintsForAdmin> doInBackground(
				String... url) {
			HttpEntity<?> requestEntity;
			ResponseEntity<GetComplaintsForAdmin> responseEntity = null;
			try {
				
				if(!isCancelled()){
					
					HttpHeaders requestHeaders = new HttpHeaders();
		        	List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
		        	acceptableMediaTypes.add(MediaType.APPLICATION_XML);
		        	requestHeaders.setAccept(acceptableMediaTypes);
		        	
		        	requestEntity = new HttpEntity<Object>(requestHeaders);
		        	
		        	RestTemplate restTemplate = new RestTemplate();
		        	restTemplate.getMessageConverters().add(new SimpleXmlHttpMessageConverter()); 
					
		        	responseEntity = restTemplate.exchange(url[0], HttpMethod.GET, requestEntity, GetComplaintsForAdmin.class); 
				}
			} catch (HttpStatusCodeException e) {
				responseEntity = new ResponseEntity<GetComplaintsForAdmin>(e.getStatusCode());
			} catch (Exception e) {
				Log.e("Exception", e.getMessage());
			}
			
			return responseEntity;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(ResponseEntity<GetComplaintsForAdmin> result){
			super.onPostExecute(result);
			if(result!=null){
				if (result.getStatusCode() == HttpStatus.OK) {
					
					mGetComplaintsForAdminLoadMore = new GetComplaintsForAdmin();
					mGetComplaintsForAdminLoadMore.setmMoci_ComplaintsIphone(result.getBody().getmMoci_ComplaintsIphone());
					// The stale check comes first, so a page from an older first-page request is
					// ignored even when it has rows.
					if (firstPage == firstPageRequests && mGetComplaintsForAdminLoadMore!=null && mGetComplaintsForAdminLoadMore.getmMoci_ComplaintsIphone() != null && mGetComplaintsForAdminLoadMore.getmMoci_ComplaintsIphone().size()>0 ) {
						pageIndex++;
						// Rows are added to the list the current adapter was built over, so the
						// adapter is told to redraw rather than replaced.
						mGetComplaintsForAdmin.getmMoci_ComplaintsIphone().addAll(mGetComplaintsForAdminLoadMore.getmMoci_ComplaintsIphone());
        				mGetComplaintsForAdminAdapter.notifyDataSetChanged();
						lstData.onLoadMoreComplete();
					}else{
						// A stale or empty page appends nothing and leaves pageIndex unchanged;
						// the list is only told the load is over, so the same page can be asked
						// for again.
						lstData.onLoadMoreComplete();
					}
				}else if (result.getStatusCode() == HttpStatus.INTERNAL_SERVER_ERROR) {
					Toast.makeText(act, "Sorry, Internal Server Error", Toast.LENGTH_SHORT).show();
					lstData.onLoadMoreComplete();
				} else if (result.getStatusCode() == HttpStatus.NOT_FOUND) {
					Toast.makeText(act, "Sorry, Not Found", Toast.LENGTH_SHORT).show();
					lstData.onLoadMoreComplete();
				}else{
					lstData.onLoadMoreComplete();
				}	
			}else{
				lstData.onLoadMoreComplete();
			}
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			// Unlike the other tasks' onCancelled, this one also ends the list's load-more state.
			lstData.onLoadMoreComplete();
			if(isCancelled()){
				cancel(true);
			}
		}
	}
	/**
	 * First-page load of the archive. As in the waiting task, every failure empties the list so
	 * no waiting rows remain under archive mode.
	 */
	private class GetArchive_Task extends AsyncTask<String,Void,ResponseEntity<GetComplaintsArchiveForAdmin>>{
		
		ProgressDialog progresDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progresDialog = new ProgressDialog(NewCycle_135Activity.this);
			progresDialog.setMessage("Loading...");
			progresDialog.setIndeterminate(false);
			progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progresDialog.setCanceledOnTouchOutside(false);
			progresDialog.show();
		}
		
		@Override
		protected ResponseEntity<GetComplaintsArchiveForAdmin> doInBackground(
				String... url) {
			HttpEntity<?> requestEntity;
			ResponseEntity<GetComplaintsArchiveForAdmin> responseEntity = null;
			try {
				
				if(!isCancelled()){
					
					HttpHeaders requestHeaders = new HttpHeaders();
		        	List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
		        	acceptableMediaTypes.add(MediaType.APPLICATION_XML);
		        	requestHeaders.setAccept(acceptableMediaTypes);
		        	
		        	requestEntity = new HttpEntity<Object>(requestHeaders);
		        	
		        	RestTemplate restTemplate = new RestTemplate();
		        	restTemplate.getMessageConverters().add(new SimpleXmlHttpMessageConverter()); 
					
		        	responseEntity = restTemplate.exchange(url[0], HttpMethod.GET, requestEntity, GetComplaintsArchiveForAdmin.class); 
				}
			} catch (HttpStatusCodeException e) {
				responseEntity = new ResponseEntity<GetComplaintsArchiveForAdmin>(e.getStatusCode());
			} catch (Exception e) {
				Log.e("Exception", e.getMessage());
			}
			
			return responseEntity;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(ResponseEntity<GetComplaintsArchiveForAdmin> result){
			super.onPostExecute(result);
			progresDialog.dismiss();
			if(result!=null){
				if (result.getStatusCode() == HttpStatus.OK) {
					
					mGetComplaintsArchiveForAdmin = new GetComplaintsArchiveForAdmin();
					mGetComplaintsArchiveForAdmin.setmMoci_ComplaintsIphone(result.getBody().getmMoci_ComplaintsIphone());
					if (mGetComplaintsArchiveForAdmin!=null && mGetComplaintsArchiveForAdmin.getmMoci_ComplaintsIphone() != null && mGetComplaintsArchiveForAdmin.getmMoci_ComplaintsIphone().size()>0 ) {
						pageIndex++;
						mGetComplaintsArchiveForAdminAdapter = new GetComplaintsArchiveForAdminAdapter(act, mGetComplaintsArchiveForAdmin);
						lstData.setAdapter(mGetComplaintsArchiveForAdminAdapter);
						lstData.onLoadMoreComplete();
					}else{
						lstData.setAdapter(null);
						lstData.onLoadMoreComplete();
					}
				}else if (result.getStatusCode() == HttpStatus.INTERNAL_SERVER_ERROR) {
					Toast.makeText(act, "Sorry, Internal Server Error", Toast.LENGTH_SHORT).show();
					lstData.setAdapter(null);
					lstData.onLoadMoreComplete();
				} else if (result.getStatusCode() == HttpStatus.NOT_FOUND) {
					Toast.makeText(act, "Sorry, Not Found", Toast.LENGTH_SHORT).show();
					lstData.setAdapter(null);
					lstData.onLoadMoreComplete();
				}else{
					lstData.setAdapter(null);
					lstData.onLoadMoreComplete();
				}	
			}else{
				lstData.setAdapter(null);
				lstData.onLoadMoreComplete();
			}
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			if(isCancelled()){
				cancel(true);
			}
		}
	}
	/**
	 * Archive counterpart of the waiting load-more task. It appends to
	 * mGetComplaintsArchiveForAdmin under the same staleness and non-empty rules, but shows a
	 * blocking progress dialog.
	 */
	private class GetArchiveLoadMore_Task extends AsyncTask<String,Void,ResponseEntity<GetComplaintsArchiveForAdmin>>{	
		ProgressDialog progresDialog;
		/**
		 * Captured when onLoadMore constructs the task; it is compared with firstPageRequests when
		 * the result arrives, as in the waiting load-more task.
		 */
		final int firstPage = firstPageRequests;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progresDialog = new ProgressDialog(NewCycle_135Activity.this);
			progresDialog.setMessage("Loading...");
			progresDialog.setIndeterminate(false);
			progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progresDialog.setCanceledOnTouchOutside(false);
			progresDialog.show();
		}
		
		@Override
		protected ResponseEntity<GetComplaintsArchiveForAdmin> doInBackground(
				String... url) {
			HttpEntity<?> requestEntity;
			ResponseEntity<GetComplaintsArchiveForAdmin> responseEntity = null;
			try {
				
				if(!isCancelled()){
					
					HttpHeaders requestHeaders = new HttpHeaders();
		        	List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
		        	acceptableMediaTypes.add(MediaType.APPLICATION_XML);
		        	requestHeaders.setAccept(acceptableMediaTypes);
		        	
		        	requestEntity = new HttpEntity<Object>(requestHeaders);
		        	
		        	RestTemplate restTemplate = new RestTemplate();
		        	restTemplate.getMessageConverters().add(new SimpleXmlHttpMessageConverter()); 
					
		        	responseEntity = restTemplate.exchange(url[0], HttpMethod.GET, requestEntity, GetComplaintsArchiveForAdmin.class); 
				}
			} catch (HttpStatusCodeException e) {
				responseEntity = new ResponseEntity<GetComplaintsArchiveForAdmin>(e.getStatusCode());
			} catch (Exception e) {
				Log.e("Exception", e.getMessage());
			}
			
			return responseEntity;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(ResponseEntity<GetComplaintsArchiveForAdmin> result){
			super.onPostExecute(result);
			progresDialog.dismiss();
			if(result!=null){
				if (result.getStatusCode() == HttpStatus.OK) {
					
					mGetComplaintsArchiveForAdminLoadMore = new GetComplaintsArchiveForAdmin();
					mGetComplaintsArchiveForAdminLoadMore.setmMoci_ComplaintsIphone(result.getBody().getmMoci_ComplaintsIphone());
					// Stale check first: an archive page requested before the latest first-page
					// request, from either mode, is dropped.
					if (firstPage == firstPageRequests && mGetComplaintsArchiveForAdminLoadMore!=null && mGetComplaintsArchiveForAdminLoadMore.getmMoci_ComplaintsIphone() != null && mGetComplaintsArchiveForAdminLoadMore.getmMoci_ComplaintsIphone().size()>0 ) {
						pageIndex++;
						// Appended in place to the archive list the current adapter was built
						// over, followed by a redraw.
						mGetComplaintsArchiveForAdmin.getmMoci_ComplaintsIphone().addAll(mGetComplaintsArchiveForAdminLoadMore.getmMoci_ComplaintsIphone());
						mGetComplaintsArchiveForAdminAdapter.notifyDataSetChanged();
						lstData.onLoadMoreComplete();
					}else{
						lstData.onLoadMoreComplete();
					}
				}else if (result.getStatusCode() == HttpStatus.INTERNAL_SERVER_ERROR) {
					Toast.makeText(act, "Sorry, Internal Server Error", Toast.LENGTH_SHORT).show();
					lstData.onLoadMoreComplete();
				} else if (result.getStatusCode() == HttpStatus.NOT_FOUND) {
					Toast.makeText(act, "Sorry, Not Found", Toast.LENGTH_SHORT).show();
					lstData.onLoadMoreComplete();
				}else{
					lstData.onLoadMoreComplete();
				}	
			}else{
				lstData.onLoadMoreComplete();
			}
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			if(isCancelled()){
				cancel(true);
			}
		}
	}
	
	/**
	 * One listener for the search, archive, refresh and logout views, dispatched by view id; each
	 * action runs inside a try that only prints exceptions.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.btn_search:
						// Passes the current mode, so the search screen knows whether the archive
						// list was showing.
						startActivity(new Intent(NewCycle_135Activity.this, Search135Activity.class).putExtra("com.MelvaVel.moci.isArchive", isArchivePressed?true:false));
						
					break;
				case R.id.img_archive:
					// The mode is set before the request, so a load-more fired after this first
					// page builds the archive query.
					isArchivePressed = true;
					mImgarchive.setImageResource(R.drawable.archive_selected);
					
					pageIndex = 0;
					// Bumping the counter makes any load-more page still in flight, from either
					// mode, stale.
					firstPageRequests++;
					RequestParameters params = new RequestParameters();
					params.setParams("PageIndex",pageIndex);
					params.setParams("regionId",-1);
					params.setParams("employeeId",-1);
					params.setParams("civilId", " ");
					params.setParams("complaintStatusId", -1);
					params.setParams("ComplainTypeId",-1);
					params.setParams("Is135",0); // To check for 13/5 Compliants.				
					params.setParams("Name"," "); // Compliant Client Name. 
					params.setParams("Phone"," ");
					params.setParams("Serial"," ");
					new GetArchive_Task().execute(act.getString(R.string.GetComplaintsArchiveForAdminURL)+params.getParams());
					
					break;
				
				case R.id.img_refresh:
					// Refresh returns to waiting mode and repeats the onStart request from page 0.
					isArchivePressed = false;
					mImgarchive.setImageResource(R.drawable.archive);
					NewCycle_135Activity.this.pageIndex = 0;
					firstPageRequests++;
					
					RequestParameters params1 = new RequestParameters();
					params1.setParams("PageIndex",NewCycle_135Activity.this.pageIndex);  
			        params1.setParams("regionId",-1); // -1 here mean All Regions
			  		params1.setParams("EmergencyPostionId",-1);
			  		params1.setParams("civilId", " ");
			  		params1.setParams("ComplainTypeId",-1); // -1 here mean All Compliant Types.
			  		params1.setParams("Is135",-1); // 0 non 13/5 compliants | 1 for 13/5 compliants and | -1 for All Compliants.
			  		params1.setParams("EmployeeEmergencyPostion", mSessionManager.getEmergencyPostionId());
				    // Must stay identical to the role block in onStart and onLoadMore, so that
				    // refreshed and later pages use the same filter.
				    if(!TextUtils.isEmpty(mSessionManager.getOldCycleEmpType())){
						if(mSessionManager.getOldCycleEmpType().equals("Fakhry")){
							params1.setParams("employeeId",-1);
							params1.setParams("IsManagerFakhry",1);
							params1.setParams("IsManager",0);
						}else if(mSessionManager.getOldCycleEmpType().equals("Manager")){
							params1.setParams("employeeId",-1);
							params1.setParams("IsManagerFakhry",0);
							params1.setParams("IsManager",1);
						}else if(mSessionManager.getOldCycleEmpType().equals("Moderator")){
							params1.setParams("employeeId",mSessionManager.getUserCode()); // employee id.
							params1.setParams("IsManagerFakhry",0);
							params1.setParams("IsManager",0);
						}else if(mSessionManager.getOldCycleEmpType().equals("Inspector")){
							params1.setParams("employeeId",mSessionManager.getUserCode()); // employee id.
							params1.setParams("IsManagerFakhry",0);
							params1.setParams("IsManager",0);
						}
					}	  
					  params1.setParams("Name"," "); // Compliant Client Name.
					  params1.setParams("Phone"," ");
					  params1.setParams("Serial", " ");
					new GetWaitingRequestForAdmin_Task().execute(act.getString(R.string.GetComplaintsForAdminURL)+params1.getParams());
					
					break;
				
				
				case R.id.img_logOut:
					// Logout ends the session, clears the session manager's user data, opens the
					// login screen and finishes this activity, so Back does not return to the
					// list.
					mSessionManager.logoutUser();
					mSessionManager.getUserData().clear();
					startActivity(new Intent(getApplicationContext(), SupervisorLoginActivity.class));
					finish();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
