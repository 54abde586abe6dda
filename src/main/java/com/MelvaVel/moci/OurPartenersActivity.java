/*
 * Shows a grid of partners loaded from a fixed web service address. Tapping a partner that has a
 * link opens the partner page screen with that link. onCreate stores the instance in the static
 * act field, wires the tab buttons and the grid, and starts the background task. The task parses
 * each PartnersIphone element into a map of four strings and stores the list in
 * getAllPartenersLst. The grid click handler reads that list by position. The tab buttons finish
 * this screen and the More screen through its static act field, and some of them then start
 * another section.
 */
package com.MelvaVel.moci;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MelvaVel.Adapters.GetAllPartenersGalleryAdapter;
import com.MelvaVel.Adapters.XMLParser;
import com.MelvaVel.classes.CommunicationAndNetwork;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class OurPartenersActivity extends Activity
{

    /**
     * Holds the most recently created instance, set at the very start of onCreate, so it can be
     * finished through the class.
     */
    public static Activity act;

    // TabBar Buttons
    ImageView more;
    ImageView offers;
    ImageView contactUs;
    ImageView aboutUS;
    ImageView _imgmain;
    ImageView _imgback;

    ImageView imgRequest;
    LinearLayout container;
    EditText phoneInput;
    AlertDialog.Builder builder;
    AlertDialog warningDialog;

    // XMl node keys
    public static final String Key_PartnersIphone = "PartnersIphone";
    public static final String Key_Id = "Id";
    public static final String Key_Name = "Name";
    public static final String Key_Logo = "Logo";
    public static final String Key_Link = "Link";

    String xml = null;

    /**
     * Assigned in onCreate. doInBackground reads this field rather than the argument given to
     * execute.
     */
    private static String URL;

    GetAllPartenersGalleryAdapter adapter;
    ArrayList<HashMap<String, String>> getAllPartenersLst;
    GridView displayLSt;

    @Override
    public void onBackPressed()
    {
        finish();
        super.onBackPressed();
    }

    OnClickListener offers_Listener = new OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            // Both checks run because of the single |. Either network is enough, and with neither
            // the tap is ignored.
            if (CommunicationAndNetwork.isNetworkReachable(getApplicationContext()) |
                    CommunicationAndNetwork.isWifiReachable(getApplicationContext()))
            {
                // Finishes this screen and the More screen before Offers starts, so neither stays
                // behind it. MoreActivity.act must be non-null here.
                finish();
                MoreActivity.act.finish();
                startActivity(new Intent(getApplicationContext(), OffersActivity.class));
            }
        }
    };


    OnItemClickListener displayLst_Listener = new OnItemClickListener()
    {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                long arg3)
        {
            // A partner whose Link is null or "" does nothing on tap. Any other link is passed on
            // together with the flag "Partener".
            if (getAllPartenersLst.get(arg2).get(Key_Link) != null
                    && !"".equals(getAllPartenersLst.get(arg2).get(Key_Link)))
            {
                Intent in = new Intent(getApplicationContext(),
                        PartenersAndSponsersActivity.class);
                in.putExtra("Link", getAllPartenersLst.get(arg2).get(Key_Link).toString());
                in.putExtra("flag", "Partener");
                startActivity(in);
            }

        }
    };


    OnClickListener contactUs_Listener = new OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            // Contact Us, About Us and home navigate without checking the network.
            finish();
            MoreActivity.act.finish();
            startActivity(new Intent(getApplicationContext(), ContactUsActivity.class));
        }
    };

    OnClickListener aboutUsListener = new OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            finish();
            MoreActivity.act.finish();
            startActivity(new Intent(getApplicationContext(), AboutUsActivity.class));
        }
    };

    OnClickListener _imgmainListener = new OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            finish();
            MoreActivity.act.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Set before super.onCreate and outside the try, so the reference exists even if the setup
        // below throws.
        act = this;
        // Any exception during setup is only printed. The screen then stays with whatever views
        // were wired before the failure.
        try
        {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_our_parteners);

            displayLSt = (GridView) findViewById(R.id.partenersGallery);
            displayLSt.setOnItemClickListener(displayLst_Listener);

            URL = "https://webservice.example/iphone/iphonewebservice.asmx/GetAllPartners";

            _imgmain = (ImageView) findViewById(R.id.main);
            _imgmain.setOnClickListener(_imgmainListener);

            aboutUS = (ImageView) findViewById(R.id.aboutUs);
            aboutUS.setOnClickListener(aboutUsListener);

            contactUs = (ImageView) findViewById(R.id.contactUS);
            contactUs.setOnClickListener(contactUs_Listener);

            offers = (ImageView) findViewById(R.id.offers);
            offers.setOnClickListener(offers_Listener);

            // for title name
            TextView _titleBarName = (TextView) findViewById(R.id.titleBarName);
            _titleBarName.setText(R.string.OurParteners);

            more = (ImageView) findViewById(R.id.more);
            // Shows the More tab in its selected image.
            more.setImageResource(R.drawable.more_selected);

            // Started last, after the grid is found, because onPostExecute sets the grid's
            // adapter.
            new GetAllParteners_DataList().execute(URL);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public class GetAllParteners_DataList extends
            AsyncTask<String, Void, ArrayList<HashMap<String, String>>>
    {
        ProgressDialog progresDialog;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            progresDialog = new ProgressDialog(OurPartenersActivity.this);
            progresDialog.setMessage("Loading...");
            progresDialog.setIndeterminate(false);
            progresDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progresDialog.setCanceledOnTouchOutside(false);
            progresDialog.show();

        }

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(
                String... url)
        {

            XMLParser parser = new XMLParser();
            xml = parser.getXmlFromUrl(URL);

            // A new list is stored before parsing, and the grid click handler reads it by
            // position.
            getAllPartenersLst = new ArrayList<HashMap<String, String>>();

            if (xml != null)
            {
                Document doc = parser.getDomElement(xml);
                // Each PartnersIphone element becomes one map holding Id, Name, Logo and Link, in
                // document order.
                NodeList nodLst = doc.getElementsByTagName(Key_PartnersIphone);

                for (int i = 0; i < nodLst.getLength(); i++)
                {
                    HashMap<String, String> map = new HashMap<String, String>();
                    Element e = (Element) nodLst.item(i);

                    map.put(Key_Id, parser.getValue(e, Key_Id));
                    map.put(Key_Name, parser.getValue(e, Key_Name));
                    map.put(Key_Logo, parser.getValue(e, Key_Logo));
                    map.put(Key_Link, parser.getValue(e, Key_Link));

                    getAllPartenersLst.add(map);

                }//  end for loop
            }
            return getAllPartenersLst;
        }//  end do in background

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> result)
        {
            super.onPostExecute(result);

            try
            {
                // With no partners the grid keeps no adapter, but the dialog is still dismissed.
                if (result != null && result.size() > 0)
                {
                    adapter = new GetAllPartenersGalleryAdapter(
                            OurPartenersActivity.this, result);
                    displayLSt.setAdapter(adapter);
                }
                progresDialog.dismiss();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        } // end post exec
    }// end Async Class


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.our_parteners, menu);
        return true;
    }

}
