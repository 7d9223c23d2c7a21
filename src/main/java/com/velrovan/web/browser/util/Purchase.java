package com.velrovan.web.browser.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase, as the store's purchase data (JSON) gives it.
 */
public class Purchase {
	final String sku;
	final String developerPayload;

	Purchase(String json) throws JSONException {
		JSONObject data = new JSONObject(json);
		sku = data.getString("productId");
		developerPayload = data.optString("developerPayload");
	}

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}
}
