package com.velrovan.web.browser;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** Does Android's part for the start and the tests: the launcher, the started service, touches and time. */
class AppHost {

	/**
	 * Sets the activity up, if one is given, and plays the screen for so many milliseconds, frame by frame:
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
		for (int i = 0; i < 400 && started == null; i++) {
			Thread.sleep(10);
			started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		}
		return started;
	}

	/** Runs the browser service as Android does for these shows, with nothing left from an earlier test. */
	static ServiceController<FloatingWebBrowser> browser(Intent... shows) {
		for (int id : FloatingWindow.windowRegistry.getViewIds(FloatingWebBrowser.class)) {
			FloatingWindow.windowRegistry.removeView(id, FloatingWebBrowser.class);
		}
		FloatingWindow.windowRegistry.removeView(FloatingWebBrowser.adWindowId, FloatingWebBrowser.class);
		FloatingWindow.lastExpandTime = 0;
		MainActivity.density = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
		ServiceController<FloatingWebBrowser> service = Robolectric.buildService(FloatingWebBrowser.class).create();
		for (Intent show : shows) {
			service.withIntent(show).startCommand(0, 1);
		}
		return service;
	}

	static Intent show(int id) {
		return new Intent().putExtra("id", id);
	}

	static boolean tracked(String action) {
		for (ShadowLog.LogItem hit : ShadowLog.getLogsForTag("Tracker")) {
			if (hit.msg.contains("action=" + action)) {
				return true;
			}
		}
		return false;
	}

	static void touch(View view, int action, int x, int y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** A drag by (dx, dy), then the frames that it sets off. */
	static void drag(View view, int dx, int dy) {
		touch(view, MotionEvent.ACTION_DOWN, 100, 100);
		touch(view, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy);
		touch(view, MotionEvent.ACTION_UP, 100 + dx, 100 + dy);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
