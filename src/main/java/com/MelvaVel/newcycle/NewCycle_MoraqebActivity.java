/*
 * Shows a supervisor a paged list of complaints in one of two modes: waiting requests for the
 * employee id passed in the intent, or the employee archive filtered by the session's StateId.
 * Tapping a row opens that complaint's detail screen. onStart, the refresh icon and the archive
 * icon each reset pageIndex to 0, raise firstPageRequests and start a first-page task that binds a
 * new adapter. Reaching the list's end starts a load-more task that appends to the rows held by
 * mGetWaitingRequest or mGetNewEmployeeArchive. Every request is a GET built from
 * RequestParameters appended to a URL string resource, fetched as XML through Spring's
 * RestTemplate off the UI thread, with results handled back on the UI thread.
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

public class NewCycle_MoraqebActivity extends Activity {
/**
 * Static handle to the latest created instance, set first in onCreate; the tasks use it for string
 * resources, toasts and adapter construction.
 */
public static Activity act;
Bundle extras;

	/**
	 * The one list both modes share; tasks swap its adapter and call onLoadMoreComplete after
	 * every result so it can ask for the next page again.
	 */
	LoadMoreListView lstData;
	S_complainListAdapters adapter;
	SessionManager mSessionManager;

	Button mBtn_search;

	String _flowId;
	/**
	 * Next page number to request: reset to 0 by every first-page request and raised by one for
	 * each non-empty page bound, so it equals the count of pages already shown.
	 */
	int pageIndex;
	/** Counts the first pages asked for; a load-more page asked for before the latest one is dropped. */
	int firstPageRequests;
	String empId;
	String xml = null;
	 String mId ;
     String mIsSuperManager ; 
     String mIsManager ;
       

	ImageView mImgLogout, mImgback, mImgRefresh, mImgarchive;

	EmpArchiveAdapter adapterArchive;
	/**
	 * Chooses which data item clicks read, which service load-more calls and what the search
	 * screen is told.
	 */
	boolean isArchivePressed = false;
	final int requestCodeSearch = 109;
	GetWaitingRequestAdapter mGetWaitingRequestAdapter;
	/**
	 * mGetWaitingRequest holds every waiting row shown so far, read by item clicks and appended to
	 * by load-more; mGetWaitingRequestLoadMore holds only the newest page until it is appended.
	 */
	GetWaitingRequest mGetWaitingRequest, mGetWaitingRequestLoadMore;

	GetNewEmployeeArchiveAdapter mGetNewEmployeeArchiveAdapter;
	/**
	 * Same split for the archive: the first field keeps all rows shown, the load-more one only the
	 * latest page.
	 */
	GetNewEmployeeArchive mGetNewEmployeeArchive,
			mGetNewEmployeeArchiveLoadMore;
	/** The progress dialog a task showed last; onDestroy closes it if its task still runs. */
	ProgressDialog mShownDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before the rest of setup so tasks started later through act build their toasts and
		// adapters on this screen.
		act = this;
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_new_cycle__moraqeb);
			((TextView) findViewById(R.id.titleBarName))
					.setText(R.string.Complaints);
			mSessionManager = new SessionManager(NewCycle_MoraqebActivity.this
					.getApplicationContext());
			lstData = (LoadMoreListView) findViewById(R.id.s_ComplainLst);

			lstData.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// position indexes whichever list the current mode shows; both branches do the
					// same work on different data.
					if (isArchivePressed) {
						if (mGetNewEmployeeArchive != null
								&& mGetNewEmployeeArchive
										.getmWaitingRequestIphone() != null
								&& mGetNewEmployeeArchive
										.getmWaitingRequestIphone().size() > 0) {
							String _Id = mGetNewEmployeeArchive
									.getmWaitingRequestIphone().get(position)
									.getComplainId();
							String _flowId = mGetNewEmployeeArchive
									.getmWaitingRequestIphone().get(position)
									.getFlowId();
							// The detail screen opens only when the session holds a non-empty
							// DepOrder; otherwise the tap does nothing.
							if (!TextUtils
									.isEmpty(mSessionManager.getDepOrder())) {
								Intent in = new Intent(
										getApplicationContext(),
										S_ComplainData_135Activity.class);
								in.putExtra("CompId", _Id);
								in.putExtra("FlowId", _flowId);
								startActivity(in);
							}
						}
					} else {
						if (mGetWaitingRequest != null
								&& mGetWaitingRequest
										.getmWaitingRequestIphone() != null
								&& mGetWaitingRequest
										.getmWaitingRequestIphone().size() > 0) {
							String _Id = mGetWaitingRequest
									.getmWaitingRequestIphone().get(position)
									.getComplainId();
							String _flowId = mGetWaitingRequest
									.getmWaitingRequestIphone().get(position)
									.getFlowId();
							if (!TextUtils
									.isEmpty(mSessionManager.getDepOrder())) {
								Intent in = new Intent(
										getApplicationContext(),
										S_ComplainData_135Activity.class);
								in.putExtra("CompId", _Id);
								in.putExtra("FlowId", _flowId);
								startActivity(in);
							}
						}
					}

				}
			});

			lstData.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
				@Override
				public void onLoadMore() {
					// Archive paging sends what its first page sends: the session's StateId, and
					// every other filter as a single space rather than left out.
					if (isArchivePressed) {
						RequestParameters params = new RequestParameters();
						// Here pageIndex counts pages already bound, e.g. 1 after a non-empty
						// first page, so the server is asked for the second page.
						params.setParams("PageIndex", pageIndex);
						params.setParams("DepId", " ");
						params.setParams("StateId",
								mSessionManager.getStateId());
						params.setParams("startDate", " ");
						params.setParams("EndDate", " ");
						params.setParams("Name", " ");
						params.setParams("Email", " ");
						params.setParams("CivilId", " ");
						params.setParams("Phone", " ");
						params.setParams("StatusId", " ");
						params.setParams("DepStartDate", " ");
						params.setParams("DepEndDate", " ");
						params.setParams("ComplaintTypeId", " ");
                        params.setParams("Serial", " ");
						new GetArchiveLoadMore_Task()
								.execute(act
										.getString(R.string.GetNewEmployeeArchiveURL)
										+ params.getParams());
					} else {
						// Waiting-list paging needs the intent's employee id; without it no
						// request is sent.
						if (!TextUtils.isEmpty(empId)) {
							RequestParameters params = new RequestParameters();
							params.setParams("EmployeeId", empId);
							params.setParams("PageIndex", pageIndex);
                            params.setParams("DepId", mSessionManager.getDepId());
                            params.setParams("StateId", mSessionManager.getStateId());
                            params.setParams("DepOrder", mSessionManager.getDepOrder());
							params.setParams("CompalinType", " ");
							params.setParams("Name", " ");
							params.setParams("Phone", " ");
							params.setParams("CivilId", " ");
							new GetWaitingRequestLoadMore_Task()
									.execute(act
											.getString(R.string.GetWaitingRequestURL)
											+ params.getParams());
						}
					}

				}
			});

			mImgLogout = (ImageView) findViewById(R.id.img_logOut);
			mImgLogout.setOnClickListener(clickListener);

			mImgRefresh = (ImageView) findViewById(R.id.img_refresh);
			mImgRefresh.setOnClickListener(clickListener);

			mImgarchive = (ImageView) findViewById(R.id.img_archive);
			mImgarchive.setOnClickListener(clickListener);

			// Read once at creation; a missing extra leaves empId null, and every waiting-list
			// request is then skipped.
			extras = getIntent().getExtras();
			if (extras != null) {
				empId = extras.getString("com.MelvaVel.moci.emp_id");
			}

			mBtn_search = (Button) findViewById(R.id.btn_search);
			mBtn_search.setOnClickListener(clickListener);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				// The session is cleared before the login screen opens, and finish removes this
				// screen so Back cannot return to it.
				case R.id.img_logOut:
					mSessionManager.logoutUser();
					mSessionManager.getUserData().clear();
					startActivity(new Intent(getApplicationContext(),
							SupervisorLoginActivity.class));
					finish();
					break;
				case R.id.img_refresh:
					// Refresh always returns to waiting mode, even from the archive, and restores
					// the unselected icon.
					isArchivePressed = false;
					mImgarchive.setImageResource(R.drawable.archive);
					pageIndex = 0;
					// Raising the counter marks any load-more task still running as stale, so its
					// page is dropped when it arrives.
					firstPageRequests++;
					if (!TextUtils.isEmpty(empId)) {
						RequestParameters params = new RequestParameters();
						params.setParams("EmployeeId", empId);
						params.setParams("PageIndex", pageIndex);
						params.setParams("DepId", mSessionManager.getDepId());
						params.setParams("StateId", mSessionManager.getStateId());
						params.setParams("DepOrder", mSessionManager.getDepOrder());
						params.setParams("CompalinType", " ");
						params.setParams("Name", " ");
						params.setParams("Phone", " ");
						params.setParams("CivilId", " ");
                        params.setParams("Serial", " ");
						new GetWaitingRequest_Task()
								.execute(act
										.getString(R.string.GetWaitingRequestURL)
										+ params.getParams());
					} else {
						// No waiting list can load, so the archive's rows leave with its mode.
						lstData.setAdapter(null);
					}

					break;
				case R.id.img_archive:
					// Archive mode needs no employee id, so a request is always sent here.
					isArchivePressed = true;
					mImgarchive.setImageResource(R.drawable.archive_selected);
					pageIndex = 0;
					firstPageRequests++;
					RequestParameters params = new RequestParameters();
					params.setParams("PageIndex", pageIndex);
					params.setParams("DepId", " ");
					params.setParams("StateId", mSessionManager.getStateId());
					params.setParams("startDate", " ");
					params.setParams("EndDate", " ");
					params.setParams("Name", " ");
					params.setParams("Email", " ");
					params.setParams("CivilId", " ");
					params.setParams("Phone", " ");
					params.setParams("StatusId", " ");
					params.setParams("DepStartDate", " ");
					params.setParams("DepEndDate", " ");
					params.setParams("ComplaintTypeId", " ");
                    params.setParams("Serial", " ");
					new GetArchive_Task().execute(act
							.getString(R.string.GetNewEmployeeArchiveURL)
							+ params.getParams());

					break;

				case R.id.btn_search:
					// The current mode is passed to the search screen under
					// com.MelvaVel.moci.isArchive.
					startActivity(new Intent(
							NewCycle_MoraqebActivity.this,
							NewCycle_MoraqebSearchActivity.class).putExtra(
							"com.MelvaVel.moci.isArchive",
							isArchivePressed ? true : false));

					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("com.MelvaVel.moci.isArchivePressed",
				isArchivePressed);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs on the first show and again whenever the screen becomes visible after
		// another screen, such as search or detail, covered it. Each time it returns to waiting
		// mode and reloads page 0, dropping archive mode and any appended pages.
		isArchivePressed = false;
		mImgarchive.setImageResource(R.drawable.archive);
		pageIndex = 0;
		firstPageRequests++;
		if (!TextUtils.isEmpty(empId)) {
			RequestParameters params = new RequestParameters();
			params.setParams("EmployeeId", empId);
			params.setParams("PageIndex", pageIndex);
			// Like the refresh button and load more, this request filters by the session's DepId,
			// StateId and DepOrder.
			params.setParams("DepId", mSessionManager.getDepId());
			params.setParams("StateId", mSessionManager.getStateId());
            params.setParams("DepOrder", mSessionManager.getDepOrder());
			params.setParams("CompalinType", " ");
			params.setParams("Name", " ");
			params.setParams("Phone", " ");
			params.setParams("CivilId", " ");
            params.setParams("Serial", " ");
			// Logs the full request URL with its parameters.
			Log.d("GetWaitingRequestURL",
					act.getString(R.string.GetWaitingRequestURL)
							+ params.getParams());
			new GetWaitingRequest_Task().execute(act
					.getString(R.string.GetWaitingRequestURL)
					+ params.getParams());
		} else {
			lstData.setAdapter(null);
		}
	}

	@Override
	protected void onDestroy() {
		// The dialog closes with the screen; the task's own dismiss later finds it closed.
		if (mShownDialog != null && mShownDialog.isShowing())
			mShownDialog.dismiss();
		super.onDestroy();
	}

	/**
	 * Loads the first page of waiting requests.
	 */
	private class GetWaitingRequest_Task extends
			AsyncTask<String, Void, ResponseEntity<GetWaitingRequest>> {
		/**
		 * Created per task and also recorded in mShownDialog, so onDestroy can close the one shown
		 * last.
		 */
		ProgressDialog progresDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown before the request starts and dismissed first thing in onPostExecute, whatever
			// the result; touches outside it do not close it.
			progresDialog = new ProgressDialog(NewCycle_MoraqebActivity.this);
			progresDialog.setMessage("Loading...");
			progresDialog.setIndeterminate(false);
			progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progresDialog.setCanceledOnTouchOutside(false);
			progresDialog.show();
			mShownDialog = progresDialog;
		}

		/**
		 * fetch data from server.
		 */
		@Override
		protected ResponseEntity<GetWaitingRequest> doInBackground(
				String... params) {
			ResponseEntity<GetWaitingRequest> response = null;
			try {
				if (!isCancelled()) {
					// The Accept header asks for XML, and the added Simple XML converter lets
					// RestTemplate read the body into GetWaitingRequest.
					HttpHeaders requestHeaders = new HttpHeaders();
					List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
					acceptableMediaTypes.add(MediaType.APPLICATION_XML);
					requestHeaders.setAccept(acceptableMediaTypes);
					HttpEntity<?> requestEntity = new HttpEntity<Object>(
							requestHeaders);

					RestTemplate restTemplate = new RestTemplate();
					restTemplate.getMessageConverters().add(
							new SimpleXmlHttpMessageConverter());

					// params[0] is the whole URL: the service address from resources followed by
					// the encoded parameters.
					response = restTemplate.exchange(
							params[0],
							HttpMethod.GET, requestEntity,
							GetWaitingRequest.class);
				}
			} catch (Exception e) {
				// Any failure is logged and null is returned, which onPostExecute handles like an
				// error by unbinding the list.
				Log.e("Exception", e.getMessage());
			}
			return response;
		}

		/**
		 * get fetched data and bind to adapter object.
		 */
		@Override
		protected void onPostExecute(
				ResponseEntity<GetWaitingRequest> responseObject) {
			super.onPostExecute(responseObject);
			progresDialog.dismiss();
			if (responseObject != null) {
				if (responseObject.getStatusCode() == HttpStatus.OK) {
					// Only the row list from the body is kept, in a new holder that later
					// load-more pages append to.
					mGetWaitingRequest = new GetWaitingRequest();
					mGetWaitingRequest.setmWaitingRequestIphone(responseObject
							.getBody().getmWaitingRequestIphone());
					if (mGetWaitingRequest != null
							&& mGetWaitingRequest.getmWaitingRequestIphone() != null
							&& mGetWaitingRequest.getmWaitingRequestIphone()
									.size() > 0) {
						// With rows present the page counts as loaded: pageIndex goes from 0 to 1,
						// so the first load-more asks for page 1.
						pageIndex++;
						mGetWaitingRequestAdapter = new GetWaitingRequestAdapter(
								act, mGetWaitingRequest);
						lstData.setAdapter(mGetWaitingRequestAdapter);
						lstData.onLoadMoreComplete();
					} else {
						// An empty first page unbinds the list, so rows from the other mode or an
						// earlier load do not stay visible.
						lstData.setAdapter(null);
						lstData.onLoadMoreComplete();
					}
				} else if (responseObject.getStatusCode() == HttpStatus.INTERNAL_SERVER_ERROR) {
					Toast.makeText(act, "Sorry, Internal Server Error",
							Toast.LENGTH_SHORT).show();
					// Every failure unbinds the list too, so archive rows never stay in waiting
					// mode.
					lstData.setAdapter(null);
					lstData.onLoadMoreComplete();
				} else if (responseObject.getStatusCode() == HttpStatus.NOT_FOUND) {
					Toast.makeText(act, "Sorry, Not Found", Toast.LENGTH_SHORT)
							.show();
					lstData.setAdapter(null);
					lstData.onLoadMoreComplete();
				} else {
					lstData.setAdapter(null);
					lstData.onLoadMoreComplete();
				}
			} else {
				lstData.setAdapter(null);
				lstData.onLoadMoreComplete();
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (isCancelled()) {
				this.cancel(true);
			}
		}
	}

	/**
	 * Appends the next page of waiting requests to the rows already shown; unlike the archive
	 * load-more task it shows no dialog, and the list's own loading state covers the wait.
	 */
	private class GetWaitingRequestLoadMore_Task extends
			AsyncTask<String, Void, ResponseEntity<GetWaitingRequest>> {
		/**
		 * Captured when onLoadMore creates the task. Example: the counter is 3 when load-more
		 * starts, the user taps refresh and it becomes 4, then this result arrives, 3 differs from
		 * 4, and the page is discarded.
		 */
		final int firstPage = firstPageRequests;

		/**
		 * fetch data from server.
		 */
		@Override
		protected ResponseEntity<GetWaitingRequest> doInBackground(
				String... params) {
			ResponseEntity<GetWaitingRequest> response = null;
			try {
				if (!isCancelled()) {
					HttpHeaders requestHeaders = new HttpHeaders();
					List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
					acceptableMediaTypes.add(MediaType.APPLICATION_XML);
					requestHeaders.setAccept(acceptableMediaTypes);
					HttpEntity<?> requestEntity = new HttpEntity<Object>(
							requestHeaders);

					RestTemplate restTemplate = new RestTemplate();
					restTemplate.getMessageConverters().add(
							new SimpleXmlHttpMessageConverter());

					response = restTemplate.exchange(
							params[0],
							HttpMethod.GET, requestEntity,
							GetWaitingRequest.class);
				}
			} catch (Exception e) {
				Log.e("Exception", e.getMessage());
			}
			return response;
		}

		/**
		 * get fetched data and bind to adapter object.
		 */
		@Override
		protected void onPostExecute(
				ResponseEntity<GetWaitingRequest> responseObject) {
			super.onPostExecute(responseObject);
			if (responseObject != null) {
				if (responseObject.getStatusCode() == HttpStatus.OK) {
					// Only the newest page is held here; it is merged into mGetWaitingRequest
					// below.
					mGetWaitingRequestLoadMore = new GetWaitingRequest();
					mGetWaitingRequestLoadMore
							.setmWaitingRequestIphone(responseObject.getBody()
									.getmWaitingRequestIphone());
					// A page that comes after refresh or the archive was pressed belongs to no list
					// shown.
					if (firstPage == firstPageRequests && mGetWaitingRequestLoadMore != null
							&& mGetWaitingRequestLoadMore
									.getmWaitingRequestIphone() != null
							&& mGetWaitingRequestLoadMore
									.getmWaitingRequestIphone().size() > 0) {
						// Each appended page moves the index on, e.g. from 1 to 2 after the second
						// page, so the next load-more asks for the third.
						pageIndex++;
						// The new rows join the first page's list, and notifyDataSetChanged
						// redraws the adapter built from that holder without rebinding the list.
						mGetWaitingRequest
								.getmWaitingRequestIphone()
								.addAll(mGetWaitingRequestLoadMore
										.getmWaitingRequestIphone());
						mGetWaitingRequestAdapter.notifyDataSetChanged();
						lstData.onLoadMoreComplete();
					} else {
						// A stale or empty page leaves the shown rows untouched; only the loading
						// state is cleared so scrolling can try again.
						lstData.onLoadMoreComplete();
					}
				} else if (responseObject.getStatusCode() == HttpStatus.INTERNAL_SERVER_ERROR) {
					// Unlike the first-page task, a failed load-more keeps the rows already shown.
					Toast.makeText(act, "Sorry, Internal Server Error",
							Toast.LENGTH_SHORT).show();
					lstData.onLoadMoreComplete();
				} else if (responseObject.getStatusCode() == HttpStatus.NOT_FOUND) {
					Toast.makeText(act, "Sorry, Not Found", Toast.LENGTH_SHORT)
							.show();
					lstData.onLoadMoreComplete();
				} else {
					lstData.onLoadMoreComplete();
				}
			} else {
				lstData.onLoadMoreComplete();
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// A cancelled load-more still clears the list's loading state, so the footer does not
			// stay stuck.
			lstData.onLoadMoreComplete();
			if (isCancelled()) {
				this.cancel(true);
			}
		}
	}

	/**
	 * Loads the first page of the employee archive.
	 */
	private class GetArchive_Task extends
			AsyncTask<String, Void, ResponseEntity<GetNewEmployeeArchive>> {
		ProgressDialog progresDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progresDialog = new ProgressDialog(NewCycle_MoraqebActivity.this);
			progresDialog.setMessage("Loading...");
			progresDialog.setIndeterminate(false);
			progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progresDialog.setCanceledOnTouchOutside(false);
			progresDialog.show();
			mShownDialog = progresDialog;
		}

		/**
		 * fetch data from server.
		 */
		@Override
		protected ResponseEntity<GetNewEmployeeArchive> doInBackground(
				String... params) {
			ResponseEntity<GetNewEmployeeArchive> response = null;
			try {
				if (!isCancelled()) {
					HttpHeaders requestHeaders = new HttpHeaders();
					List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
					acceptableMediaTypes.add(MediaType.APPLICATION_XML);
					requestHeaders.setAccept(acceptableMediaTypes);
					HttpEntity<?> requestEntity = new HttpEntity<Object>(
							requestHeaders);

					RestTemplate restTemplate = new RestTemplate();
					restTemplate.getMessageConverters().add(
							new SimpleXmlHttpMessageConverter());

					response = restTemplate.exchange(
							params[0],
							HttpMethod.GET, requestEntity,
							GetNewEmployeeArchive.class);
				}
			} catch (Exception e) {
				Log.e("Exception", e.getMessage());
			}
			return response;
		}

		/**
		 * get fetched data and bind to adapter object.
		 */
		@Override
		protected void onPostExecute(
				ResponseEntity<GetNewEmployeeArchive> responseObject) {
			super.onPostExecute(responseObject);
			// Dismissed before any branch, so the dialog closes on success, error or a null
			// result.
			progresDialog.dismiss();
			if (responseObject != null) {
				if (responseObject.getStatusCode() == HttpStatus.OK) {
					// As with waiting requests, only the row list is kept in a fresh holder that
					// archive load-more appends to.
					mGetNewEmployeeArchive = new GetNewEmployeeArchive();
					mGetNewEmployeeArchive
							.setmWaitingRequestIphone(responseObject.getBody()
									.getmWaitingRequestIphone());
					if (mGetNewEmployeeArchive != null
							&& mGetNewEmployeeArchive
									.getmWaitingRequestIphone() != null
							&& mGetNewEmployeeArchive
									.getmWaitingRequestIphone().size() > 0) {
						// A non-empty archive first page sets pageIndex to 1, which the next
						// archive load-more sends as PageIndex.
						pageIndex++;
						mGetNewEmployeeArchiveAdapter = new GetNewEmployeeArchiveAdapter(
								act, mGetNewEmployeeArchive);
						lstData.setAdapter(mGetNewEmployeeArchiveAdapter);
						lstData.onLoadMoreComplete();
					} else {
						// An empty archive page unbinds the list rather than keep the waiting rows
						// shown before the archive was pressed.
						lstData.setAdapter(null);
						lstData.onLoadMoreComplete();
					}
				} else if (responseObject.getStatusCode() == HttpStatus.INTERNAL_SERVER_ERROR) {
					Toast.makeText(act, "Sorry, Internal Server Error",
							Toast.LENGTH_SHORT).show();
					// As in the waiting-request task, every failure here unbinds the list. Rows
					// left from the waiting list never stay visible in archive mode.
					lstData.setAdapter(null);
					lstData.onLoadMoreComplete();
				} else if (responseObject.getStatusCode() == HttpStatus.NOT_FOUND) {
					Toast.makeText(act, "Sorry, Not Found", Toast.LENGTH_SHORT)
							.show();
					lstData.setAdapter(null);
					lstData.onLoadMoreComplete();
				} else {
					lstData.setAdapter(null);
					lstData.onLoadMoreComplete();
				}
			} else {
				lstData.setAdapter(null);
				lstData.onLoadMoreComplete();
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (isCancelled()) {
				this.cancel(true);
			}
		}
	}

	/**
	 * Appends the next archive page to the rows shown; unlike the waiting-list load-more it blocks
	 * the screen with a progress dialog while the request runs.
	 */
	private class GetArchiveLoadMore_Task extends
			AsyncTask<String, Void, ResponseEntity<GetNewEmployeeArchive>> {
		ProgressDialog progresDialog;
		/**
		 * Captured when onLoadMore creates the task; a later refresh or archive press raises
		 * firstPageRequests past it, so this page is dropped.
		 */
		final int firstPage = firstPageRequests;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progresDialog = new ProgressDialog(NewCycle_MoraqebActivity.this);
			progresDialog.setMessage("Loading...");
			progresDialog.setIndeterminate(false);
			progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progresDialog.setCanceledOnTouchOutside(false);
			progresDialog.show();
			mShownDialog = progresDialog;
		}

		/**
		 * fetch data from server.
		 */
		@Override
		protected ResponseEntity<GetNewEmployeeArchive> doInBackground(
				String... params) {
			ResponseEntity<GetNewEmployeeArchive> response = null;
			try {
				if (!isCancelled()) {
					HttpHeaders requestHeaders = new HttpHeaders();
					List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
					acceptableMediaTypes.add(MediaType.APPLICATION_XML);
					requestHeaders.setAccept(acceptableMediaTypes);
					HttpEntity<?> requestEntity = new HttpEntity<Object>(
							requestHeaders);

					RestTemplate restTemplate = new RestTemplate();
					restTemplate.getMessageConverters().add(
							new SimpleXmlHttpMessageConverter());

					response = restTemplate.exchange(
							params[0],
							HttpMethod.GET, requestEntity,
							GetNewEmployeeArchive.class);
				}
			} catch (Exception e) {
				Log.e("Exception", e.getMessage());
			}
			return response;
		}

		/**
		 * get fetched data and bind to adapter object.
		 */
		@Override
		protected void onPostExecute(
				ResponseEntity<GetNewEmployeeArchive> responseObject) {
			super.onPostExecute(responseObject);
			// Closed before the result is examined, so every outcome removes the dialog.
			progresDialog.dismiss();
			if (responseObject != null) {
				if (responseObject.getStatusCode() == HttpStatus.OK) {
					mGetNewEmployeeArchiveLoadMore = new GetNewEmployeeArchive();
					mGetNewEmployeeArchiveLoadMore
							.setmWaitingRequestIphone(responseObject.getBody()
									.getmWaitingRequestIphone());
					// As with the waiting list, a page asked for before refresh or the archive was
					// pressed is dropped.
					if (firstPage == firstPageRequests && mGetNewEmployeeArchiveLoadMore != null
							&& mGetNewEmployeeArchiveLoadMore
									.getmWaitingRequestIphone() != null
							&& mGetNewEmployeeArchiveLoadMore
									.getmWaitingRequestIphone().size() > 0) {
						pageIndex++;
						// New archive rows are added to mGetNewEmployeeArchive's list, which item
						// clicks read by position, and the adapter is told to redraw.
						mGetNewEmployeeArchive
								.getmWaitingRequestIphone()
								.addAll(mGetNewEmployeeArchiveLoadMore
										.getmWaitingRequestIphone());
						mGetNewEmployeeArchiveAdapter.notifyDataSetChanged();
						lstData.onLoadMoreComplete();
					} else {
						// Dropped pages and empty pages change nothing shown; only the loading
						// state is cleared.
						lstData.onLoadMoreComplete();
					}
				} else if (responseObject.getStatusCode() == HttpStatus.INTERNAL_SERVER_ERROR) {
					Toast.makeText(act, "Sorry, Internal Server Error",
							Toast.LENGTH_SHORT).show();
					// Errors show a short toast but keep the archive rows already loaded.
					lstData.onLoadMoreComplete();
				} else if (responseObject.getStatusCode() == HttpStatus.NOT_FOUND) {
					Toast.makeText(act, "Sorry, Not Found", Toast.LENGTH_SHORT)
							.show();
					lstData.onLoadMoreComplete();
				} else {
					lstData.onLoadMoreComplete();
				}
			} else {
				lstData.onLoadMoreComplete();
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (isCancelled()) {
				this.cancel(true);
			}
		}
	}
}
