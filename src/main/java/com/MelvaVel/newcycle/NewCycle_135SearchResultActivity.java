/*
 * Shows the results of a complaint search as a paged list, in archive mode when the
 * "com.MelvaVel.moci.data" extra is present and otherwise in waiting-list mode when
 * "com.MelvaVel.moci.ComplainData" is. Each start fetches page 0 with an HTTP GET that asks for
 * XML, builds a new adapter from the reply and moves pageIndex to 1. Scrolling to the end runs a
 * load-more task for page pageIndex, which appends rows to the same model list. Tapping a row
 * opens S_ComplainData_135Activity. The listeners and all four tasks share the criteria lists,
 * models, adapters and pageIndex fields.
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

public class NewCycle_135SearchResultActivity extends Activity {

    /**
     * Lets the anonymous listeners and the inner tasks use this activity as the context for
     * strings, toasts and adapters.
     */
    Activity act;

    LoadMoreListView lstData;

    /**
     * Archive-mode criteria from the intent. When non-null, this list wins every mode check, even
     * if complainData is also set. archiveParams reads indices 0 and 2 to 8, so it needs at least
     * nine entries.
     */
    ArrayList<String> data;
    /**
     * Waiting-list criteria from the intent, used only while data is null. waitingParams reads
     * indices 0 to 11, and also index 12 for some session types.
     */
    ArrayList<String> complainData;

    /**
     * Waiting-list rows from the first page. Its list is what the adapter is built on, load-more
     * rows are appended to it, and row clicks look positions up in it.
     */
    GetComplaintsForAdmin mGetComplaintsForAdmin;
    /**
     * Holds only the latest waiting-list load-more page until its rows are appended to
     * mGetComplaintsForAdmin.
     */
    GetComplaintsForAdmin mGetComplaintsForAdminLoadMore;
    GetComplaintsForAdminAdapter mGetComplaintsForAdminAdapter;

    /**
     * Archive rows from the first page. Like mGetComplaintsForAdmin, its list receives appended
     * pages and serves row clicks.
     */
    GetComplaintsArchiveForAdmin mGetComplaintsArchiveForAdmin;
    /**
     * Holds only the latest archive load-more page until its rows are appended to
     * mGetComplaintsArchiveForAdmin.
     */
    GetComplaintsArchiveForAdmin mGetComplaintsArchiveForAdminLoadMore;
    GetComplaintsArchiveForAdminAdapter mGetComplaintsArchiveForAdminAdapter;

    /**
     * Next page to request. A non-empty first page moves it from 0 to 1, and each non-empty
     * load-more page adds one. An empty or failed page leaves it as it is, so the next scroll asks
     * for that same page again.
     */
    int pageIndex = 0;
    SessionManager mSessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Set first so the listeners created below can use it.
            act = this;

            super.onCreate(savedInstanceState);
            // Must run before setContentView, because Android rejects window features requested
            // after content has been set.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_new_cycle_135_search_result);

            mSessionManager = new SessionManager(getApplicationContext());
            lstData = (LoadMoreListView) findViewById(R.id.dataLst);
            lstData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                        int arg2, long arg3) {
                    // The mode is chosen by which criteria list is non-null, the same test onStart
                    // and onLoadMore use, so a click reads the model that the current mode filled.
                    if (data != null) {
                        if (mGetComplaintsArchiveForAdmin != null && mGetComplaintsArchiveForAdmin.getmMoci_ComplaintsIphone() != null && mGetComplaintsArchiveForAdmin.getmMoci_ComplaintsIphone().size() > 0) {
                            // arg2 is the clicked row's position, used directly as an index into
                            // the model list. Load-more tasks append to this same list, so rows
                            // past the first page resolve as well.
                            String _Id = mGetComplaintsArchiveForAdmin.getmMoci_ComplaintsIphone().get(arg2).getId();
                            String _flowId = mGetComplaintsArchiveForAdmin.getmMoci_ComplaintsIphone().get(arg2).getFlowId();
                            // The detail screen receives the complaint id under "CompId" and its
                            // flow id under "FlowId".
                            Intent in = new Intent(getApplicationContext(), S_ComplainData_135Activity.class);
                            in.putExtra("CompId", _Id);
                            in.putExtra("FlowId", _flowId);
                            startActivity(in);
                        }
                    } else if (complainData != null) {
                        // Same lookup as above, on the waiting-list model.
                        if (mGetComplaintsForAdmin != null && mGetComplaintsForAdmin.getmMoci_ComplaintsIphone() != null && mGetComplaintsForAdmin.getmMoci_ComplaintsIphone().size() > 0) {
                            String _Id = mGetComplaintsForAdmin.getmMoci_ComplaintsIphone().get(arg2).getId();
                            String _flowId = mGetComplaintsForAdmin.getmMoci_ComplaintsIphone().get(arg2).getFlowId();
                            Intent in = new Intent(getApplicationContext(), S_ComplainData_135Activity.class);
                            in.putExtra("CompId", _Id);
                            in.putExtra("FlowId", _flowId);
                            startActivity(in);
                        }
                    }
                }
            });
            // The list calls this when the user scrolls to its end. It requests page pageIndex
            // with the same criteria the first page used.
            lstData.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    if (data != null) {
                        // The load-more task appends to the archive model and adapter, so it
                        // depends on GetArchive_Task having filled them first.
                        new GetArchiveLoadMore_Task().execute(act.getString(R.string.GetComplaintsArchiveForAdminURL) + archiveParams(pageIndex) + "");
                    } else if (complainData != null) {
                        new GetWaitingRequestLoadMore_Task().execute(act.getString(R.string.GetComplaintsForAdminURL) + waitingParams(pageIndex) + "");
                    }
                }
            });

            // Read after the listeners are attached, which works because the listeners only read
            // these fields when an event fires. Without extras, both lists stay null and onStart
            // loads nothing.
            if (this.getIntent().getExtras() != null) {
                data = this.getIntent().getStringArrayListExtra("com.MelvaVel.moci.data");
                complainData = this.getIntent().getStringArrayListExtra("com.MelvaVel.moci.ComplainData");
            }
        } catch (Exception ex) {
            // Setup failures are printed and not rethrown, so onCreate returns normally.
            ex.printStackTrace();
        }
    }

    /**
     * Runs after onCreate and again on every return to this screen, such as coming back from the
     * detail screen.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // The first page is reloaded on every start, so paging starts over
        pageIndex = 0;
        // Each run fetches page 0 again and replaces the previous adapter, so results loaded on an
        // earlier visit are dropped.
        if (data != null) {
            String params = archiveParams(0);
            Log.e("URL", act.getString(R.string.GetComplaintsArchiveForAdminURL) + params);
            new GetArchive_Task().execute(act.getString(R.string.GetComplaintsArchiveForAdminURL) + params + "");
        } else if (complainData != null) {
            String params = waitingParams(0);
            Log.e("URL", act.getString(R.string.GetComplaintsForAdminURL) + params);
            new GetWaitingRequestForAdmin_Task().execute(act.getString(R.string.GetComplaintsForAdminURL) + params + "");
        }
    }

    /** The archive search's criteria for one page: every page sends what the first one sends. */
    private String archiveParams(int page) {
        // PageIndex comes from the caller: 0 from onStart, or the current pageIndex from
        // onLoadMore.
        RequestParameters params = new RequestParameters();
        params.setParams("PageIndex", page);
        params.setParams("regionId", data.get(0));
        // The employee filter is always sent as "-1" here, and index 1 of data is not read.
        params.setParams("employeeId", "-1");
        params.setParams("civilId", data.get(2));
        params.setParams("complaintStatusId", data.get(3));
        params.setParams("ComplainTypeId", data.get(4));
        params.setParams("Is135", data.get(5));
        params.setParams("Name", data.get(6));
        params.setParams("Phone", data.get(7));
        params.setParams("Serial", data.get(8));
        // Callers append the returned string directly after the search URL resource.
        return params.getParams();
    }

    /** The waiting-list search's criteria for one page: every page sends what the first one sends. */
    private String waitingParams(int page) {
        RequestParameters params = new RequestParameters();
        // Every type sends the region at index 0. Session types "Fakhry" and "Manager" send the
        // picked employee (index 12), or -1; any other type, or an empty or null one, index 2.
        params.setParams("regionId", complainData.get(0));
        // TextUtils.isEmpty checks for a null type before equals is called on it.
        if (!TextUtils.isEmpty(mSessionManager.getOldCycleEmpType())
                && (mSessionManager.getOldCycleEmpType().equals("Fakhry") || mSessionManager.getOldCycleEmpType().equals("Manager"))) {
            params.setParams("employeeId", complainData.get(12));
        } else {
            params.setParams("employeeId", complainData.get(2));
        }
        params.setParams("PageIndex", page);
        params.setParams("EmergencyPostionId", complainData.get(1));
        params.setParams("civilId", complainData.get(3));
        params.setParams("ComplainTypeId", complainData.get(4));
        params.setParams("Is135", complainData.get(5));
        params.setParams("EmployeeEmergencyPostion", complainData.get(6));
        params.setParams("IsManagerFakhry", complainData.get(7));
        params.setParams("IsManager", complainData.get(8));
        params.setParams("Name", complainData.get(9));
        params.setParams("Phone", complainData.get(10));
        params.setParams("Serial", complainData.get(11));
        return params.getParams();
    }

    /**
     * Loads the first archive page under a modal spinner and replaces whatever the list showed
     * before.
     */
    private class GetArchive_Task extends AsyncTask<String, Void, ResponseEntity<GetComplaintsArchiveForAdmin>> {

        ProgressDialog progresDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progresDialog
                    = new ProgressDialog(NewCycle_135SearchResultActivity.this);
            progresDialog.setMessage("Loading...");
            progresDialog.setIndeterminate(false);
            progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Touches outside the dialog do not close it. It is closed only in onPostExecute.
            progresDialog.setCanceledOnTouchOutside(false);
            progresDialog.show();
        }

        @Override
        protected ResponseEntity<GetComplaintsArchiveForAdmin> doInBackground(String... params) {
            // Stays null when the task is cancelled or the request throws without an answer (an
            // error status comes back as its own entity), and onPostExecute handles null as a failure.
            ResponseEntity<GetComplaintsArchiveForAdmin> responseEntity = null;

            try {
                // If the task was cancelled before it ran, no request is sent and null is
                // returned.
                if (!isCancelled()) {

                    // Set the Accept header
                    HttpHeaders requestHeaders = new HttpHeaders();
                    List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
                    // The request asks only for XML, which matches the converter added below.
                    acceptableMediaTypes.add(MediaType.APPLICATION_XML);
                    requestHeaders.setAccept(acceptableMediaTypes);
                    HttpEntity<?> requestEntity = new HttpEntity<Object>(requestHeaders);

                    // Create a new RestTemplate instance
                    RestTemplate restTemplate = new RestTemplate();

                    // Appends the XML converter to RestTemplate's defaults so that exchange can
                    // read the reply body into a GetComplaintsArchiveForAdmin.
                    restTemplate.getMessageConverters().add(new SimpleXmlHttpMessageConverter());

                    // params[0] is the complete URL, query included, built in onStart.
                    responseEntity = restTemplate.exchange(params[0], HttpMethod.GET, requestEntity, GetComplaintsArchiveForAdmin.class);
                }
            } catch (HttpStatusCodeException e) {
                // Turns 4xx and 5xx replies into a body-less entity that carries only the status,
                // so onPostExecute can show the matching message.
                responseEntity = new ResponseEntity<GetComplaintsArchiveForAdmin>(e.getStatusCode());
            } catch (Exception e) {
                // Other failures, such as I/O or XML parse errors, are logged and leave the result
                // null.
                Log.e("Exception", e.getMessage());
            }
            return responseEntity;
        }

        @Override
        protected void onPostExecute(ResponseEntity<GetComplaintsArchiveForAdmin> result) {
            super.onPostExecute(result);
            // The dialog is dismissed before any branch, so the spinner goes away whatever the
            // outcome.
            progresDialog.dismiss();

            if (result != null) {
                if (result.getStatusCode() == HttpStatus.OK) {
                    // A new model is built from the reply's list, so rows from earlier loads are
                    // not kept.
                    mGetComplaintsArchiveForAdmin = new GetComplaintsArchiveForAdmin();
                    mGetComplaintsArchiveForAdmin.setmMoci_ComplaintsIphone(result.getBody().getmMoci_ComplaintsIphone());
                    if (mGetComplaintsArchiveForAdmin != null && mGetComplaintsArchiveForAdmin.getmMoci_ComplaintsIphone() != null && mGetComplaintsArchiveForAdmin.getmMoci_ComplaintsIphone().size() > 0) {
                        // Only a non-empty first page advances paging, moving pageIndex from 0 to
                        // 1.
                        pageIndex++;
                        mGetComplaintsArchiveForAdminAdapter = new GetComplaintsArchiveForAdminAdapter(act, mGetComplaintsArchiveForAdmin);
                        lstData.setAdapter(mGetComplaintsArchiveForAdminAdapter);
                        lstData.onLoadMoreComplete();
                    } else {
                        // An empty reply clears the list instead of leaving stale results from an
                        // earlier start.
                        lstData.setAdapter(null);
                        lstData.onLoadMoreComplete();
                    }
                } else if (result.getStatusCode() == HttpStatus.INTERNAL_SERVER_ERROR) {
                    Toast.makeText(act, "Sorry, Internal Server Error", Toast.LENGTH_SHORT).show();
                    lstData.setAdapter(null);
                    lstData.onLoadMoreComplete();
                } else if (result.getStatusCode() == HttpStatus.NOT_FOUND) {
                    Toast.makeText(act, "Sorry, Not Found", Toast.LENGTH_SHORT).show();
                    lstData.setAdapter(null);
                    lstData.onLoadMoreComplete();
                } else {
                    lstData.setAdapter(null);
                    lstData.onLoadMoreComplete();
                }
            } else {
                // A null result means the task got no HTTP answer at all, or that it was
                // cancelled.
                Toast.makeText(act, R.string.operationFailed, Toast.LENGTH_SHORT).show();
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
     * Fetches the next archive page and appends it. It adds to mGetComplaintsArchiveForAdmin and
     * notifies mGetComplaintsArchiveForAdminAdapter, so GetArchive_Task must have set both first.
     */
    private class GetArchiveLoadMore_Task extends AsyncTask<String, Void, ResponseEntity<GetComplaintsArchiveForAdmin>> {

        ProgressDialog progresDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progresDialog
                    = new ProgressDialog(NewCycle_135SearchResultActivity.this);
            progresDialog.setMessage("Loading...");
            progresDialog.setIndeterminate(false);
            progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progresDialog.setCanceledOnTouchOutside(false);
            progresDialog.show();
        }

        @Override
        protected ResponseEntity<GetComplaintsArchiveForAdmin> doInBackground(String... params) {
            ResponseEntity<GetComplaintsArchiveForAdmin> responseEntity = null;

            try {
                if (!isCancelled()) {

                    // Set the Accept header
                    HttpHeaders requestHeaders = new HttpHeaders();
                    List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
                    acceptableMediaTypes.add(MediaType.APPLICATION_XML);
                    requestHeaders.setAccept(acceptableMediaTypes);
                    HttpEntity<?> requestEntity = new HttpEntity<Object>(requestHeaders);

                    // Create a new RestTemplate instance
                    RestTemplate restTemplate = new RestTemplate();

                    restTemplate.getMessageConverters().add(new SimpleXmlHttpMessageConverter());

                    // params[0] is the URL built in onLoadMore with PageIndex set to the current
                    // pageIndex.
                    responseEntity = restTemplate.exchange(params[0], HttpMethod.GET, requestEntity, GetComplaintsArchiveForAdmin.class);
                }
            } catch (HttpStatusCodeException e) {
                responseEntity = new ResponseEntity<GetComplaintsArchiveForAdmin>(e.getStatusCode());
            } catch (Exception e) {
                Log.e("Exception", e.getMessage());
            }
            return responseEntity;
        }

        @Override
        protected void onPostExecute(ResponseEntity<GetComplaintsArchiveForAdmin> result) {
            super.onPostExecute(result);
            progresDialog.dismiss();

            if (result != null) {
                if (result.getStatusCode() == HttpStatus.OK) {
                    mGetComplaintsArchiveForAdminLoadMore = new GetComplaintsArchiveForAdmin();
                    mGetComplaintsArchiveForAdminLoadMore.setmMoci_ComplaintsIphone(result.getBody().getmMoci_ComplaintsIphone());
                    if (mGetComplaintsArchiveForAdminLoadMore != null && mGetComplaintsArchiveForAdminLoadMore.getmMoci_ComplaintsIphone() != null && mGetComplaintsArchiveForAdminLoadMore.getmMoci_ComplaintsIphone().size() > 0) {
                        // For example, after the first page pageIndex is 1, so this request went
                        // out with PageIndex 1. A non-empty reply moves pageIndex to 2 for the
                        // next scroll.
                        pageIndex++;
                        // The new rows are added to the end of the list the adapter shows, and
                        // notifyDataSetChanged redraws them after the existing rows.
                        mGetComplaintsArchiveForAdmin.getmMoci_ComplaintsIphone().addAll(mGetComplaintsArchiveForAdminLoadMore.getmMoci_ComplaintsIphone());
                        mGetComplaintsArchiveForAdminAdapter.notifyDataSetChanged();
                        lstData.onLoadMoreComplete();
                    } else {
                        // An empty page ends loading without changing the rows or pageIndex.
                        lstData.onLoadMoreComplete();
                    }
                } else if (result.getStatusCode() == HttpStatus.INTERNAL_SERVER_ERROR) {
                    Toast.makeText(act, "Sorry, Internal Server Error", Toast.LENGTH_SHORT).show();
                    lstData.onLoadMoreComplete();
                } else if (result.getStatusCode() == HttpStatus.NOT_FOUND) {
                    Toast.makeText(act, "Sorry, Not Found", Toast.LENGTH_SHORT).show();
                    lstData.onLoadMoreComplete();
                } else {
                    lstData.onLoadMoreComplete();
                }
            } else {
                // Unlike the first-page task, a null result shows no message here, and the rows
                // already shown stay in place.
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
     * Loads the first waiting-list page under a modal spinner and puts a new adapter on the list.
     */
    private class GetWaitingRequestForAdmin_Task extends AsyncTask<String, Void, ResponseEntity<GetComplaintsForAdmin>> {

        ProgressDialog progresDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progresDialog
                    = new ProgressDialog(NewCycle_135SearchResultActivity.this);
            progresDialog.setMessage("Loading...");
            progresDialog.setIndeterminate(false);
            progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progresDialog.setCanceledOnTouchOutside(false);
            progresDialog.show();
        }

        @Override
        protected ResponseEntity<GetComplaintsForAdmin> doInBackground(String... params) {
            ResponseEntity<GetComplaintsForAdmin> responseEntity = null;

            try {
                if (!isCancelled()) {

                    // Set the Accept header
                    HttpHeaders requestHeaders = new HttpHeaders();
                    List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
                    acceptableMediaTypes.add(MediaType.APPLICATION_XML);
                    requestHeaders.setAccept(acceptableMediaTypes);
                    HttpEntity<?> requestEntity = new HttpEntity<Object>(requestHeaders);

                    // Create a new RestTemplate instance
                    RestTemplate restTemplate = new RestTemplate();

                    restTemplate.getMessageConverters().add(new SimpleXmlHttpMessageConverter());

                    // The reply body is read as a GetComplaintsForAdmin, the waiting-list model.
                    responseEntity = restTemplate.exchange(params[0], HttpMethod.GET, requestEntity, GetComplaintsForAdmin.class);
                }
            } catch (HttpStatusCodeException e) {
                responseEntity = new ResponseEntity<GetComplaintsForAdmin>(e.getStatusCode());
            } catch (Exception e) {
                Log.e("Exception", e.getMessage());
            }
            return responseEntity;
        }

        @Override
        protected void onPostExecute(ResponseEntity<GetComplaintsForAdmin> result) {
            super.onPostExecute(result);
            progresDialog.dismiss();

            if (result != null) {
                if (result.getStatusCode() == HttpStatus.OK) {
                    // A new model replaces any rows from an earlier start. Its list becomes the
                    // target for load-more pages and row clicks.
                    mGetComplaintsForAdmin = new GetComplaintsForAdmin();
                    mGetComplaintsForAdmin.setmMoci_ComplaintsIphone(result.getBody().getmMoci_ComplaintsIphone());
                    if (mGetComplaintsForAdmin != null && mGetComplaintsForAdmin.getmMoci_ComplaintsIphone() != null && mGetComplaintsForAdmin.getmMoci_ComplaintsIphone().size() > 0) {
                        // As in the archive task, only a non-empty first page moves pageIndex from
                        // 0 to 1.
                        pageIndex++;
                        mGetComplaintsForAdminAdapter = new GetComplaintsForAdminAdapter(act, mGetComplaintsForAdmin);
                        lstData.setAdapter(mGetComplaintsForAdminAdapter);
                        lstData.onLoadMoreComplete();
                    } else {
                        // An empty reply clears the list.
                        lstData.setAdapter(null);
                        lstData.onLoadMoreComplete();
                    }
                } else if (result.getStatusCode() == HttpStatus.INTERNAL_SERVER_ERROR) {
                    // Unlike the archive task, an error status here keeps the adapter that is
                    // already set, so earlier rows stay visible.
                    Toast.makeText(act, "Sorry, Internal Server Error", Toast.LENGTH_SHORT).show();
                    lstData.onLoadMoreComplete();
                } else if (result.getStatusCode() == HttpStatus.NOT_FOUND) {
                    Toast.makeText(act, "Sorry, Not Found", Toast.LENGTH_SHORT).show();
                    lstData.onLoadMoreComplete();
                } else {
                    lstData.onLoadMoreComplete();
                }
            } else {
                // Unlike the archive task, a null result also keeps the current adapter.
                Toast.makeText(act, R.string.operationFailed, Toast.LENGTH_SHORT).show();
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
     * Fetches and appends the next waiting-list page. Unlike the other three tasks it shows no
     * progress dialog, so the list's own load-more state is the only sign that it is working.
     */
    private class GetWaitingRequestLoadMore_Task extends AsyncTask<String, Void, ResponseEntity<GetComplaintsForAdmin>> {

        @Override
        protected ResponseEntity<GetComplaintsForAdmin> doInBackground(String... params) {
            ResponseEntity<GetComplaintsForAdmin> responseEntity = null;

            try {
                if (!isCancelled()) {
                    // Set the Accept header
                    HttpHeaders requestHeaders = new HttpHeaders();
                    List<MediaType> acceptableMediaTypes = new ArrayList<MediaType>();
                    acceptableMediaTypes.add(MediaType.APPLICATION_XML);
                    requestHeaders.setAccept(acceptableMediaTypes);
                    HttpEntity<?> requestEntity = new HttpEntity<Object>(requestHeaders);

                    // Create a new RestTemplate instance
                    RestTemplate restTemplate = new RestTemplate();

                    restTemplate.getMessageConverters().add(new SimpleXmlHttpMessageConverter());

                    // params[0] is the waiting-list URL built in onLoadMore with the current
                    // pageIndex.
                    responseEntity = restTemplate.exchange(params[0], HttpMethod.GET, requestEntity, GetComplaintsForAdmin.class);
                }
            } catch (HttpStatusCodeException e) {
                responseEntity = new ResponseEntity<GetComplaintsForAdmin>(e.getStatusCode());
            } catch (Exception e) {
                Log.e("Exception", e.getMessage());
            }
            return responseEntity;
        }

        @Override
        protected void onPostExecute(ResponseEntity<GetComplaintsForAdmin> result) {
            super.onPostExecute(result);

            if (result != null) {
                if (result.getStatusCode() == HttpStatus.OK) {
                    mGetComplaintsForAdminLoadMore = new GetComplaintsForAdmin();
                    mGetComplaintsForAdminLoadMore.setmMoci_ComplaintsIphone(result.getBody().getmMoci_ComplaintsIphone());
                    if (mGetComplaintsForAdminLoadMore != null && mGetComplaintsForAdminLoadMore.getmMoci_ComplaintsIphone() != null && mGetComplaintsForAdminLoadMore.getmMoci_ComplaintsIphone().size() > 0) {
                        pageIndex++;
                        // Appends to the list mGetComplaintsForAdminAdapter was built on, so
                        // GetWaitingRequestForAdmin_Task must have filled the model and adapter
                        // before this runs.
                        mGetComplaintsForAdmin.getmMoci_ComplaintsIphone().addAll(mGetComplaintsForAdminLoadMore.getmMoci_ComplaintsIphone());
                        mGetComplaintsForAdminAdapter.notifyDataSetChanged();
                        lstData.onLoadMoreComplete();
                    } else {
                        // An empty page leaves pageIndex alone, so the next scroll asks for the
                        // same page again.
                        lstData.onLoadMoreComplete();
                    }
                } else if (result.getStatusCode() == HttpStatus.INTERNAL_SERVER_ERROR) {
                    Toast.makeText(act, "Sorry, Internal Server Error", Toast.LENGTH_SHORT).show();
                    lstData.onLoadMoreComplete();
                } else if (result.getStatusCode() == HttpStatus.NOT_FOUND) {
                    Toast.makeText(act, "Sorry, Not Found", Toast.LENGTH_SHORT).show();
                    lstData.onLoadMoreComplete();
                } else {
                    lstData.onLoadMoreComplete();
                }
            } else {
                // A null result ends loading quietly, with no message.
                lstData.onLoadMoreComplete();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // AsyncTask does not call onPostExecute for a cancelled task, so the list's loading
            // state is ended here instead.
            lstData.onLoadMoreComplete();
            if (isCancelled()) {
                this.cancel(true);
            }
        }
    }

}
