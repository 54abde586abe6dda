/*
 * Shows offer rows with a title, start and end dates and a thumbnail, each taken from a map in the
 * given list. The constructor builds one ImageLoader from the application context. getView reuses
 * or inflates the offer row, sets the three texts, and passes the thumbnail value and the image
 * view to that loader.
 */
package com.MelvaVel.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.MelvaVel.moci.R;

import java.util.ArrayList;
import java.util.HashMap;

public class GetAllOffersAdapter extends BaseAdapter {

    /**
     * The field is static, so every instance of this adapter shares one inflater, and the latest
     * constructor call sets it.
     */
    private static LayoutInflater inflater = null;
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    /**
     * Created once per adapter, and used by each getView call for this adapter's rows.
     */
    public ImageLoader imageLoader;


    public GetAllOffersAdapter(Activity act, ArrayList<HashMap<String, String>> items) {
        activity = act;
        this.data = items;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        imageLoader = new ImageLoader(activity.getApplicationContext());
    }

    @Override
    public boolean areAllItemsEnabled() {

        return super.areAllItemsEnabled();
    }

    @Override
    public void notifyDataSetChanged() {

        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return data.size();
    }

    @Override
    public Object getItem(int position) {

        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vw = convertView;
        if (vw == null)
            vw = inflater.inflate(R.layout.custom_offers, null);

        TextView _offer = (TextView) vw.findViewById(R.id.offersTitle);
        TextView _dateFrom = (TextView) vw.findViewById(R.id.dateFrom);
        TextView _dateTo = (TextView) vw.findViewById(R.id.dateTo);
        ImageView _thumb = (ImageView) vw.findViewById(R.id.imgoffers);

        HashMap<String, String> arrlst = new HashMap<String, String>();
        arrlst = data.get(position);
        _offer.setText(arrlst.get("OfferTitle"));
        // Each date is shown after a fixed label and two spaces. A missing date appears as the
        // text "null", because string concatenation turns a null value into "null".
        _dateFrom.setText("\u0645\u0646  " + arrlst.get("DateFrom"));
        _dateTo.setText("\u0627\u0644\u064a  "+arrlst.get("DateTo"));
        // The map's OfferImageThumb value and the row's image view go to the shared loader on
        // every call, including for reused rows.
        imageLoader.DisplayImage(arrlst.get("OfferImageThumb"), _thumb);
        return vw;
    }

}
