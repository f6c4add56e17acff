/*
 * Logs show and click events for the browser interstitial, and skips both while Analytics.tracker
 * is null. AdManager gives it to the InterstitialAdLoader alongside the load listener.
 */
package app.ads;

import app.analytics.Analytics;
import app.analytics.EventTracker;
import kotlin.NotImplementedError;

public final class BrowserInterstitialShowListener implements AdManager.ShowCallback {
	@Override
	public void onAdClicked() {
		EventTracker analytics = Analytics.tracker;
		if(analytics != null) { analytics.logEvent("ad_browser_interstitial_click"); }
	}
	
	@Override
	public void onAdShown() {
		EventTracker analytics = Analytics.tracker;
		if(analytics != null) { analytics.logEvent("ad_browser_interstitial_show"); }
	}
	
	@Override
	public void onAdDismissed() {
		throw new NotImplementedError("An operation is not implemented: Not yet implemented");
	}
}
