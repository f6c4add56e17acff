/*
 * Logs click and show events for the local rewarded ad when Analytics.tracker is set. Dismissal
 * triggers nothing, so onAdDismissed is empty.
 */
package app.ads;

import app.analytics.Analytics;
import app.analytics.EventTracker;

public final class LocalRewardShowListener implements AdManager.ShowCallback {
	@Override
	public void onAdClicked() {
		EventTracker analytics = Analytics.tracker;
		if(analytics != null) { analytics.logEvent("ad_local_reward_admob_click"); }
	}
	
	@Override
	public void onAdShown() {
		EventTracker analytics = Analytics.tracker;
		if(analytics != null) { analytics.logEvent("ad_local_reward_admob_show"); }
	}
	
	@Override
	public void onAdDismissed() {
	
	}
}
