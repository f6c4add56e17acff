/*
 * Holds the state of one app-open ad: the loaded ad, its load time, and the loading and showing
 * flags. AppOpenLoadCallback and AppOpenContentCallback write these fields directly.
 */
package app.ads2;

import android.content.Context;

import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.ads.AdLimiter;
import app.util2.AppUtils;

/*
 * 启动页开屏广告管理类
 * */
public final class AppOpenManager extends AdLimiter {

    public long loadTime = 0;

    public boolean isLoading = false;

    public boolean isShowing = false;

    @Nullable
    public AppOpenAd ad;

    @NotNull
    public String logTag = "AppOpenAd";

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

    public final boolean isShowingAd() {
        return isShowing;
    }

    /**
     * The age test is strict: an ad loaded at time t counts as available at t + 14,399,999 ms but
     * not at t + 14,400,000 ms.
     */
    public final boolean isAdAvailable() {
        // Check if ad exists and was loaded less than 4 hours ago.
        return (this.ad != null) && ((new Date()).getTime() - this.loadTime < 14400000L);
    }

    public AppOpenManager(@NotNull Context context) {
        super(context);
        AppUtils.checkParameterNotNull(context, "context");
    }
}
