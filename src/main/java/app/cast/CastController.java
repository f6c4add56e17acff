/*
 * Connects the app to a chosen Cast route and controls playback on the receiver. start registers a
 * CastSessionListener, selects the route and posts two handler tasks: SessionPollTask, which
 * reselects the route every timeoutMs / 4 until a session begins starting, and a timeout that
 * reports failure after timeoutMs. The listener's callbacks set sessionReady, state and the remote
 * media client, which is held both here and in the shared CastManager. play builds a MediaInfo
 * from a CastRequest and loads it, while the playback controls return defaults or do nothing when
 * CastManager holds no client. release unregisters the listener, cancels the handler tasks and
 * returns to the default route.
 */
package app.cast;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;
import java.util.Iterator;

import app.analytics.Analytics;
import app.callback.ResultCallback;
import app.cast.dialog.CastManager;
import app.cast.dialog.MediaClientListener;
import model.CastRequest;
import app.cast2.CastSessionManager;
import tracking.EventTracker;
import app.util2.AppUtils;
import androidx.mediarouter.media.MediaRouter;

public class CastController extends BasePlayer {

    public final CastManager castManager;
    public final MediaRouter mediaRouter;
    public final Context context;
    public final String tag = CastController.class.getSimpleName();
    public final MediaRouter.RouteInfo route;
    /**
     * Posted tasks (route polling and the start timeout) run on the looper of the thread that
     * builds the controller; removeCallbacksAndMessages(null) on this handler cancels both at
     * once.
     */
    public final Handler handler = new Handler(Looper.myLooper());
    /**
     * Client for this controller's session, set by onSessionStarted and cleared by release;
     * getVolume reads it, while the other playback calls use castManager.remoteMediaClient.
     */
    public RemoteMediaClient remoteClient;
    /**
     * Wall-clock millis at which start ran, used by release to report how long a connection
     * attempt lasted.
     */
    public long startTime;
    public SessionManagerListener<CastSession> sessionCallback;
    public SessionManager sessionManager;
    /**
     * Set true by onSessionStarting; while it is false, SessionPollTask keeps reselecting the
     * route and the start timeout reports failure.
     */
    public boolean sessionReady = false;
    /**
     * Start timeout in milliseconds; a quarter of it (5000 with the default 20000) is the interval
     * between route reselections.
     */
    public int timeoutMs = 20000;

    public CastController(MediaRouter.RouteInfo route, Context context) {
        this.route = route;
        this.mediaRouter = MediaRouter.getInstance(context);
        this.context = context;
        // Creates the shared CastManager once; the repeat check inside the lock stops a thread
        // that waited on the lock from replacing an instance another thread just made.
        if (CastManager.instance == null) {
            synchronized (CastManager.class) {
                if (CastManager.instance == null) {
                    CastManager.instance = new CastManager();
                }
            }
        }
        this.castManager = CastManager.instance;
        CastContext castContext;
        try {
            castContext = CastContext.getSharedInstance(context);
        } catch (RuntimeException ex) {
            // Cast is not available; the session manager and listener stay unset.
            return;
        }
        // The listener is built here but is registered with the session manager only in start.
        this.sessionCallback = new CastSessionListener(this);
        this.sessionManager = castContext.getSessionManager();
    }

    public final void scheduleTimeout() {
        // Unselecting first means the following selectRoute is a real change even when this route
        // was already the selected one.
        this.mediaRouter.unselect(MediaRouter.UNSELECT_REASON_ROUTE_CHANGED);
        mediaRouter.selectRoute(this.route);
        // SessionPollTask calls this method again while sessionReady is false, so the route is
        // reselected every timeoutMs / 4 until a session starts or the handler's callbacks are
        // removed.
        this.handler.postDelayed(new SessionPollTask(this), this.timeoutMs / 4);
    }

    @Override
    public void disconnect() {
        super.disconnect();
        this.mediaRouter.unselect(MediaRouter.UNSELECT_REASON_STOPPED);
        // release nulls sessionManager, so it is fetched again here before the session is ended.
        if (this.sessionManager == null) {
            this.sessionManager = CastContext.getSharedInstance(this.context).getSessionManager();
        }
        // Passing true asks the framework to stop casting on the receiver as well as ending the
        // session.
        this.sessionManager.endCurrentSession(true);
    }

