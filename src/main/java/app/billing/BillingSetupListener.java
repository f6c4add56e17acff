package app.billing;

import m2.g_2;

public class BillingSetupListener implements m2.e_2 {
    public final BillingManager manager;

    public BillingSetupListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(g_2 billingResult) {
        if (billingResult.a == 0) {
            // The billing client is ready. You can query purchases here.
            manager.setupFinished = true;
            manager.queryPurchases("subs");
            manager.queryPurchases("inapp");
            if (manager.purchases.size() == 0) {
                BillingManager.setInAppVip(manager, BillingManager.calculateExpiryDate(manager));
            }
        }
    }
}
