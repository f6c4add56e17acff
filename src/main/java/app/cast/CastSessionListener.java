/*
 * Turns Cast session events for one CastController into changes on that controller. Starting sets
 * sessionReady and cancels the handler tasks, and results reach the controller's result listener:
 * onCancel on starting, onSuccess on start and onFailure on start failure. Start and end set or
 * clear the remote media client in the controller and in the shared CastManager. Several events
 * also go to analytics and the log. The callbacks that use owner.listener need it set, which start
 * does before registering this listener.
 */
package app.cast;

import android.util.Log;

import com.google.android.gms.cast.CastStatusCodes;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;

import app.analytics.Analytics;
import tracking.EventTracker;
import androidx.mediarouter.media.MediaRouter;

public class CastSessionListener implements SessionManagerListener<CastSession> {

	/**
	 * The controller whose state, client references, handler and result listener the callbacks
	 * update.
	 */
	public final CastController owner;

	@Override
	public void onSessionEnded(CastSession session, int error) {
		// Only a session that reached onSessionStarted leaves a remoteClient, and ending it clears
		// the shared client and reports a disconnect; without one, only error 2155 is acted on, by
		// resetting sessionReady, and other codes are ignored.
		if (this.owner.remoteClient != null) {
			this.owner.castManager.remoteMediaClient = null;
			this.owner.notifyDisconnected();
			app.analytics.EventTracker logger = Analytics.logger;
			if (logger != null) {
				logger.logEvent("mobile_cast_disconnect");
			}
			StringBuilder message = new StringBuilder("SessionManagerListener onSessionEnded; -- endCode = ");
			message.append(CastStatusCodes.getStatusCodeString(error));
			Log.i(owner.tag, message.toString());
		} else if (error == 2155) {
			this.owner.sessionReady = false;
			Log.i(this.owner.tag, "handlerSessionManagerCode -- CONNECT_FAILED = " + error);
		}
	}

	@Override
	public void onSessionEnding(CastSession session) {
	}

	@Override
	public void onSessionResumeFailed(CastSession session, int error) {
		StringBuilder message = new StringBuilder("SessionManagerListener onSessionResumeFailed; -- i = ");
		message.append(CastStatusCodes.getStatusCodeString(error));
		Log.i(owner.tag, message.toString());
	}

	@Override
	public void onSessionResumed(CastSession session, boolean wasSuspended) {
	}

	@Override
	public void onSessionResuming(CastSession session, String sessionId) {
	}

	@Override
	public void onSessionStartFailed(CastSession session, int error) {
		Log.i(owner.tag, "SessionManagerListener onSessionStartFailed; -- failed -- " + error);
		owner.listener.onFailure(-1, String.valueOf(error));
		// Removing handler callbacks after reporting failure keeps the start timeout from
		// reporting a second failure and stops route polling.
		owner.handler.removeCallbacksAndMessages(null);
		EventTracker.getInstance().track("cast_connect_failed", "rsa", String.valueOf(error), "dn", owner.route.getName());
		app.analytics.EventTracker logger = Analytics.logger;
		if (logger != null) {
			logger.logEvent("mobile_cast_connect_failed");
		}
	}

	@Override
	public void onSessionStarted(CastSession castSession, String sessionId) {
		owner.notifyConnected();
		owner.listener.onSuccess();
		owner.state = BasePlayer.CONNECTED;
		// The shared client is what play and the playback controls use; remoteClient is what
		// onSessionEnded later checks.
		owner.castManager.remoteMediaClient = castSession.getRemoteMediaClient();
		owner.remoteClient = castSession.getRemoteMediaClient();
		app.analytics.EventTracker logger = Analytics.logger;
		if (logger != null) {
			logger.logEvent("mobile_cast_connect");
		}
		EventTracker.getInstance().track("cast_connect_suc", "dn", owner.route.getName());
		Log.i(owner.tag, "SessionManagerListener onSessionStarted");
	}

	@Override
	public void onSessionStarting(CastSession session) {
		Log.i(owner.tag, "SessionManagerListener onSessionStarting");
		// sessionReady true halts SessionPollTask and makes a pending timeout a no-op; the removal
		// below cancels both anyway.
		owner.sessionReady = true;
		owner.handler.removeCallbacksAndMessages(null);
		// Since state becomes CANCEL here, release's cancel-during-start branch, which needs
		// START, no longer matches after this point.
		this.owner.listener.onCancel();
		this.owner.state = BasePlayer.CANCEL;
		app.analytics.EventTracker logger = Analytics.logger;
		if (logger != null) {
			logger.logEvent("mobile_cast_connect_starting");
		}
		EventTracker.getInstance().track("cast_connect_starting", "dn", this.owner.route.getName());
	}

	/**
	 * Selects the media router's default route, the same reset that release performs.
	 */
	@Override
	public void onSessionSuspended(CastSession session, int reason) {
		MediaRouter router = owner.mediaRouter;
		router.selectRoute(router.getDefaultRoute());
	}

	public CastSessionListener(CastController cast) {
		this.owner = cast;
	}
}