    @Override
    public long getDuration() {
        RemoteMediaClient remoteMediaClient = this.castManager.remoteMediaClient;
        // -1 means no client; otherwise the duration the client reports, in milliseconds.
        return remoteMediaClient == null ? -1 : remoteMediaClient.getStreamDuration();
    }

    @Override
    public long getPosition() {
        // 0 while no remote client is attached.
        RemoteMediaClient remoteMediaClient = this.castManager.remoteMediaClient;
        return remoteMediaClient == null ? 0 : remoteMediaClient.getApproximateStreamPosition();
    }

    @Override
    public long getVolume() {
        // Cast stream volume runs 0.0 to 1.0 and is scaled to 0 to 100, truncated: 0.456 gives 45.
        // 0 while no session or media status is there.
        if (this.remoteClient == null || this.remoteClient.getMediaStatus() == null) return 0;
        return (long) (this.remoteClient.getMediaStatus().getStreamVolume() * 100.0d);
    }

    @Override
    public boolean isPlaying() {
        RemoteMediaClient remoteMediaClient = this.castManager.remoteMediaClient;
        return remoteMediaClient != null && remoteMediaClient.isPlaying();
    }

    @Override
    public void play(CastRequest castRequest, ResultCallback resultCallback) {
        String mimeType;
        // Event names embed the request type and source, e.g. type 2 with source "home" gives
        // mobile_cast_launch_2_home_try; the same pattern ending in _suc or _failed reports the
        // outcome below.
        String launchTry = String.format("mobile_cast_launch_%s_%s_try", new Object[]{Integer.valueOf(castRequest.type), castRequest.source});
        AppUtils.checkNotNullWithSuffix(launchTry, "event");
        app.analytics.EventTracker logger = Analytics.logger;
        if (logger != null) {
            logger.logEvent(launchTry);
        }
        this.mediaRouter.getSelectedRoute();
        int type = castRequest.type;
        String subtitle = null;
        int metadataType = 0;
        // Type 1 is an image (photo metadata), 2 is video (movie), 3 is audio (music track). Type
        // 5 is video whose MIME is mp4 when the route's name starts with "AS" and HLS otherwise. Any
        // other type gets generic metadata and "unknown".
        if (type != 1) {
            if (type == 2) {
                metadataType = 1;
                mimeType = "video/mp4";
            } else if (type == 3) {
                metadataType = 3;
                mimeType = "audio/*";
            } else if (type != 5) {
                mimeType = "unknown";
            } else {
                // Example: a selected route named "AS-1" gets video/mp4 and one named "Den TV"
                // gets the HLS playlist type; both use movie metadata (1).
                if (!this.mediaRouter.getSelectedRoute().getName().startsWith("AS")) {
                    mimeType = "application/x-mpegurl";
                } else {
                    mimeType = "video/mp4";
                }
                metadataType = 1;
            }
        } else {
            metadataType = 4;
            mimeType = "image/*";
        }
        String url = CastSessionManager.getInstance().createMediaUrl(this.context, castRequest.path);
        ArrayList<String> imageUrls = new ArrayList<>();
        MediaMetadata mediaMetadata = new MediaMetadata(metadataType);
        if (!TextUtils.isEmpty("Cast TV")) {
            mediaMetadata.putString("com.google.android.gms.cast.metadata.TITLE", "Cast TV");
        }
        if (!TextUtils.isEmpty(subtitle)) {
            mediaMetadata.putString("com.google.android.gms.cast.metadata.SUBTITLE", subtitle);
        }
        Iterator<String> iterator = imageUrls.iterator();
        while (iterator.hasNext()) {
            mediaMetadata.addImage(new WebImage(Uri.parse(iterator.next())));
        }

        // Stream type 1 marks buffered on-demand content, and a duration of -1 leaves the length
        // unknown.
        MediaInfo mediaInfo = new MediaInfo.Builder(url).setStreamType(1).setContentType(mimeType).setStreamDuration(-1).setMetadata(mediaMetadata).build();
        boolean loaded;
        RemoteMediaClient remoteMediaClient = this.castManager.remoteMediaClient;
        // With no client in CastManager nothing is sent and play reports failure.
        if (remoteMediaClient == null) {
            loaded = false;
        } else {
            // Media already playing is stopped before the new item is loaded.
            if (remoteMediaClient.isPlaying()) {
                this.castManager.remoteMediaClient.stop();
            }
            // A new MediaClientListener is attached on every call that finds a client; nothing
            // here removes earlier ones.
            MediaClientListener mediaClientListener = new MediaClientListener(this.castManager);
            this.castManager.remoteMediaClient.addListener(mediaClientListener);
            // Autoplay from position 0, so the item starts at its beginning once the receiver has
            // it.
            MediaLoadRequestData loadRequest = new MediaLoadRequestData.Builder().setMediaInfo(mediaInfo).setAutoplay(Boolean.TRUE).setCurrentTime(0).build();
            this.castManager.remoteMediaClient.load(loadRequest);
            // load only sends the request, so loaded means sent: the success event and onStart
            // below do not wait for the receiver's answer.
            loaded = true;
        }
        if (loaded) {
            String launchSuccess = String.format("mobile_cast_launch_%s_%s_suc", new Object[]{Integer.valueOf(castRequest.type), castRequest.source});
            AppUtils.checkNotNullWithSuffix(launchSuccess, "event");
            logger = Analytics.logger;
            if (logger != null) {
                logger.logEvent(launchSuccess);
            }
            resultCallback.onStart();
            return;
        }
        String launchFailed = String.format("mobile_cast_launch_%s_%s_failed", new Object[]{Integer.valueOf(castRequest.type), castRequest.source});
        AppUtils.checkNotNullWithSuffix(launchFailed, "event");
        logger = Analytics.logger;
        if (logger != null) {
            logger.logEvent(launchFailed);
        }
        resultCallback.onFailure(0, "todo");
    }

