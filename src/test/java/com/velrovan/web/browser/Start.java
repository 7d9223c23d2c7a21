package com.velrovan.web.browser;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as the launcher and Android do (mvn -q test -Dtest=Start): MainActivity, then the
 * service that its end starts. Saves a picture of each screen that shows under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		ActivityController<MainActivity> launch = Robolectric.buildActivity(MainActivity.class);
		play(launch, 3000);
		save(launch.get().getWindow().getDecorView(), "target/start-tutorial.png");

		launch.pause().stop().destroy();
		Intent started = startedService();
		System.out.println("MainActivity's end started " + started.getComponent().getShortClassName() + " for window " + started.getIntExtra("id", -1));
		Robolectric.buildService(FloatingWebBrowser.class, started).create().startCommand(0, 1);
		play(null, 1000);
		for (Object id : FloatingWindow.windowRegistry.getViewIds(FloatingWebBrowser.class)) {
			save(FloatingWindow.getWindow((Integer) id), "target/start-window-" + id + ".png");
		}
		if (FloatingWindow.getWindow(FloatingWebBrowser.adWindowId) != null) {
			save(FloatingWindow.getWindow(FloatingWebBrowser.adWindowId), "target/start-ad-window.png");
		}
	}

	/**
	 * Sets the activity up, if one is given, and plays its screen for so many milliseconds, frame by frame:
	 * the tutorial's done image blinks for ever, so the main looper is never idle while it shows.
	 */
	static void play(ActivityController<MainActivity> launch, long millis) throws InterruptedException {
		ShadowChoreographer.setPaused(true);
		if (launch != null) {
			launch.setup();
		}
		for (long t = 0; t < millis; t += 16) {
			Thread.sleep(1); // Picasso decodes on its own threads
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	/** The next service that the app started, waiting for the thread that starts it. */
	static Intent startedService() throws InterruptedException {
		Intent started = null;
		for (int i = 0; i < 300 && started == null; i++) {
			Thread.sleep(10);
			started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		}
		return started;
	}

	static void save(View view, String file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved a " + view.getWidth() + "x" + view.getHeight() + " picture of " + view.getClass().getSimpleName() + " to " + file);
	}
}
