// Stand-in for Google Play Billing (com.android.billingclient:billing): details of an SKU, read from its Play JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
	private final JSONObject json;

	public SkuDetails(String jsonSkuDetails) throws JSONException {
		this.json = new JSONObject(jsonSkuDetails);
	}

	public String getSku() {
		return json.optString("productId");
	}

	public String getPrice() {
		return json.optString("price");
	}
}
