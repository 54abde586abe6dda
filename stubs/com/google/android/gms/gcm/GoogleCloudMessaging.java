// A stand-in for GoogleCloudMessaging of Google Play services, written for this project (that library is not served here).
package com.google.android.gms.gcm;

import java.io.IOException;
import java.util.UUID;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Registration with the stand-in push service: the app gets one id, made the first time and kept
 * in its preferences until it unregisters.
 */
public class GoogleCloudMessaging {

	private static final String PREFS = "com.google.android.gms.gcm";
	private static final String KEY_REGISTRATION_ID = "registration_id";

	private final SharedPreferences prefs;

	private GoogleCloudMessaging(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	public String register(String... senderIds) throws IOException {
		String registrationId = prefs.getString(KEY_REGISTRATION_ID, null);
		if (registrationId == null) {
			registrationId = UUID.randomUUID().toString();
			prefs.edit().putString(KEY_REGISTRATION_ID, registrationId).commit();
		}
		return registrationId;
	}

	public void unregister() throws IOException {
		prefs.edit().remove(KEY_REGISTRATION_ID).commit();
	}
}
