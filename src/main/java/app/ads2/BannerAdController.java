/*
 * Prepares an AdMob banner view for a screen. It sizes the view as an anchored adaptive banner for
 * the current orientation, sets the ad unit and, on newer Android versions, makes the view
 * non-focusable. It also builds an AdListener that reports load results to loadListener and
 * impressions and clicks to clickListener; open and close events are only logged. All of this
 * setup happens in the constructor.
 */
package app.ads2;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.zykj.ads.widget.AdMobBannerView;

import org.jetbrains.annotations.NotNull;

import app.ads.AdLimiter;
import app.ads.AdManager;
import app.util2.AppUtils;

public final class BannerAdController extends AdLimiter {

    @NotNull
    public final AdView adView;

    @NotNull
    public AdListener adListener;

    @NotNull
    public final AdManager.LoadCallback loadListener;

    @NotNull
    public final AdManager.ShowCallback clickListener;

    @NotNull
    public final String logTag = "AdMob_banner";

    @Override
    @NotNull
    public String getTimeKey() {
        return "";
    }

    @Override
    @NotNull
    public String getCountKey() {
        return "";
    }

    public BannerAdController(@NotNull Activity activity, @NotNull AdMobBannerView mBannerView, @NotNull String adUnitId, @NotNull AdManager.LoadCallback loadListener, @NotNull AdManager.ShowCallback clickListener) {
        super(activity);
        adView = mBannerView.getAdView();

        // Adaptive banner width: the view's width, or the screen width if not laid out yet
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = mBannerView.getWidth();
        if (adWidthPixels == 0.0F){
            adWidthPixels = outMetrics.widthPixels;
        }

        // The adaptive size API takes dp, so pixels are divided by density and truncated: a
        // 1080-pixel screen at density 2.75 gives 392.7, passed as 392.
        int adWidth = (int) (adWidthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
        AppUtils.checkNotNullWithSuffix(adSize, "getCurrentOrientationAnc…AdSize(activity, adWidth)");
        // Size and ad unit are set on the view before any load, because AdMob needs both in place
        // before a request.
        adView.setAdSize(adSize);
        this.loadListener = loadListener;
        this.clickListener = clickListener;
        adView.setAdUnitId(adUnitId);
        // The int overload of setFocusable and View.NOT_FOCUSABLE exist only from API 26, hence
        // the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 加载广告前设置：不可聚焦
            adView.setFocusable(View.NOT_FOCUSABLE);
        }
        this.adListener = (new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i(logTag, "onAdLoaded");
                loadListener.onLoadSucceeded();
            }

            @Override
            public void onAdOpened() {
                Log.i(logTag, "onAdOpened");
            }

            @Override
            public void onAdClosed() {
                Log.i(logTag, "onAdClosed");
            }

            @Override
            public void onAdImpression() {
                // An impression, not a load or an open, is what clickListener is told counts as
                // the banner being shown.
                clickListener.onAdShown();
                Log.i(logTag, "onAdImpression");
            }

            @Override
            public void onAdClicked() {
                Log.i(logTag, "onAdClicked");
                clickListener.onAdClicked();
            }

            @Override
            public void onAdFailedToLoad(@NotNull LoadAdError adError) {
                AppUtils.checkParameterNotNull(adError, "adError");
                // Failure is reported to loadListener before logging, and no retry is made here.
                loadListener.onLoadFailed();
                Log.i(logTag, "onAdFailedToLoad");
            }
        });
    }
}
