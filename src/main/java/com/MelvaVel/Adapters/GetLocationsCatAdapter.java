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

/**
 * Location category rows show the category Title.
 */
public class GetLocationsCatAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<HashMap<String, String>> data;

	public GetLocationsCatAdapter(Activity act, ArrayList<HashMap<String, String>> items) {
		this.data = items;
		inflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the row map.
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
			vw = inflater.inflate(R.layout.custom_locations_cat, parent, false);

		HashMap<String, String> arrlst = data.get(position);
		((TextView) vw.findViewById(R.id.catTitle)).setText(arrlst.get("Title"));
		return vw;
	}

}
