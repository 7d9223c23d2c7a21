/*
 * Reopens floating browser windows from saved preferences, or opens window 0 if none is found.
 */
package com.velrovan.web.browser;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Map;

class RestoreWindowsTask implements Runnable {
	
	final MainActivity activity;
	
	RestoreWindowsTask(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		boolean noWindow = true;
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
		for (Map.Entry<String, ?> entry : sharedPreferences.getAll().entrySet()) {
			try {
				// Keys such as "3_id" with a non-empty value mark saved windows, and "3_id"
				// becomes id 3. A key that fails to parse throws; the exception is printed and the
				// loop goes on, with noWindow already false.
				if (entry.getKey().contains("_id") && !entry.getValue().equals("")) {
					noWindow = false;
					Log.d("startup", entry.getKey());
					FloatingWindow.show(activity, FloatingWebBrowser.class, Integer.parseInt(entry.getKey().replace("_id", "")));
					// Pauses 1.5 s between windows, which is why the task runs off the UI thread.
					Thread.sleep(1500);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if (noWindow) 
			FloatingWindow.show(activity, FloatingWebBrowser.class, 0);	
	}
}
