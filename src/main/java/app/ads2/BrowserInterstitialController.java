/*
 * Limits a browser interstitial by a run count and two time gaps. It reads its own last-run time
 * and the time stored under the same key RewardedConnController returns from getTimeKey, so the
 * two ad kinds stay at least two minutes apart.
 */
package app.ads2;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

import app.ads.AdLimiter;
import app.util2.AppUtils;

public class BrowserInterstitialController extends AdLimiter {
    @NotNull
    public String runTimesKey = "BROWSER_INTERS_RUN_TIMES";
    @NotNull
    public String lastRunKey = "BROWSER_INTERS_LAST_RUN";
    @NotNull
    public String connLastRunKey = "REWARDED_CONN_VIDEO_LAST_RUN";

    @Override
    @NotNull
    public String getTimeKey() {
        return this.lastRunKey;
    }

    @Override
    @NotNull
    public String getCountKey() {
        return this.runTimesKey;
    }

    @Override
    public boolean canShowAd() {
        return isAdReady() || getCount() > 10;
    }

    @Override
    public boolean isAdNotReady() {
        if (isAdReady())
            return false;

        // 以下是可显示广告的条件，可细分：确保与其它广告的显示条件兼容，避免冲突、重叠
        long currentTime = System.currentTimeMillis();
        // getCount() is consulted only when resetIfNewDay() returns false. Example: count 3, own
        // last run 130,000 ms ago and connection video 90,000 ms ago gives false, since 90,000 is
        // not above 120,000.
        return (resetIfNewDay() || getCount() < 10) && currentTime - getPrefs().getLong(connLastRunKey,0) > 120_000
                && (currentTime - getLastTimestamp()) > 120_000; //两分钟
    }

    public BrowserInterstitialController(@NotNull Context context) {
        super(context);
        AppUtils.checkParameterNotNull(context, "context");
    }

}
