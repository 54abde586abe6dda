/*
 * Shows a paged list of search results fetched as XML over HTTP GET, and the intent's extras
 * decide which of two searches it runs. onCreate reads the search values and sets up the list's
 * load-more and item-click listeners. onStart resets pageIndex to zero and starts a first-page
 * task, whose result replaces the list adapter. Each load-more event starts a task for the current
 * pageIndex, and that task appends its rows to the list the adapter already holds. The listeners
 * and the four AsyncTask classes share pageIndex, the result holders and the adapters, and the
 * AsyncTask callbacks that touch them run on the main thread.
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
import android.widget.Toast;

import com.MelvaVel.classes.SessionManager;
import com.MelvaVel.customcontrol.LoadMoreListView;
import com.MelvaVel.moci.R;
import com.MelvaVel.model.GetNewEmployeeArchive;
import com.MelvaVel.model.GetWaitingRequest;
import com.MelvaVel.network.RequestParameters;
import com.MelvaVel.newcycle.Adapters.GetNewEmployeeArchiveAdapter;
import com.MelvaVel.newcycle.Adapters.GetWaitingRequestAdapter;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.xml.SimpleXmlHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class Moraqeb_SearchArchiveActivity extends Activity 
{
	//#################################################################################
	// Variable Declaration Part 
	
	Activity act;
	
	/**
	 * mGetNewEmployeeArchive holds every row shown for the archive search. Each later page is
	 * parsed into mGetNewEmployeeArchiveLoadMore and then appended into it.
	 */
	GetNewEmployeeArchive mGetNewEmployeeArchive,mGetNewEmployeeArchiveLoadMore;
	GetNewEmployeeArchiveAdapter mGetNewEmployeeArchiveAdapter;
	
	/**
	 * data holds thirteen archive filter values, read by index 0 to 12. complainData holds nine
	 * waiting-request values, read by index 0 to 8. When both are present, data is checked first
	 * in onStart and onLoadMore, so the archive search wins.
	 */
	ArrayList<String>data,complainData;
	
	/**
	 * Zero-based page number sent as PageIndex. Example: onStart sets 0, and a first page with
	 * rows makes it 1. The next load-more asks for page 1, and if that page has rows it becomes 2.
	 */
	int pageIndex;
	SessionManager mSessionManager;
	
	LoadMoreListView mDataLst;
	/**
	 * Waiting-request counterparts of the archive holders: the first page is held here and
	 * load-more pages are appended into it.
	 */
	GetWaitingRequest  mGetWaitingRequest,mGetWaitingRequestLoadMore;
	GetWaitingRequestAdapter mGetWaitingRequestAdapter;
	/** The progress dialog a task showed last; onDestroy closes it if its task still runs. */
	ProgressDialog mShownDialog;
	
	
	//#################################################################################
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// act is the Context the listeners and tasks use for string resources, toasts and
		// adapters.
		act = this;
		try
		{
			super.onCreate(savedInstanceState);
			
			// requestWindowFeature has to run before setContentView, because Android rejects it
			// once content has been added.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			setContentView(R.layout.activity_moraqeb__search_archive);
			
			
			mSessionManager = new SessionManager(getApplicationContext());
			
			mDataLst = (LoadMoreListView) findViewById(R.id.dataLst);

			// Rebuilds the same query as onStart with only PageIndex changed, so every later page
			// is filtered exactly like the first.
			mDataLst.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() 
			{
				public void onLoadMore()
				{
					if(data != null)
					{
						RequestParameters params = new RequestParameters();
						params.setParams("PageIndex", pageIndex);
						// The index order must match the order in which the launching screen
						// filled the list, and the list must hold at least thirteen entries.
						params.setParams("DepId", data.get(0));
						params.setParams("StateId", data.get(1));
						params.setParams("startDate", data.get(2));
						params.setParams("EndDate", data.get(3));
						params.setParams("Name", data.get(4));
						params.setParams("Email", data.get(5));
						params.setParams("CivilId", data.get(6));
						params.setParams("Phone", data.get(7));
						params.setParams("StatusId", data.get(8));
						params.setParams("DepStartDate", data.get(9));
						params.setParams("DepEndDate", data.get(10));
						params.setParams("ComplaintTypeId", data.get(11));
						params.setParams("Serial", data.get(12));
						// The URL is the string resource followed by the text returned by
						// getParams(). The task adds the returned rows to mGetNewEmployeeArchive,
						// so the first-page task must already have set it and its adapter.
						new GetArchiveLoadMore_Task().execute(new String[]{act.getString(R.string.GetNewEmployeeArchiveURL) + params.getParams()});
					}  
					else if(complainData != null)
					{
						RequestParameters params = new RequestParameters();
						// Waiting-request query: EmployeeId comes from index 0, and the remaining
						// filters come from indexes 1 to 8.
						params.setParams("EmployeeId", complainData.get(0));
						
						params.setParams("PageIndex", pageIndex);
						params.setParams("DepId", complainData.get(1));
						params.setParams("StateId", complainData.get(2));
						params.setParams("DepOrder", complainData.get(3));
						params.setParams("CompalinType", complainData.get(4));
						params.setParams("Name", complainData.get(5));
						params.setParams("Phone", complainData.get(6));
						params.setParams("CivilId", complainData.get(7));
						params.setParams("Serial", complainData.get(8));
						
						// The rows from this request are appended to mGetWaitingRequest, which
						// GetWaitingRequest_Task filled from onStart.
						new GetWaitingRequestLoadMore_Task().execute(new String[]{act.getString(R.string.GetWaitingRequestURL) + params.getParams()});
					}
				}
			});
				
			// Only archive search rows react to taps, because the listener reads
			// mGetNewEmployeeArchive. With the waiting-request search that field stays null and a
			// tap does nothing.
			mDataLst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1, final int pos, long arg3)
				{
					if(mGetNewEmployeeArchive != null && mGetNewEmployeeArchive.getmWaitingRequestIphone() != null && mGetNewEmployeeArchive.getmWaitingRequestIphone().size() > 0)
					{
						 // pos is used as an index into the same list the archive adapter
						 // displays, so the tapped row's ComplainId and FlowId are read from it.
						 String _Id 	= mGetNewEmployeeArchive.getmWaitingRequestIphone().get(pos).getComplainId();
						 String _flowId = mGetNewEmployeeArchive.getmWaitingRequestIphone().get(pos).getFlowId();
						 // The detail screen opens only when the session holds a non-empty
						 // DepOrder; otherwise the tap is ignored.
						 if(!TextUtils.isEmpty(mSessionManager.getDepOrder()))
						 {
							 Intent in  = new Intent(getApplicationContext(), S_ComplainData_135Activity.class);
							 in.putExtra("CompId", _Id);
							 in.putExtra("FlowId", _flowId);
							 startActivity(in);
						 }
					}
				}
			});
			
			// The extras are only stored here. The first request is sent from onStart, which
			// Android calls after onCreate.
			if(getIntent().getExtras() != null)
			{
				data = getIntent().getStringArrayListExtra("com.MelvaVel.moci.data");
				complainData = getIntent().getStringArrayListExtra("com.MelvaVel.moci.ComplainData");
			}
		}
		catch(Exception e)
		{
			// Any exception during setup is printed and the activity stays open, possibly without
			// its listeners or search values.
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		
		// Resetting to zero each time the screen starts means returning from the detail screen
		// reloads page 0. That task replaces the adapter instead of appending to it.
		pageIndex = 0;
		if(data != null)
		{
			RequestParameters params = new RequestParameters();
			params.setParams("PageIndex", pageIndex);
			params.setParams("DepId", data.get(0));
			params.setParams("StateId", data.get(1));
			params.setParams("startDate", data.get(2));
			params.setParams("EndDate", data.get(3));
			params.setParams("Name", data.get(4));
			params.setParams("Email", data.get(5));
			params.setParams("CivilId", data.get(6));
			params.setParams("Phone", data.get(7));
			params.setParams("StatusId", data.get(8));
			params.setParams("DepStartDate", data.get(9));
			params.setParams("DepEndDate", data.get(10));
			params.setParams("ComplaintTypeId", data.get(11));
			params.setParams("Serial", data.get(12));
			// GetArchive_Task shows a dialog, fetches page 0 and installs a new
			// GetNewEmployeeArchiveAdapter.
			new GetArchive_Task().execute(new String[]{act.getString(R.string.GetNewEmployeeArchiveURL) + params.getParams()});
		}
		else if(complainData != null)
		{
			RequestParameters params = new RequestParameters();
			params.setParams("EmployeeId", complainData.get(0));
			
			params.setParams("PageIndex", pageIndex);
			params.setParams("DepId", complainData.get(1));
			params.setParams("StateId", complainData.get(2));
			params.setParams("DepOrder", complainData.get(3));
			params.setParams("CompalinType", complainData.get(4));
			params.setParams("Name", complainData.get(5));
			params.setParams("Phone", complainData.get(6));
			params.setParams("CivilId", complainData.get(7));
			params.setParams("Serial", complainData.get(8));
			// This logs the request URL without its query values, which hold the searched
			// person's data.
			Log.e("URL", act.getString(R.string.GetWaitingRequestURL));
			// GetWaitingRequest_Task fetches page 0 of the waiting-request search and installs a
			// new GetWaitingRequestAdapter.
			new GetWaitingRequest_Task().execute(new String[]{act.getString(R.string.GetWaitingRequestURL) + params.getParams()});
		}
	}
	
	
	@Override
	protected void onDestroy()
	{
		// The dialog closes with the screen; the task's own dismiss later finds it closed.
		if(mShownDialog != null && mShownDialog.isShowing())
			mShownDialog.dismiss();
		super.onDestroy();
	}
	
	//##################################################################################################
	// GetWaitingRequestLoadMore_Task AsynchTask
	private class GetWaitingRequestLoadMore_Task extends AsyncTask<String, Void, ResponseEntity<GetWaitingRequest>> 
	{
		/**
		 * Runs the GET off the main thread. Any exception is logged and null is returned, so
		 * onPostExecute handles it the same as no response.
		 */
		@Override
		protected ResponseEntity<GetWaitingRequest> doInBackground(String... params) 
		{
			ResponseEntity<GetWaitingRequest>  response = null;
			try 
			{
				// A task cancelled before it starts skips the request and returns null.
				if (!isCancelled()) 
				{
					HttpHeaders requestHeaders = new HttpHeaders();
					List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
					// The Accept header asks for XML, and the SimpleXML converter added to the
					// template lets RestTemplate parse that body into GetWaitingRequest.
					acceptableMediaTypes.add(MediaType.APPLICATION_XML);
					requestHeaders.setAccept(acceptableMediaTypes);
					HttpEntity<?> requestEntity = new HttpEntity<Object>(requestHeaders);
					
					RestTemplate restTemplate = new RestTemplate();
					restTemplate.getMessageConverters().add(new SimpleXmlHttpMessageConverter());
					
					response = restTemplate.exchange(params[0], HttpMethod.GET, requestEntity, GetWaitingRequest.class);
				}
			} 
			catch (Exception e) 
			{
				Log.e("Exception", e.getMessage());
			}
			return response;
		}

		@Override
		protected void onPostExecute(ResponseEntity<GetWaitingRequest> result) 
		{
			super.onPostExecute(result);

			if(result != null)
			{
				if (result.getStatusCode() == HttpStatus.OK) 
				{
					// A fresh holder takes only the page's row list from the parsed body.
					mGetWaitingRequestLoadMore = new GetWaitingRequest();
					mGetWaitingRequestLoadMore.setmWaitingRequestIphone(result.getBody().getmWaitingRequestIphone());
					if (mGetWaitingRequestLoadMore != null && mGetWaitingRequestLoadMore.getmWaitingRequestIphone() != null && mGetWaitingRequestLoadMore.getmWaitingRequestIphone().size() > 0)
					{
						// pageIndex moves on only when the page had rows. An empty page leaves it
						// unchanged, so the next load-more asks for the same page again.
						pageIndex++;
						// Appending into the list the adapter already wraps, then calling
						// notifyDataSetChanged, shows the new rows without building a new adapter.
						mGetWaitingRequest.getmWaitingRequestIphone().addAll(mGetWaitingRequestLoadMore.getmWaitingRequestIphone());
						mGetWaitingRequestAdapter.notifyDataSetChanged();
						// Every branch ends with onLoadMoreComplete, which takes the list out of
						// its loading state so it can request the next page.
						mDataLst.onLoadMoreComplete();
					} 
					else 
					{
						mDataLst.onLoadMoreComplete();
					}
				} 
				else if (result.getStatusCode() == HttpStatus.INTERNAL_SERVER_ERROR) 
				{
					Toast.makeText(act, "Sorry, Internal Server Error", Toast.LENGTH_SHORT).show();
					mDataLst.onLoadMoreComplete();
				} 
				else if (result.getStatusCode() == HttpStatus.NOT_FOUND) 
				{
					Toast.makeText(act, "Sorry, Not Found", Toast.LENGTH_SHORT).show();
					mDataLst.onLoadMoreComplete();
				} 
				else 
				{
					mDataLst.onLoadMoreComplete();
				}
			}
			else
			{
				mDataLst.onLoadMoreComplete();
			}
		}

		/**
		 * This task shows no dialog, so on cancel the only cleanup is ending the list's loading
		 * state.
		 */
		@Override
		protected void onCancelled() 
		{
			super.onCancelled();
			mDataLst.onLoadMoreComplete();
			if (isCancelled()) 
			{
				cancel(true);
			}
		}
	}
	// #######################################################################
	
	// GetWaitingRequest_Task AsynchTask 
	private class GetWaitingRequest_Task extends AsyncTask<String, Void, ResponseEntity<GetWaitingRequest>>
	{
		/**
		 * Each task owns its own dialog and also records it in mShownDialog, so onDestroy can
		 * close it if the screen goes away first.
		 */
		ProgressDialog progresDialog;
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			
			// Built and shown on the main thread before doInBackground starts: a spinner that a
			// touch outside it does not close.
			progresDialog = new ProgressDialog(Moraqeb_SearchArchiveActivity.this);
			progresDialog.setMessage("Loading...");
			progresDialog.setIndeterminate(false);
			progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progresDialog.setCanceledOnTouchOutside(false);
			progresDialog.show();
			mShownDialog = progresDialog;
		}

		@Override
		protected ResponseEntity<GetWaitingRequest> doInBackground(String... params) 
		{
			ResponseEntity<GetWaitingRequest>  response = null;
			try 
			{
				if (!isCancelled()) 
				{
					HttpHeaders requestHeaders = new HttpHeaders();
					List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
					acceptableMediaTypes.add(MediaType.APPLICATION_XML);
					requestHeaders.setAccept(acceptableMediaTypes);
					HttpEntity<?> requestEntity = new HttpEntity<Object>(requestHeaders);
					
					RestTemplate restTemplate = new RestTemplate();
					restTemplate.getMessageConverters().add(new SimpleXmlHttpMessageConverter());
					
					response = restTemplate.exchange(params[0], HttpMethod.GET, requestEntity, GetWaitingRequest.class);
				}
			} 
			catch (Exception e) 
			{
				Log.e("Exception", e.getMessage());
			}
			return response;
		}

		@Override
		protected void onPostExecute(ResponseEntity<GetWaitingRequest> result)
		{
			super.onPostExecute(result);
			// Dismissed before any branch, so the dialog closes whatever the status or a null
			// result.
			progresDialog.dismiss();
			if(result != null)
			{
				if (result.getStatusCode() == HttpStatus.OK) 
				{
					// A new holder replaces the previous one, so later load-more pages are
					// appended to this first page's list.
					mGetWaitingRequest = new GetWaitingRequest();
					mGetWaitingRequest.setmWaitingRequestIphone(result.getBody().getmWaitingRequestIphone());
					if (mGetWaitingRequest != null && mGetWaitingRequest.getmWaitingRequestIphone() != null && mGetWaitingRequest.getmWaitingRequestIphone().size() > 0) 
					{
						pageIndex++;
						// A new adapter is built for each first-page load. The load-more task
						// reuses it through notifyDataSetChanged.
						mGetWaitingRequestAdapter = new GetWaitingRequestAdapter(act, mGetWaitingRequest);
						mDataLst.setAdapter(mGetWaitingRequestAdapter);
						mDataLst.onLoadMoreComplete();
					} 
					else 
					{
						// With no rows the adapter is removed and pageIndex stays 0, so a
						// load-more event asks for page 0 again.
						mDataLst.setAdapter(null);
						mDataLst.onLoadMoreComplete();
					}
				} 
				else if (result.getStatusCode() == HttpStatus.INTERNAL_SERVER_ERROR) 
				{
					// On error statuses this task keeps whatever adapter was set before.
					// GetArchive_Task clears it in the same cases.
					Toast.makeText(act, "Sorry, Internal Server Error", Toast.LENGTH_SHORT).show();
					mDataLst.onLoadMoreComplete();
				} 
				else if (result.getStatusCode() == HttpStatus.NOT_FOUND) 
				{
					Toast.makeText(act, "Sorry, Not Found", Toast.LENGTH_SHORT).show();
					mDataLst.onLoadMoreComplete();
				} 
				else 
				{
					mDataLst.onLoadMoreComplete();
				}
			}
			else
			{
				mDataLst.onLoadMoreComplete();
			}
		}

		/**
		 * progresDialog is not dismissed here; only onPostExecute or onDestroy (through
		 * mShownDialog) closes it.
		 */
		@Override
		protected void onCancelled() 
		{
			super.onCancelled();
			
			if (isCancelled()) 
			{
				cancel(true);
			}
		}
	}

	
	
	//##################################################################################################
	// GetArchiveLoadMore_Task AsynchTask  
	private class GetArchiveLoadMore_Task extends AsyncTask<String, Void, ResponseEntity<GetNewEmployeeArchive>>
	{
		/**
		 * Unlike the waiting-request load-more task, this one shows a blocking dialog while the
		 * next archive page loads.
		 */
		ProgressDialog progresDialog;
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			
			progresDialog = new ProgressDialog(Moraqeb_SearchArchiveActivity.this);
			progresDialog.setMessage("Loading...");
			progresDialog.setIndeterminate(false);
			progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progresDialog.setCanceledOnTouchOutside(false);
			progresDialog.show();
			mShownDialog = progresDialog;
		}

		/**
		 * Same request setup as the other tasks, but the XML is parsed into GetNewEmployeeArchive.
		 */
		@Override
		protected ResponseEntity<GetNewEmployeeArchive> doInBackground(String... params) 
		{
			ResponseEntity<GetNewEmployeeArchive> response = null;
			try 
			{
				if (!isCancelled()) 
				{
					HttpHeaders requestHeaders = new HttpHeaders();
					List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
					acceptableMediaTypes.add(MediaType.APPLICATION_XML);
					requestHeaders.setAccept(acceptableMediaTypes);
					HttpEntity<?> requestEntity = new HttpEntity<Object>(requestHeaders);

					RestTemplate restTemplate = new RestTemplate();
					restTemplate.getMessageConverters().add(new SimpleXmlHttpMessageConverter());

					response = restTemplate.exchange(params[0], HttpMethod.GET, requestEntity, GetNewEmployeeArchive.class);
				}
			} 
			catch (Exception e) 
			{
				Log.e("Exception", e.getMessage());
			}
			return response;
		}

		@Override
		protected void onPostExecute(ResponseEntity<GetNewEmployeeArchive> result) 
		{
			super.onPostExecute(result);
			// Closed before the status checks, so every outcome ends with the dialog gone.
			progresDialog.dismiss();
			if(result != null)
			{
				if (result.getStatusCode() == HttpStatus.OK) 
				{
					mGetNewEmployeeArchiveLoadMore = new GetNewEmployeeArchive();
					mGetNewEmployeeArchiveLoadMore.setmWaitingRequestIphone(result.getBody().getmWaitingRequestIphone());
					if (mGetNewEmployeeArchiveLoadMore != null && mGetNewEmployeeArchiveLoadMore.getmWaitingRequestIphone() != null && mGetNewEmployeeArchiveLoadMore.getmWaitingRequestIphone().size() > 0) 
					{
						// The page counter advances and the rows are appended to the list the
						// adapter holds. An empty page leaves both unchanged.
						pageIndex++;
						mGetNewEmployeeArchive.getmWaitingRequestIphone().addAll(mGetNewEmployeeArchiveLoadMore.getmWaitingRequestIphone());
						mGetNewEmployeeArchiveAdapter.notifyDataSetChanged();
						mDataLst.onLoadMoreComplete();
					} 
					else 
					{
						// An empty page keeps the current rows and pageIndex, and only ends the
						// loading state.
						mDataLst.onLoadMoreComplete();
					}
				} 
				else if (result.getStatusCode() == HttpStatus.INTERNAL_SERVER_ERROR) 
				{
					Toast.makeText(act, "Sorry, Internal Server Error", Toast.LENGTH_SHORT).show();
					mDataLst.onLoadMoreComplete();
				} 
				else if (result.getStatusCode() == HttpStatus.NOT_FOUND) 
				{
					Toast.makeText(act, "Sorry, Not Found", Toast.LENGTH_SHORT).show();
					mDataLst.onLoadMoreComplete();
				} 
				else 
				{
					mDataLst.onLoadMoreComplete();
				}
			}
			else
			{
				mDataLst.onLoadMoreComplete();
			}
		}

		/**
		 * When cancelled, the dialog shown in onPreExecute is left to onDestroy through
		 * mShownDialog.
		 */
		@Override
		protected void onCancelled() 
		{
			super.onCancelled();
			if (isCancelled()) 
			{
				cancel(true);
			}
		}
	}
	
	
	//##################################################################################################
	
	
	// GetArchive_Task AsynchTask 
	private class GetArchive_Task extends AsyncTask<String, Void, ResponseEntity<GetNewEmployeeArchive>>
	{
		ProgressDialog progresDialog;
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			
			progresDialog = new ProgressDialog(Moraqeb_SearchArchiveActivity.this);
			progresDialog.setMessage("Loading...");
			progresDialog.setIndeterminate(false);
			progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progresDialog.setCanceledOnTouchOutside(false);
			progresDialog.show();
			mShownDialog = progresDialog;
		}

		@Override
		protected ResponseEntity<GetNewEmployeeArchive> doInBackground(String... params) 
		{
			ResponseEntity<GetNewEmployeeArchive> response = null;
			try 
			{
				if (!isCancelled()) 
				{
					HttpHeaders requestHeaders = new HttpHeaders();
					List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
					acceptableMediaTypes.add(MediaType.APPLICATION_XML);
					requestHeaders.setAccept(acceptableMediaTypes);
					HttpEntity<?> requestEntity = new HttpEntity<Object>(requestHeaders);

					RestTemplate restTemplate = new RestTemplate();
					restTemplate.getMessageConverters().add(new SimpleXmlHttpMessageConverter());

					// Fetches the archive page for the URL onStart built with PageIndex 0.
					response = restTemplate.exchange(params[0], HttpMethod.GET, requestEntity, GetNewEmployeeArchive.class);
				}
			} 
			catch (Exception e) 
			{
				Log.e("Exception", e.getMessage());
			}
			return response;
		}

		@Override
		protected void onPostExecute(ResponseEntity<GetNewEmployeeArchive> result)
		{
			super.onPostExecute(result);
			progresDialog.dismiss();
			if (result != null) 
			{
				if (result.getStatusCode() == HttpStatus.OK) 
				{
					// Replacing the holder discards rows from any earlier load, so a restart
					// begins the list from page 0.
					mGetNewEmployeeArchive = new GetNewEmployeeArchive();
					mGetNewEmployeeArchive.setmWaitingRequestIphone(result.getBody().getmWaitingRequestIphone());
					if (mGetNewEmployeeArchive != null && mGetNewEmployeeArchive.getmWaitingRequestIphone() != null && mGetNewEmployeeArchive.getmWaitingRequestIphone().size() > 0) 
					{
						pageIndex++;
						// The new adapter wraps the same list object that load-more pages are
						// later appended into.
						mGetNewEmployeeArchiveAdapter = new GetNewEmployeeArchiveAdapter(act, mGetNewEmployeeArchive);
						mDataLst.setAdapter(mGetNewEmployeeArchiveAdapter);
						mDataLst.onLoadMoreComplete();
					} 
					else 
					{
						// Unlike the waiting-request first-page task, every path without rows here
						// clears the adapter, so no rows from an earlier load stay visible.
						mDataLst.setAdapter(null);
						mDataLst.onLoadMoreComplete();
					}
				} 
				else if (result.getStatusCode() == HttpStatus.INTERNAL_SERVER_ERROR)
				{
					Toast.makeText(act, "Sorry, Internal Server Error", Toast.LENGTH_SHORT).show();
					// On a server error the toast is shown and the list is emptied as well.
					mDataLst.setAdapter(null);
					mDataLst.onLoadMoreComplete();
				} 
				else if (result.getStatusCode() == HttpStatus.NOT_FOUND)
				{
					Toast.makeText(act, "Sorry, Not Found", Toast.LENGTH_SHORT).show();
					mDataLst.setAdapter(null);
					mDataLst.onLoadMoreComplete();
				} 
				else 
				{
					mDataLst.setAdapter(null);
					mDataLst.onLoadMoreComplete();
				}
			}
			else
			{
				// A null result, from an exception or a skipped request, also empties the list and
				// ends the loading state.
				mDataLst.setAdapter(null);
				mDataLst.onLoadMoreComplete();
			}
		}

		/**
		 * Only calls the base class and cancel; the list's loading state and the dialog are left
		 * unchanged here.
		 */
		@Override
		protected void onCancelled()
		{
			super.onCancelled();

			if (isCancelled())
			{
				cancel(true);
			}
		}
	}
	
}
