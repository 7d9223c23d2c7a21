/*
 * Tests the ads and billing path against InAppBillingService's static purchases list, which is
 * emptied after each test. Purchases are signed with freshly generated RSA key pairs, so each test
 * decides whether a signature matches the key the helper holds. The tests cover ads showing when
 * nothing is bought, a failed setup disposing the helper, only a correctly signed no_ads purchase
 * ending the ads, and both outcomes of PurchaseActivity's buy flow.
 */
package com.velrovan.web.browser;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.android.vending.billing.InAppBillingService;
import com.velrovan.web.browser.util.BillingHelper;
import com.velrovan.web.browser.util.BillingResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

	/**
	 * The purchase data with the SKU no_ads and an empty payload. The signature covers these exact
	 * bytes.
	 */
	static final String NO_ADS = "{\"productId\":\"no_ads\",\"developerPayload\":\"\"}";

	@After
	public void emptyTheStore() {
		InAppBillingService.purchases.clear();
	}

	static String sign(KeyPair keys, String data) throws Exception {
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(keys.getPrivate());
		signer.update(data.getBytes("UTF-8"));
		// The standard Base64 encoding is decoded by android.util.Base64 with DEFAULT flags.
		return Base64.getEncoder().encodeToString(signer.sign());
	}

	static KeyPair keys() throws Exception {
		return KeyPairGenerator.getInstance("RSA").generateKeyPair();
	}

	@Test
	public void withNoPurchaseTheServiceShowsAds() {
		AppHost.browser(AppHost.show(0));
		assertTrue(FloatingWebBrowser.showAds);
		assertNotNull(FloatingWindow.getWindow(FloatingWebBrowser.adWindowId));
		// tracked searches the "Tracker" log lines for the given action.
		assertTrue(AppHost.tracked("check_premium_success_nonpremium"));
	}

	@Test
	public void aFailedSetupDisposesTheHelper() {
		FloatingWebBrowser browser = AppHost.browser(AppHost.show(0)).get();
		BillingHelper helper = new BillingHelper(browser, "");
		// Response 3 is a failure, so the listener disposes the helper.
		new PremiumSetupListener(browser, helper).onSetupFinished(new BillingResult(3, "Billing unavailable"));
		try {
			// checkNotDisposed throws before the null listener is ever used.
			helper.queryInventory(null);
			fail();
		} catch (IllegalStateException disposed) {
		}
	}

	@Test
	public void onlyAPurchaseSignedWithTheAppsKeyEndsTheAds() throws Exception {
		KeyPair appKeys = keys();
		String appKey = Base64.getEncoder().encodeToString(appKeys.getPublic().getEncoded());
		FloatingWebBrowser browser = AppHost.browser(AppHost.show(0)).get();

		// Signed by a different key pair, so verification drops the purchase and the ads stay.
		InAppBillingService.purchases.add(new String[] {NO_ADS, sign(keys(), NO_ADS)});
		new PremiumSetupListener(browser, new BillingHelper(browser, appKey)).onSetupFinished(new BillingResult(0, "OK"));
		assertTrue(FloatingWebBrowser.showAds);

		// The list now holds both entries. The invalid one is still dropped, and the valid no_ads
		// purchase hides the ads and removes the ad window.
		InAppBillingService.purchases.add(new String[] {NO_ADS, sign(appKeys, NO_ADS)});
		new PremiumSetupListener(browser, new BillingHelper(browser, appKey)).onSetupFinished(new BillingResult(0, "OK"));
		assertFalse(FloatingWebBrowser.showAds);
		assertNull(FloatingWindow.getWindow(FloatingWebBrowser.adWindowId));
	}

	@Test
	public void removeAdsAnsweredUnavailableFinishesAndClosesTheWindows() {
		FloatingWebBrowser browser = AppHost.browser(AppHost.show(0)).get();
		// Tapping remove-ads starts PurchaseActivity. With billing reported unavailable, the
		// activity records the failure and finishes.
		FloatingWindow.getWindow(FloatingWebBrowser.adWindowId).findViewById(R.id.removeAds).performClick();
		Intent start = shadowOf(browser).getNextStartedActivity();
		ActivityController<PurchaseActivity> purchase = Robolectric.buildActivity(PurchaseActivity.class, start).create();
		assertTrue(AppHost.tracked("remove_ads_failure"));
		assertTrue(purchase.get().isFinishing());

		purchase.pause().stop().destroy();
		// Running the work queued by the activity's teardown closes every browser window and the
		// ad window.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(FloatingWindow.getWindowIds().isEmpty());
		assertNull(FloatingWindow.getWindow(FloatingWebBrowser.adWindowId));
	}

	@Test
	public void theStoresAnswerToABuyEndsTheAds() throws Exception {
		KeyPair appKeys = keys();
		AppHost.browser(AppHost.show(0));
		PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class).create().get();
		// Replaces the helper with one that knows the signing key before the buy flow starts.
		activity.billingHelper = new BillingHelper(activity, Base64.getEncoder().encodeToString(appKeys.getPublic().getEncoded()));
		activity.launchNoAdsPurchase();

		// The request code must match the one launchNoAdsPurchase used, or handleActivityResult
		// ignores the reply. The intent has no RESPONSE_CODE extra, which reads as 0.
		activity.onActivityResult(10001, Activity.RESULT_OK, new Intent()
				.putExtra("INAPP_PURCHASE_DATA", NO_ADS).putExtra("INAPP_DATA_SIGNATURE", sign(appKeys, NO_ADS)));
		assertTrue(AppHost.tracked("remove_ads_success"));
		assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("HAS_ACTION_LIMIT", true));
		assertFalse(FloatingWebBrowser.showAds);
	}
}
