/*
 * Finishes hiding a floating window once its hide animation ends. It detaches the view from the
 * window manager, resets its state and removes its registry entry, then stops the service when no
 * window ids remain.
 */
package com.velrovan.web.browser;

import android.view.animation.Animation;

import com.velrovan.web.browser.window.WindowView;

class WindowHideListener implements Animation.AnimationListener {

	final FloatingWindow window;
	final int id;
	final WindowView windowView;
	
	WindowHideListener(FloatingWindow window, WindowView windowView, int id) {
		this.window = window;
		this.windowView = windowView;
		this.id = id;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		FloatingWindow.windowManager.removeView(windowView);
		windowView.state = 0;
		
		// The registry entry is keyed by the window's runtime class, matching how views are
		// grouped there.
		FloatingWindow.windowRegistry.removeView(id, window.getClass());
		// Checked after this window's entry is removed, so hiding the last window stops the
		// service.
		if (FloatingWindow.getWindowIds().size() == 0) {
			window.running = false;
			window.stopForeground(true);
			window.stopSelf();
		}
	}
}
