package app.presenter;

import app.billing.PriceInfo;
import app.billing.client.BillingResponse;
import app.billing.client.ProductDetailsListener;
import app.billing.client.ProductInfo;
import app.service.Analytics;
import app.service.EventTracker;

import com.ralvivik.tvcaster.ui.activity.MemberCenterActivity;

import java.util.List;
import java.util.Objects;

public final class SubscriptionPurchaseListener implements ProductDetailsListener {
	public final MemberCenterPresenter presenter;
	public final int retryCount;

	public SubscriptionPurchaseListener(MemberCenterPresenter presenter, int retryCount) {
		this.presenter = presenter;
		this.retryCount = retryCount;
	}

	@Override
	public void onPurchasesUpdated(BillingResponse result, List purchases) {
		// Only the first product is used; an empty list or missing offers ends without a callback.
		if (result.responseCode == 0) {
			if (purchases.size() == 0) {
				return;
			}
			List<ProductInfo.OfferDetails> pricePlan = ((ProductInfo) purchases.get(0)).offerDetails;
			if (pricePlan == null) {
				return;
			}
			PriceInfo prices = new PriceInfo();
			prices.product = (ProductInfo) purchases.get(0);
			prices.productType = "subs";
			// The base plan (no offerId) sets originalPrice and is used as the price only while
			// price is still empty; each offer plan overrides price and token, so the last offer
			// wins.
			for (ProductInfo.OfferDetails plan : pricePlan) {
				String price = presenter.formatPrice(plan.pricingPhases.phaseList.get(0).formattedPrice);
				if(plan.offerId == null){
					prices.originalPrice = price;
					// 如果价格为空
					if (prices.price.isEmpty()) {
						prices.price = price;
						prices.offerToken = plan.offerToken;
					}
				} else {
					prices.hasOffer = true;
					prices.price = price;
					prices.offerToken = plan.offerToken;
				}
			}
			presenter.subsPrice = prices;
			MemberCenterActivity activity = (MemberCenterActivity) presenter.host;
			Objects.requireNonNull(activity);
			EventTracker tracker = Analytics.tracker;
			if (tracker != null) {
				tracker.logEvent("premium_price_select_success_susbs");
			}
			activity.runOnUiThread(() -> activity.goInGoogleBilling(prices));
		}
		// 无法回调时，重试
		else if ((retryCount > 0 && result.responseCode == 2) ||
				result.responseCode == -3) {
			// Code 2 retries only while retryCount is above 0; code -3 retries whatever the count.
			presenter.querySubsProducts(retryCount - 1);
		}
	}
}
