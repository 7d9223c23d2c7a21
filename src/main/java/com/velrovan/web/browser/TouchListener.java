/*
 * Marks any touch on its view as user navigation, so BrowserWebViewClient reports the next page
 * start.
 */
package com.velrovan.web.browser;

import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {
	
	final FloatingWebBrowser browser;
	
	TouchListener(FloatingWebBrowser browser) {
		this.browser = browser;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		FloatingWebBrowser.userNavigation = true;
		// false leaves the event unconsumed, so the view still handles it.
		return false;
	}
}
