/*
 * Completes the "no_ads" purchase flow for PurchaseActivity. Every path finishes the activity
 * except when the helper has already been disposed. A successful "no_ads" purchase also turns ads
 * off for the running browser and saves a preference flag.
 */
package com.velrovan.web.browser;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.velrovan.web.browser.util.BillingResult;
import com.velrovan.web.browser.util.MyApp;
import com.velrovan.web.browser.util.Purchase;
import com.velrovan.web.browser.util.PurchaseListener;
import com.google.android.gms.analytics.HitBuilders;

class PurchaseFinishedListener implements PurchaseListener {

    final PurchaseActivity activity;

    PurchaseFinishedListener(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase) {
        Log.d("Floating Web Browser", "Purchase finished: " + result + ", purchase: " + purchase);

        // if we were disposed of in the meantime, quit.
        if (activity.billingHelper == null) return;

        // A failed purchase is logged and the activity closed without changing any ad state.
        if (result.isFailure()) {
            MyApp.getTracker().send(new HitBuilders.EventBuilder("action", "remove_ads_failure").setLabel("Failure Remove Ads").build());
            activity.finish();
            return;
        }

        if (!activity.acceptPurchase(purchase)) {
            activity.finish();
            return;
        }

        Log.d("Floating Web Browser", "Purchase successful.");

        // Only the "no_ads" SKU changes settings; any other SKU just finishes.
        if (purchase.getSku().equals("no_ads")) {
            // bought the no ads upgrade!
            MyApp.getTracker().send(new HitBuilders.EventBuilder("action", "remove_ads_success").setLabel("Success Remove Ads").build());

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
            SharedPreferences.Editor editor = sharedPreferences.edit();

            // Stores HAS_ACTION_LIMIT as false in the default shared preferences; apply writes
            // asynchronously.
            editor.putBoolean("HAS_ACTION_LIMIT", false);
            editor.apply();

            // The static flag takes effect at once, without waiting for the next inventory check.
            FloatingWebBrowser.showAds = false;
        }

        activity.finish();
    }

}
