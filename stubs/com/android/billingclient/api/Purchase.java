// Stand-in for Google Play Billing (com.android.billingclient:billing): a purchase, read from its Play JSON.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The library's Purchase has more getters, among them getQuantity, isAutoRenewing, getPackageName
 * and getAccountIdentifiers, which this stub lacks.
 */
public class Purchase {
	private final String originalJson;
	private final String signature;
	private final JSONObject json;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		this.originalJson = jsonPurchaseInfo;
		this.signature = signature;
		this.json = new JSONObject(jsonPurchaseInfo);
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getSignature() {
		return signature;
	}

	public String getOrderId() {
		return json.optString("orderId");
	}

	public long getPurchaseTime() {
		return json.optLong("purchaseTime");
	}

	public String getPurchaseToken() {
		return json.optString("token", json.optString("purchaseToken"));
	}

	/** 2 (PENDING) for the Play state 4, else 1 (PURCHASED). */
	public int getPurchaseState() {
		return json.optInt("purchaseState", 1) != 4 ? 1 : 2;
	}

	public boolean isAcknowledged() {
		return json.optBoolean("acknowledged", true);
	}

	public List<String> getProducts() {
		List<String> products = new ArrayList<>();
		JSONArray ids = json.optJSONArray("productIds");
		if (ids != null) {
			for (int i = 0; i < ids.length(); i++) products.add(ids.optString(i));
		} else if (json.has("productId")) {
			products.add(json.optString("productId"));
		}
		return products;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) return true;
		if (!(other instanceof Purchase)) return false;
		Purchase purchase = (Purchase) other;
		return originalJson.equals(purchase.originalJson) && String.valueOf(signature).equals(String.valueOf(purchase.signature));
	}

	@Override
	public int hashCode() {
		return originalJson.hashCode();
	}

	@Override
	public String toString() {
		return "Purchase. Json: " + originalJson;
	}
}
