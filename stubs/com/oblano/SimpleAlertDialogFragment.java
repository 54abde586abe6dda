// A stand-in for SimpleAlertDialogFragment of the dialog library whose R is in the tree, written for this project (that library is not served here).
package com.oblano;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * A list of items in a SimpleAlertDialog. A pick goes to the hosting activity's onItemClick
 * (when it is a SimpleAlertDialog.OnItemClickListener) with the request code, then the dialog
 * closes. Theme, items and request code are kept in the arguments.
 */
public class SimpleAlertDialogFragment extends DialogFragment {

	private static final String ARG_THEME = "theme";
	private static final String ARG_ITEMS = "items";
	private static final String ARG_REQUEST_CODE = "requestCode";

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Bundle args = getArguments();
		final SimpleAlertDialog dialog = new SimpleAlertDialog(getActivity(), args.getInt(ARG_THEME));
		ListView list = new ListView(getActivity());
		list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
				args.getStringArray(ARG_ITEMS)));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Activity activity = getActivity();
				if (activity instanceof SimpleAlertDialog.OnItemClickListener)
					((SimpleAlertDialog.OnItemClickListener) activity).onItemClick(dialog, args.getInt(ARG_REQUEST_CODE), position);
				dismiss();
			}
		});
		dialog.setContentView(list);
		return dialog;
	}

	public static class Builder {

		private int mTheme;
		private String[] mItems;
		private int mRequestCode;

		public Builder setTheme(int theme) {
			mTheme = theme;
			return this;
		}

		public Builder setItems(String[] items) {
			mItems = items;
			return this;
		}

		public Builder setRequestCode(int requestCode) {
			mRequestCode = requestCode;
			return this;
		}

		public SimpleAlertDialogFragment create() {
			SimpleAlertDialogFragment fragment = new SimpleAlertDialogFragment();
			Bundle args = new Bundle();
			args.putInt(ARG_THEME, mTheme);
			args.putStringArray(ARG_ITEMS, mItems);
			args.putInt(ARG_REQUEST_CODE, mRequestCode);
			fragment.setArguments(args);
			return fragment;
		}
	}
}
