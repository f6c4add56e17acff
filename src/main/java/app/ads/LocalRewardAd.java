/*
 * Concrete RewardedLocalController that AdManager wraps in the RewardedAdManager it keeps as
 * rewardAd.
 */
package app.ads;

import android.content.Context;

import app.ads2.RewardedLocalController;

public final class LocalRewardAd extends RewardedLocalController {
	public LocalRewardAd(Context context) {
		super(context);
	}
}
