/*
 * Opens the URL field's text when the keyboard's Go action is pressed.
 */
package com.velrovan.web.browser;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

class UrlEditorActionListener implements TextView.OnEditorActionListener {
	
	final FloatingWebBrowser browser;
	final EditText urlField;
	final WebView webView;
	
	UrlEditorActionListener(FloatingWebBrowser browser, EditText urlField, WebView webView) {
		this.browser = browser;
		this.urlField = urlField;
		this.webView = webView;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only IME_ACTION_GO is handled; other actions return false so the editor applies its
        // default behaviour.
        if(actionId == EditorInfo.IME_ACTION_GO ){
        	// The flag is raised before openUrl so BrowserWebViewClient reports the resulting page
        	// start as user navigation.
        	FloatingWebBrowser.userNavigation = true;
            browser.openUrl(urlField, webView);
            handled = true;
        }
        return handled;
    }
}
