// Stand-in for Google Play Billing (com.android.billingclient:billing): details of a product, read from its Play JSON:
// {"productId", "type", "oneTimePurchaseOfferDetails": {"formattedPrice", "offerIdToken"},
//  "subscriptionOfferDetails": [{"offerId", "offerIdToken", "pricingPhases": [{"formattedPrice"}]}]}.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Tests can build one directly from JSON, which the library does only internally. Getters such as
 * getTitle, getName and getDescription, and the price micros and currency codes of offers, are
 * missing here.
 */
public final class ProductDetails {
	private final JSONObject json;

	public ProductDetails(String jsonString) throws JSONException {
		this.json = new JSONObject(jsonString);
	}

	public String getProductId() {
		return json.optString("productId");
	}

	public String getProductType() {
		return json.optString("type");
	}

	public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
		JSONObject offer = json.optJSONObject("oneTimePurchaseOfferDetails");
		return offer == null ? null : new OneTimePurchaseOfferDetails(offer);
	}

	public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
		JSONArray offers = json.optJSONArray("subscriptionOfferDetails");
		if (offers == null) return null;
		List<SubscriptionOfferDetails> list = new ArrayList<>();
		for (int i = 0; i < offers.length(); i++) list.add(new SubscriptionOfferDetails(offers.optJSONObject(i)));
		return list;
	}

	@Override
	public String toString() {
		return "ProductDetails{jsonString='" + json + "'}";
	}

	public static final class OneTimePurchaseOfferDetails {
		private final JSONObject json;

		OneTimePurchaseOfferDetails(JSONObject json) {
			this.json = json;
		}

		public String getFormattedPrice() {
			return json.optString("formattedPrice");
		}

		String getOfferToken() {
			return json.optString("offerIdToken");
		}
	}

	public static final class SubscriptionOfferDetails {
		private final JSONObject json;

		SubscriptionOfferDetails(JSONObject json) {
			this.json = json;
		}

		/** Null for a base plan. */
		public String getOfferId() {
			return json.isNull("offerId") ? null : json.optString("offerId");
		}

		public String getOfferToken() {
			return json.optString("offerIdToken");
		}

		public PricingPhases getPricingPhases() {
			return new PricingPhases(json.optJSONArray("pricingPhases"));
		}
	}

	public static final class PricingPhases {
		private final List<PricingPhase> pricingPhaseList = new ArrayList<>();

		PricingPhases(JSONArray phases) {
			if (phases != null) {
				for (int i = 0; i < phases.length(); i++) pricingPhaseList.add(new PricingPhase(phases.optJSONObject(i)));
			}
		}

		public List<PricingPhase> getPricingPhaseList() {
			return pricingPhaseList;
		}
	}

	public static final class PricingPhase {
		private final JSONObject json;

		PricingPhase(JSONObject json) {
			this.json = json;
		}

		public String getFormattedPrice() {
			return json.optString("formattedPrice");
		}
	}
}
