/*
 * Shrinks a window into a 40 dp icon centred vertically on its old position. It moves the icon to
 * the right edge when the window reaches it, then shows the icon and starts its animation.
 */
package com.velrovan.web.browser;

import android.view.View;

class DockRightTask implements Runnable {
	
	final DockRightListener listener;
	
	DockRightTask(DockRightListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		FloatingWindow.WindowParams oldParams = listener.windowView.getLayoutParams();
		
		// Centres the icon vertically. If dpToPx(40) is 80, y 200 and height 400 give 200 + 200 -
		// 40 = 360.
		oldParams.y = oldParams.y + oldParams.height / 2 - listener.window.dpToPx(40.0F) / 2;
		// x jumps to edge only when the window's right side is already at or past it.
		if (oldParams.x + listener.windowView.getWidth() >= listener.edge)
			oldParams.x = listener.edge;
		oldParams.width = listener.window.dpToPx(40.0F);
    	oldParams.height = listener.window.dpToPx(40.0F);
    	
    	listener.window.updateViewLayout(listener.id, oldParams);
		
		listener.imageView.setVisibility(View.VISIBLE);
		listener.imageView.startAnimation(listener.animation);
		listener.window.collapsing = false;
	}
}
