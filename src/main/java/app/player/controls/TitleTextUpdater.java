/*
 * Shows the title of a started cast session by listening rather than polling. Each new non-empty
 * URL is recorded as the playback title and shown in the TextView half a second later. Stop
 * unregisters the listener.
 */
package app.player.controls;

import android.widget.TextView;

import app.cast2.CastDeviceManager;
import app.cast2.CastSessionManager;

import app.iptv.util.PlaybackState;

public class TitleTextUpdater extends PlayerUpdater {
    public final TextView titleView;

    public CastSessionManager.SessionListener listener;

    public TitleTextUpdater(TextView titleView) {
        super(CastDeviceManager.getInstance(titleView.getContext()).playerController);
        this.titleView = titleView;

        scheduleUpdate();
    }

    @Override
    public void update() {
    }

    /**
     * Overridden so the base class never posts poll messages. Each call adds a new listener, and
     * the field keeps only the latest, which is the one stop removes.
     */
    @Override
    public void scheduleUpdate() {
        listener = new CastSessionManager.SessionListener() {
            @Override
            public void onStarted(String url) {
                if (url != null && !url.isEmpty() && !titleView.getText().equals(url)) {
                    PlaybackState.getInstance().title = url;

                    // Posting through the handler runs setText on the handler's Looper thread
                    // after 500 ms.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            titleView.setText(url);
                        }
                    }, 500);
                }

            }

            @Override
            public void onError(String message) {

            }
        };

        CastSessionManager.getInstance().listeners.add(listener);
    }

    @Override
    public void stop() {
        // Clearing the handler also drops a delayed setText that has not run yet.
        super.stop();

        CastSessionManager.getInstance().listeners.remove(listener);
    }
}
