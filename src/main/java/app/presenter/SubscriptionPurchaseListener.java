/*
 * Handles the billing answer to a subscription query. It reads the first product's offers into one
 * PriceInfo, stores it as the presenter's subscription price and starts the purchase on the UI
 * thread. Some failure codes query again with one fewer retry, as the in-app listener does.
 */
package app.presenter;

import app.billing.PriceInfo;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import app.analytics.Analytics;
import app.analytics.EventTracker;

import com.ralvivik.tvcaster.ui.activity.MemberCenterActivity;

import java.util.List;
import java.util.Objects;

public final class SubscriptionPurchaseListener implements ProductDetailsResponseListener {
	public final MemberCenterPresenter presenter;
	public final int retryCount;

	public SubscriptionPurchaseListener(MemberCenterPresenter presenter, int retryCount) {
		this.presenter = presenter;
		this.retryCount = retryCount;
	}

	@Override
	public void onProductDetailsResponse(BillingResult result, List<ProductDetails> purchases) {
		if (result.getResponseCode() == 0) {
			if (purchases.size() == 0) {
				return;
			}
			List<ProductDetails.SubscriptionOfferDetails> pricePlan = purchases.get(0).getSubscriptionOfferDetails();
			if (pricePlan == null) {
				return;
			}
			PriceInfo prices = new PriceInfo();
			prices.productDetails = purchases.get(0);
			prices.productType = "subs";
			for (ProductDetails.SubscriptionOfferDetails plan : pricePlan) {
				// Only the first pricing phase of each offer is read.
				String price = presenter.formatPrice(plan.getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
				// An offer without an id is the base plan. It sets originalPrice, and it also sets
				// price and token while price is still empty. An offer with an id always
				// overwrites price and token and sets hasOffer. So with a base plan and an offer
				// in either order, the offer's price is used, and with several offers the last one
				// wins.
				if(plan.getOfferId() == null){
					prices.originalPrice = price;
					// 如果价格为空
					if (prices.price.isEmpty()) {
						prices.price = price;
						prices.offerToken = plan.getOfferToken();
					}
				} else {
					prices.hasOffer = true;
					prices.price = price;
					prices.offerToken = plan.getOfferToken();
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
		else if ((retryCount > 0 && result.getResponseCode() == 2) ||
				result.getResponseCode() == -3) {
			// Same retry rule as the in-app listener: code 2 retries only while retries remain, -3
			// retries always.
			presenter.querySubsProducts(retryCount - 1);
		}
	}
}
