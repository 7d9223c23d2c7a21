/*
 * Creates the single analytics Tracker when the application starts and hands it out through the
 * static getTracker.
 */
package com.velrovan.web.browser.util;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

public class MyApp extends Application {

	private static Tracker tracker;

	@Override
	public void onCreate() {
		super.onCreate();
		tracker = new Tracker();
	}

	public static Tracker getTracker() {
		return tracker;
	}
}
