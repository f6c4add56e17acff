/*
 * Reacts to a DLNA connection. It logs an analytics event, notifies the player's connection
 * listeners and, half a second later, reports success to the listener that start stored and marks
 * the player CONNECTED.
 */
package app.cast;

import control.ConnectListener;
import device.DeviceInfo;
import app.analytics.Analytics;
import app.analytics.EventTracker;

public class ConnectedHandler implements ConnectListener {
    public final DlnaPlayer player;

    public ConnectedHandler(DlnaPlayer player) {
        this.player = player;
    }

    @Override
    public void onConnected(DeviceInfo device, int ttl) {
        // The event name depends on whether the device id begins with "MC". With no tracker set,
        // nothing is logged.
        if (player.device.id.startsWith("MC")) {
            EventTracker reporter = Analytics.tracker;
            if (reporter != null) {
                reporter.logEvent("mobile_dlna_self_connect");
            }
        } else {
            EventTracker reporter = Analytics.tracker;
            if (reporter != null) {
                reporter.logEvent("mobile_dlna_connect");
            }
        }

        this.player.notifyConnected();

        // This runs on the player's handler and reads player.listener, so start must have set it
        // first.
        this.player.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ConnectedHandler.this.player.listener.onSuccess();
                ConnectedHandler.this.player.state = BasePlayer.CONNECTED;
            }
        }, 500);
    }
}
