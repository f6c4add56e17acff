/*
 * Logs click and show events for the index banner when Analytics.tracker is set. Dismissal
 * triggers nothing, so onAdDismissed is empty.
 */
package app.ads;

import app.analytics.Analytics;
import app.analytics.EventTracker;

public final class IndexBannerShowListener implements AdManager.ShowCallback {
	@Override
	public void onAdClicked() {
		EventTracker analytics = Analytics.tracker;
		if(analytics != null) { analytics.logEvent("ad_index_banner_admob_click"); }
	}
	
	@Override
	public void onAdShown() {
		EventTracker analytics = Analytics.tracker;
		if(analytics != null) { analytics.logEvent("ad_index_banner_admob_show"); }
	}
	
	@Override
	public void onAdDismissed() {
	
	}
}
