/*
 * Follows the app's start sequence in order: the activation screen, the GCM service it starts, the
 * activity it launches next, and then MainActivity, polled until HomePage fills the content frame.
 * The server and image URLs are set as system properties before any activity is built, so every
 * request goes to the stub server's port.
 */
package com.solvotro.efyapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvotro.efyapp.fragment.HomePage;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubApiServer;

/**
 * Starts the app the way its launcher does, with Robolectric as the host and the stub API server
 * on a loopback port; saves a picture of the home page and prints its texts. Not a test: run it
 * with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		// Port 0 lets the system pick a free port, which url() then reports.
		StubApiServer server = StubApiServer.start(0);
		System.setProperty("efyapp.serverurl", server.url());
		System.setProperty("efyapp.imagedomain", server.url());
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c2e7b1d4a60");

		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// setup takes the activity through create, start and resume.
		ActivationActivity activation = Robolectric.buildActivity(ActivationActivity.class, launcher).setup().get();
		Intent gcm = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// The service that activation started is recorded rather than run, so it is run here by
		// hand.
		Robolectric.buildIntentService(GCMIntentService.class, gcm).create().handleIntent();
		Intent next;
		while ((next = shadowOf(activation).getNextStartedActivity()) == null) {
			// Each round idles the main looper by 100 ms of clock time and sleeps 20 ms of real
			// time, so that work on other threads can post its results back.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		while (!(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomePage)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}

		View screen = main.getWindow().getDecorView();
		// The bitmap takes the laid-out window's own size, so the picture matches the screen.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The path is relative to the working directory; the absolute form is printed below.
		File file = new File("target/home.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Home page picture: " + file);
		printTexts(screen);
		server.stop();
	}

	private static void printTexts(View view) {
		// Only shown TextViews with non-empty text are printed, depth first and in child order, so
		// the output follows the layout's tree order.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
