/*
 * Receives startSetup's billing-support response, delivered before startSetup returns.
 */
package com.velrovan.web.browser.util;

public interface SetupListener {
	void onSetupFinished(BillingResult result);
}
