package com.MelvaVel.pushnotification;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public class AlertDialogManager {

	/**
	 * Shows a message with an OK button; status picks the info (true) or alert icon. The dialog is
	 * built on the main thread, since the caller runs it from a background task.
	 */
	public void showAlertDialog(final Context context, final String title, final String message, final Boolean status) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AlertDialog alertDialog = new AlertDialog.Builder(context).create();
				alertDialog.setTitle(title);
				alertDialog.setMessage(message);
				if (status != null)
					alertDialog.setIcon(status ? android.R.drawable.ic_dialog_info : android.R.drawable.ic_dialog_alert);
				alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				alertDialog.show();
			}
		});
	}
}
