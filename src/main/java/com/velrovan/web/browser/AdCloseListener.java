package com.velrovan.web.browser;

import com.google.android.gms.ads.AdListener;

import java.util.Set;

class AdCloseListener extends AdListener {

	final FloatingWebBrowser browser;
	
	AdCloseListener(FloatingWebBrowser browser) {
		this.browser = browser;
	}                 		
	
	@Override
	public void onAdClosed() {
		for (int i : (Set<Integer>) FloatingWindow.getWindowIds()) {
			FloatingWindow.closeById(i);
		}
		
		if (FloatingWindow.getWindow(FloatingWebBrowser.adWindowId) != null) {
			FloatingWindow.removeWindow(FloatingWebBrowser.adWindowId);
		}
	}
}
