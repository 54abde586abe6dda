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

/**
 * Location rows show the place's Title, its Details and its Logo.
 */
public class OurLocationCatAdapters extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<HashMap<String, String>> data;
	private ImageLoader imageLoader;

	public OurLocationCatAdapters(Activity act, ArrayList<HashMap<String, String>> items) {
		this.data = items;
		inflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(act.getApplicationContext());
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
			vw = inflater.inflate(R.layout.custom_our_locations, parent, false);

		HashMap<String, String> arrlst = data.get(position);
		((TextView) vw.findViewById(R.id.locationTitle)).setText(arrlst.get("Title"));
		((TextView) vw.findViewById(R.id.locationDetails)).setText(arrlst.get("Details"));
		imageLoader.DisplayImage(arrlst.get("Logo"), (ImageView) vw.findViewById(R.id.imgLocation));
		return vw;
	}

}
