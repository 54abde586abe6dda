/*
 * Binds a list of string maps, one per complaint, to rows that show the date, content, complainant
 * and employee name. The list view asks getCount for the number of rows and getView for each row.
 * getView inflates the row layout once, keeps its text views in a holder stored as the view's tag,
 * and fills them from the map at that position. The adapter keeps a reference to the caller's list
 * rather than a copy, so changes to it appear after notifyDataSetChanged.
 */
package com.MelvaVel.Adapters;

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

import java.util.ArrayList;
import java.util.HashMap;

public class EmpArchiveAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    public static Boolean isScrolling = false;

    @Override
    public boolean areAllItemsEnabled() {
        return super.areAllItemsEnabled();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public EmpArchiveAdapter(Activity act, ArrayList<HashMap<String, String>> items) {
        activity = act;
        data = items;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The row count is the shared list's current size, so an empty list gives zero rows.
     */
    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position itself rather than the map. A call with position 3 gives back 3.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View v, ViewGroup parent) {
        // shouldn't inflate the layout every time.
        try {
            DataViewHolder viewHolder;
            // A null view means no row is available for reuse. The layout is inflated, its four
            // text views are looked up once, and they are stored in a holder. A reused view brings
            // its holder back through the tag.
            if (v == null) {
                v = inflater.inflate(R.layout.custom_list_scompalin_colors, null);
                viewHolder = new DataViewHolder();

                viewHolder.mtv_DateTime = (TextView) v.findViewById(R.id.tv_DateTime);
                viewHolder.mtv_inspectorName = (TextView) v.findViewById(R.id.tv_inspectorName);
                viewHolder.mtv_compName = (TextView) v.findViewById(R.id.tv_compName);
                viewHolder.mtv_breif = (TextView) v.findViewById(R.id.tv_breif);
                v.setTag(viewHolder);
            } else {
                viewHolder = (DataViewHolder) v.getTag();
            }
            // A null map at this position skips binding, so a reused row keeps the texts of the
            // row it showed before.
            if (data.get(position) != null) {
                viewHolder.mtv_DateTime.setText(data.get(position).get("ComplainDate"));
                viewHolder.mtv_breif.setText(data.get(position).get("ComplaintContent"));
                viewHolder.mtv_compName.setText(data.get(position).get("ComlainantName"));
                viewHolder.mtv_inspectorName.setText(data.get(position).get("EmpName"));
            }

        } catch (Exception e) {
            // Any exception while inflating or binding is logged under this tag, and the method
            // returns null in place of a row.
            Log.e("Exception in S_complainListAdapters adapter", e.getMessage());
            v = null;
        }

        return v;
    }

    class DataViewHolder {

        ImageView mimg_msgType;
        TextView mtv_DateTime, mtv_inspectorName, mtv_compName, mtv_breif;
    }
}
