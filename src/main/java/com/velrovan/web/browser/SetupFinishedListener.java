/*
 * Starts the "no_ads" purchase once billing setup finishes for PurchaseActivity.
 */
package com.velrovan.web.browser;

import android.util.Log;

import com.velrovan.web.browser.util.BillingResult;
import com.velrovan.web.browser.util.SetupListener;

class SetupFinishedListener implements SetupListener {

    final PurchaseActivity activity;

    SetupFinishedListener(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        Log.d("Floating Web Browser", "Setup finished.");

        // A failed setup, or a helper already disposed in onDestroy, stops here and no purchase is
        // launched.
        if (!result.isSuccess()) {
            return;
        }

        if (activity.billingHelper == null) {
            return;
        }

        activity.launchNoAdsPurchase();
    }
    
}
