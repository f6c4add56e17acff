// Stand-in for Google Play Billing (com.android.billingclient:billing): a client of the stand-in store BillingStandIn.
// It connects at once and answers from that store, which holds no purchases and no products
// unless a test adds them. A purchase flow ends unpaid (USER_CANCELED). Results are delivered on
// the main thread, as the library does.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public abstract class BillingClient {
	public static Builder newBuilder(Context context) {
		return new Builder(context);
	}

	public abstract void startConnection(BillingClientStateListener listener);

	public abstract void endConnection();

	public abstract BillingResult isFeatureSupported(String feature);

	public abstract void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener);

	public abstract void consumeAsync(ConsumeParams params, ConsumeResponseListener listener);

	public abstract void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener);

	public abstract void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener);

	public abstract void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener);

	public abstract BillingResult launchBillingFlow(Activity activity, BillingFlowParams params);

	public static final class Builder {
		private final Context context;
		private PurchasesUpdatedListener listener;

		private Builder(Context context) {
			this.context = context;
		}

		public Builder enablePendingPurchases() {
			return this;
		}

		public Builder setListener(PurchasesUpdatedListener listener) {
			this.listener = listener;
			return this;
		}

		/**
		 * Only the context and listener are checked here, and enablePendingPurchases has no
		 * effect. The library's build also throws when enablePendingPurchases was not called.
		 */
		public BillingClient build() {
			if (context == null) throw new IllegalArgumentException("Please provide a valid Context.");
			if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
			return new StandInClient(listener);
		}
	}

	static BillingResult result(int code, String message) {
		return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
	}

	static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	private static final class StandInClient extends BillingClient {
		private final PurchasesUpdatedListener updatedListener;

		StandInClient(PurchasesUpdatedListener updatedListener) {
			this.updatedListener = updatedListener;
			BillingStandIn.clients.add(updatedListener);
		}

		@Override
		public void endConnection() {
			BillingStandIn.clients.remove(updatedListener);
		}

		@Override
		public void startConnection(BillingClientStateListener listener) {
			post(() -> listener.onBillingSetupFinished(result(0, "")));
		}

		@Override
		public BillingResult isFeatureSupported(String feature) {
			return result(0, "");
		}

		@Override
		public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
			boolean owned = BillingStandIn.acknowledge(params.getPurchaseToken());
			post(() -> listener.onAcknowledgePurchaseResponse(owned ? result(0, "") : result(8, "Item not owned")));
		}

		@Override
		public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
			boolean owned = BillingStandIn.consume(params.getPurchaseToken());
			post(() -> listener.onConsumeResponse(owned ? result(0, "") : result(8, "Item not owned"), params.getPurchaseToken()));
		}

		@Override
		public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
			List<ProductDetails> found = new ArrayList<>();
			for (QueryProductDetailsParams.Product product : params.productList) {
				ProductDetails details = BillingStandIn.product(product.productId, product.productType);
				if (details != null) found.add(details);
			}
			post(() -> listener.onProductDetailsResponse(result(0, ""), found));
		}

		@Override
		public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
			List<Purchase> found = BillingStandIn.purchases(params.productType);
			post(() -> listener.onQueryPurchasesResponse(result(0, ""), found));
		}

		/**
		 * Always answers OK with an empty list and ignores the params and BillingStandIn, whereas
		 * the library looks up the requested SKUs.
		 */
		@Override
		public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
			post(() -> listener.onSkuDetailsResponse(result(0, ""), new ArrayList<>()));
		}

		@Override
		public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
			post(() -> updatedListener.onPurchasesUpdated(result(1, "User canceled"), null));
			return result(0, "");
		}
	}
}
