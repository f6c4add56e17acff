/*
 * Limits rewarded local videos by a run count and a three-minute gap. The gap is measured from
 * both its own last run and the last connection video, read under the same key
 * RewardedConnController returns from getTimeKey.
 */
package app.ads2;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

import app.ads.AdLimiter;
import app.util2.AppUtils;

public class RewardedLocalController extends AdLimiter {
    @NotNull
    public String runTimesKey="REWARDED_LOCAL_VIDEO_RUN_TIMES";
    @NotNull
    public String lastRunKey = "REWARDED_LOCAL_VIDEO_LAST_RUN";
    // 防止激励视频广告与连接视频同时播放：连接视频上次播放时间的键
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
        // Example: count 4, own last run 200,000 ms ago and connection video 150,000 ms ago gives
        // false, as 150,000 is not above 180,000.
        return (resetIfNewDay() || getCount() < 10) && currentTime - getPrefs().getLong(connLastRunKey,0) > 180_000
                && (currentTime - getLastTimestamp()) > 180_000; //三分钟
    }

    public RewardedLocalController(@NotNull Context context) {
        super(context);
        AppUtils.checkParameterNotNull(context, "context");
    }
}
