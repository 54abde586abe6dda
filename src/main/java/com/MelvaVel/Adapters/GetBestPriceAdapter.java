/*
 * Shows rows of product name, price, source and market name taken from maps in the given list.
 * getView reuses the recycled row or inflates the best-price layout, looks up its four text views
 * on every call, and fills them from the map at that position. Keys are read exactly as spelled
 * here, so maps built with other spellings leave these fields without their values.
 */
package com.MelvaVel.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.MelvaVel.moci.R;

import java.util.ArrayList;
import java.util.HashMap;

public class GetBestPriceAdapter extends BaseAdapter {

    /**
     * The field is static, so one inflater is shared by all instances of this adapter and replaced
     * by each constructor.
     */
    private static LayoutInflater inflater = null;
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;


    public GetBestPriceAdapter(Activity act, ArrayList<HashMap<String, String>> items) {
        activity = act;
        this.data = items;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
            vw = inflater.inflate(R.layout.custom_bestprice, null);

        TextView _item = (TextView) vw.findViewById(R.id.item);
        TextView _price_weight = (TextView) vw.findViewById(R.id.price_weight);
        TextView _source = (TextView) vw.findViewById(R.id.source);
        TextView _shopName = (TextView) vw.findViewById(R.id.shopName);

        HashMap<String, String> arrlst = new HashMap<String, String>();
        arrlst = data.get(position);
        _item.setText(arrlst.get("ProdcutName"));
        // The price gets a space and a K.D suffix, so "1.250" becomes "1.250 K.D". A missing price
        // shows as "null K.D".
        _price_weight.setText(arrlst.get("ProdcutPrice") + " K.D");
        _source.setText(arrlst.get("ProdcutSource"));
        _shopName.setText(arrlst.get("MarketName"));
        return vw;
    }

}
