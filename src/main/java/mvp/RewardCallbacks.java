package mvp;

import android.util.Log;

import com.google.android.gms.ads.OnUserEarnedRewardListener;

/** Reward listener for the rewarded ad before a local cast; the cast itself runs on close. */
public final class RewardCallbacks {
    public static final OnUserEarnedRewardListener ON_EARNED_REWARD =
            rewardItem -> Log.d("RewardedVideoAd", "User earned the reward.");
}
