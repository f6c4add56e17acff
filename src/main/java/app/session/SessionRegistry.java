package app.session;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.session.model.Session;

/**
 * The sessions that are told of the device volume.
 */
public class SessionRegistry {
    public static final SessionRegistry INSTANCE = new SessionRegistry();

    public final List<Session> sessions = new ArrayList<>();

    public Collection<Session> getSessions() {
        return new ArrayList<>(sessions);
    }
}
