/*
 * Logs an analytics event for each request, success and failure of the conn rewarded ad load, and
 * does nothing while Analytics.tracker is null. AdManager hands it to that reward manager.
 */
package app.ads;

import app.analytics.Analytics;
import app.analytics.EventTracker;

public final class ConnRewardLoadListener implements AdManager.LoadCallback {
	@Override
	public void onLoadFailed() {
		EventTracker analytics = Analytics.tracker;
		if(analytics != null) { analytics.logEvent("ad_conn_reward_admob_failed"); }
	}
	
	@Override
	public void onLoadRequested() {
		EventTracker analytics = Analytics.tracker;
		if(analytics != null) { analytics.logEvent("ad_conn_reward_admob_req"); }
	}
	
	@Override
	public void onLoadSucceeded() {
		EventTracker analytics = Analytics.tracker;
		if(analytics != null) { analytics.logEvent("ad_conn_reward_admob_suc"); }
	}
}
