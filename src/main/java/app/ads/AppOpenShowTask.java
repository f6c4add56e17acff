package app.ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.appopen.AppOpenAd;

import app.ads2.AppOpenContentCallback;
import app.ads2.AppOpenManager;
import app.util2.AppUtils;

/**
 * Handles app open load outcomes. AppOpenLoadListener calls onLoadSucceeded after a successful
 * load, and the busy flag lets only the first outcome act, timeout included.
 */
public final class AppOpenShowTask implements AdManager.AppOpenCallback {
	public final AdManager manager;
	public final Activity activity;
	public final AdManager.AdCompleteCallback onShowComplete;
	public final AdManager.AppOpenCallback onOpenCallback;
	
	public AppOpenShowTask(AdManager manager, Activity activity, AdManager.AdCompleteCallback onShowAdCompleteListener, AdManager.AppOpenCallback callback) {
		this.manager = manager;
		this.activity = activity;
		this.onShowComplete = onShowAdCompleteListener;
		this.onOpenCallback = callback;
	}
	
	@Override
	public void onLoadFailed() {
		if(manager.appOpenBusy) { return; }
		// The flag is claimed before reporting, so a later success or timeout is ignored.
		manager.appOpenBusy = true;
		onOpenCallback.onLoadFailed();
	}
	
	@Override
	public void onLoadSucceeded() {
		if(manager.appOpenBusy) { return; }
		manager.appOpenBusy = true;
		// These checks run after the flag is claimed, so a null argument still leaves appOpenBusy
		// set.
		AppUtils.checkParameterNotNull(activity, "activity");
		AppUtils.checkParameterNotNull(onShowComplete, "onShowAdCompleteListener");
		AppOpenManager appOpenManager = manager.appOpenAd;
		if(appOpenManager == null) {
			AppUtils.throwUninitialized("admobAppOpenAd");
			throw null;
		}
		AppOpenShowListener showListener = new AppOpenShowListener(onShowComplete);
		// Show the app open ad if possible, otherwise report completion right away
		if(!appOpenManager.isAdReady()) {
			Log.d(appOpenManager.logTag, "showAdIfAvailable");
			// An ad already on screen is not shown again; the guide screen still moves on.
			if(appOpenManager.isShowing) {
				Log.d(appOpenManager.logTag, "The app open ad is already showing.");
				showListener.onAdDismissed();
				return;
			}
			if(appOpenManager.isAdAvailable()) {
				AppOpenAd ad = appOpenManager.ad;
				// The content callback is attached before show() so that full-screen events reach
				// showListener.
				if(ad != null) { ad.setFullScreenContentCallback(new AppOpenContentCallback(appOpenManager, showListener)); }
				appOpenManager.isShowing = true;
				AppOpenAd adToShow = appOpenManager.ad;
				if(adToShow != null) { adToShow.show(activity); }
				// Completion is not reported here; onShowComplete runs only when
				// showListener.onAdDismissed is called.
				showListener.onAdShown();
				return;
			}
			Log.d(appOpenManager.logTag, "The app open ad is not ready yet.");
		}
		// A disabled or not-ready ad is treated as dismissed, so onShowComplete still runs.
		showListener.onAdDismissed();
	}
}
