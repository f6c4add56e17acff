package app.ads;

import app.analytics.Analytics;
import app.analytics.EventTracker;

/**
 * Forwards app open load results to an AppOpenCallback and logs them. A successful load is mapped
 * to onLoadSucceeded, which is the callback's show step.
 */
public final class AppOpenLoadListener implements AdManager.LoadCallback {
	public final AdManager.AppOpenCallback callback;
	
	public AppOpenLoadListener(AdManager.AppOpenCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onLoadSucceeded() {
		// The show step runs before the success event is logged.
		callback.onLoadSucceeded();
		EventTracker analytics = Analytics.tracker;
		if(analytics != null) { analytics.logEvent("ad_open_app_admob_load_suc"); }
	}
	
	@Override
	public void onLoadFailed() {
		callback.onLoadFailed();
		EventTracker analytics = Analytics.tracker;
		if(analytics != null) { analytics.logEvent("ad_open_app_admob_load_failed"); }
	}
	
	@Override
	public void onLoadRequested() {
		EventTracker analytics = Analytics.tracker;
		if(analytics != null) { analytics.logEvent("ad_open_app_admob_req"); }
	}
}
