/*
 * Full-screen callback for an interstitial video ad. It sends analytics events for clicks and for
 * the ad appearing, and only logs dismissal, show failure and impressions. The overrides call the
 * base implementation before logging.
 */
package app.ads2;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import org.jetbrains.annotations.NotNull;

import app.analytics.Analytics;
import app.analytics.EventTracker;
import app.util2.AppUtils;

// 全屏视频
public final class InterstitialVideoCallback extends FullScreenContentCallback {
    public InterstitialVideoCallback() {
        super();
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();

        // The static tracker is read once into a local, so the null test and the call use the same
        // reference; when it is null, the click is only logged.
        EventTracker tracker = Analytics.tracker;
        if (tracker != null) {
            tracker.logEvent("ad_conn_inter_admob_click");
        }

        Log.d("InterstitialVideoAd","onAdClicked");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();

        // The show event is sent when the content appears, not at onAdImpression, which only logs.
        EventTracker tracker = Analytics.tracker;
        if (tracker != null) {
            tracker.logEvent("ad_conn_inter_admob_show");
        }

        Log.d("InterstitialVideoAd","onAdShowedFullScreenContent");
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        Log.d("InterstitialVideoAd","onAdDismissedFullScreenContent");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NotNull AdError adError) {
        AppUtils.checkParameterNotNull(adError, "p0");

        super.onAdFailedToShowFullScreenContent(adError);
        Log.d("InterstitialVideoAd","onAdFailedToShowFullScreenContent");
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        Log.d("InterstitialVideoAd","onAdImpression");
    }
}
