package com.MelvaVel.pushnotification;

import android.content.Context;

/**
 * Helper class providing methods and constants common to other classes in the
 * app.
 */
public final class CommonUtilities {
    /**
     * Intent action used for displaying a message.
     */
    public static final String DISPLAY_MESSAGE_ACTION =
            "com.MelvaVel.pushnotifications.DISPLAY_MESSAGE";
    /**
     * Google Cloud Messaging sender id.
     */
    public static final String SENDER_ID = "xxxxxxxxxxxxxxxxxxx";
    /**
     * Tag used on log messages.
     */
    public static final String TAG = "AndroidDemo GCM";

    /**
     * Does nothing.
     *
     * @param context application's context.
     * @param message notification text.
     */
    public static void displayMessage(Context context, String message) {
    }

    /**
     * Does nothing.
     */
    public static void displayMessage(Context context, String postId, String postType) {
    }
}
