/*
 * Shows daily product rows that list a shop price and a cooperative price, each per weight, plus
 * source and name, from maps in the given list. getView reuses or inflates the daily-wares row,
 * looks up four text views, and builds both price lines from the same map. The two label constants
 * are placed before the prices.
 */
package com.MelvaVel.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.MelvaVel.moci.R;

import java.util.ArrayList;
import java.util.HashMap;

public class GetDailyWaresItemsAdapter extends BaseAdapter {

	/**
	 * The field is static, so every instance of this adapter shares this inflater, and each
	 * constructor call resets it.
	 */
	private static LayoutInflater inflater = null;
	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	/**
	 * These are fixed labels placed before the shop price and the cooperative price. Both price
	 * lines use the same ProductWeight value.
	 */
	final String shopPrice = "\u0627\u0644\u0623\u0633\u0648\u0627\u0642";
	final String cooPrice = "\u0627\u0644\u062c\u0645\u0639\u064a\u0627\u062a";

	public GetDailyWaresItemsAdapter(Activity act,
			ArrayList<HashMap<String, String>> items) {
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
	public View getView(int position, View convertView, ViewGroup parent) {

		View vw = convertView;
		if (vw == null)
			vw = inflater.inflate(R.layout.customlist_datarows_dailywares, null);

		TextView _shopPricAndWeight = (TextView) vw
				.findViewById(R.id.shopPrice_weight);
		TextView _coopPricAndWeight = (TextView) vw
				.findViewById(R.id.coopPrice_weight);
		TextView _source = (TextView) vw.findViewById(R.id.source);
		TextView _item = (TextView) vw.findViewById(R.id.item);

		HashMap<String, String> arrlst = new HashMap<String, String>();
		arrlst = data.get(position);
		// The line is built as label, space, price, slash and weight. A shop price "1.000" with
		// weight "1 kg" gives the shop label followed by " 1.000/ 1 kg". A missing price or weight
		// throws a NullPointerException from concat.
		_shopPricAndWeight.setText(shopPrice + " "
				+ arrlst.get("ProductShopPrice").concat("/ ")
						.concat(arrlst.get("ProductWeight")));
		_coopPricAndWeight.setText(cooPrice + " "
				+ arrlst.get("ProductCooperativePrice").concat("/ ")
						.concat(arrlst.get("ProductWeight")));
		_source.setText(arrlst.get("ProductSource"));
		_item.setText(arrlst.get("ProductName"));

		return vw;
	}

}
