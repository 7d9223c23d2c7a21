/*
 * Click handler that passes its stored WebView to FloatingWebBrowser.handleNavClick, so each
 * button acts on the WebView it was built with.
 */
package com.velrovan.web.browser;

import android.view.View;
import android.webkit.WebView;

/**
 * @see FloatingWebBrowser
 */
class NavClickListener implements View.OnClickListener {
 
	final FloatingWebBrowser browser;
	final WebView webView;
	
	NavClickListener(FloatingWebBrowser browser, WebView webView) {
		this.browser = browser;
		this.webView = webView;
	}
	
	@Override
    public void onClick(View v)
    {
    	browser.handleNavClick(webView);
    }    	
}
