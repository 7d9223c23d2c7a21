/*
 * Search button handler that opens the URL field's text in its WebView.
 */
package com.velrovan.web.browser;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

class SearchClickListener implements View.OnClickListener {
	
	final FloatingWebBrowser browser;
	final EditText urlField;
	final WebView webView;
	
	SearchClickListener(FloatingWebBrowser browser, EditText urlField, WebView webView) {
		this.browser = browser;
		this.urlField = urlField;
		this.webView = webView;
	}
	
	@Override
	public void onClick(View v) {
		// Set before openUrl so BrowserWebViewClient.onPageStarted reports the resulting page
		// start to the browser.
		FloatingWebBrowser.userNavigation = true;
		browser.openUrl(urlField, webView);
	}
}
