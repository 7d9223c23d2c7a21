/*
 * Robolectric tests that drive MainActivity through its first-run tutorial and its shortcut for
 * returning users. They check three things: which tutorial images show as time passes, that a tap
 * on the done view stores the checkbox under the preference "key" and finishes the activity, and
 * that once "key" is true the activity's end starts FloatingWebBrowser for the right window. Each
 * test writes the default preferences first, because the activity reads them when it is created.
 */
package com.velrovan.web.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The application's default preference store, the one whose "key" and "<n>_id" entries the
	 * activity reads.
	 */
	final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	/**
	 * Built but not yet created, so each test chooses how far to run the activity's lifecycle.
	 */
	final ActivityController<MainActivity> launch = Robolectric.buildActivity(MainActivity.class);

	@Test
	public void tutorialShowsItsStepsInTurnThenBlinksDone() throws Exception {
		// The later calls pass null and keep reading the same activity, so they only let more time
		// pass.
		AppHost.play(launch, 600);
		MainActivity activity = launch.get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.imageView2).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.imageView3).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.done).getVisibility());

		// At 3100 ms in total, the done view is shown and already animating.
		AppHost.play(null, 2500);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.done).getVisibility());
		assertNotNull(activity.findViewById(R.id.done).getAnimation());
		// A second later the animation is still set, so the blink keeps going while the checkbox
		// stays still.
		AppHost.play(null, 1000);
		assertNotNull("done blinks on", activity.findViewById(R.id.done).getAnimation());
		assertEquals(null, activity.findViewById(R.id.checkBox).getAnimation());
	}

	@Test
	public void touchOnDoneStoresTheCheckboxAndFinishes() throws Exception {
		AppHost.play(launch, 2000);
		MainActivity activity = launch.get();
		((CheckBox) activity.findViewById(R.id.checkBox)).setChecked(true);
		// A touch release at (5, 5) inside the done view counts as the tap.
		AppHost.touch(activity.findViewById(R.id.done), MotionEvent.ACTION_UP, 5, 5);
		assertNotNull(activity.findViewById(R.id.ll0).getAnimation());
		// The preference is stored and the activity finished only after this second passes, once
		// ll0's animation has run.
		AppHost.play(null, 1000);
		assertTrue(preferences.getBoolean("key", false));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void afterTheTutorialTheActivityFinishesAtOnceAndItsEndShowsWindowZero() throws Exception {
		// commit() writes at once, so the value is there before create().
		preferences.edit().putBoolean("key", true).commit();
		MainActivity activity = launch.create().get();
		assertTrue(activity.isFinishing());

		launch.pause().stop().destroy();
		Intent show = AppHost.startedService();
		assertEquals(FloatingWebBrowser.class.getName(), show.getComponent().getClassName());
		assertEquals(0, show.getIntExtra("id", -1));
	}

	@Test
	public void savedWindowsComeBackWithTheirAddresses() throws Exception {
		// Only "3_id" has an address, so window 3 is the single service start and the empty "4_id"
		// starts nothing.
		preferences.edit().putBoolean("key", true).putString("3_id", "http://example.com/").putString("4_id", "").commit();
		launch.create().pause().stop().destroy();
		Intent show = AppHost.startedService();
		assertEquals(3, show.getIntExtra("id", -1));
		assertEquals(null, AppHost.startedService());

		AppHost.browser(show);
		WebView webView = (WebView) FloatingWindow.getWindow(3).findViewById(R.id.webView);
		assertEquals("http://example.com/", shadowOf(webView).getLastLoadedUrl());
	}
}
