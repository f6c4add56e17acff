/*
 * Handles the billing answer to a one-time product query. On success it turns the first product's
 * formatted price into a PriceInfo, stores it on the presenter and starts the purchase on the UI
 * thread. Some failure codes make it query again with one fewer retry.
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

public final class InAppPurchaseListener implements ProductDetailsResponseListener {
	public final MemberCenterPresenter presenter;
	public final int retryCount;

	public InAppPurchaseListener(MemberCenterPresenter presenter, int retryCount) {
		this.presenter = presenter;
		this.retryCount = retryCount;
	}

	@Override
	public void onProductDetailsResponse(BillingResult result, List<ProductDetails> purchases) {
		if (result.getResponseCode() == 0) {
			if (purchases.size() == 0) {
				return;
			}
			ProductDetails.OneTimePurchaseOfferDetails details =
					purchases.get(0).getOneTimePurchaseOfferDetails();
			if (details == null) {
				return;
			}
			String prices = details.getFormattedPrice();
			// Index of the first digit, which stays 0 if there is none. Everything from there on
			// is parsed as the price: for "US$4.00" the index is 3 and the price is 4.0.
			int firstNumIndex = 0;
			for (int i = 0; i < prices.length(); i++) {
				char ch = prices.charAt(i);
				if (ch >= '0' && ch <= '9') {
					firstNumIndex = i;
					break;
				}
			}
			float price =
					Float.parseFloat(prices.substring(firstNumIndex));
			// The first string passed to PriceInfo is the presenter's formatted price with the
			// real digits swapped for 2.5 times the price. For example, "4.00" becomes "10.00";
			// the second string is the real formatted price.
			float newPrice = price * 2.5f;
			PriceInfo priceInfo =
					new PriceInfo(purchases.get(0), "inapp",
							(presenter.formatPrice(prices).replace(prices.substring(firstNumIndex), String.format(
									"%.2f",newPrice))), presenter.formatPrice(prices),"");
			presenter.inAppPrice = priceInfo;
			MemberCenterActivity activity = (MemberCenterActivity) presenter.host;
			Objects.requireNonNull(activity);
			EventTracker tracker = Analytics.tracker;
			if (tracker != null) {
				tracker.logEvent("premium_price_select_success_inapps");
			}
			activity.runOnUiThread(() -> activity.goInGoogleBilling(priceInfo));
		}
		// 无法回调时，重试
		else if ((retryCount > 0 && result.getResponseCode() == 2) ||
				result.getResponseCode() == -3) {
			// Code 2 retries only while retryCount is above 0, but -3 retries whatever the count.
			// Each retry passes retryCount minus 1.
			presenter.queryInAppProducts(retryCount - 1);
		}
	}
}
