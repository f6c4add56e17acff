package app.analytics;

/**
 * The app's event sink: plain events and non-fatal errors. Analytics.logger and Analytics.tracker
 * hold the one implementation (AnalyticsLogger), set in TvCasterApp.onCreate.
 */
public interface EventTracker {
	void logEvent(String event);

	void recordException(Throwable e);

	default void track(String event) {
		logEvent(event);
	}

	default void onEvent(String event) {
		logEvent(event);
	}

	default void logError(Throwable e) {
		recordException(e);
	}
}
