/*
 * Logs an analytics event for each request, success and failure of the index banner load, and
 * skips each one while Analytics.tracker is null.
 */
package app.ads;

import app.analytics.Analytics;
import app.analytics.EventTracker;

public final class IndexBannerLoadListener implements AdManager.LoadCallback {
	@Override
	public void onLoadFailed() {
		EventTracker analytics = Analytics.tracker;
		if(analytics != null) { analytics.logEvent("ad_index_banner_admob_req_failed"); }
	}
	
	@Override
	public void onLoadRequested() {
		EventTracker analytics = Analytics.tracker;
		if(analytics != null) { analytics.logEvent("ad_index_banner_admob_req"); }
	}
	
	@Override
	public void onLoadSucceeded() {
		EventTracker analytics = Analytics.tracker;
		if(analytics != null) { analytics.logEvent("ad_index_banner_admob_req_suc"); }
	}
}
