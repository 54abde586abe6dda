/*
 * Collects photos for a commercial complaint, uploads them, then submits the complaint through a
 * SOAP call. onCreate copies the complaint fields from the intent extras and binds a grid to the
 * shared PublicVariables.SelectedImages list, and onActivityResult appends a path to that list
 * from either the camera screen or a gallery pick. Tapping send runs Execute_SendComplain. It
 * uploads each listed photo in order and puts the returned names, joined with commas, into the
 * InsertCommercialComplain request; on a reply it opens ThanksActivity and finishes this screen
 * and ComplainDataActivity. The tab-bar buttons close the complaint screens before opening their
 * target.
 */
package com.MelvaVel.moci;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.MelvaVel.Adapters.ImageToUploadConfirmationAdapter;
import com.MelvaVel.classes.CommunicationAndNetwork;
import com.MelvaVel.classes.GlobalFunctions;
import com.MelvaVel.classes.PublicVariables;
import com.MelvaVel.newcycle.AddNewPhotoActivity;
import com.MelvaVel.newcycle.PickingCamPhotoInterfaceActivity;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Step 3 of a citizen's commercial complaint: photos from the camera or the gallery are collected
 * in PublicVariables.SelectedImages; on send each is uploaded and the complaint, with the stored
 * image names, goes to the InsertCommercialComplain SOAP call.
 */
public class ComplainUploadingImageActivity extends Activity {

	/**
	 * The transport posts to this endpoint, and the action, namespace and method name must match
	 * the service's method for the call to be routed.
	 */
	private static final String URLInsertCommercialComplain = "https://webservice.example/iphone/iphonewebservice.asmx?wsdl";
	private static final String _SOAP_ACTION = "http://soap.example/Iphone/InsertCommercialComplain";
	private static final String NAMESPACE = "http://soap.example/Iphone/";
	private static final String METHOD_NAME = "InsertCommercialComplain";

	/**
	 * Request codes that onActivityResult uses to tell a camera result from a gallery result.
	 */
	final int FromCam = 101;
	final int FromGallery = 102;

