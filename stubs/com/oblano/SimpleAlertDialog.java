// A stand-in for SimpleAlertDialog of the dialog library whose R is in the tree, written for this project (that library is not served here).
package com.oblano;

import android.app.Dialog;
import android.content.Context;

/** The dialog SimpleAlertDialogFragment shows; a pick is reported to an OnItemClickListener. */
public class SimpleAlertDialog extends Dialog {

	public interface OnItemClickListener {
		void onItemClick(SimpleAlertDialog dialog, int requestCode, int which);
	}

	public SimpleAlertDialog(Context context, int theme) {
		super(context, theme);
	}
}
