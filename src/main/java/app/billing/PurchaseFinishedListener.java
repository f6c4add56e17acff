/*
 * Receives the acknowledgement result for a purchase that handlePurchase sent. On a success code
 * it hands the purchase to processPurchase, then logs one analytics event chosen by the first
 * product id, skipping the event when no tracker is set. Other codes do nothing.
 */
package app.billing;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.Arrays;
import java.util.List;

import app.analytics.Analytics;
import app.analytics.EventTracker;

public class PurchaseFinishedListener implements AcknowledgePurchaseResponseListener {
    public final BillingManager manager;
    public final Purchase purchase;


    public PurchaseFinishedListener(BillingManager manager, Purchase purchase) {
        this.manager = manager;
        this.purchase = purchase;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        if (billingResult.getResponseCode() == 0) {
            // 处理购买
            manager.processPurchase(purchase);
            String productId = purchase.getProducts().get(0);
            List<String> inApps = Arrays.asList(manager.getInAppSkuIds());
            List<String> subs = Arrays.asList(manager.getSubsSkuIds());
            // The in-app id logs "premium_pay_success_subs" and the subscription id logs
            // "premium_pay_success_inapps"; any other id logs nothing.
            if (inApps.contains(productId) ) {
                EventTracker tracker = Analytics.tracker;
                if (tracker == null) {
                    return;
                }
                tracker.logEvent("premium_pay_success_subs");
            }
            else if (subs.contains(productId)) {
                EventTracker tracker = Analytics.tracker;
                if (tracker == null) {
                    return;
                }
                tracker.logEvent("premium_pay_success_inapps");
            }
        }
    }
}
