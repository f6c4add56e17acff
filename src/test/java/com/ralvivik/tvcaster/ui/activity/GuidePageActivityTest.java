/*
 * Robolectric tests of the launcher's guide screen and the app-open ad path. On a first run the
 * guide pages are shown, and pressing enter on the last page stores one InstallBean and starts
 * MainActivity. On a later run, with an InstallBean already stored, the ad container is shown and
 * MainActivity is started once, after the ad's request, load and show events. A third test runs
 * the ad timeout task directly to check it moves on only once. setUp takes a fresh application
 * from AppProcess so the box store starts empty, and analytics events are read back from
 * Robolectric's log under the "FirebaseAnalytics" tag.
 */
package com.ralvivik.tvcaster.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.ralvivik.common.bean.sql.InstallBean;
import com.ralvivik.tvcaster.AppProcess;
import com.ralvivik.tvcaster.MainActivity;
import com.ralvivik.tvcaster.R;
import com.ralvivik.tvcaster.TvCasterApp;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.ads.AdManager;
import app.ads.AppOpenTimeoutTask;
import app.iptv.util.DateUtils;
import app.util2.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class GuidePageActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = AppProcess.fresh();
    }

    private GuidePageActivity launch() {
        // Uses the package's launch Intent, so the activity is started as the system launcher
        // would start it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return (GuidePageActivity) Robolectric.buildActivity(GuidePageActivity.class, launch).setup().get();
    }

    private static String events() {
        StringBuilder text = new StringBuilder();
        // Joins every logged message, one per line, so a test can search for an event name or for
        // two identical events in a row.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) text.append(item.msg).append('\n');
        return text.toString();
    }

    @Test
    public void firstRunShowsTheGuideAndEnterOnTheLastPageRecordsTheInstallAndOpensMain() {
        GuidePageActivity activity = launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_banner).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cl_container).getVisibility());
        assertNull(AppUtils.findInstallBean());

        Banner<?, ?> banner = activity.findViewById(R.id.bn_guide);
        // Moves to page 4, taken as the last page; idling one simulated second lets the enter
        // button appear.
        banner.setCurrentItem(4);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, activity.enterButton.getVisibility());
        activity.enterButton.performClick();
        // Clicking twice still leaves exactly one InstallBean, as the count below requires.
        activity.enterButton.performClick();

        assertEquals(1, TvCasterApp.boxStore.boxFor(InstallBean.class).count());
        InstallBean record = AppUtils.findInstallBean();
        assertEquals(Boolean.TRUE, record.isInstalled);
        // The stored date is the current date in DateUtils' format.
        assertEquals(DateUtils.getCurrentDate(), record.date);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Both the guide path and the ad path start MainActivity with "form" set to "guid".
        assertEquals("guid", next.getStringExtra("form"));
        // MainActivity opens with its layout
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.findViewById(R.id.drawer_layout).isShown());
    }

    @Test
    public void laterRunGoesThroughTheAppOpenAdToMain() {
        // The first launch in a test JVM loads classes for longer than the 5 s timeout, which
        // would then win the race; the ad path is followed on a second launch.
        launch().finish();
        // An installed record already in the store turns this launch into a later run.
        TvCasterApp.boxStore.boxFor(InstallBean.class).put(new InstallBean(true, "2024-01-01"));
        GuidePageActivity activity = launch();
        ShadowLooper.idleMainLooper();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cl_banner).getVisibility());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("guid", next.getStringExtra("form"));
        // No second start follows, so MainActivity is opened only once on this path.
        assertNull(shadowOf(activity).getNextStartedActivity());
        String events = events();
        // Each check passes the whole log as the message, so a failure shows which events were
        // logged.
        assertTrue(events, events.contains("ad_open_app_admob_req"));
        assertTrue(events, events.contains("ad_open_app_admob_load_suc"));
        assertTrue(events, events.contains("ad_open_app_admob_show"));
    }

    @Test
    public void theTimeoutMovesOnOnlyWhenNoOtherOutcomeCameFirst() {
        AdManager admob = AdManager.Companion.getInstance(app);
        List<String> calls = new ArrayList<>();
        AdManager.AppOpenCallback callback = new AdManager.AppOpenCallback() {
            @Override
            public void onLoadFailed() {
                calls.add("failed");
            }

            @Override
            public void onLoadSucceeded() {
            }
        };
        // With appOpenBusy false, the first timeout run reports a load failure, sets the flag and
        // logs the timeout event.
        admob.appOpenBusy = false;
        new AppOpenTimeoutTask(admob, callback).run();
        assertEquals(1, calls.size());
        assertTrue(admob.appOpenBusy);
        assertTrue(events().contains("ad_open_app_admob_load_timeout"));
        // The flag is already set now, so this run neither calls the callback again nor logs a
        // second timeout event.
        new AppOpenTimeoutTask(admob, callback).run();
        assertEquals(1, calls.size());
        // If the timeout event had been logged again, the joined log would contain it on two
        // consecutive lines.
        assertFalse(events().contains("ad_open_app_admob_load_timeout\nad_open_app_admob_load_timeout"));
    }
}
