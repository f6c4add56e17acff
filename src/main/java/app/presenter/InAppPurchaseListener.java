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

public final class InAppPurchaseListener implements ProductDetailsListener {
	public final MemberCenterPresenter presenter;
	public final int retryCount;

	public InAppPurchaseListener(MemberCenterPresenter presenter, int retryCount) {
		this.presenter = presenter;
		this.retryCount = retryCount;
	}

	@Override
	public void onPurchasesUpdated(BillingResponse result, List purchases) {
		if (result.responseCode == 0) {
			if (purchases.size() == 0) {
				return;
			}
			ProductInfo.OneTimeOffer details =
					((ProductInfo) purchases.get(0)).getOneTimeOffer();
			if (details == null) {
				return;
			}
			// Parsing starts at the first digit, e.g. "$4.00" gives 4.0 and newPrice 10.0; a comma
			// or trailing text after it makes parseFloat throw NumberFormatException.
			String prices = details.formattedPrice;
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
			float newPrice = price * 2.5f;
			// The first price is the formatted text with the parsed number replaced by the 2.5x
			// figure; the second is the real formatted price.
			PriceInfo priceInfo =
					new PriceInfo(((ProductInfo) purchases.get(0)), "inapp",
							(presenter.formatPrice(prices).replace(String.valueOf(price), String.format(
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
		else if ((retryCount > 0 && result.responseCode == 2) ||
				result.responseCode == -3) {
			// Code 2 retries only while retryCount is above 0; code -3 retries whatever the count.
			presenter.queryInAppProducts(retryCount - 1);
		}
	}
}
