// A stand-in for GCMRegistrar of the GCM client library, written for this project (that library is not served here).
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

/** The set-up checks an app makes before it registers for push messages. */
public final class GCMRegistrar {

	private GCMRegistrar() {
	}

	/** The stand-in push service needs nothing from the device beyond API 8. */
	public static void checkDevice(Context context) {
		if (Build.VERSION.SDK_INT < 8)
			throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of " + Build.VERSION.SDK_INT + ")");
	}

	/**
	 * Checks that the manifest declares the app's C2D_MESSAGE permission and a receiver for the
	 * REGISTRATION and RECEIVE actions.
	 */
	public static void checkManifest(Context context) {
		PackageManager pm = context.getPackageManager();
		String packageName = context.getPackageName();
		String permission = packageName + ".permission.C2D_MESSAGE";
		try {
			pm.getPermissionInfo(permission, 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("Application does not define permission " + permission);
		}
		for (String action : new String[] { GCMBaseIntentService.ACTION_REGISTRATION, GCMBaseIntentService.ACTION_RECEIVE }) {
			Intent intent = new Intent(action).setPackage(packageName);
			if (pm.queryBroadcastReceivers(intent, 0).isEmpty())
				throw new IllegalStateException("No receiver allowed to receive " + action);
		}
	}
}
