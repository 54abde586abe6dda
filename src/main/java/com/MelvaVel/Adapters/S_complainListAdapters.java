/*
 * Binds complaint maps to rows that show a status icon, date, content, complainant and, when
 * present, a labelled inspector name. getView follows the holder pattern: it inflates the row and
 * looks up its views only when no recycled view is passed, and the holder travels with the view as
 * its tag. The icon is chosen from the ComplaintSequence value. The inspector label comes from a
 * string resource read through the kept activity. Any exception during binding is logged and null
 * is returned for that row.
 */
package com.MelvaVel.Adapters;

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

import java.util.ArrayList;
import java.util.HashMap;

public class S_complainListAdapters extends BaseAdapter {

    /**
     * The field is static, so one inflater is shared by every instance of this adapter and
     * replaced by each constructor.
     */
    private static LayoutInflater inflater = null;
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;


    public S_complainListAdapters(Activity act, ArrayList<HashMap<String, String>> items) {
        activity = act;
        this.data = items;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public boolean areAllItemsEnabled() {

        return super.areAllItemsEnabled();
    }

    @Override
    public void notifyDataSetChanged() {

        super.notifyDataSetChanged();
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
    public View getView(int position, View v, ViewGroup parent) {
        // shouldn't inflate the layout every time.
        try {
            DataViewHolder viewHolder;
            // A view inflated here gets its holder as a tag, so later calls that reuse it fetch
            // the holder instead of searching for the five views again.
            if (v == null) {
                v = inflater.inflate(R.layout.custom_list_scompalin, null);
                viewHolder = new DataViewHolder();
                viewHolder.mimg_msgType = (ImageView) v.findViewById(R.id.img_msgType);
                viewHolder.mtv_DateTime = (TextView) v.findViewById(R.id.tv_DateTime);
                viewHolder.mtv_inspectorName = (TextView) v.findViewById(R.id.tv_inspectorName);
                viewHolder.mtv_compName = (TextView) v.findViewById(R.id.tv_compName);
                viewHolder.mtv_breif = (TextView) v.findViewById(R.id.tv_breif);
                v.setTag(viewHolder);
            } else {
                viewHolder = (DataViewHolder) v.getTag();
            }
            // An empty map skips all binding, so a reused row still shows the icon and texts of
            // its previous position. A null map throws here and is handled by the catch below.
            if (data.get(position).size() > 0) {
                // A missing or non-numeric ComplaintSequence counts as a value outside 0 to 6.
                String sequence = data.get(position).get("ComplaintSequence");
                // A string of at most nine digits always fits in an int, so Integer.valueOf cannot
                // overflow. For example, "3" selects the waiting icon and "12" falls to the
                // default.
                switch (sequence != null && sequence.matches("\\d{1,9}") ? Integer.valueOf(sequence) : -1) {
                    case 0:
                        viewHolder.mimg_msgType.setImageResource(R.drawable.msg_not_open);
                        break;
                    case 1:
                        viewHolder.mimg_msgType.setImageResource(R.drawable.msg_open);
                        break;
                    case 2:
                        viewHolder.mimg_msgType.setImageResource(R.drawable.msg_sent);
                        break;
                    case 3:
                        viewHolder.mimg_msgType.setImageResource(R.drawable.msg_waiting);
                        break;
                    // Values 4, 5 and 6 all share one icon. Any value outside 0 to 6 shows none.
                    case 4:
                        viewHolder.mimg_msgType.setImageResource(R.drawable.msg_24);
                        break;
                    case 5:
                        viewHolder.mimg_msgType.setImageResource(R.drawable.msg_24);
                        break;
                    case 6:
                        viewHolder.mimg_msgType.setImageResource(R.drawable.msg_24);
                        break;
                    default:
                        // Clearing the image matters for reused rows, which would otherwise keep
                        // the icon of an earlier complaint.
                        viewHolder.mimg_msgType.setImageDrawable(null);
                }

                viewHolder.mtv_DateTime.setText(data.get(position).get("ComplainDate"));
                viewHolder.mtv_breif.setText(data.get(position).get("ComplaintContent"));
                viewHolder.mtv_compName.setText(data.get(position).get("ComlainantName"));
                // An empty or missing name is shown as empty, without the label. Otherwise a name N
                // gives the InspectorName string, a space, then N.
                if (TextUtils.isEmpty(data.get(position).get("EmpName")))
                    viewHolder.mtv_inspectorName.setText(data.get(position).get("EmpName"));
                else
                    viewHolder.mtv_inspectorName.setText(activity.getString(R.string.InspectorName) + " " + data.get(position).get("EmpName"));

            }

        } catch (Exception e) {
            // The tag is fixed text and the message comes from the exception. Setting v to null
            // means the list view gets no row for this position.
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
