/*
 * Robolectric tests of the ad frequency limits. The local rewarded ad's limiter is driven by
 * writing its stored timestamps and counts directly. The rewarded ad is also shown, to check that
 * the cast runs only on dismissal, and a browser interstitial impression is checked to record a
 * count and a time.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import com.ralvivik.tvcaster.AppProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.ads2.InterstitialAdLoader;
import app.ads2.RewardedAdManager;
import app.iptv.util.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class AdLimiterTest {
    private RewardedAdManager rewarded;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        Application app = AppProcess.fresh();
        rewarded = AdManager.Companion.getInstance(app).getLocalRewardedVideoAd();
        // The limiter keys are edited directly in these preferences to set up each case.
        prefs = PrefsStore.getInstance(app).prefs;
        // Lets main-thread work posted during setup finish before a test runs.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void localRewardedAdsAreTenADaySpacedThreeMinutesResetOnANewDayAndSkippedForVip() {
        AdLimiter limiter = rewarded.adLimiter;
        long now = System.currentTimeMillis();
        assertTrue(limiter.isShowEnabled());
        // Saving now makes the next check false, because less than three minutes have passed since
        // the last run.
        limiter.saveTimestamp();
        assertFalse(limiter.isShowEnabled());
        // 200,000 ms is about 3 min 20 s, which is past the 180,000 ms spacing, so showing is
        // allowed again.
        prefs.edit().putLong("REWARDED_LOCAL_VIDEO_LAST_RUN", now - 200_000).commit();
        assertTrue(limiter.isShowEnabled());
        // a connection video less than 3 minutes ago blocks it too
        prefs.edit().putLong("REWARDED_CONN_VIDEO_LAST_RUN", now - 60_000).commit();
        // 60,000 ms is one minute, inside the three-minute window, so the connection ad's time
        // blocks the local ad too.
        assertFalse(limiter.isShowEnabled());
        // Removed so that the count checks below depend on the count alone.
        prefs.edit().remove("REWARDED_CONN_VIDEO_LAST_RUN").commit();

        prefs.edit().putInt("REWARDED_LOCAL_VIDEO_RUN_TIMES", 10).commit();
        // Ten shows reach the daily cap, so isShowEnabled is false.
        assertFalse(limiter.isShowEnabled());
        assertFalse(limiter.canShowAd());
        prefs.edit().putInt("REWARDED_LOCAL_VIDEO_RUN_TIMES", 11).commit();
        assertTrue(limiter.canShowAd());
        // the next day the count starts again
        prefs.edit().putLong("REWARDED_LOCAL_VIDEO_LAST_RUN", now - 86_400_000L).commit();
        assertTrue(limiter.isShowEnabled());
        // The new-day check leaves the count at 0 although 11 was stored.
        assertEquals(0, limiter.getCount());

        prefs.edit().putInt("IN_APP_VIP", 1).commit();
        // With IN_APP_VIP set to 1, showing is off while canShowAd stays true.
        assertFalse(limiter.isShowEnabled());
        assertTrue(limiter.canShowAd());
    }

    @Test
    public void aRewardedAdPlaysBeforeTheCastAndIsCountedAndWithoutOneTheCastRunsAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> casts = new ArrayList<>();
        // Records each cast in the list, so the test can see when the cast runs.
        rewarded.rewardListener = () -> casts.add("cast");
        rewarded.loadAd("unit");
        // Idling completes the load, so rewardedAd is set.
        ShadowLooper.idleMainLooper();
        assertNotNull(rewarded.rewardedAd);

        // as PlayerActivity.onItemClick: show the held ad; the cast runs when it is dismissed
        assertTrue(rewarded.adLimiter.isShowEnabled());
        rewarded.rewardedAd.setFullScreenContentCallback(rewarded.contentCallback);
        rewarded.rewardedAd.show(activity, item -> { });
        // Nothing has been cast yet, because the cast waits for the dismissal callback.
        assertTrue(casts.isEmpty());
        ShadowLooper.idleMainLooper();
        // Once the dismissal is delivered, the cast has run once, the held ad is cleared and one
        // show is counted.
        assertEquals(1, casts.size());
        assertNull(rewarded.rewardedAd);
        assertEquals(1, rewarded.adLimiter.getCount());

        // the next tap within 3 minutes shows no ad and casts at once
        assertFalse(rewarded.adLimiter.isShowEnabled());
        // With no ad to show, closing casts at once, which makes two casts.
        rewarded.notifyAdClosed();
        assertEquals(2, casts.size());
    }

    @Test
    public void aBrowserInterstitialImpressionIsCountedAndItsTimeSaved() {
        // built as AdManager builds it
        Application app = RuntimeEnvironment.getApplication();
        InterstitialAdLoader loader = new InterstitialAdLoader(app, new BrowserInterstitialAd(app), "unit",
                new BrowserInterstitialLoadListener(), new BrowserInterstitialShowListener());
        assertTrue(loader.adLimiter.isShowEnabled());
        // A show followed by an impression stores the count of 1 and the last-run time, and that
        // time blocks an immediate second show.
        loader.contentCallback.onAdShowedFullScreenContent();
        loader.contentCallback.onAdImpression();
        assertEquals(1, loader.adLimiter.getCount());
        assertTrue(prefs.getLong("BROWSER_INTERS_LAST_RUN", 0) > 0);
        assertFalse(loader.adLimiter.isShowEnabled());
    }
}
