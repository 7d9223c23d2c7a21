/*
 * Opens a new floating browser window using the id returned by browser.nextWindowId.
 */
package com.velrovan.web.browser;

class StartWindowTask implements Runnable {
	
	final FloatingWebBrowser browser;
	
	StartWindowTask(FloatingWebBrowser browser) {
		this.browser = browser;
	}
	
	@Override
	public void run() {
		FloatingWindow.show(browser.getApplicationContext(), FloatingWebBrowser.class, browser.nextWindowId());
	}
}
