package app.billing;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

public class BillingSetupListener implements BillingClientStateListener {
    public final BillingManager manager;

    public BillingSetupListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == 0) {
            // The billing client is ready. You can query purchases here.
            manager.setupFinished = true;
            manager.queryPurchases("subs");
            manager.queryPurchases("inapp");
            if (manager.purchases.size() == 0) {
                BillingManager.setInAppVip(manager, BillingManager.calculateExpiryDate(manager));
            }
        }
    }

    // Queries wait for a new setup once the connection is lost.
    @Override
    public void onBillingServiceDisconnected() {
        manager.setupFinished = false;
    }
}
