package app.analytics;

/**
 * Process-wide analytics holder. logger and tracker are set together in TvCasterApp.onCreate and
 * hold the same EventTracker; both stay null until then, so callers check for null.
 */
public final class Analytics {
	public static volatile EventTracker logger;
	public static volatile EventTracker tracker;

	private Analytics() {
	}
}