    @Override
    public void release() {
        // release clears sessionManager at the end of this block, so a second release skips it;
        // the block only logs and reports how the attempt ended before unregistering the listener.
        SessionManager manager = this.sessionManager;
        if (manager != null) {
            // A session still connecting is logged and reported as a user cancel; a connected
            // session is only logged.
            if (manager.getCurrentCastSession() == null || !this.sessionManager.getCurrentCastSession().isConnecting()) {
                if (this.sessionManager.getCurrentCastSession() != null && this.sessionManager.getCurrentCastSession().isConnected()) {
                    Log.i(this.tag, "user change");
                } else if (!this.mediaRouter.getSelectedRoute().isDefault() && this.state == BasePlayer.START) {
                    long currentTimeMillis = System.currentTimeMillis();
                    app.analytics.EventTracker logger = Analytics.logger;
                    if (logger != null) {
                        logger.logEvent("mobile_cast_connect_cancel_starting");
                    }
                    EventTracker.getInstance().track("cast_connect_cancel_stating", "now", String.valueOf(System.currentTimeMillis()), "dur", String.valueOf(currentTimeMillis - this.startTime));
                    Log.i(this.tag, "select route is no default");
                }
            } else {
                Log.i(this.tag, "user cancel");
                app.analytics.EventTracker logger = Analytics.logger;
                if (logger != null) {
                    logger.logEvent("mobile_cast_connect_cancel");
                }
                EventTracker.getInstance().track("cast_connect_cancel", "dn", this.route.getName());
            }
            if (this.sessionManager.getCurrentCastSession() != null) {
                Log.i(this.tag, "currentSession not null");
            }
            // Unregistering stops session callbacks from reaching this controller after release.
            this.sessionManager.removeSessionManagerListener(this.sessionCallback, CastSession.class);
            this.sessionManager = null;
        }
        // Cancels the poll loop and the start timeout, whether or not a session manager was
        // present.
        this.handler.removeCallbacksAndMessages(null);
        mediaRouter.selectRoute(mediaRouter.getDefaultRoute());
        // start sets the listener again and rebuilds sessionCallback when it is null.
        this.listener = null;
        this.remoteClient = null;
        this.sessionCallback = null;
    }

