/*
 * Logs an analytics event for each load request, success and failure of the browser interstitial,
 * and logs nothing while Analytics.tracker is null. AdManager passes it to the
 * InterstitialAdLoader it builds.
 */
package app.ads;

import app.analytics.Analytics;
import app.analytics.EventTracker;

public final class BrowserInterstitialLoadListener implements AdManager.LoadCallback {
	@Override
	public void onLoadFailed() {
		EventTracker analytics = Analytics.tracker;
		if(analytics != null) { analytics.logEvent("ad_browser_interstitial_load_failed"); }
	}
	
	@Override
	public void onLoadRequested() {
		EventTracker analytics = Analytics.tracker;
		if(analytics != null) { analytics.logEvent("ad_browser_interstitial_req"); }
	}
	
	@Override
	public void onLoadSucceeded() {
		EventTracker analytics = Analytics.tracker;
		if(analytics != null) { analytics.logEvent("ad_browser_interstitial_load_suc"); }
	}
}
