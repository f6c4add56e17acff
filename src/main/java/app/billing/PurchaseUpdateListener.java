package app.billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

import m2.g_2;
import m2.n_2;

public class PurchaseUpdateListener implements n_2 {
    public final BillingManager manager;

    public PurchaseUpdateListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(g_2 billingResult, List<Purchase> purchases) {
        if (billingResult.a == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                BillingManager.handlePurchase(manager, purchase);
            }
        }
    }
}
