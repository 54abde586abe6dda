/*
 * Launches whatever activity the manifest marks as launcher, after StandIn.start has pointed the
 * app's requests at the local service. It then lays the window out at a fixed size, draws it into
 * a bitmap saved as a PNG, and prints the path and every visible non-empty text. This is a manual
 * run for looking at the first screen, and it asserts nothing.
 */
package com.MelvaVel.moci;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Starts the app as its host would: the stand-in web service, then the manifest's launcher activity.
 * Saves a picture of the screen to target/start.png and prints the texts on it.
 * Run with: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		StandIn.start();
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class is resolved from the package manager's launch intent, so this follows any
		// change of launcher in the manifest without editing the test.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Idling the main looper runs work posted during setup before the screen is drawn.
		shadowOf(Looper.getMainLooper()).idle();

		View screen = activity.getWindow().getDecorView();
		// The decor view has no real window size here, so it is measured and laid out at exactly
		// 480 by 800 pixels to match the bitmap it is drawn into.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		File file = new File("target/start.png");
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality value of 100 has no effect on the output.
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		System.out.println("Started " + launcher.getName() + "; picture: " + file.getAbsolutePath());
		printTexts(screen);
	}

	private static void printTexts(View view) {
		// A view that is not VISIBLE is skipped along with all of its children, so text hidden on
		// screen is not printed.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
