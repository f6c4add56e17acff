/*
 * Receives purchase updates from the billing client and, on a success code with a non-null list,
 * sends every purchase through handlePurchase; any other code is ignored.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;


public class PurchaseUpdateListener implements PurchasesUpdatedListener {
    public final BillingManager manager;

    public PurchaseUpdateListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                BillingManager.handlePurchase(manager, purchase);
            }
        }
    }
}
