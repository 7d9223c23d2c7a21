/*
 * When an ad closes, closes every floating window returned by getWindowIds, then removes the ad
 * window if it is still registered.
 */
package com.velrovan.web.browser;

import com.google.android.gms.ads.AdListener;

class AdCloseListener extends AdListener {

	final FloatingWebBrowser browser;
	
	AdCloseListener(FloatingWebBrowser browser) {
		this.browser = browser;
	}                 		
	
	@Override
	public void onAdClosed() {
		for (int i : FloatingWindow.getWindowIds()) {
			FloatingWindow.closeById(i);
		}
		
		if (FloatingWindow.getWindow(FloatingWebBrowser.adWindowId) != null) {
			FloatingWindow.removeWindow(FloatingWebBrowser.adWindowId);
		}
	}
}
