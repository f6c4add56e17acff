/*
 * Receives the outcome of RewardedAdManager.loadAd and writes it into that manager: the ad on
 * success, null on failure. It then tells the manager's loadListener.
 */
package app.ads2;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import org.jetbrains.annotations.NotNull;

import app.util2.AppUtils;

public final class RewardedLoadCallback extends RewardedAdLoadCallback {
    public final RewardedAdManager manager;

    public RewardedLoadCallback(RewardedAdManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onAdFailedToLoad(@NotNull LoadAdError adError) {
        // Called when a rewarded ad has failed to load.
        AppUtils.checkParameterNotNull(adError, "adError");
        Log.d("RewardedVideoAd", adError.toString());
        // Clearing rewardedAd keeps loadAd from returning early on its next call.
        manager.rewardedAd = null;
        manager.loadListener.onLoadFailed();
    }

    @Override
    public void onAdLoaded(@NotNull RewardedAd ad) {
        // Called when a rewarded ad has loaded.
        AppUtils.checkParameterNotNull(ad, "ad");
        Log.d("RewardedVideoAd", "Ad was loaded.");
        manager.rewardedAd = ad;
        // The ad is stored before the listener runs, so a listener can show it at once through the
        // manager.
        manager.loadListener.onLoadSucceeded();
    }
}
