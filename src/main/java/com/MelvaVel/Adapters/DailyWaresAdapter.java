package com.MelvaVel.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.MelvaVel.moci.DailyWaresActivity;
import com.MelvaVel.moci.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Daily ware category rows show the category name and its image.
 */
public class DailyWaresAdapter extends BaseAdapter {

	private static LayoutInflater inflater = null;
	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	public ImageLoader imageLoader;

	public DailyWaresAdapter(Activity act, ArrayList<HashMap<String, String>> items) {
		activity = act;
		this.data = items;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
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
			vw = inflater.inflate(R.layout.custom_dailywares, null);

		TextView _item = (TextView) vw.findViewById(R.id.item);
		ImageView _image = (ImageView) vw.findViewById(R.id.productImage);

		HashMap<String, String> arrlst = data.get(position);
		_item.setText(arrlst.get(DailyWaresActivity.Key_ProductName));
		imageLoader.DisplayImage(arrlst.get(DailyWaresActivity.Key_ProductIamge), _image);

		return vw;
	}

}
