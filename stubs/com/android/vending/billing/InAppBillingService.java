// Stand-in for the store's in-app billing service (outside code, not available here).
// It answers as the store does for a user who has paid nothing: billing is supported,
// no purchase is owned and a buy is answered as unavailable. Only test code puts a purchase into it.
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class InAppBillingService {

	public static final int RESULT_OK = 0;
	public static final int RESULT_ITEM_UNAVAILABLE = 4;

	/** The owned purchases: each one's data (JSON) and its signature. */
	public static final List<String[]> purchases = new ArrayList<String[]>();

	public static int isBillingSupported(String packageName, String type) {
		return RESULT_OK;
	}

	public static List<String[]> getPurchases(String packageName, String type) {
		return new ArrayList<String[]>(purchases);
	}

	public static Bundle getBuyIntent(String packageName, String sku, String type, String developerPayload) {
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", RESULT_ITEM_UNAVAILABLE);
		return answer;
	}
}
