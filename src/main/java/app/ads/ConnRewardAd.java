/*
 * Concrete RewardedConnController that AdManager wraps in a RewardedAdManager.
 */
package app.ads;

import android.content.Context;

import app.ads2.RewardedConnController;

public final class ConnRewardAd extends RewardedConnController {
	public ConnRewardAd(Context context) {
		super(context);
	}
}
