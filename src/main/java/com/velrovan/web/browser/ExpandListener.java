/*
 * Listens to the docked icon's fade-out that FloatingWindow.expand starts, and posts
 * ExpandWindowTask on the icon when that fade ends. It holds the service, content, icon, window
 * frame, id and fade-in animation, and passes them to the task through itself. expand uses this
 * base class for a window in any state other than the right or bottom dock, such as a docked icon
 * that was dragged away from its edge.
 */
package com.velrovan.web.browser;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.velrovan.web.browser.window.WindowView;

class ExpandListener implements Animation.AnimationListener {
	final FloatingWindow window;
	/**
	 * This is the fade-in that expand loads, not the fade-out this listener is attached to.
	 */
	final Animation animation;
	final ImageView imageView;
	final View contentView;
	final WindowView windowView;
	final int id;

	ExpandListener(FloatingWindow window, View contentView, ImageView imageView, WindowView windowView, int id, Animation animation) {
		this.window = window;
		this.contentView = contentView;
		this.imageView = imageView;
		this.windowView = windowView;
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
		// The icon's view queues the task, so the task runs on the UI thread after the fade-out
		// has finished.
		imageView.post(new ExpandWindowTask(this));
	}
}
