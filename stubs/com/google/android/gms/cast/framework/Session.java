// Stand-in for the Google Cast SDK's Session: connecting, then connected, then ended.
package com.google.android.gms.cast.framework;

/**
 * Lacks the SDK's suspended and resuming states.
 */
public abstract class Session {
    public static final int CONNECTING = 1;
    public static final int CONNECTED = 2;
    public static final int ENDED = 3;

    public final String sessionId;
    public int status = CONNECTING;

    protected Session(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isConnecting() {
        return status == CONNECTING;
    }

    public boolean isConnected() {
        return status == CONNECTED;
    }
}
