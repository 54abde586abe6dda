/*
 * Feeds an Android list with one row per waiting request held by the GetWaitingRequest object.
 * Each row shows a status icon chosen from the request's complaint sequence, plus the complaint
 * date, content, complainant name and assigned employee name. A new row is inflated once, its
 * views are cached in a DataViewHolder set as the row's tag, and every call refills those views
 * for the given position. getCount and getView read the same list, so it must keep its size
 * between the list view's calls.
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
import com.MelvaVel.model.GetWaitingRequest;

public class GetWaitingRequestAdapter extends BaseAdapter{

	private Activity activity;
	private GetWaitingRequest data;
	/**
	 * The inflater is static, so all instances share it and each new adapter's constructor
	 * replaces it.
	 */
	private static LayoutInflater inflater=null;

	public GetWaitingRequestAdapter(Activity a, GetWaitingRequest data) {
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

	@SuppressLint("InflateParams")
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		try {
			DataViewHolder holder = null;
			if(convertView == null)
			{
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
			if (data.getmWaitingRequestIphone().size() > 0)
			{


				// Here 3 maps to transfer_inspector and 4 to back from inspector, which doesn't
				// match GetComplaintsForAdminAdapter's codes. A missing or non-numeric sequence,
				// or a value with no case, clears the icon.
				String sequence = data.getmWaitingRequestIphone().get(position).getComplaintSequence();
				// For "4" the switch gets 4 and shows backfrom_inspector, and for "12" it reaches
				// default. A negative value such as "-1" fails isDigitsOnly and also maps to -1. A
				// digit string too large for an int, such as "99999999999", makes Integer.valueOf
				// throw, and the catch then returns null.
				switch (!TextUtils.isEmpty(sequence) && TextUtils.isDigitsOnly(sequence) ? Integer.valueOf(sequence) : -1)
				{
				case 0: holder.mimg_msgType.setImageResource(R.drawable.new_com);
				break;
				case 1: holder.mimg_msgType.setImageResource(R.drawable.opened);
				break;
				case 2: holder.mimg_msgType.setImageResource(R.drawable.transfer_inspector135);
				break;
				case 3: holder.mimg_msgType.setImageResource(R.drawable.transfer_inspector);
				break;
				case 4: holder.mimg_msgType.setImageResource(R.drawable.backfrom_inspector);
				break;
				// Clearing the drawable keeps a recycled row from showing the icon of the position
				// it held before.
				default: holder.mimg_msgType.setImageDrawable(null);
				break;

				}
				

				// The date is shown as given, with no T replacement, unlike the sent time in the
				// admin adapter; an empty or null value shows as empty text.
				holder.mtv_DateTime.setText(TextUtils.isEmpty(data.getmWaitingRequestIphone().get(position).getComplainDate())?"":data.getmWaitingRequestIphone().get(position).getComplainDate());
				holder.mtv_breif.setText(TextUtils.isEmpty(data.getmWaitingRequestIphone().get(position).getComplaintContent())?"":data.getmWaitingRequestIphone().get(position).getComplaintContent());
				holder.mtv_compName.setText(TextUtils.isEmpty(data.getmWaitingRequestIphone().get(position).getComlainantName())?"":data.getmWaitingRequestIphone().get(position).getComlainantName());
				// The name is shown after the EmpName string and a space. An empty or null name
				// clears the text.
				if (!TextUtils.isEmpty(data.getmWaitingRequestIphone().get(position).getEmpName())){
					if(data.getmWaitingRequestIphone().get(position).getEmpName().equals("")){
						holder.mtv_inspectorName.setText(data.getmWaitingRequestIphone().get(position).getEmpName());
					}
					else{
						holder.mtv_inspectorName.setText(activity.getString(R.string.EmpName) + " "+data.getmWaitingRequestIphone().get(position).getEmpName());
					}
				}
				else
					holder.mtv_inspectorName.setText("");

			}
		}

		catch (Exception e)
		{
			Log.e("Exception in GetWaitingRequestAdapter",e.getMessage());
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
