package app.session;

import app.view.ViewTracker;

/**
 * One ad session: its id and the tracker of the web view it watches.
 */
public class AdSession {
    public final String id;
    public final ViewTracker tracker;

    public AdSession(String id, ViewTracker tracker) {
        this.id = id;
        this.tracker = tracker;
    }
}
