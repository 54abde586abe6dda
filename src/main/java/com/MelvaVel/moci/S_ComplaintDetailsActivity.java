/*
 * Shows one complaint's details passed in through the launching intent, fills a status drop-down
 * from a web service, and lets a user with edit rights change the complaint's status after a
 * confirmation dialog. Three AsyncTasks fetch XML over HTTP off the UI thread and use XMLParser to
 * turn it into lists of string maps: one loads the status options when the screen is created, one
 * loads attachments when the next-page image is tapped, and one sends the status update. The
 * spinner listener stores the chosen status ID and its position, which the update listener and
 * UpdateData's result handler later read. Because of this, the status list must have loaded before
 * a selection or an update can take effect.
 */
package com.MelvaVel.moci;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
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

public class S_ComplaintDetailsActivity extends Activity {
	Spinner _complaintStatus;
	TextView _comDetails;
    TextView _comStatus;

	ImageView _imgback;
	ImageView _nextPage;
	ImageView _updateData;
	Bundle extras;
	String _compID;
	String _compStatusID;
	String _compStatus;
	AlertDialog.Builder builder;
	/**
	 * Status ID of the spinner's selected row, set by the selection listener. It is null until the
	 * first selection, and String.valueOf then yields "null" in the update check.
	 */
	Integer complaintStatusID;

	int cityNameID;
	/**
	 * Position of the selected row in complaintLst. UpdateData reads it after a successful save to
	 * decide which screen comes next.
	 */
	int dropDownSelectedId;
	/**
	 * XML element names that also serve as the keys of the parsed maps.
	 */
	static final String Key_string = "string";
	static final String Key_StatusName = "StatusName";
	static final String Key_StateId = "StateId";
	public static final String Key_GetAttachmentIphone = "GetAttachmentIphone";
	public static final String Key_AttachmentTitle = "AttachmentTitle";
	public static final String Key_AttachmentImageName = "AttachmentImageName";
	public static final String Key_AttachmentImageNameThumb = "AttachmentImageNameThumb";
	public static final String Key_AttachmentDescription = "AttachmentDescription";
	ArrayList<HashMap<String, String>> updateData;
	static final String Key_CompalinStatusIphone = "CompalinStatusIphone";
	ArrayList<HashMap<String, String>> getAllComplainAttachmentLst;
	ArrayList<HashMap<String, String>> complaintLst;
	/**
	 * Display names in the same order as complaintLst, so one spinner position indexes both lists.
	 */
	ArrayList<String> complaintLstArr;
	static private String URLComplaintDropDown;
	static private String URL;

	/**
	 * Shared by all three tasks; each one overwrites it with the latest raw response.
	 */
	String xml = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
            // Must run before setContentView, because Android rejects window feature requests once
            // content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_s__complaint_details);

            _complaintStatus = (Spinner) findViewById(R.id.complaintStatus);
            _complaintStatus.setOnItemSelectedListener(complaintStatus_Listener);

            _comDetails = (TextView) findViewById(R.id.s_compDetails);

            // Lets long detail text scroll inside its own view.
            _comDetails.setMovementMethod(ScrollingMovementMethod.getInstance());

            URLComplaintDropDown = "https://complaints.example/iphone/iphonewebservice.asmx/"
                    + "GetComplainStatus";

            _nextPage = (ImageView) findViewById(R.id.nextPage);
            _nextPage.setOnClickListener(clickListener);

            _updateData = (ImageView) findViewById(R.id.updateData);
            _updateData.setOnClickListener(updateListener);


			extras = getIntent().getExtras();
			if (extras != null) {
				_comDetails.setText(extras.getString("compDetail"));
				_compID = extras.getString("compId");
				_compStatusID = extras.getString("compStatusId");
				_compStatus = extras.getString("compStatus");
			}

            // Read-only mode disables the spinner and the update button whatever the complaint's
            // status is.
            if(PublicVariables.FullControlOrReadOnly.equals("NoEdit") )
            {
                _complaintStatus.setEnabled(false);
                _updateData.setEnabled(false);
            }
            else {
                if ((_compStatusID != null) && (_compStatusID != "")) {
                    // Status IDs "5" and "-1" lock editing. UpdateData treats the same two IDs as
                    // the ones that send the user back to the list.
                    if(_compStatusID.equals("5")|_compStatusID.equals("-1"))
                    {
                        _complaintStatus.setEnabled(false);
                        _updateData.setEnabled(false);
                    }

                } else {
                    _complaintStatus.setEnabled(true);
                    _updateData.setEnabled(true);
                }
            }

