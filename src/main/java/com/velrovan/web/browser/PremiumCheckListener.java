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
        if (result.isFailure()) {
            setupListener.billingHelper.dispose();
            MyApp.getTracker().a(new HitBuilders.EventBuilder("action", "check_premium_failure").c("Failure Check Premium").a());
        } else {
            FloatingWebBrowser.showAds = !inventory.hasPurchase("no_ads");
            setupListener.browser.updateAds(FloatingWebBrowser.showAds);
            setupListener.billingHelper.dispose();

            if (FloatingWebBrowser.showAds)
                MyApp.getTracker().a(new HitBuilders.EventBuilder("action", "check_premium_success_nonpremium").c("Success Check For Premium [Non Premium]").a());
            else
                MyApp.getTracker().a(new HitBuilders.EventBuilder("action", "check_premium_success_premium").c("Success Check For Premium [Premium]").a());

        }
    }
}
