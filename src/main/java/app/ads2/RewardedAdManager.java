/*
 * Loads and tracks one rewarded ad at a time and supplies the full-screen callback used to show
 * it. loadAd asks for a new ad only while none is held and the limiter's canShowAd is false.
 * RewardedLoadCallback then stores the result in rewardedAd and calls loadListener. While the ad
 * shows, impressions update the limiter and showListener. Both dismissal and show failure run
 * rewardListener and clear rewardedAd, so another load can start.
 */
package app.ads2;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.ads.AdLimiter;
import app.ads.AdLimiterHolder;
import app.ads.AdManager;
import app.util2.AppUtils;

public final class RewardedAdManager extends AdLimiterHolder {

    @NotNull
    public final Context context;

    @NotNull
    public final FullScreenContentCallback contentCallback;

    @Nullable
    public RewardedAd rewardedAd;

    @NotNull
    public AdManager.LoadCallback loadListener;

    @NotNull
    public AdManager.ShowCallback showListener;

    @Nullable
    public AdManager.AdCompleteCallback rewardListener;


    public final void loadAd(@NotNull String adUnitId) {
        // Create an ad request.
        if (rewardedAd != null || adLimiter.canShowAd())
            return;

        AdRequest adRequest = (new AdRequest.Builder()).build();
        AppUtils.checkNotNullWithSuffix(adRequest, "Builder().build()");

        // Listeners hear of the request before the asynchronous load starts; the outcome arrives
        // later through RewardedLoadCallback.
        loadListener.onLoadRequested();
        // 广告加载
        RewardedAd.load(context, adUnitId, adRequest, new RewardedLoadCallback(this));
    }

    public final void notifyAdClosed(){
        AdManager.AdCompleteCallback callback = this.rewardListener;
        // Does nothing when no reward callback is set.
        if (callback != null) {
            AppUtils.checkNotNull(callback);
            callback.onComplete();
        }
    }

    public RewardedAdManager(@NotNull Context context, @NotNull AdLimiter control, @NotNull AdManager.LoadCallback loadListener, @NotNull AdManager.ShowCallback showListener) {
        super(control);
        AppUtils.checkParameterNotNull(context, "context");
        AppUtils.checkParameterNotNull(control, "control");

        this.context = context;
        this.loadListener = loadListener;
        this.showListener = showListener;
        this.contentCallback = (new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                Log.d("RewardedVideoAd", "Ad was clicked.");
                RewardedAdManager.this.showListener.onAdClicked();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                Log.d("RewardedVideoAd", "Ad dismissed fullscreen content.");
                // The callback runs before rewardedAd is cleared; clearing it is what lets the
                // next loadAd go ahead.
                notifyAdClosed();
                rewardedAd = null;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NotNull AdError adError) {
                AppUtils.checkParameterNotNull(adError, "adError");
                Log.e("RewardedVideoAd", "Ad failed to show fullscreen content.");
                // A failed show drops the ad and still runs the callback, so the tap goes on.
                notifyAdClosed();
                rewardedAd = null;
            }

            @Override
            public void onAdImpression() {
                Log.d("RewardedVideoAd", "Ad recorded an impression.");
                // The limiter is updated before showListener runs, so the impression is already
                // counted when the listener is called.
                adLimiter.incrementCount();
                adLimiter.saveTimestamp();
                RewardedAdManager.this.showListener.onAdShown();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Log.d("RewardedVideoAd", "Ad showed fullscreen content.");
            }
        });
    }
}
