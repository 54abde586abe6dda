/*
 * Feeds an Android list with one row per entry of the complaints list held by the
 * GetComplaintsForAdmin object. Each row shows a status icon chosen from the entry's sequence,
 * plus the sent time, remarks, company name and assigned employee name. A new row is inflated
 * once, its views are cached in a DataViewHolder set as the row's tag, and every call refills
 * those views for the given position. getCount and getView read the same list, so positions stay
 * valid only while it keeps its size.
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
import com.MelvaVel.model.GetComplaintsForAdmin;

public class GetComplaintsForAdminAdapter extends BaseAdapter {

	private Activity activity;
	private GetComplaintsForAdmin data;
	/**
	 * The inflater is static, so all instances share it and each new adapter's constructor
	 * replaces it.
	 */
	private static LayoutInflater inflater=null;

	public GetComplaintsForAdminAdapter(Activity a, GetComplaintsForAdmin data) {

		activity = a;
		this.data = data;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}



	@Override
	public int getCount() {
		return data.getmMoci_ComplaintsIphone().size(); 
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		try {
			DataViewHolder holder = null;
			if(convertView == null)
			{
				// Unlike the archive layout, this layout is also searched for an img_msgType icon
				// view.
				vi = inflater.inflate(R.layout.custom_list_scompalin, null);

				holder = new DataViewHolder();

				holder.mimg_msgType = (ImageView) vi.findViewById(R.id.img_msgType);
				holder.mtv_DateTime = (TextView) vi.findViewById(R.id.tv_DateTime);
				holder.mtv_inspectorName = (TextView) vi.findViewById(R.id.tv_inspectorName);
				holder.mtv_compName = (TextView) vi.findViewById(R.id.tv_compName);
				holder.mtv_breif = (TextView) vi.findViewById(R.id.tv_breif);

				vi.setTag(holder);
			}

			else {
				holder = (DataViewHolder) vi.getTag();
			}
			// The list view asks only for positions below getCount, so once the list is non-empty
			// the entry at position exists.
			if (data.getmMoci_ComplaintsIphone().size() > 0)
			{


				// These codes differ from GetWaitingRequestAdapter's: here 3 is back from
				// inspector and 7 is a transfer. A value with no case shows no icon.
				switch (Integer.valueOf(data.getmMoci_ComplaintsIphone().get(position).getSequance()))
				{
				case 0: holder.mimg_msgType.setImageResource(R.drawable.new_com);
				break;
				case 1: holder.mimg_msgType.setImageResource(R.drawable.opened);
				break;
				case 2: holder.mimg_msgType.setImageResource(R.drawable.transfer_inspector135);
				break;
				case 3: holder.mimg_msgType.setImageResource(R.drawable.backfrom_inspector);
				break;
				case 7: holder.mimg_msgType.setImageResource(R.drawable.transfer_to_reqaba);
				break;
				// Clearing the drawable keeps a recycled row from showing the icon of the position
				// it held before.
				default: holder.mimg_msgType.setImageDrawable(null);
				break;


				}
				


				// Each T in the sent time becomes a space; an empty or null value shows as empty
				// text.
				holder.mtv_DateTime.setText(TextUtils.isEmpty(data.getmMoci_ComplaintsIphone().get(position).getSentOn())?"":data.getmMoci_ComplaintsIphone().get(position).getSentOn().toString().replace("T", " "));
				holder.mtv_breif.setText(TextUtils.isEmpty(data.getmMoci_ComplaintsIphone().get(position).getRemarks())?"":data.getmMoci_ComplaintsIphone().get(position).getRemarks());
				holder.mtv_compName.setText(TextUtils.isEmpty(data.getmMoci_ComplaintsIphone().get(position).getCompanyName())?"":data.getmMoci_ComplaintsIphone().get(position).getCompanyName());
				// The name is shown after the EmpName string and a space. An empty or null name
				// shows no text.
				if (!TextUtils.isEmpty(data.getmMoci_ComplaintsIphone().get(position).getEmployeeName())){
				if(data.getmMoci_ComplaintsIphone().get(position).getEmployeeName().equals("")){
					holder.mtv_inspectorName.setText(data.getmMoci_ComplaintsIphone().get(position).getEmployeeName());
				}
				else{
					holder.mtv_inspectorName.setText(activity.getString(R.string.EmpName) + " "+data.getmMoci_ComplaintsIphone().get(position).getEmployeeName());
				}
				}
				else holder.mtv_inspectorName.setText("");

			}
		}

		catch (Exception e)
		{
			// On any exception the message is logged and null is returned in place of a row.
			Log.e("Exception in GetComplaintsForAdminAdapter",e.getMessage());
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
