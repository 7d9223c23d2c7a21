/*
 * Runs the app end to end under Robolectric and saves PNG snapshots of what it shows. It runs
 * MainActivity's tutorial for 3000 ms and saves it, then destroys the activity. It builds
 * FloatingWebBrowser from the intent that the end started and saves every window of that class,
 * plus the ad window if there is one.
 */
package com.velrovan.web.browser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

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
		AppHost.play(launch, 3000);
		save(launch.get().getWindow().getDecorView(), "target/start-tutorial.png");

		launch.pause().stop().destroy();
		Intent started = AppHost.startedService();
		System.out.println("MainActivity's end started " + started.getComponent().getShortClassName() + " for window " + started.getIntExtra("id", -1));
		// Flags 0 and start id 1 stand in for the system's first start of the service.
		Robolectric.buildService(FloatingWebBrowser.class, started).create().startCommand(0, 1);
		AppHost.play(null, 1000);
		for (int id : FloatingWindow.windowRegistry.getViewIds(FloatingWebBrowser.class)) {
			save(FloatingWindow.getWindow(id), "target/start-window-" + id + ".png");
		}
		// The ad window may not exist, so it is saved only when present.
		if (FloatingWindow.getWindow(FloatingWebBrowser.adWindowId) != null) {
			save(FloatingWindow.getWindow(FloatingWebBrowser.adWindowId), "target/start-ad-window.png");
		}
	}

	static void save(View view, String file) throws Exception {
		// The view's laid-out size sets the bitmap, so a view with zero width or height makes
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so target/ must already exist.
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved a " + view.getWidth() + "x" + view.getHeight() + " picture of " + view.getClass().getSimpleName() + " to " + file);
	}
}
