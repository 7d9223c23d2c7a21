/*
 * Handles the result of the premium inventory query started by PremiumSetupListener. It decides
 * whether ads are shown, pushes that choice to the browser, disposes the billing helper and
 * reports the outcome to analytics.
 */
package com.velrovan.web.browser;

import com.velrovan.web.browser.util.BillingResult;
import com.velrovan.web.browser.util.Inventory;
import com.velrovan.web.browser.util.InventoryListener;
import com.velrovan.web.browser.util.MyApp;
import com.google.android.gms.analytics.HitBuilders;

class PremiumCheckListener implements InventoryListener {

    final PremiumSetupListener setupListener;

    PremiumCheckListener(PremiumSetupListener setupListener) {
        this.setupListener = setupListener;
    }

    @Override
    public void onInventoryQueried(BillingResult result, Inventory inventory) {
        // On failure showAds keeps whatever value it had; only the helper is disposed and the
        // failure logged.
        if (result.isFailure()) {
            setupListener.billingHelper.dispose();
            MyApp.getTracker().send(new HitBuilders.EventBuilder("action", "check_premium_failure").setLabel("Failure Check Premium").build());
        } else {
            // Owning the "no_ads" purchase turns ads off, and not owning it turns them on.
            FloatingWebBrowser.showAds = !inventory.hasPurchase("no_ads");
            setupListener.browser.updateAds(FloatingWebBrowser.showAds);
            // The helper is disposed after updateAds because nothing more is read from it once the
            // inventory has been checked.
            setupListener.billingHelper.dispose();

            // The analytics event records which of the two outcomes the query gave.
            if (FloatingWebBrowser.showAds)
                MyApp.getTracker().send(new HitBuilders.EventBuilder("action", "check_premium_success_nonpremium").setLabel("Success Check For Premium [Non Premium]").build());
            else
                MyApp.getTracker().send(new HitBuilders.EventBuilder("action", "check_premium_success_premium").setLabel("Success Check For Premium [Premium]").build());

        }
    }
}
