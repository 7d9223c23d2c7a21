/*
 * Receives queryInventory's result together with the signature-verified purchases it found.
 */
package com.velrovan.web.browser.util;

public interface InventoryListener {
	void onInventoryQueried(BillingResult result, Inventory inventory);
}
