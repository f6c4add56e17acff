/*
 * Builds the full-screen callback for an interstitial ad and ties it to an AdLimiter through
 * AdLimiterHolder. Impressions update the limiter's count and timestamp and then tell
 * showListener. Clicks go straight to showListener, while dismissal, show failure and the shown
 * event are only logged. Nothing here loads an ad.
 */
package app.ads2;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import app.ads.AdLimiter;
import app.ads.AdLimiterHolder;
import app.ads.AdManager;
import app.util2.AppUtils;

public final class InterstitialAdLoader extends AdLimiterHolder {

    @NotNull
    public final AdManager.LoadCallback loadListener;

    @NotNull
    public final AdManager.ShowCallback showListener;

    /** Set on the interstitial before it is shown, so its impressions reach the limiter. */
    @NotNull
    public final FullScreenContentCallback contentCallback;

    public InterstitialAdLoader(@NotNull Context context, @NotNull AdLimiter control, @NotNull String adUnitId, @NotNull AdManager.LoadCallback loadListener, @NotNull AdManager.ShowCallback showListener) {
        super(control);
        AppUtils.checkParameterNotNull(context, "context");
        AppUtils.checkParameterNotNull(control, "control");

        this.loadListener = loadListener;
        this.showListener = showListener;
        // The callback is created once in the constructor and held in contentCallback, so each
        // show through this object reports to the same listener and limiter.
        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                Log.d("InterstitialAd", "Ad was clicked.");
                // Clicks are not counted in the limiter; only impressions are.
                showListener.onAdClicked();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                Log.d("InterstitialAd", "Ad dismissed fullscreen content.");
                Objects.requireNonNull(InterstitialAdLoader.this);
                Objects.requireNonNull(InterstitialAdLoader.this);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NotNull AdError adError) {
                AppUtils.checkParameterNotNull(adError, "p0");
                Log.e("InterstitialAd", "Ad failed to show fullscreen content.");
                Objects.requireNonNull(InterstitialAdLoader.this);
            }

            @Override
            public void onAdImpression() {
                Log.d("InterstitialAd", "Ad recorded an impression.");
                // Count and timestamp are saved before showListener runs, so a listener that
                // queries the limiter sees this impression already counted.
                adLimiter.incrementCount();
                adLimiter.saveTimestamp();
                showListener.onAdShown();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Log.d("InterstitialAd", "Ad showed fullscreen content.");
            }
        };
        this.contentCallback = fullScreenContentCallback;
    }
}
