/*
 * Launcher activity that shows an animated tutorial until the user opts out, and starts the
 * floating browser windows when it is destroyed. The tutorial chains TutorialStepListener
 * animations through four images and loops the last one. A tap on the done image fades the layout
 * out and hands off to TutorialFinishListener, which saves the checkbox and finishes. Finishing
 * leads to onDestroy, which stops the FloatingWindow service, stores display metrics and runs
 * RestoreWindowsTask on a new thread.
 */
package com.velrovan.web.browser;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.squareup.picasso.Picasso;

public class MainActivity extends Activity implements View.OnTouchListener {

	/**
	 * Screen density, set in onDestroy before windows are restored.
	 */
	public static float density;
	private static float screenWidth;
	private static float screenHeight;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {		
		
		super.onCreate(savedInstanceState);
		
		FacebookSdk.sdkInitialize(getApplicationContext());
		
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // "key" holds the tutorial checkbox state saved by TutorialFinishListener. When it is true
        // the activity finishes at once and the tutorial is skipped.
        if (!sharedPreferences.getBoolean("key", false)){

            setContentView(R.layout.tutorial);

            ImageView iv1 = (ImageView) findViewById(R.id.imageView1);
            ImageView iv2 = (ImageView) findViewById(R.id.imageView2);
            ImageView iv3 = (ImageView) findViewById(R.id.imageView3);
            ImageView iv4 = (ImageView) findViewById(R.id.done);

            Picasso.with(this).load(R.drawable.zoom).into(iv1);
            Picasso.with(this).load(R.drawable.dock).into(iv2);
            Picasso.with(this).load(R.drawable.resize).into(iv3);
            Picasso.with(this).load(R.drawable.done).into(iv4);
            // A touch on the done image ends the tutorial; see onTouch.
            iv4.setOnTouchListener(this);
            CheckBox checkbox = (CheckBox) findViewById(R.id.checkBox);

            Animation a1 = AnimationUtils.loadAnimation(this, R.anim.show);
            Animation a2 = AnimationUtils.loadAnimation(this, R.anim.show);
            Animation a3 = AnimationUtils.loadAnimation(this, R.anim.show);
            Animation a4 = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
            Animation a5 = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
            Animation a6 = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);

            a1.setDuration(500);
            a2.setDuration(500);
            a3.setDuration(500);
            // Each listener makes its first view visible when its animation starts, then starts
            // the next animation on its second view when it ends. The order is iv1, then iv2, then
            // iv3, then iv4.
            a1.setAnimationListener(new TutorialStepListener(this, iv1, iv2, a2));
            a2.setAnimationListener(new TutorialStepListener(this, iv2, iv3, a3));
            a3.setAnimationListener(new TutorialStepListener(this, iv3, iv4, a4));
            a4.setDuration(1000);
            // a4 and a5 start each other on iv4, so the done image fades in and out for 1 s each
            // until the tutorial ends.
            a4.setAnimationListener(new TutorialStepListener(this, iv4, iv4, a5));
            a5.setDuration(1000);
            a5.setAnimationListener(new TutorialStepListener(this, iv4, iv4, a4));

            iv1.startAnimation(a1);
            // The checkbox fades in alongside the first step.
            checkbox.startAnimation(a6);

        } else {
            finish();
        }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
        // Stops the FloatingWindow service before the restore thread starts showing windows again.
        this.stopService(new Intent(this, FloatingWindow.class));
		// Density and screen size are recorded here, after the tutorial and before restoration
		// begins.
		density = getResources().getDisplayMetrics().density;
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		// Runs on its own thread because RestoreWindowsTask sleeps between windows.
		new Thread(new RestoreWindowsTask(this)).start();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the finger lift ends the tutorial. Every event returns true, so the done image
		// consumes the whole gesture.
		if (event.getAction() == MotionEvent.ACTION_UP) {
            Animation a = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
            a.setAnimationListener(new TutorialFinishListener(this));
            View ll = findViewById(R.id.ll0);
            // When this fade-out ends, TutorialFinishListener saves the choice and finishes the
            // activity.
            ll.startAnimation(a);
        }

		return true;
	}

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }
}
