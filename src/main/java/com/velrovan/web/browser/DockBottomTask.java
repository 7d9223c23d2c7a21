/*
 * Shrinks a window into a 40 dp icon centred horizontally on its old position. It pins the icon to
 * the bottom edge when the window reaches it, then shows and animates the icon.
 */
package com.velrovan.web.browser;

import android.view.View;

class DockBottomTask implements Runnable {
	
	final DockBottomListener listener;
	
	DockBottomTask(DockBottomListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		FloatingWindow.WindowParams oldParams = listener.windowView.getLayoutParams();
		
		// Centres the icon under the old window. If dpToPx(40) is 80, x 100 and width 600 give 100
		// + 300 - 40 = 360.
		oldParams.x = oldParams.x + oldParams.width / 2 - listener.window.dpToPx(40.0F) / 2;
		// Only a window whose bottom is at or below edge is moved down to it.
		if (oldParams.y + listener.windowView.getHeight() >= listener.edge)
			oldParams.y = listener.edge;
		oldParams.width = listener.window.dpToPx(40.0F);
    	oldParams.height = listener.window.dpToPx(40.0F);
    	
    	listener.window.updateViewLayout(listener.id, oldParams);
		
		listener.imageView.setVisibility(View.VISIBLE);
		listener.imageView.startAnimation(listener.animation);

		// The flag is cleared only once the docked layout is in place.
		listener.window.collapsing = false;
	}
}
