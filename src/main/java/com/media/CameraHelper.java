package com.media;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class CameraHelper {

	/** Whether some installed activity answers the action (e.g. a camera app for IMAGE_CAPTURE). */
	public static boolean isIntentAvailable(Context context, String action) {
		PackageManager packageManager = context.getPackageManager();
		return !packageManager.queryIntentActivities(new Intent(action), PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}
}
