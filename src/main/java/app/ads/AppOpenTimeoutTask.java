/*
 * TimerTask for an app open load that takes too long. If no other outcome has already claimed
 * appOpenBusy, it claims the flag, logs a timeout event and reports a load failure to the
 * callback.
 */
package app.ads;

import java.util.TimerTask;

import app.analytics.Analytics;
import app.analytics.EventTracker;

public final class AppOpenTimeoutTask extends TimerTask {
	public final AdManager manager;
	public final AdManager.AppOpenCallback callback;
	
	public AppOpenTimeoutTask(AdManager manager, AdManager.AppOpenCallback callback) {
		super();
		this.manager = manager;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		if(manager.appOpenBusy) { return; }
		manager.appOpenBusy = true;
		EventTracker analytics = Analytics.tracker;
		if(analytics != null) { analytics.logEvent("ad_open_app_admob_load_timeout"); }
		callback.onLoadFailed();
	}
}
