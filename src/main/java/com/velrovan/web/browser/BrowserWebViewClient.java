/*
 * Keeps a browser window's URL field in step with its WebView and reports user-started navigations
 * to the browser. Pages with certificate errors are cancelled instead of loaded.
 */
package com.velrovan.web.browser;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

class BrowserWebViewClient extends WebViewClient {
	final FloatingWebBrowser browser;
	final EditText urlField;
	final WebView webView;
	
	BrowserWebViewClient(FloatingWebBrowser browser, EditText urlField, WebView webView) {
		this.browser = browser;
		this.urlField = urlField;
		this.webView = webView;
	}
	
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// refuse pages with an invalid certificate
		handler.cancel();
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Shows the WebView's current URL rather than the url argument passed to the callback.
		urlField.setText(webView.getUrl());               

		// userNavigation is a static flag raised by the touch, search and Go-key listeners. It is
		// cleared here after one onNavigationStarted call, so later page starts with no new user
		// input don't repeat it.
		if (FloatingWebBrowser.userNavigation) {
			browser.onNavigationStarted();
			FloatingWebBrowser.userNavigation = false;
		}
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		// A colour value of 0 is fully transparent, so a blank page shows whatever lies behind the
		// WebView.
		if (url.contains("about:blank")) {
			webView.setBackgroundColor(0);
		}
	}
}
