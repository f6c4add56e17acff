/*
 * Listens to a RemoteMediaClient on behalf of a CastManager. It detaches itself after the first
 * status update and only logs the other callbacks, using the manager's tag.
 */
package app.cast.dialog;

import android.util.Log;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class MediaClientListener implements RemoteMediaClient.Listener {
    public final CastManager castManager;

    public MediaClientListener(CastManager castManager) {
        this.castManager = castManager;
    }

    @Override
    public void onStatusUpdated() {
        // Stop listening once the first status update has arrived
        RemoteMediaClient client = castManager.remoteMediaClient;
        // The client is read from the shared manager field when the callback fires. If that field
        // is null at that moment, the listener stays attached to whatever client it was added to.
        if (client != null) {
            client.removeListener(this);
        }
    }

    @Override
    public void onMetadataUpdated() {
        Log.i(castManager.TAG, "onMetadataUpdated");
    }

    @Override
    public void onQueueStatusUpdated() {
        Log.i(castManager.TAG, "onQueueStatusUpdated");
    }

    @Override
    public void onPreloadStatusUpdated() {
        Log.i(castManager.TAG, "onPreloadStatusUpdated");
    }

    @Override
    public void onSendingRemoteMediaRequest() {
        Log.i(castManager.TAG, "onSendingRemoteMediaRequest");
    }

    @Override
    public void onAdBreakStatusUpdated() {
        Log.i(castManager.TAG, "onAdBreakStatusUpdated");
    }
}
