/*
 * On a successful consume, saves the purchase as a new BillingInAppBean row holding the
 * advertising id, order id and purchase time, which queues one more period. It then recomputes the
 * expiry date and passes it to setInAppVip. Any other response code leaves storage and VIP state
 * untouched.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.ralvivik.common.bean.sql.BillingInAppBean;

import io.objectbox.BoxStore;

public class AcknowledgeListener implements ConsumeResponseListener {
    public final BillingManager manager;
    public final Purchase purchase;

    public AcknowledgeListener(BillingManager manager, Purchase purchase) {
        this.manager = manager;
        this.purchase = purchase;
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String token) {
        if (billingResult.getResponseCode() == 0) {

            // 保存交易记录
            BillingInAppBean billingInAppBean = new BillingInAppBean(manager.getAdvertisingId(),
                    purchase.getOrderId(),
                    String.valueOf(purchase.getPurchaseTime())
            );
            BoxStore boxStore = manager.boxStore;
            // Without a store nothing is saved, and calculateExpiryDate finds no rows, so the date
            // passed on is empty.
            if (boxStore != null) {
                boxStore.boxFor(BillingInAppBean.class).put(billingInAppBean);
            }
            // 通知vip变更
            BillingManager.setInAppVip(manager, BillingManager.calculateExpiryDate(manager));
        }
    }
}
