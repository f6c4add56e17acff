/*
 * Show-side listener for app open ads that logs show and click events. On dismissal it calls the
 * completion callback given at construction, which AppOpenShowTask also triggers directly when no
 * ad is shown.
 */
package app.ads;

import app.analytics.Analytics;
import app.analytics.EventTracker;

public final class AppOpenShowListener implements AdManager.ShowCallback {
	public final AdManager.AdCompleteCallback callback;
	
	public AppOpenShowListener(AdManager.AdCompleteCallback listener) {
		this.callback = listener;
	}
	
	@Override
	public void onAdShown() {
		EventTracker analytics = Analytics.tracker;
		if(analytics != null) { analytics.logEvent("ad_open_app_admob_show"); }
	}
	
	@Override
	public void onAdClicked() {
		EventTracker analytics = Analytics.tracker;
		if(analytics != null) { analytics.logEvent("ad_open_app_admob_click"); }
	}
	
	@Override
	public void onAdDismissed() {
		callback.onComplete();
	}
}
