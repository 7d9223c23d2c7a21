/*
 * Wraps the static InAppBillingService calls for the "inapp" item type. Setup reports whether
 * billing is supported, queryInventory gathers owned purchases, and launchPurchaseFlow starts the
 * store's buy intent, whose result returns through handleActivityResult. Every owned or bought
 * purchase must pass verifiedPurchase, which checks its SHA1withRSA signature against the Base64
 * public key and drops any purchase that fails. Listeners are called before each method returns,
 * on the caller's thread. After dispose, setup, inventory and purchase calls throw
 * IllegalStateException.
 */
package com.velrovan.web.browser.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.InAppBillingService;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Talks to the store's in-app billing service: setup, the owned purchases and the purchase flow.
 * A purchase counts only when its signature matches the app's public key.
 */
public class BillingHelper {
	static final String ITEM_TYPE = "inapp";
	/**
	 * This is the response code for failures found here rather than reported by the store.
	 */
	static final int RESULT_ERROR = 6;

	final Context context;
	final String base64PublicKey;
	boolean debugLogging, disposed;
	int requestCode;
	PurchaseListener purchaseListener;

	public BillingHelper(Context context, String base64PublicKey) {
		// Keeping the application context means the helper holds no reference to the calling
		// activity or service.
		this.context = context.getApplicationContext();
		this.base64PublicKey = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		debugLogging = enable;
	}

	public void startSetup(SetupListener listener) {
		checkNotDisposed();
		int response = InAppBillingService.isBillingSupported(context.getPackageName(), ITEM_TYPE);
		// The store's response code is passed through unchanged, and only 0 counts as success.
		listener.onSetupFinished(new BillingResult(response, "Billing setup"));
	}

	public void queryInventory(InventoryListener listener) {
		checkNotDisposed();
		Inventory inventory = new Inventory();
		// Each entry is the purchase data followed by its signature. A purchase that fails
		// verification is skipped, and a repeated SKU keeps the last verified purchase.
		for (String[] owned : InAppBillingService.getPurchases(context.getPackageName(), ITEM_TYPE)) {
			Purchase purchase = verifiedPurchase(owned[0], owned[1]);
			if (purchase != null) {
				inventory.purchases.put(purchase.getSku(), purchase);
			}
		}
		// The result reports success even when no purchase passed verification.
		listener.onInventoryQueried(new BillingResult(0, "Inventory"), inventory);
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseListener listener, String payload) {
		checkNotDisposed();
		// handleActivityResult uses the saved code and listener to recognise the reply to this
		// flow.
		this.requestCode = requestCode;
		purchaseListener = listener;
		Bundle answer = InAppBillingService.getBuyIntent(context.getPackageName(), sku, ITEM_TYPE, payload);
		int response = answer.getInt("RESPONSE_CODE");
		// A nonzero store response ends the flow here with a null purchase, and nothing is
		// launched.
		if (response != 0) {
			listener.onPurchaseFinished(new BillingResult(response, "Unable to buy " + sku), null);
			return;
		}
		PendingIntent buyIntent = answer.getParcelable("BUY_INTENT");
		try {
			// The store's reply reaches the activity's onActivityResult, which must hand it to
			// handleActivityResult.
			activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			listener.onPurchaseFinished(new BillingResult(RESULT_ERROR, e.toString()), null);
		}
	}

	/** Hands the store's answer to a purchase flow on to its listener; false when it answers no flow of ours. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// The method returns false for any other request code, and when no flow is pending or the
		// helper was disposed.
		if (requestCode != this.requestCode || purchaseListener == null) {
			return false;
		}
		// A purchase needs RESULT_OK, an intent whose RESPONSE_CODE is 0 (a missing code reads as
		// 0) and a valid signature. Anything else gives a null purchase and RESULT_ERROR.
		Purchase purchase = resultCode == Activity.RESULT_OK && data != null && data.getIntExtra("RESPONSE_CODE", 0) == 0
				? verifiedPurchase(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE")) : null;
		purchaseListener.onPurchaseFinished(new BillingResult(purchase == null ? RESULT_ERROR : 0, "Purchase"), purchase);
		return true;
	}

	public void dispose() {
		disposed = true;
		// Clearing the listener makes later activity results return false.
		purchaseListener = null;
	}

	void checkNotDisposed() {
		if (disposed) {
			throw new IllegalStateException("The billing helper was disposed of.");
		}
	}

	/**
	 * Returns null when the signature does not match. Any exception also gives null, including bad
	 * Base64, a null data or signature, an unusable key, and purchase JSON without productId.
	 */
	Purchase verifiedPurchase(String data, String signature) {
		try {
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT))));
			verifier.update(data.getBytes("UTF-8"));
			if (verifier.verify(Base64.decode(signature, Base64.DEFAULT))) {
				return new Purchase(data);
			}
		} catch (Exception e) {
			if (debugLogging) {
				Log.d("Floating Web Browser", "Purchase not verified: " + e);
			}
		}
		return null;
	}
}
