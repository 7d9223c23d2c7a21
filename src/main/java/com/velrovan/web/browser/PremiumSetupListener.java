/*
 * First step of the premium check. When billing setup succeeds it queries inventory with a
 * PremiumCheckListener, which reaches the browser and helper through this object's fields.
 */
package com.velrovan.web.browser;

import com.velrovan.web.browser.util.BillingHelper;
import com.velrovan.web.browser.util.BillingResult;
import com.velrovan.web.browser.util.SetupListener;

class PremiumSetupListener implements SetupListener {

    final FloatingWebBrowser browser;
    final BillingHelper billingHelper;

    PremiumSetupListener(FloatingWebBrowser browser, BillingHelper billingHelper) {
        this.browser = browser;
        this.billingHelper = billingHelper;
    }

    @Override
    public void onSetupFinished(final BillingResult result) {
        if (!result.isSuccess()) {
            // Setup failed, so no query is made and the helper is released here.
            billingHelper.dispose();
        } else {
            billingHelper.queryInventory(new PremiumCheckListener(this));
        }
    }
}
