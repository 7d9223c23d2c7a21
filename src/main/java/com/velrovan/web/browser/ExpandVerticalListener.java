/*
 * Expands a window that was docked at the right edge. When the icon's fade-out ends, it posts
 * ExpandVerticalTask on the icon in place of the task its base class posts.
 */
package com.velrovan.web.browser;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.velrovan.web.browser.window.WindowView;

class ExpandVerticalListener extends ExpandListener {

	ExpandVerticalListener(FloatingWindow window, View contentView, ImageView imageView, WindowView windowView, int id, Animation animation) {
		super(window, contentView, imageView, windowView, id, animation);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// post defers the task until this animation callback has returned.
		imageView.post(new ExpandVerticalTask(this));
	}
}
