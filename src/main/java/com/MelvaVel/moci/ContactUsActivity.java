/*
 * Shows a contact form (name, email, message) under a row of tab icons, and sends the form to a
 * SOAP service in the background. Tapping a tab icon finishes this screen and opens another one:
 * offers (only when a connection is reported), about us, or more. The phone icon opens the dialer,
 * and the main icon just closes the screen. Send checks that all three fields hold text. It then
 * starts Execute_SendContactData, whose progress dialog is also kept in sendDialog so that
 * onDestroy can close it if the screen goes away first.
 */
package com.MelvaVel.moci;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.MelvaVel.classes.CommunicationAndNetwork;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ContactUsActivity extends Activity
{
	/**
	 * The four SOAP settings are static, so every instance of this screen shares them; each send
	 * task overwrites them in doInBackground before it builds its request.
	 */
	private static String URLInsertCommercialComplain;
	private static String _SOAP_ACTION;
	private static String NAMESPACE;
	private static String METHOD_NAME;
	ImageView offers, aboutUS, _contactSend, _contacDial,selectedContactUs,more;
	ImageView _imgmain, _imgback;
	TextView _TitleBar;
	EditText _contactName, _contactEmail, _contactMsg;
	/**
	 * The builder and warning dialog are created again on every Send tap that fails the field
	 * check.
	 */
	AlertDialog.Builder builder ;
	AlertDialog warningDialog ;
	// The send task's progress dialog, closed in onDestroy if the screen goes while it shows
	ProgressDialog sendDialog ;
	
	
	private LinearLayout container,rootContact ;
	
	@Override
	public void onBackPressed()
	{
		finish() ;
		super.onBackPressed();
	}
	@Override
	protected void onDestroy()
	{
		// The null check covers a screen that never started a send, because sendDialog is only
		// assigned in onPreExecute.
		if (sendDialog != null && sendDialog.isShowing())
			sendDialog.dismiss();
		super.onDestroy();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		try
		{
			super.onCreate(savedInstanceState);
			// requestWindowFeature must run before setContentView; if anything here throws, the
			// catch only logs it and the later views and listeners stay unset.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_contact_us);
			
			_TitleBar = (TextView) findViewById(R.id.titleBarName);
			_TitleBar.setText(R.string.ContactUs);
			
			offers = (ImageView) findViewById(R.id.offers);
			offers.setOnClickListener(offers_Listener);
			
			
			_contactName = (EditText) findViewById(R.id.contactName);
			_contactEmail = (EditText) findViewById(R.id.contactEmail);
			_contactMsg = (EditText) findViewById(R.id.contactMessage);
	
			_contactSend = (ImageView) findViewById(R.id.img_Send);
			_contacDial = (ImageView) findViewById(R.id.contactDial);

			_imgmain = (ImageView) findViewById(R.id.main);
			
			aboutUS = (ImageView) findViewById(R.id.aboutUs);
			aboutUS.setOnClickListener(aboutUsListener);
			
			_contacDial.setOnClickListener(_contDial_Listener);
			
			selectedContactUs = (ImageView) findViewById(R.id.contactUS);
			// Marks the Contact Us icon as the selected tab, since this screen is that tab.
			selectedContactUs.setImageResource(R.drawable.tap_bar_contact_selected) ;
			
			_imgmain.setOnClickListener(_imgmainListener);

			container = (LinearLayout) findViewById(R.id.contactData);
			// The form area and the root layout share one touch listener, so touching either one
			// hides the soft keyboard.
			container.setOnTouchListener(container_Listener) ;
			
			rootContact = (LinearLayout) findViewById(R.id.rootContact);
			rootContact.setOnTouchListener(container_Listener) ;
			
			_contactSend.setOnClickListener(_contactSend_Listener);
			
			more =(ImageView)findViewById(R.id.more) ;
			more.setOnClickListener(more_Listener);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	OnClickListener more_Listener = new OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// finish runs before the next screen starts so this one is not left on the back stack;
			// the offers and about-us listeners do the same.
			finish() ;
			startActivity(new Intent(getApplicationContext(), MoreActivity.class));
			
		}
	} ;

	
	// on offers Button Click Listener
			OnClickListener offers_Listener = new OnClickListener()
			{
				// The single | runs both reachability checks every time; if neither reports a
				// connection, the tap does nothing and this screen stays open.
				public void onClick(View v)
				{
					/*
					 * Check if internet connection available
					 */
					if (CommunicationAndNetwork
							.isNetworkReachable(getApplicationContext())
							| CommunicationAndNetwork
									.isWifiReachable(getApplicationContext()))
					{
						finish();
						startActivity(new Intent(getApplicationContext(),OffersActivity.class));						
					}
					
				}
			};

			
	// on Dial Icon Listener
	OnClickListener _contDial_Listener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// ACTION_DIAL only opens the dialer with the number filled in; the user still places
			// the call.
			startActivity(new Intent(android.content.Intent.ACTION_DIAL , Uri.parse("tel:135")));
		}
	};		
    private void HideKeyboard(View view)
    {
    	InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    	// HIDE_NOT_ALWAYS hides the keyboard unless it was shown by force; any view in this window
    	// gives a usable token.
    	inputMgr.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    
	/*
	 * contact Us click lisnter
	 */
	OnClickListener _contactSend_Listener = new OnClickListener()
	{
		// Each field is trimmed before its length is tested, so a name of three spaces counts as
		// empty and shows the warning instead of sending. The task reads its arguments by
		// position: 0 is the service URL, 1 the email, 2 the message, 3 the name.
		@Override
		public void onClick(View v)
		{
			// create Object from Alert dialog
			builder = new AlertDialog.Builder(ContactUsActivity.this);
			// A null listener means Close simply dismisses the dialog.
			builder.setPositiveButton("Close", null );
			
			// check if All Fields Data are Filled
			if(_contactName.getText().toString() == null || _contactName.getText().toString().trim().length() <= 0 || _contactEmail.getText().toString() == null || _contactEmail.getText().toString().trim().length() <= 0 || _contactMsg.getText().toString() == null || _contactMsg.getText().toString().trim().length() <= 0)
			{	
				builder.setMessage("yyyyy");
				warningDialog = builder.create();
				warningDialog.show();
			}
			else																				
			{ 
				// Send Data to Server
				new Execute_SendContactData().execute("https://webservice.example/iphone/iphonewebservice.asmx?wsdl", _contactEmail.getText().toString(), _contactMsg.getText().toString(), _contactName.getText().toString());
			}

		}
	};

	// on About Us Button Click Listener
	OnClickListener aboutUsListener = new OnClickListener()
	{
		public void onClick(View v)
		{
			finish();
			startActivity(new Intent(getApplicationContext(),AboutUsActivity.class));
		}
	};
	OnClickListener _imgmainListener = new OnClickListener()
	{
		public void onClick(View v)
		{
			finish();
		}
	};
	// on container Touch listener
	OnTouchListener container_Listener = new OnTouchListener()
	{
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			HideKeyboard(v) ;
			// Returning false leaves the touch unconsumed, so the touched view still handles it
			// normally.
			return false;
		}
	};

	// Async task sends the contact data to the Server
	public class Execute_SendContactData extends AsyncTask<String, Void, String>
	{
		ProgressDialog progresDialog;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			progresDialog = new ProgressDialog(ContactUsActivity.this);
			progresDialog.setMessage("Loading...");
			progresDialog.setIndeterminate(false);
			progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progresDialog.setCanceledOnTouchOutside(false);
			// The dialog cannot be dismissed by the user; only onPostExecute (or onDestroy) closes it.
			progresDialog.setCancelable(false);

			progresDialog.show();
			// Publishes the dialog to the activity so onDestroy can dismiss it.
			sendDialog = progresDialog;
		}

		protected String doInBackground(String... params)
		{
			// Create New SoapObject , make enveloper and Call Service
			SoapObject result = null;

			// These shared static fields are set on the worker thread just before the request is
			// built.
			_SOAP_ACTION = "http://soap.example/Iphone/Contactus";
			NAMESPACE = "http://soap.example/Iphone/";
			METHOD_NAME = "Contactus";

			URLInsertCommercialComplain = params[0];

			SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

			// Input XML
			request.addProperty("FromMail", params[1]);// From your Email
			request.addProperty("message", params[2]);//  Message Content
			request.addProperty("FromName", params[3]);//  From Name
			// The subject is always sent as an empty string.
			request.addProperty("subject", "");//  Subject
				
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.setOutputSoapObject(request);

			// dotNet makes ksoap2 encode the request the way ASP.NET .asmx services expect.
			envelope.dotNet = true;
			try
			{
				
				HttpTransportSE androidHttpTransport = new HttpTransportSE(URLInsertCommercialComplain);

				androidHttpTransport.call(_SOAP_ACTION, envelope);
				
				// Any exception from the call or from this cast is caught below and leaves result
				// null.
				result = (SoapObject) envelope.bodyIn;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			// A null result sends onPostExecute down the failure toast.
			return result != null ? result.toString() : null;
		}

		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			// Any non-null response body counts as success, whatever it contains.
			if(result!= null)
			{
				Toast.makeText(ContactUsActivity.this, "yyyyy", Toast.LENGTH_LONG).show() ;
			}
			else
			{
				Toast.makeText(ContactUsActivity.this, R.string.OperationFailed, Toast.LENGTH_LONG).show() ;
			}
			// The dialog closes only after the outcome toast is queued (a no-op once onDestroy closed it).
			progresDialog.dismiss() ;
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_contact_us, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}

}
