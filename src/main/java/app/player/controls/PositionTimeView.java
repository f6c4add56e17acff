/*
 * Shows the player's position as HH:mm:ss text, refreshed every second while the player exists.
 */
package app.player.controls;

import android.widget.TextView;

import app.cast2.CastDeviceManager;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/** Shows the playback position; PlayerDialog puts it on the start label. */
public class PositionTimeView extends PlayerUpdater {
    public final TextView view;

    public PositionTimeView(TextView view) {
        super(CastDeviceManager.getInstance(view.getContext()).playerController);
        this.view = view;
        scheduleUpdate();
    }

    @Override
    public void update() {
        if (player != null) {
            long position = player.getPosition();
            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
            // Formatting the value as a GMT instant turns milliseconds into clock time: 3,725,000
            // ms gives 01:02:05. Values of 24 hours or more wrap, so 90,000,000 ms shows 01:00:00.
            format.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            view.setText(format.format(Long.valueOf(position)));

            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }
}
