/*
 * Limits rewarded connection videos by a run count and a three-minute gap. The gap is measured
 * from both its own last run and the last local video, whose time is read under the key
 * RewardedLocalController returns from getTimeKey.
 */
package app.ads2;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

import app.ads.AdLimiter;
import app.util2.AppUtils;

public class RewardedConnController extends AdLimiter {
    @NotNull
    public String runTimesKey="REWARDED_CONN_VIDEO_RUN_TIMES";
    @NotNull
    public String lastRunKey = "REWARDED_CONN_VIDEO_LAST_RUN";

    // 防止激励视频广告与本地视频同时播放：本地视频上次播放时间的键
    @NotNull
    public final String localLastRunKey = "REWARDED_LOCAL_VIDEO_LAST_RUN";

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
        // A count of exactly 10 passes neither this test nor the < 10 test in isAdNotReady, unless
        // isAdReady() or resetIfNewDay() returns true.
        return isAdReady() || getCount() > 10;
    }

    @Override
    public boolean isAdNotReady() {
        if (isAdReady())
            return false;

        // 以下是可显示广告的条件，可细分：确保与其它广告的显示条件兼容，避免冲突、重叠
        long currentTime = System.currentTimeMillis();
        return (resetIfNewDay() || getCount() < 10) && currentTime - getPrefs().getLong(localLastRunKey,0) > 180_000
                && (currentTime - getLastTimestamp()) > 180_000; //三分钟
    }

    public RewardedConnController(@NotNull Context context) {
        super(context);
        AppUtils.checkParameterNotNull(context, "context");
    }
}
