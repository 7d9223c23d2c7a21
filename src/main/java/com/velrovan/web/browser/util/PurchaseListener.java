/*
 * Receives the end of a purchase flow. The purchase is null whenever the result is a failure.
 */
package com.velrovan.web.browser.util;

public interface PurchaseListener {
	void onPurchaseFinished(BillingResult result, Purchase purchase);
}