            // Loads the status options right away. Its onPostExecute installs the adapter, which
            // in turn makes the spinner fire complaintStatus_Listener.
            new GetAllComplaintStatus_DataList().execute(URLComplaintDropDown);


		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

    AdapterView.OnItemSelectedListener complaintStatus_Listener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parentView, View view, int i, long rowId) {

            // The adapter was built from complaintLst in the same order, so spinner position i
            // maps to the same map. For example, position 2 whose StateId is "3" gives
            // complaintStatusID 3.
            complaintStatusID = Integer.valueOf(complaintLst.get(i).get(Key_StateId));

            //Store the drop down selected id in case of update data successfully
            dropDownSelectedId= i;

        }

        @Override
        public void onNothingSelected(AdapterView<?> parentView) {

        }
    };

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// The complaint ID goes in as the id query parameter; the URL is rebuilt on every tap.
			URL = "https://complaints.example/iphone/iphonewebservice.asmx/"
					+ "GetComplaintAttachmentById?id=" + _compID;

			new GetAllComplainAttachment_DataList().execute(URL);
		}
	};

	View.OnClickListener updateListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

            // Proceeds only in edit mode and when the chosen status differs from the current one.
            // For example, with a current ID of "2" and a selected ID of 2, String.valueOf gives
            // "2", the strings match, and nothing happens.
            if(PublicVariables.FullControlOrReadOnly.equals("Edit") && !String.valueOf(complaintStatusID).equals(_compStatusID)) {

                // Spinner returns INVALID_POSITION (-1) when nothing is selected, for example when
                // the adapter is empty or not yet set.
                if (_complaintStatus.getSelectedItemPosition() == -1) {
                    // Error indication for Governorate and Region.
                    Toast.makeText(
                            getBaseContext(),
                            getResources().getString(
                                    R.string.governorateAndRegionRequired),
                            Toast.LENGTH_SHORT).show();

                } else {

                    builder = new AlertDialog.Builder(
                            S_ComplaintDetailsActivity.this);

                    builder.setMessage(R.string.areYouSure);
                    builder.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    // Sends the complaint ID and the chosen status ID as query
                                    // parameters. For complaint 12 and status 3 the request ends
                                    // with RequestId=12&StatusId=3.
                                    String URLUpdate = "https://complaints.example/iphone/iphonewebservice.asmx/"
                                            + "EditComplainStatus?RequestId=";
                                    URLUpdate = URLUpdate + _compID
                                            + "&StatusId=" + complaintStatusID;
                                    new UpdateData().execute(URLUpdate);

                                }
                            });

                    builder.setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    // User cancelled the dialog

                                    dialog.cancel();
                                }
                            });
                    AlertDialog warningDialog = builder.create();
                    warningDialog.show();
                }
            }
		}
	};

	/**
	 * Fetches the attachment list and opens the attachments screen only when at least one
	 * attachment exists.
	 */
	public class GetAllComplainAttachment_DataList extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
		ProgressDialog progresDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A non-cancelable dialog with outside touches ignored blocks further taps until the
			// result is handled.
			progresDialog = new ProgressDialog(
					S_ComplaintDetailsActivity.this);
			progresDialog.setMessage("Loading...");
			progresDialog.setIndeterminate(false);
			progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progresDialog.setCanceledOnTouchOutside(false);
			progresDialog.setCancelable(false);
			progresDialog.show();
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				String... url) {

			XMLParser parser = new XMLParser();
			xml = parser.getXmlFromUrl(url[0]); // getting XML
			// A fresh list is made on every run, so it stays empty when the download returned
			// null.
			getAllComplainAttachmentLst = new ArrayList<HashMap<String, String>>();

			if (xml != null) {
				Document doc = parser.getDomElement(xml); // getting DOM element

				NodeList nodLst = doc
						.getElementsByTagName(Key_GetAttachmentIphone);

				// Makes one map per GetAttachmentIphone element, holding the text of its four
				// child elements.
				for (int i = 0; i < nodLst.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nodLst.item(i);

					map.put(Key_AttachmentTitle,
							parser.getValue(e, Key_AttachmentTitle));
					map.put(Key_AttachmentImageName,
							parser.getValue(e, Key_AttachmentImageName));
					map.put(Key_AttachmentImageNameThumb,
							parser.getValue(e, Key_AttachmentImageNameThumb));
					map.put(Key_AttachmentDescription,
							parser.getValue(e, Key_AttachmentDescription));

					getAllComplainAttachmentLst.add(map);
				}
			}
			return getAllComplainAttachmentLst;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);
			try {

                // Passes only the complaint ID to the next screen, then finish() closes this
                // screen.
                if((result != null) && result.size() > 0){
                    Intent in = new Intent(getApplicationContext(),
                            S_ComplainAttachmentsActivity.class);

                    in.putExtra("compId", _compID);

                    startActivity(in);
                    finish();
                }else if(result.size() == 0){
                    Toast.makeText(getBaseContext(),R.string.noAttachmentExist,Toast.LENGTH_SHORT).show();
                }
				progresDialog.dismiss();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	public class GetAllComplaintStatus_DataList extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				String... url) {

			XMLParser parser = new XMLParser();
			xml = parser.getXmlFromUrl(url[0]); // getting XML
			complaintLst = new ArrayList<HashMap<String, String>>();

			if (xml != null) {
				Document doc = parser.getDomElement(xml); // getting DOM element

				NodeList nodLst = doc
						.getElementsByTagName(Key_CompalinStatusIphone);

				for (int i = 0; i < nodLst.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nodLst.item(i);

					// Each status row keeps its ID and display name under the same keys the
					// spinner listener and UpdateData read.
					map.put(Key_StateId, parser.getValue(e, Key_StateId));
					map.put(Key_StatusName, parser.getValue(e, Key_StatusName));

					complaintLst.add(map);
				}
			}
			return complaintLst;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);
			try {
				if (result != null){
					if (result.size() > 0) {

						complaintLstArr = new ArrayList<String>();

						for (int i = 0; i < result.size(); i++) {
							complaintLstArr
									.add(result.get(i).get(Key_StatusName));
						}

						ArrayAdapter<String> adapter = new ArrayAdapter<String>(
								getApplicationContext(),
                                R.layout.custom_spinner,
								complaintLstArr);

						adapter.setDropDownViewResource(R.layout.custom_spinner);
						_complaintStatus.setAdapter(adapter);

                        // Builds a map equal to the complaint's current status. HashMap equality
                        // compares entries, so indexOf finds the row whose StateId and StatusName
                        // both match the intent extras.
                        HashMap<String, String> mapObj = new HashMap<String, String>();
                        mapObj.put(Key_StateId, String.valueOf(_compStatusID));
                        mapObj.put(Key_StatusName, _compStatus);

                        _complaintStatus.setSelection(complaintLst.indexOf(mapObj));

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Sends the status change and collects the text of every string element in the reply.
	 */
	public class UpdateData extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				String... url) {

			XMLParser parser = new XMLParser();
			xml = parser.getXmlFromUrl(url[0]); // getting XML
			updateData = new ArrayList<HashMap<String, String>>();

			if (xml != null) {
				Document doc = parser.getDomElement(xml); // getting DOM element

				NodeList nodLst = doc.getElementsByTagName(Key_string);

				for (int i = 0; i < nodLst.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();

					map.put(Key_string, parser.getElementValue(nodLst.item(i)));

					updateData.add(map);
				}
			}
			return updateData;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result);
			try {
				if (result != null){
					if (result.size() > 0) {

						// Only the first string element is checked; text "1" counts as a
						// successful update.
						String updateValue = result.get(0).get(Key_string);

						if (updateValue.equals("1")) {

                            boolean statusEqFiv;
                            // Uses the stored position to read the newly saved status ID. If it is
                            // "5" or "-1", the user returns to the list; otherwise a success toast
                            // is shown.
                            statusEqFiv= complaintLst.get(dropDownSelectedId).get(Key_StateId).equals("5");
                            if (complaintLst.get(dropDownSelectedId)
                                    .get(Key_StateId).equals("-1")|statusEqFiv){
                                Intent intent = new Intent(getBaseContext(), S_ComplaintListActivity.class);
                                // CLEAR_TOP drops activities above an existing list instance.
                                // NEW_TASK is set because the start goes through the base context
                                // rather than the activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // The list screen receives the user code from the session as
                                // emp_id, with login set to false.
                                SessionManager sessionManager = new SessionManager(getBaseContext());
                                String userCode_ = sessionManager.getUserCode();
                                intent.putExtra("emp_id", userCode_ );
                                intent.putExtra("login",false);
                                startActivity(intent);
                            }else{
                                // Updated Successfully
                                Toast.makeText(getBaseContext(),R.string.dataUpdatedSuccessfully,Toast.LENGTH_SHORT).show();
                            }
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
