/*
 * Grows an icon back to the window's expanded size, keeping the icon's horizontal centre. It then
 * shows and animates the content view and clears the expanding flag.
 */
package com.velrovan.web.browser;

import android.view.View;

class ExpandHorizontalTask implements Runnable {
	
	final ExpandHorizontalListener listener;
	
	ExpandHorizontalTask(ExpandHorizontalListener listener) {
		this.listener = listener;
	}
	
	@Override
    public void run() {
    	final FloatingWindow.WindowParams oldParams = listener.windowView.getLayoutParams();
    	
    	listener.imageView.setImageDrawable(null);
    	// This reverses the bottom-dock centring. Icon x 360, expandedWidth 600 and an 80 px icon
    	// give 360 - 300 + 40 = 100, and y stays as it was.
    	oldParams.x = oldParams.x - listener.windowView.expandedWidth / 2 + listener.window.dpToPx(40.0F) / 2;
    	oldParams.width = listener.windowView.expandedWidth;
    	oldParams.height = listener.windowView.expandedHeight;	      	
    	listener.window.updateViewLayout(listener.id, oldParams);
    	
    	listener.contentView.setVisibility(View.VISIBLE);
    	// Records the expand time in the shared static FloatingWindow.lastExpandTime.
    	FloatingWindow.lastExpandTime = System.currentTimeMillis();
    	listener.contentView.startAnimation(listener.animation);
    	listener.window.expanding = false;
    }
}
