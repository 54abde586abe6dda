/*
 * Shows product rows with price per weight, status and name, reading each row from a map in the
 * given list. getView reuses the row the list view passes in, or inflates the shared data-row
 * layout when none is passed. It then looks up three text views and fills them from the map at
 * that position.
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

public class FishAdapter extends BaseAdapter{

	/**
	 * The field is static, so every instance of this adapter shares one inflater, and each
	 * constructor call replaces it.
	 */
	private static LayoutInflater inflater = null;
	private Activity activity;
	private ArrayList<HashMap<String, String>> data;


	public FishAdapter(Activity act, ArrayList<HashMap<String, String>> items) {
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
			vw = inflater.inflate(R.layout.customlist_datarows, null);
		
		TextView _pricAndWeight = (TextView) vw.findViewById(R.id.price_weight);
		TextView _source = (TextView) vw.findViewById(R.id.source);
		TextView _item = (TextView) vw.findViewById(R.id.item);
		
		HashMap<String, String> arrlst = new HashMap<String, String>();
		arrlst = data.get(position);
		// Price and weight are joined with a slash and a space, so "2.500" and "1 kg" give "2.500/
		// 1 kg". A missing ProductPrice or ProductWeight makes concat throw a
		// NullPointerException.
		_pricAndWeight.setText(arrlst.get("ProductPrice").concat("/ ").concat(arrlst.get("ProductWeight")));
        _source.setText(arrlst.get("ProductStatus"));
        _item.setText(arrlst.get("ProductName"));
		return vw;
	}

}