	ImageView _imgCamera, _imgGallery, _imgSend, _imgmain, aboutUS, contactUs, offers, more;
	TextView _TitleBar;
	GridView _imagesGrid;
	ImageToUploadConfirmationAdapter adapter;
	Bundle extras;
	/**
	 * Filled from the intent extras in onCreate; if the intent had no extras they all stay null
	 * and are sent that way.
	 */
	String _shopName, _address, _commercial, _comDetail, _cityID, _regionId, _comName, _comEmail, _comLandLine,
			_compCivilNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception during setup is printed and onCreate returns, so views after the failing
		// step get no listener.
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_complain_uploading_image);

			_TitleBar = (TextView) findViewById(R.id.titleBarName);
			_TitleBar.setText(R.string.CommercialComplain);

			// A new complaint starts with no photos; a recreated screen keeps the ones chosen.
			if (savedInstanceState == null)
				PublicVariables.SelectedImages.clear();

			_imagesGrid = (GridView) findViewById(R.id.imagesGrid);
			// The adapter is given the shared list itself, so a path added in onActivityResult
			// shows once notifyDataSetChanged is called.
			adapter = new ImageToUploadConfirmationAdapter(this, PublicVariables.SelectedImages);
			_imagesGrid.setAdapter(adapter);

			_imgCamera = (ImageView) findViewById(R.id.pickPhoto);
			_imgCamera.setOnClickListener(photo_Listener);

			_imgGallery = (ImageView) findViewById(R.id.img_photoGallery);
			_imgGallery.setOnClickListener(photo_Listener);

			_imgSend = (ImageView) findViewById(R.id.img_Send);
			_imgSend.setOnClickListener(imgSend_Listener);

			_imgmain = (ImageView) findViewById(R.id.main);
			_imgmain.setOnClickListener(_imgmainListener);

			aboutUS = (ImageView) findViewById(R.id.aboutUs);
			aboutUS.setOnClickListener(aboutUsListener);

			contactUs = (ImageView) findViewById(R.id.contactUS);
			contactUs.setOnClickListener(contactUs_Listener);

			offers = (ImageView) findViewById(R.id.offers);
			offers.setOnClickListener(offers_Listener);

			more = (ImageView) findViewById(R.id.more);
			more.setOnClickListener(more_Listener);

			// These keys must match the extras put by the screen that starts this one.
			extras = getIntent().getExtras();
			if (extras != null) {
				_shopName = extras.getString("shopName");
				_address = extras.getString("address");
				_commercial = extras.getString("commercial");
				_comDetail = extras.getString("comDetail");
				_cityID = extras.getString("cityID");
				_regionId = extras.getString("regionId");
				_comName = extras.getString("comName");
				_comEmail = extras.getString("comEmail");
				_comLandLine = extras.getString("comLandLine");
				_compCivilNo = extras.getString("compCivilNo");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * One listener serves both photo buttons and tells them apart by view id.
	 */
	OnClickListener photo_Listener = new OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.pickPhoto:
				// The camera source is an app screen that answers with a file path extra, not the
				// system capture intent.
				startActivityForResult(new Intent(ComplainUploadingImageActivity.this,
						PickingCamPhotoInterfaceActivity.class), FromCam);
				break;

			case R.id.img_photoGallery:
				Intent galleryIntent = new Intent();
				galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
				galleryIntent.setType("image/*");
				startActivityForResult(galleryIntent, FromGallery);
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without data adds nothing. The camera branch does not test resultCode: the
		// presence of the path extra alone decides.
		if (data != null) {
			String path = null;
			// Taken the way AddNewPhotoActivity takes them: a gallery pick is resolved to a file
			// path, the camera screen answers the path itself.
			if (resultCode == Activity.RESULT_OK && requestCode == FromGallery) {
				path = AddNewPhotoActivity.getRealPathFromURI(this, data.getData());
				if (!AddNewPhotoActivity.isValidImagePath(path)) {
					Toast.makeText(this, "Invalid image path or web image", Toast.LENGTH_LONG).show();
					path = null;
				}
			} else if (requestCode == FromCam && data.hasExtra("com.MelvaVel.moci.imagePath")) {
				path = data.getStringExtra("com.MelvaVel.moci.imagePath");
			}
			// A null or empty path (a rejected gallery pick, a missing extra) leaves the list
			// unchanged; a photo picked twice is listed, and later uploaded, twice.
			if (!TextUtils.isEmpty(path)) {
				PublicVariables.SelectedImages.add(path);
				adapter.notifyDataSetChanged();
			}
		}
	}

	OnClickListener imgSend_Listener = new OnClickListener() {
		public void onClick(View v) {
			// A new task starts on each tap; its non-cancelable progress dialog covers the screen
			// until the task ends.
			new Execute_SendComplain().execute();
		}
	};

	// Uploads the photos, then sends the complaint with their stored names
	public class Execute_SendComplain extends AsyncTask<Void, Void, String> {
		ProgressDialog progresDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progresDialog = new ProgressDialog(ComplainUploadingImageActivity.this);
			progresDialog.setMessage("Loading...");
			progresDialog.setIndeterminate(false);
			progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progresDialog.setCanceledOnTouchOutside(false);
			progresDialog.setCancelable(false);
			progresDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			SoapObject result = null;
			try {
				ArrayList<String> imageNames = new ArrayList<String>();
				// Uploads run in list order, so the names joined below follow the grid's order;
				// the first failed upload ends the task with null.
				for (String path : PublicVariables.SelectedImages) {
					// Returns the name the server stored the photo under, given the .jpg
					// extension.
					String name = GlobalFunctions.SendMultipartFile(path, getString(R.string.IphoneUFURL), ".jpg");
					// An empty reply means the photo was not stored, as AddNewPhotoActivity reads it.
					if (name.equals(""))
						return null;
					imageNames.add(name);
				}

				SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
				request.addProperty("Name", _comName);
				request.addProperty("Email", _comEmail);
				request.addProperty("Phone", _comLandLine);
				request.addProperty("CivilNo", _compCivilNo);
				request.addProperty("CompanyName", _shopName);
				request.addProperty("Address", _address);
				request.addProperty("CommercialActivity", _commercial);
				request.addProperty("ComplaintDetails", _comDetail);
				request.addProperty("StateId", _cityID);
				request.addProperty("RegionId", _regionId);
				// For example, photos stored as a.jpg and b.jpg are sent as "a.jpg,b.jpg"; with no
				// photos the value is an empty string.
				request.addProperty("ImageNames", TextUtils.join(",", imageNames));

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.setOutputSoapObject(request);
				// dotNet set to true makes ksoap2 encode the request the way ASP.NET web services
				// expect.
				envelope.dotNet = true;

				HttpTransportSE androidHttpTransport = new HttpTransportSE(URLInsertCommercialComplain);
				androidHttpTransport.call(_SOAP_ACTION, envelope);

				// A fault is not a SoapObject, so the cast throws and result stays null.
				result = (SoapObject) envelope.bodyIn;
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Any reply object counts as success, and its content is not read; a failed upload, an
			// exception or a fault gives null and the failure toast.
			return result != null ? result.toString() : null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progresDialog.dismiss();
			if (result != null) {
				// Thanks opens first, then this screen and step 2 close, so Back does not return
				// to the filled-in forms.
				startActivity(new Intent(getApplicationContext(), ThanksActivity.class));
				ComplainUploadingImageActivity.this.finish();
				ComplainDataActivity.act.finish();
			} else {
				Toast.makeText(ComplainUploadingImageActivity.this, R.string.operationFailed, Toast.LENGTH_LONG).show();
			}
		}
	}

	// The tab bar closes the whole complaint flow, as ComplainDataActivity's does
	private void finishComplaintScreens() {
		ComplainUploadingImageActivity.this.finish();
		CommercialNotificationActivity.act.finish();
		SelectComplainTypeActivity.act.finish();
		ComplainDataActivity.act.finish();
	}

	OnClickListener more_Listener = new OnClickListener() {
		public void onClick(View v) {
			finishComplaintScreens();
			startActivity(new Intent(getApplicationContext(), MoreActivity.class));
		}
	};

	OnClickListener offers_Listener = new OnClickListener() {
		public void onClick(View v) {
			// Offers opens only when some network is reachable; otherwise the tap does nothing and
			// the flow stays open.
			if (CommunicationAndNetwork.isNetworkReachable(getApplicationContext())
					| CommunicationAndNetwork.isWifiReachable(getApplicationContext())) {
				finishComplaintScreens();
				startActivity(new Intent(getApplicationContext(), OffersActivity.class));
			}
		}
	};

	OnClickListener contactUs_Listener = new OnClickListener() {
		public void onClick(View v) {
			finishComplaintScreens();
			startActivity(new Intent(getApplicationContext(), ContactUsActivity.class));
		}
	};

	OnClickListener aboutUsListener = new OnClickListener() {
		public void onClick(View v) {
			finishComplaintScreens();
			startActivity(new Intent(getApplicationContext(), AboutUsActivity.class));
		}
	};

	OnClickListener _imgmainListener = new OnClickListener() {
		public void onClick(View v) {
			// Only closes the flow, uncovering whatever activity lies below it.
			finishComplaintScreens();
		}
	};
}
