package app.billing;

import com.android.billingclient.api.Purchase;
import com.ralvivik.common.bean.sql.BillingInAppBean;

import io.objectbox.BoxStore;

import m2.g_2;
import m2.i_2;

public class AcknowledgeListener implements i_2 {
    public final BillingManager manager;
    public final Purchase purchase;

    public AcknowledgeListener(BillingManager manager, Purchase purchase) {
        this.manager = manager;
        this.purchase = purchase;
    }

    @Override
    public void a(g_2 billingResult, String token) {
        if (billingResult.a == 0) {

            // 保存交易记录
            BillingInAppBean billingInAppBean = new BillingInAppBean(manager.getAdvertisingId(),
                    purchase.c.optString("orderId"),
                    String.valueOf(purchase.c.optLong("purchaseTime"))
            );
            BoxStore boxStore = manager.boxStore;
            if (boxStore != null) {
                boxStore.e(BillingInAppBean.class).d(billingInAppBean);
            }
            // 通知vip变更
            BillingManager.setInAppVip(manager, BillingManager.calculateExpiryDate(manager));
        }
    }
}
