/*
 * Robolectric tests of premium status bought through billing. One test checks the browser tab
 * limit before and after VIP. The other checks that a one-time pass grants 30 days, is stored and
 * logged to analytics, and later expires.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.billingclient.api.BillingStandIn;
import com.android.billingclient.api.Purchase;
import com.ralvivik.common.bean.sql.BillingInAppBean;
import com.ralvivik.tvcaster.AppProcess;
import com.ralvivik.tvcaster.MainActivity;
import com.ralvivik.tvcaster.TvCasterApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.media2.WebDataHolder;
import app.presenter.BrowserPresenter;
import io.objectbox.Box;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
    /**
     * One day in milliseconds: 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private Application app;
    private BillingManager billing;

    @Before
    public void setUp() {
        app = AppProcess.fresh();
        billing = BillingManager.getInstance(app, null);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void anUnpaidUserGetsOneTabAndVipGetsMore() {
        assertFalse(billing.isInAppVip());
        assertFalse(billing.isSubsVip());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BrowserPresenter presenter = (BrowserPresenter) main.presenter;
        List<?> tabs = ((WebDataHolder) presenter.model).tabs;
        presenter.addTab("a", "http://127.0.0.1/a", "");
        presenter.addTab("b", "http://127.0.0.1/b", "");
        // Without VIP the second addTab is refused, leaving one tab.
        assertEquals(1, tabs.size());
        // A far-future expiry date makes the user VIP, so one more tab is accepted.
        BillingManager.setInAppVip(billing, "2099-01-01");
        presenter.addTab("c", "http://127.0.0.1/c", "");
        assertEquals(2, tabs.size());
    }

    @Test
    public void aPurchasedPassMakesTheUserVipFor30DaysAndEndsAfter() throws Exception {
        long now = System.currentTimeMillis();
        // Adds an unacknowledged in-app purchase timed now.
        BillingStandIn.addPurchase(new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"001\",\"purchaseTime\":" + now
                + ",\"purchaseToken\":\"pass-1\",\"acknowledged\":false}", "sig"), "inapp");
        // Delivers the purchase update to BillingManager.
        ShadowLooper.idleMainLooper();

        assertTrue(billing.isInAppVip());
        assertFalse(billing.isSubsVip());
        // vipToken holds the expiry as yyyy-MM-dd; a purchase now gives the date 30 days ahead.
        String in30Days = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30 * DAY));
        assertEquals(in30Days, billing.vipToken);
        Box<BillingInAppBean> box = TvCasterApp.boxStore.boxFor(BillingInAppBean.class);
        // The stored pass keeps the order id from the purchase JSON.
        BillingInAppBean pass = box.getAll().get(0);
        assertEquals("GPA.1", pass.orderId);
        boolean logged = false;
        // The event is found by scanning the FirebaseAnalytics log tag for a message that starts
        // with its name.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            logged |= item.msg.startsWith("premium_pay_success_inapps");
        }
        assertTrue(logged);

        // 31 days later the pass has run out
        pass.setStartDate(String.valueOf(now - 31 * DAY));
        pass.setEndTime(String.valueOf(now - DAY));
        box.put(pass);
        // Recomputing the expiry from the stored pass turns VIP off and marks the pass invalid in
        // the box.
        BillingManager.setInAppVip(billing, BillingManager.calculateExpiryDate(billing));
        assertFalse(billing.isInAppVip());
        assertTrue(box.get(pass.id).isInvalid);
    }
}
