/*
 * Runs the "no_ads" in-app purchase. onCreate builds a BillingHelper and starts setup;
 * SetupFinishedListener then calls launchNoAdsPurchase, and PurchaseFinishedListener handles the
 * outcome. onActivityResult hands the purchase screen's result back to the helper. The
 * billingHelper field is shared with those listeners, which treat null as disposed.
 */
package com.velrovan.web.browser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.velrovan.web.browser.util.BillingHelper;
import com.velrovan.web.browser.util.MyApp;
import com.velrovan.web.browser.util.Purchase;
import com.velrovan.web.browser.util.PurchaseListener;
import com.google.android.gms.analytics.HitBuilders;

public class PurchaseActivity extends Activity {
	
	/**
	 * Set in onCreate and nulled in onDestroy; package access lets the listeners check it.
	 */
	BillingHelper billingHelper;

    /**
     * Built with this activity so the purchase callback can reach billingHelper and call finish.
     */
    private final PurchaseListener purchaseListener = new PurchaseFinishedListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Log.d("Floating Web Browser", "Destroying helper.");
		if (billingHelper != null) {
			billingHelper.dispose();
			billingHelper = null;
		}

		// The public key is read from a string resource and passed to the helper unchanged.
		String base64EncodedPublicKey = getString(R.string.base64EncodedPublicKey);

		Log.d("Floating Web Browser", "Creating IAB helper.");
		billingHelper = new BillingHelper(this, base64EncodedPublicKey);

		// enable debug logging
		billingHelper.enableDebugLogging(true);

		// Start setup; the listener is called once setup completes.
		Log.d("Floating Web Browser", "Starting setup.");
		// SetupFinishedListener launches the purchase only if setup succeeds and the helper still
		// exists.
		billingHelper.startSetup(new SetupFinishedListener(this));
		
	}

	/**
	 * Returns true for any purchase, so PurchaseFinishedListener goes on to record it.
	 */
	final boolean acceptPurchase(Purchase purchase) {		    
		purchase.getDeveloperPayload();
	    return true;
	}
	
	final void launchNoAdsPurchase() {
	    String payload = "";
	    // 10001 is the request code the purchase screen returns with, and onActivityResult passes
	    // it to the helper.
	    billingHelper.launchPurchaseFlow(this, "no_ads", 10001,
                purchaseListener, payload);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		Log.d("Floating Web Browser", "Destroying helper.");
		if (billingHelper != null) {
			billingHelper.dispose();
			// Nulling the field makes a late PurchaseFinishedListener callback return early.
			billingHelper = null;
		}
		
		// Leaving the purchase screen closes every floating window and then the ad window.
		for (int i : FloatingWindow.getWindowIds()) {
			FloatingWindow.closeById(i);
		}
		
		if (FloatingWindow.getWindow(FloatingWebBrowser.adWindowId) != null) {
			FloatingWindow.removeWindow(FloatingWebBrowser.adWindowId);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("Floating Web Browser", "onActivityResult(" + requestCode + "," + resultCode + "," + data);

		// Pass on the activity result to the helper for handling
		if (billingHelper != null) {
			// The helper returns false for results it does not handle, and those go to the default
			// handling.
			if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
				// not handled by the helper
				super.onActivityResult(requestCode, resultCode, data);
			}
			else {
				Log.d("Floating Web Browser", "onActivityResult handled by IABUtil.");
			}
			
			MyApp.getTracker().send(new HitBuilders.EventBuilder("action", "remove_ads_result").setLabel("on Activity Result Remove Ads").build());
			
			// Once a helper exists the activity finishes after any result; with no helper, nothing
			// is done.
			finish();
		}
	}
}
