/*
 * Consumes long presses on a browser view without doing anything else.
 */
package com.velrovan.web.browser;

import android.view.View;

class LongClickListener implements View.OnLongClickListener {

	final FloatingWebBrowser browser;
	
	LongClickListener(FloatingWebBrowser browser) {
		this.browser = browser;
	}
	
	@Override
	public boolean onLongClick(View v) {
		// true marks the event as handled, so no default long-click action runs.
		return true;
	}
}
