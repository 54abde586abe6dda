package com.MelvaVel.moci;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import android.os.Looper;

/**
 * Test helper: the app's AsyncTasks run doInBackground on a real thread and post their results to the
 * paused main looper, so a test runs the looper until what it waits for has happened.
 */
public class Wait {

	/** Runs the main looper until the condition holds or ten seconds pass; answers the condition. */
	public static boolean until(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return true;
			if (System.currentTimeMillis() > deadline)
				return false;
			Thread.sleep(20);
		}
	}
}
