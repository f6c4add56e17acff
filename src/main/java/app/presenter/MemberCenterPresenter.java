package app.presenter;

import android.content.Context;

import app.base.BasePresenter;
import app.base.PlayerConfig;
import app.billing.BillingManager;
import app.billing.PriceInfo;
import app.player.PlayerView;

import com.ralvivik.tvcaster.TvCasterApp;

/**
 * Premium screen: queries the in-app pass and the subscription prices and follows VIP changes.
 */
public class MemberCenterPresenter extends BasePresenter {
	public BillingManager billingManager;
	public BillingManager.VipChangeListener vipChangeListener;
	public PriceInfo inAppPrice;
	public PriceInfo subsPrice;
	public PriceInfo monthlyProduct;
	public PriceInfo yearlyProduct;
	public PriceInfo selectedProduct;

	@Override
	public void attach(PlayerConfig model, PlayerView host) {
		super.attach(model, host);
		billingManager = BillingManager.getInstance((Context) host, TvCasterApp.boxStore);
		vipChangeListener = new MemberCenterCallback(this);
		billingManager.vipChangeListeners.add(vipChangeListener);
	}

	/** The store's price text without its (non-breaking) spaces. */
	public String formatPrice(String price) {
		return price.replace("\u00a0", "").replace(" ", "");
	}

	/**
	 * Asks for the in-app pass; a busy store is asked again up to retry more times. The purchase
	 * code handles the getSubsSkuIds product as the one-time pass and the getInAppSkuIds one as the
	 * subscription, so the two lists are asked for under those types.
	 */
	public void queryInAppProducts(int retry) {
		billingManager.queryProductDetails(billingManager.buildProductList("inapp", billingManager.getSubsSkuIds()),
				new InAppPurchaseListener(this, retry));
	}

	/** Asks for the subscription; a busy store is asked again up to retry more times. */
	public void querySubsProducts(int retry) {
		billingManager.queryProductDetails(billingManager.buildProductList("subs", billingManager.getInAppSkuIds()),
				new SubscriptionPurchaseListener(this, retry));
	}
}
