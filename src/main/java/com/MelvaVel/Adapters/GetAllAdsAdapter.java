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
 * Ad rows show the title and the OfferImageThumb thumbnail.
 */
public class GetAllAdsAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<HashMap<String, String>> data;
	private ImageLoader imageLoader;

	public GetAllAdsAdapter(Activity act, ArrayList<HashMap<String, String>> items) {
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
			vw = inflater.inflate(R.layout.custom_ads, parent, false);

		HashMap<String, String> arrlst = data.get(position);
		((TextView) vw.findViewById(R.id.adsTitle)).setText(arrlst.get("OfferTitle"));
		imageLoader.DisplayImage(arrlst.get("OfferImageThumb"), (ImageView) vw.findViewById(R.id.imgAds));
		return vw;
	}

}
