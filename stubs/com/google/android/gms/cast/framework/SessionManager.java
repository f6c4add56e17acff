// Stand-in for the Google Cast SDK's SessionManager: starts a CastSession when a Cast route is
// selected, ends it when the route is unselected or on request, and tells the listeners.
package com.google.android.gms.cast.framework;

import android.os.Handler;
import android.os.Looper;

import androidx.mediarouter.media.MediaRouter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SessionManager {
    public final CastContext castContext;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final List<SessionManagerListener<CastSession>> listeners = new CopyOnWriteArrayList<>();
    public CastSession currentSession;
    public int sessionCount;

    public SessionManager(CastContext castContext) {
        this.castContext = castContext;
    }

    /**
     * The session class is ignored and every listener gets every callback; the SDK delivers only
     * sessions of that class.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void addSessionManagerListener(SessionManagerListener listener, Class sessionClass) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @SuppressWarnings("rawtypes")
    public void removeSessionManagerListener(SessionManagerListener listener, Class sessionClass) {
        listeners.remove(listener);
    }

    public CastSession getCurrentCastSession() {
        return currentSession;
    }

    /** Called when the route is selected: the session is starting, then started. */
    public void startSession(String routeId, String deviceName) {
        if (currentSession != null) {
            endSession(currentSession, 0);
        }
        final CastSession session = new CastSession("session-" + (++sessionCount), routeId, deviceName);
        currentSession = session;
        handler.post(() -> {
            for (SessionManagerListener<CastSession> listener : listeners) listener.onSessionStarting(session);
        });
        // The session always connects here; the SDK can report onSessionStartFailed instead.
        handler.post(() -> {
            if (currentSession != session) return;
            session.status = Session.CONNECTED;
            for (SessionManagerListener<CastSession> listener : listeners) listener.onSessionStarted(session, session.sessionId);
        });
    }

    /** Called when the route is unselected. */
    public void endSessionOnRoute(String routeId) {
        if (currentSession != null && currentSession.routeId.equals(routeId)) {
            endSession(currentSession, 0);
        }
    }

    public void endCurrentSession(boolean stopCasting) {
        CastSession session = currentSession;
        if (session == null) return;
        endSession(session, 0);
        MediaRouter router = MediaRouter.getInstance(castContext.context);
        if (router.getSelectedRoute().getId().endsWith(session.routeId)) {
            router.unselect(stopCasting ? MediaRouter.UNSELECT_REASON_STOPPED : MediaRouter.UNSELECT_REASON_DISCONNECTED);
        }
    }

    public void endSession(CastSession session, int error) {
        currentSession = null;
        for (SessionManagerListener<CastSession> listener : listeners) listener.onSessionEnding(session);
        session.remoteMediaClient.stop();
        session.status = Session.ENDED;
        for (SessionManagerListener<CastSession> listener : listeners) listener.onSessionEnded(session, error);
    }
}
