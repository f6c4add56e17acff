package com.ralvivik.tvcaster;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import app.ads.AdManager;
import app.billing.BillingManager;
import app.iptv.util.PrefsStore;
import app.notification.CleanManager;
import app.notification.NotificationState;
import notification.NotificationHelper;

/**
 * Robolectric keeps static fields from one test to the next, while each test gets a new
 * Application and data directory. This drops the process-wide singletons an earlier test made and
 * builds BillingManager again on this test's store when it was made on an earlier one, as a new process would in TvCasterApp.onCreate.
 */
public final class AppProcess {
    private AppProcess() {
    }

    public static Application fresh() {
        Application app = RuntimeEnvironment.getApplication();
        AdManager.sharedInstance = null;
        PrefsStore.instance = null;
        NotificationHelper.instance = null;
        CleanManager.instance = null;
        NotificationState.instance = null;
        if (BillingManager.instance != null && BillingManager.instance.boxStore != TvCasterApp.boxStore) {
            BillingManager.instance.billingClient.endConnection();
            BillingManager.instance = null;
            BillingManager.getInstance(app, TvCasterApp.boxStore);
        }
        return app;
    }
}
