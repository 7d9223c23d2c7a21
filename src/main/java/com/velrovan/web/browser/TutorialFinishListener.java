/*
 * Ends the tutorial once its fade-out finishes. It saves whether the checkbox is ticked under
 * "key", which MainActivity reads to skip the tutorial. It then finishes the activity, whose
 * onDestroy restores the windows.
 */
package com.velrovan.web.browser;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.animation.Animation;
import android.widget.CheckBox;

class TutorialFinishListener implements Animation.AnimationListener {
	final MainActivity activity;
	
	TutorialFinishListener(MainActivity a) {
		activity = a;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {	
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// An unticked box stores false, so the tutorial shows again on the next launch.
		editor.putBoolean("key", ((CheckBox) activity.findViewById(R.id.checkBox)).isChecked()); 
		editor.apply();
		activity.finish();
	}
}
