/*
 * Animation listener for docking a window toward the bottom edge. When the animation ends it hides
 * the given view and posts a DockBottomTask, which reads these fields to shrink the window into
 * its icon.
 */
package com.velrovan.web.browser;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.velrovan.web.browser.window.WindowView;

class DockBottomListener implements Animation.AnimationListener {
	final FloatingWindow window;
	final Animation animation;
	final ImageView imageView;
	final View hiddenView;
	final WindowView windowView;
	final int edge, id;

	DockBottomListener(FloatingWindow window, View hiddenView, ImageView imageView, WindowView windowView, int edge, int id, Animation animation) {
		this.window = window;
		this.hiddenView = hiddenView;
		this.imageView = imageView;
		this.windowView = windowView;
		this.edge = edge;
		this.id = id;
		this.animation = animation;	
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {		
		// GONE takes the view out of layout, not just out of sight, before the window is resized.
		hiddenView.setVisibility(View.GONE);
		// Posting to the image view runs the resize on the UI thread after this callback has
		// returned.
		imageView.post(new DockBottomTask(this));
	}
}
