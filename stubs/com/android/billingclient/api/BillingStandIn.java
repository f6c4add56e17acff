// Stand-in for Google Play Billing (com.android.billingclient:billing): the store that the stand-in BillingClient answers from.
// Not part of the library: it starts empty, and only a test's own call adds products or purchases.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BillingStandIn {
	static final List<PurchasesUpdatedListener> clients = new CopyOnWriteArrayList<>();
	private static final Map<String, ProductDetails> products = new ConcurrentHashMap<>();
	private static final Map<Purchase, String> purchases = Collections.synchronizedMap(new java.util.LinkedHashMap<>());

	private BillingStandIn() {
	}

	/** Offers a product; the type is read from its "type". */
	public static void addProduct(ProductDetails details) {
		products.put(details.getProductType() + "/" + details.getProductId(), details);
	}

	/** Records a completed purchase of the given type ("inapp" or "subs") and tells every client. */
	public static void addPurchase(Purchase purchase, String productType) {
		purchases.put(purchase, productType);
		List<Purchase> updated = Collections.singletonList(purchase);
		for (PurchasesUpdatedListener client : clients) {
			BillingClient.post(() -> client.onPurchasesUpdated(BillingClient.result(0, ""), updated));
		}
	}

	static ProductDetails product(String productId, String productType) {
		return products.get(productType + "/" + productId);
	}

	static List<Purchase> purchases(String productType) {
		List<Purchase> list = new ArrayList<>();
		synchronized (purchases) {
			for (Map.Entry<Purchase, String> entry : purchases.entrySet()) {
				if (entry.getValue().equals(productType)) list.add(entry.getKey());
			}
		}
		return list;
	}

	/** Marks the purchase with this token acknowledged; false when no purchase has it. */
	static boolean acknowledge(String token) {
		synchronized (purchases) {
			for (Purchase purchase : new ArrayList<>(purchases.keySet())) {
				if (purchase.getPurchaseToken().equals(token)) {
					try {
						org.json.JSONObject json = new org.json.JSONObject(purchase.getOriginalJson()).put("acknowledged", true);
						String type = purchases.remove(purchase);
						purchases.put(new Purchase(json.toString(), purchase.getSignature()), type);
					} catch (org.json.JSONException e) {
						throw new IllegalStateException(e);
					}
					return true;
				}
			}
		}
		return false;
	}

	static boolean consume(String token) {
		synchronized (purchases) {
			for (Purchase purchase : new ArrayList<>(purchases.keySet())) {
				if (purchase.getPurchaseToken().equals(token)) {
					purchases.remove(purchase);
					return true;
				}
			}
		}
		return false;
	}
}
