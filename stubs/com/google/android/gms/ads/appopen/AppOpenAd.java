// Stand-in for Google Mobile Ads (play-services-ads): an app-open ad that loads and shows nothing.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class AppOpenAd extends FullScreenAd {
	public final String adUnitId;

	protected AppOpenAd(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/**
	 * Never fails here; the SDK fetches an ad and may report onAdFailedToLoad.
	 */
	public static void load(Context context, String adUnitId, AdRequest request, int orientation, AppOpenAdLoadCallback callback) {
		deliver(callback, new AppOpenAd(adUnitId));
	}

	public void show(Activity activity) {
		showNothing(null);
	}

	public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
	}
}