    @Override
    public boolean togglePlayPause() {
        boolean playing = false;
        RemoteMediaClient remoteMediaClient = this.castManager.remoteMediaClient;
        // Pauses when playing and resumes when paused; in any other player state, such as
        // buffering or idle, nothing is sent.
        if (remoteMediaClient != null && remoteMediaClient.isPlaying()) {
            this.castManager.remoteMediaClient.pause();
        } else {
            RemoteMediaClient pausedClient = this.castManager.remoteMediaClient;
            if (pausedClient != null && pausedClient.isPaused()) {
                this.castManager.remoteMediaClient.play();
            }
        }
        // The result is the playing flag read right after the request is sent, so it shows the
        // status the client holds at that moment, which the request may not yet have changed.
        RemoteMediaClient currentClient = this.castManager.remoteMediaClient;
        if (currentClient != null && currentClient.isPlaying()) {
            playing = true;
        }
        return playing;
    }

    @Override
    public void seek(long position) {
        CastManager manager = this.castManager;
        if (manager.remoteMediaClient != null) {
            // The position is in milliseconds, as Cast seek options take it.
            MediaSeekOptions seekOptions = new MediaSeekOptions.Builder().setPosition(position).build();
            manager.remoteMediaClient.seek(seekOptions);
        }
    }

    @Override
    public void setVolume(long volume) {
        CastManager manager = this.castManager;
        // 0 to 100 maps onto the Cast 0.0 to 1.0 range, e.g. 45 gives 0.45; no clamping is done
        // here.
        double streamVolume = volume / 100.0d;
        RemoteMediaClient remoteMediaClient = manager.remoteMediaClient;
        if (remoteMediaClient != null) {
            remoteMediaClient.setStreamVolume(streamVolume);
        }
    }

    @Override
    public void start(ResultCallback resultCallback) {
        Log.i(this.tag, "click cast connect");
        // The callback gets onStart now and later onSuccess, onCancel or onFailure from
        // CastSessionListener or from the timeout below.
        this.listener = resultCallback;
        // Reset so that a previous attempt's starting event cannot satisfy this attempt's poll and
        // timeout checks.
        this.sessionReady = false;
        // After release, or when Cast was unavailable at construction, the session manager and
        // listener are unset, so they are fetched again; with Cast still unavailable start fails.
        if (this.sessionManager == null) {
            try {
                this.sessionManager = CastContext.getSharedInstance(this.context).getSessionManager();
            } catch (RuntimeException ex) {
                this.listener.onFailure(-1, ex.getMessage());
                return;
            }
        }
        if (this.sessionCallback == null) {
            this.sessionCallback = new CastSessionListener(this);
        }
        // Registered before the route is selected, so events caused by the selection below reach
        // the listener.
        this.sessionManager.addSessionManagerListener(this.sessionCallback, CastSession.class);
        scheduleTimeout();
        this.listener.onStart();
        this.startTime = System.currentTimeMillis();
        // state START lets release recognise a cancel during connection; CastSessionListener later
        // moves it to CANCEL or CONNECTED.
        this.state = BasePlayer.START;
        // Give up if no session has started within the timeout.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SessionManager sessionManager = CastController.this.sessionManager;
                // Fails only while the listener is still registered (sessionManager set) and
                // onSessionStarting has not run.
                if (sessionManager != null && !CastController.this.sessionReady) {
                    CastController.this.listener.onFailure(-1, "start time out");
                    CastController.this.state = BasePlayer.IDLE;
                }
                // Clearing the handler here also ends the SessionPollTask loop.
                CastController.this.handler.removeCallbacksAndMessages(null);
            }
        }, this.timeoutMs);
    }

    @Override
    public void stop() {
        CastManager manager = this.castManager;
        RemoteMediaClient remoteMediaClient = manager.remoteMediaClient;
        boolean paused = false;
        if (remoteMediaClient != null) {
            // stop first seeks to the stream's end, e.g. a duration of 120000 gives a seek to
            // 120000 ms.
            long streamDuration = remoteMediaClient.getStreamDuration();
            RemoteMediaClient seekClient = manager.remoteMediaClient;
            MediaSeekOptions.Builder builder = new MediaSeekOptions.Builder();
            MediaSeekOptions seekOptions = builder.setPosition(streamDuration).build();
            seekClient.seek(seekOptions);
        }
        RemoteMediaClient currentClient = manager.remoteMediaClient;
        // stop is sent only when the client already reports paused; the seek above is
        // asynchronous, so this reads the status from before it takes effect.
        if (currentClient != null && currentClient.isPaused()) {
            paused = true;
        }
        if (paused) {
            manager.remoteMediaClient.stop();
        }
    }

}
