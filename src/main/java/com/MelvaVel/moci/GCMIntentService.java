/*
 * Handles push messages through the legacy GCM client library. onRegistered stores the issued
 * registration ID through SessionManager. onMessage reads the message, PostId, FollowId and
 * NotifyType extras while holding a wake lock, and when the type suits the stored employee type it
 * calls generateNotification. That method posts a notification opening S_ComplaintListActivity,
 * but only for a logged-in user. The static mSessionManager is shared across calls and created by
 * whichever callback needs it first.
 */
package com.MelvaVel.moci;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.MelvaVel.classes.GlobalFunctions;
import com.MelvaVel.classes.SessionManager;
import com.MelvaVel.classes.WakeLocker;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.Date;

public class GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = "GCMIntentService";
	/**
	 * Static and created on first use by onRegistered or onMessage; generateNotification relies on
	 * it already being set.
	 */
	private static SessionManager mSessionManager;
	/**
	 * notificationID is recomputed from the clock for each notification rather than counted up.
	 */
	static int notificationID = 0, _number;
	GoogleCloudMessaging gcm = null;

	public GCMIntentService() {

		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "Device registered");
		mSessionManager = new SessionManager(context);

		// The ID just issued replaces any kept one, which the push service no longer delivers to.
		mSessionManager.StoreRegId(registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
		if (gcm != null) {
			try {
				gcm.unregister();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onMessage(Context context, Intent intent) {
		try {

			// onMessage may run in a process where onRegistered never did, so the manager is
			// created here on demand.
			if (mSessionManager == null) {
				mSessionManager = new SessionManager(context);
			}
			Log.i(TAG, "Received message");
			String message = intent.getExtras().getString("message");
			String complainID = intent.getExtras().getString("PostId");
			String folwId = intent.getExtras().getString("FollowId");
			String notifyType = intent.getExtras().getString("NotifyType");
			WakeLocker.acquire(context);

			// && binds tighter than ||, so three cases pass: type "3" for a supervisor, type "1"
			// for a supervisor, or type "2" for a manager; the null and empty checks guard only
			// the first case.
			if (notifyType != null && !notifyType.equals("") && notifyType.equals("3") && mSessionManager.getEmpType().equals("supervisor")
					|| notifyType.equals("1") && mSessionManager.getEmpType().equals("supervisor") || notifyType.equals("2")
					 && mSessionManager.getEmpType().equals("manager"))
				generateNotification(context, message, complainID, folwId, notifyType);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Also when the message had no type or the notification failed
			WakeLocker.release();
		}

	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
		// Besides logging, a non-recoverable error sends the app back to its first activity
		// through GlobalFunctions, using the service's base context.
		GlobalFunctions.returnToFirstActivity(getBaseContext());
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		// log message
		Log.i(TAG, "Received recoverable error: " + errorId);
		// Leaves the retry decision to the base class.
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Issues a notification to inform the user that server has sent a message.
	 */
	@SuppressWarnings("deprecation")
	private static void generateNotification(Context context, String message, String complainID, String flowId, String notifyType) {

		// Messages that arrive while logged out produce no notification.
		if (mSessionManager.isLoggedIn()) {
			Intent notificationIntent = new Intent(context, S_ComplaintListActivity.class);

			notificationIntent = new Intent(context, S_ComplaintListActivity.class);

			// A timestamped action makes each intent differ for PendingIntent matching, so with
			// request code 0 a new PendingIntent carrying fresh extras is made instead of an
			// earlier one being reused.
			notificationIntent.setAction("PriceWatchActionNewComplain" + String.valueOf(System.currentTimeMillis()));
			notificationIntent.putExtra("emp_id", mSessionManager.getUserCode());
			notificationIntent.putExtra("login", false);

			Date now = new Date();
			// Casting the millisecond clock to int keeps its low 32 bits; notifications posted in
			// different milliseconds normally get different IDs, so each stays visible instead of
			// replacing the last.
			notificationID = (int) now.getTime();
			_number = 0;

			int icon = R.drawable.ic_moci;
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			// Reuse the running complaint list instead of stacking a new one
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

			// FLAG_ONE_SHOT lets this pending intent fire only once.
			PendingIntent piIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			// The vibration pattern waits 0 ms, vibrates 500, pauses 300 and vibrates 500; the
			// light blinks white 500 ms on and 500 ms off; auto-cancel removes the notification
			// when it is tapped.
			builder.setContentIntent(piIntent).setSmallIcon(icon).setTicker("PriceWatch").setWhen(System.currentTimeMillis()).setAutoCancel(true)
					.setContentTitle("PriceWatch").setContentText(message).setVibrate(new long[] { 0, 500, 300, 500 }).setLights(Color.WHITE, 500, 500)
					.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

			if (_number != 0) {
				builder.setNumber(_number);
				builder.setContentInfo("" + _number);
			}

			// getNotification is the deprecated form of build, which is why the method suppresses
			// deprecation warnings.
			notificationManager.notify(notificationID, builder.getNotification());
		}
	}
}
