package app.registry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import app.session.AdSession;

/**
 * The ad sessions that are open; current is the one registry, null until one is made.
 */
public class SessionManager {
    public static SessionManager current;
    public final ArrayList<AdSession> sessions = new ArrayList<>();

    public Collection<AdSession> getSessions() {
        return Collections.unmodifiableCollection(sessions);
    }
}
