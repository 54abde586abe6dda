/*
 * Feeds an Android list with one row per entry of the archived complaints list held by the
 * GetComplaintsArchiveForAdmin object, showing each entry's sent time, remarks and company name.
 * The row count comes from that list, and getView reads the entry at the same index, so the list
 * must keep its size between the list view's calls. Each new row is inflated once, and its views
 * are cached in a DataViewHolder kept as the row's tag for reuse.
 */
package com.MelvaVel.newcycle.Adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.MelvaVel.moci.R;
import com.MelvaVel.model.GetComplaintsArchiveForAdmin;

@SuppressLint("InflateParams") public class GetComplaintsArchiveForAdminAdapter extends BaseAdapter {

	private Activity activity;
	private LayoutInflater inflater=null;
	GetComplaintsArchiveForAdmin data;

	public GetComplaintsArchiveForAdminAdapter(Activity a, GetComplaintsArchiveForAdmin data) {
		activity = a;
		this.data = data;
		// The inflater is fetched once here and used by every later getView call.
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}



	@Override
	public int getCount() {
		return data.getmMoci_ComplaintsIphone().size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself, not the record, so a caller gets back the position it passed
		// in.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		try {
			DataViewHolder holder = null;
			if(convertView == null)
			{
				// A null parent means the layout's root params are not applied, which is what the
				// InflateParams suppression on the class covers.
				vi = inflater.inflate(R.layout.custom_list_scompalin_colors, null);

				holder = new DataViewHolder();

				holder.mtv_DateTime = (TextView) vi.findViewById(R.id.tv_DateTime);
				holder.mtv_inspectorName = (TextView) vi.findViewById(R.id.tv_inspectorName);
				holder.mtv_compName = (TextView) vi.findViewById(R.id.tv_compName);
				holder.mtv_breif = (TextView) vi.findViewById(R.id.tv_breif);

				vi.setTag(holder);
			}

			else {
				holder = (DataViewHolder) vi.getTag();
			}

			if (data.getmMoci_ComplaintsIphone().get(position) != null)
			{


				// Each T in the sent time becomes a space, so a value of the form dateTtime shows
				// as date time; an empty or null value shows as empty text.
				holder.mtv_DateTime.setText(TextUtils.isEmpty(data.getmMoci_ComplaintsIphone().get(position).getSentOn())?"":data.getmMoci_ComplaintsIphone().get(position).getSentOn().toString().replace("T", " "));
				holder.mtv_breif.setText(TextUtils.isEmpty(data.getmMoci_ComplaintsIphone().get(position).getRemarks())?"":data.getmMoci_ComplaintsIphone().get(position).getRemarks());
				holder.mtv_compName.setText(TextUtils.isEmpty(data.getmMoci_ComplaintsIphone().get(position).getCompanyName())?"":data.getmMoci_ComplaintsIphone().get(position).getCompanyName());


			}

		}
		catch (Exception e)
		{
			Log.e("Exception in GetComplaintsArchiveForAdminAdapter",e.getMessage());
			// On any exception the message is logged and null is returned in place of a row.
			vi = null;
		}
		return vi;
	}

	class DataViewHolder
	{
		TextView mtv_DateTime;
		TextView mtv_inspectorName;
		TextView mtv_compName;
		TextView mtv_breif;
		ImageView mimg_msgType;
	}
}
