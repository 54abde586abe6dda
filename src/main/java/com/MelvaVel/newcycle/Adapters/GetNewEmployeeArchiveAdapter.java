/*
 * Feeds an Android list with one row per entry of the waiting-request list held by the
 * GetNewEmployeeArchive object, showing each entry's complaint date, content and complainant name.
 * A new row is inflated once, and its views are cached in a DataViewHolder kept as the row's tag.
 * On reuse those cached views are filled again. The same list backs getCount and getView.
 */
package com.MelvaVel.newcycle.Adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.MelvaVel.moci.R;
import com.MelvaVel.model.GetNewEmployeeArchive;

@SuppressLint("InflateParams") public class GetNewEmployeeArchiveAdapter extends BaseAdapter {

	private Activity activity;
	private LayoutInflater inflater=null;
	GetNewEmployeeArchive data;
	public static Boolean isScrolling = false;

	public GetNewEmployeeArchiveAdapter(Activity a, GetNewEmployeeArchive data) {
		activity = a;
		this.data = data;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}



	@Override
	public int getCount() {
		return data.getmWaitingRequestIphone().size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index rather than the record.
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
				// Uses the same layout as the complaints archive adapter; no icon view is looked
				// up, so mimg_msgType stays null.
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

			// Only a non-null entry fills the row's text views.
			if (data.getmWaitingRequestIphone().get(position) != null)
			{


				// The raw values go straight to setText, with no empty check and no T replacement
				// in the date.
				holder.mtv_DateTime.setText(data.getmWaitingRequestIphone().get(position).getComplainDate());
				holder.mtv_breif.setText(data.getmWaitingRequestIphone().get(position).getComplaintContent());
				holder.mtv_compName.setText(data.getmWaitingRequestIphone().get(position).getComlainantName());


			}

		}
		catch (Exception e)
		{
			Log.e("Exception in GetNewEmployeeArchiveAdapter",e.getMessage());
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
