package com.MelvaVel.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.MelvaVel.moci.R;
import com.MelvaVel.moci.RequestComplainActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One row per complaint filed with the searched phone number: date, company and status.
 */
public class GetRequestComplainStatusAdapter extends BaseAdapter {

	private static LayoutInflater inflater = null;
	private Activity activity;
	private ArrayList<HashMap<String, String>> data;

	public GetRequestComplainStatusAdapter(Activity act, ArrayList<HashMap<String, String>> items) {
		activity = act;
		this.data = items;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
			vw = inflater.inflate(R.layout.custom_request_status, null);

		TextView _date = (TextView) vw.findViewById(R.id.requestDate);
		TextView _company = (TextView) vw.findViewById(R.id.requestCompanyName);
		TextView _status = (TextView) vw.findViewById(R.id.requestStatus);

		HashMap<String, String> arrlst = data.get(position);
		_date.setText(arrlst.get(RequestComplainActivity.Key_RequestDate));
		_company.setText(arrlst.get(RequestComplainActivity.Key_RequestCompanyName));
		_status.setText(arrlst.get(RequestComplainActivity.Key_RequestStatus));

		return vw;
	}

}
