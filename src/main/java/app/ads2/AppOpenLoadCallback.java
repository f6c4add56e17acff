/*
 * Receives the result of an app-open ad load and records it on AppOpenManager. On success it
 * stores the ad and its load time, and on either outcome it clears isLoading before the listener
 * is told.
 */
package app.ads2;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

import app.ads.AdManager;
import app.util2.AppUtils;

public final class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final AppOpenManager manager;
    public final AdManager.LoadCallback listener;

    public AppOpenLoadCallback(AppOpenManager manager, AdManager.LoadCallback listener){
        super();
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onAdFailedToLoad(@NotNull LoadAdError loadAdError) {

        // Handle the error.
        AppUtils.checkParameterNotNull(loadAdError, "loadAdError");

        Log.d(manager.logTag, loadAdError.getMessage());
        manager.isLoading = false;
        listener.onLoadFailed();
    }

    @Override
    public void onAdLoaded(@NotNull AppOpenAd ad) {

        // Called when an app open ad has loaded.
        AppUtils.checkParameterNotNull(ad, "ad");

        Log.d(manager.logTag, "Ad was loaded.");
        manager.ad = ad;
        manager.isLoading = false;
        // Milliseconds since the epoch; isAdAvailable subtracts this from the current time to
        // apply its age limit.
        manager.loadTime = new Date().getTime();
        // The manager is updated first, so the listener already sees the ad as available when it
        // is called.
        listener.onLoadSucceeded();
    }
}
