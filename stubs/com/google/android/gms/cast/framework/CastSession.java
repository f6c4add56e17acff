// Stand-in for the Google Cast SDK's CastSession: one session with the receiver behind a media route.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class CastSession extends Session {
    public final String routeId;
    public final String deviceName;
    public final RemoteMediaClient remoteMediaClient = new RemoteMediaClient();

    public CastSession(String sessionId, String routeId, String deviceName) {
        super(sessionId);
        this.routeId = routeId;
        this.deviceName = deviceName;
    }

    public RemoteMediaClient getRemoteMediaClient() {
        return isConnected() ? remoteMediaClient : null;
    }
}
