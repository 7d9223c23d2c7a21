/*
 * Builds each floating window's content: a browser wired to its listeners and reloaded from its
 * saved address, or, for adWindowId, an ad bar. The close, new-window and remove-ads clicks all go
 * through onClick, which finds the window by the id tagged on its root view. openUrl stores each
 * typed address and close clears it, so the same id opened later starts at about:blank. updateAds
 * adds or removes the one ad window at the bottom centre. onCreate reads the ads flag and then
 * runs billing setup, whose listener is called before startSetup returns.
 */
package com.velrovan.web.browser;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.velrovan.web.browser.util.BillingHelper;
import com.velrovan.web.browser.util.MyApp;
import com.velrovan.web.browser.window.WindowView;

/**
 * The service of the floating browser windows, and of the ad window while ads show.
 * Each window's address is kept under "<id>_id" in the default preferences.
 */
public class FloatingWebBrowser extends FloatingWindow implements View.OnClickListener {

	static final int adWindowId = 1111111;
	static boolean userNavigation;
	/**
	 * Stays true until onCreate reads the stored flag.
	 */
	static boolean showAds = true;

	SharedPreferences sharedPreferences;

	@Override
	public void onCreate() {
		super.onCreate();
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// The key defaults to true, so ads show unless a false value has been stored. The buy-flow
		// test shows a successful purchase storing false.
		showAds = sharedPreferences.getBoolean("HAS_ACTION_LIMIT", true);

		BillingHelper billingHelper = new BillingHelper(this, getString(R.string.base64EncodedPublicKey));
		// startSetup calls PremiumSetupListener at once with the billing-support response. The
		// billing tests show that this path decides whether the ad window is added.
		billingHelper.startSetup(new PremiumSetupListener(this, billingHelper));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the ad window with the service, because it would otherwise stay registered and
		// on screen.
		updateAds(false);
	}

	@Override
	void createContent(int id, WindowView window) {
		// The ad window gets only the ad listener and the remove-ads click. It returns before any
		// browser wiring and never loads an address.
		if (id == adWindowId) {
			LayoutInflater.from(this).inflate(R.layout.ad, window);
			((AdView) window.findViewById(R.id.adView)).setAdListener(new AdCloseListener(this));
			window.findViewById(R.id.removeAds).setOnClickListener(this);
			return;
		}

		LayoutInflater.from(this).inflate(R.layout.window, window);
		EditText urlField = (EditText) window.findViewById(R.id.url);
		WebView webView = (WebView) window.findViewById(R.id.webView);

		webView.setWebViewClient(new BrowserWebViewClient(this, urlField, webView));
		webView.setOnTouchListener(new TouchListener(this));
		webView.setOnLongClickListener(new LongClickListener(this));
		urlField.setOnEditorActionListener(new UrlEditorActionListener(this, urlField, webView));
		window.findViewById(R.id.go).setOnClickListener(new SearchClickListener(this, urlField, webView));
		window.findViewById(R.id.back).setOnClickListener(new NavClickListener(this, webView));
		window.findViewById(R.id.newWindow).setOnClickListener(this);
		window.findViewById(R.id.close).setOnClickListener(this);
		// The title bar, resize handle and docked icon all report to FloatingWindow.onTouch. That
		// method resizes only for the resize handle and moves the window for the other two.
		window.findViewById(R.id.titlebar).setOnTouchListener(this);
		window.findViewById(R.id.resize).setOnTouchListener(this);
		window.findViewById(R.id.icon).setOnTouchListener(this);

		// The value is empty if no address was ever saved for this id or if close cleared it. Both
		// cases load about:blank.
		String url = sharedPreferences.getString(id + "_id", "");
		webView.loadUrl(url.equals("") ? "about:blank" : url);
	}

	@Override
	public void onClick(View v) {
		// The root view is the WindowView that addWindow tagged with its id.
		int id = (Integer) v.getRootView().getTag();
		switch (v.getId()) {
		case R.id.close:
			// Clears the saved address first, so a window opened later with this id starts blank.
			sharedPreferences.edit().putString(id + "_id", "").apply();
			closeById(id);
			break;
		case R.id.newWindow:
			// The browser test shows the posted task starting the service for the lowest free id,
			// which is 1 when windows 0 and 2 are open.
			v.post(new StartWindowTask(this));
			break;
		case R.id.removeAds:
			// A service context can start an activity only with FLAG_ACTIVITY_NEW_TASK.
			startActivity(new Intent(this, PurchaseActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			break;
		}
	}

	void openUrl(EditText urlField, WebView webView) {
		String url = urlField.getText().toString();
		if (Uri.parse(url).getScheme() == null) {
			url = "http://" + url;
		}
		webView.loadUrl(url);
		// Saves under the key that createContent reads, built from the window id on the root
		// view's tag.
		sharedPreferences.edit().putString(webView.getRootView().getTag() + "_id", url).apply();
	}

	void handleNavClick(WebView webView) {
		// Without history the click does nothing.
		if (webView.canGoBack()) {
			webView.goBack();
		}
	}

	void onNavigationStarted() {
		MyApp.getTracker().send(new HitBuilders.EventBuilder("action", "navigation_started").setLabel("Navigation Started").build());
	}

	void updateAds(boolean show) {
		// Checking for the existing window means repeated calls add at most one ad window, and
		// they remove it only when it is present.
		if (show && getWindow(adWindowId) == null) {
			WindowParams params = new WindowParams(WindowParams.WRAP_CONTENT, WindowParams.WRAP_CONTENT, 0, 0);
			// Bottom-centre gravity replaces WindowParams' top-left gravity, so x and y (both 0)
			// become offsets from the bottom centre.
			params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			addWindow(adWindowId, params);
		} else if (!show && getWindow(adWindowId) != null) {
			removeWindow(adWindowId);
		}
	}

	/** The lowest id that no window has. */
	int nextWindowId() {
		// Scans up from 0. With windows 0 and 2 open, 0 is taken and 1 is returned.
		int id = 0;
		while (getWindowIds().contains(id)) {
			id++;
		}
		return id;
	}
}
