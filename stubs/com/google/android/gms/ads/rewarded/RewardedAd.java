// Stand-in for Google Mobile Ads (play-services-ads): a rewarded ad that loads and shows nothing.
// As nothing is watched, no reward is earned.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenAd {
	public final String adUnitId;

	protected RewardedAd(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
		deliver(callback, new RewardedAd(adUnitId));
	}

	public void show(Activity activity, OnUserEarnedRewardListener listener) {
		showNothing(null);
	}
}
