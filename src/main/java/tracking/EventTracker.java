package tracking;

/**
 * Events with parameters, given as name/value pairs: track("cast_connect_suc", "dn", name).
 * Events are dropped until TvCasterApp.onCreate sets the reporter.
 */
public final class EventTracker {
	private static final EventTracker instance = new EventTracker();

	public volatile EventReporter reporter;

	public static EventTracker getInstance() {
		return instance;
	}

	public void track(String event, String... params) {
		EventReporter current = reporter;
		if (current != null) {
			current.report(event, params);
		}
	}
}
