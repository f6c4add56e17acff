/*
 * Handles an app-open ad's full-screen events for AppOpenManager. A dismissal and a show failure
 * both clear the manager's ad and isShowing flag, then tell the listener the ad was dismissed.
 * Clicks are passed on to the listener, and the shown event is only logged. The callback writes
 * the manager's public fields directly, so the two share one set of state.
 */
package app.ads2;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import org.jetbrains.annotations.NotNull;

import app.ads.AdManager;
import app.util2.AppUtils;

public final class AppOpenContentCallback extends FullScreenContentCallback {

    public final AppOpenManager manager;
    public final AdManager.ShowCallback listener;

    public AppOpenContentCallback(AppOpenManager manager, AdManager.ShowCallback listener) {
        super();
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onAdDismissedFullScreenContent() {

        // Set the ad reference to null so you don't show the ad a second time.
        Log.d(manager.logTag, "Ad dismissed fullscreen content.");
        manager.ad = null;
        manager.isShowing = false;
        listener.onAdDismissed();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NotNull AdError adError) {

        // Called when fullscreen content failed to show.
        AppUtils.checkParameterNotNull(adError, "adError");

        Log.d(manager.logTag, adError.getMessage());
        // A failed show is reported through onAdDismissed, the same call a normal close makes, so
        // the listener takes one path either way.
        manager.ad = null;
        manager.isShowing = false;
        listener.onAdDismissed();
    }

    @Override
    public void onAdShowedFullScreenContent() {

        // Called when fullscreen content is shown.
        Log.d(manager.logTag, "Ad showed fullscreen content.");

    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        listener.onAdClicked();
    }
}
