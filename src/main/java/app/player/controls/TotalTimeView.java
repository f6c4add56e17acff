/*
 * Shows the player's duration as HH:mm:ss text, re-read every second while the player exists.
 */
package app.player.controls;

import android.widget.TextView;

import app.cast2.CastDeviceManager;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/** Shows the total duration; PlayerDialog puts it on the end label. */
public class TotalTimeView extends PlayerUpdater {
    public final TextView view;

    public TotalTimeView(TextView view) {
        super(CastDeviceManager.getInstance(view.getContext()).playerController);
        this.view = view;
        scheduleUpdate();
    }

    @Override
    public void update() {
        if (player != null) {
            long duration = player.getDuration();
            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
            // Treating the duration as milliseconds in GMT yields clock time, e.g. 5,400,000 ms
            // shows 01:30:00. Durations of a day or more wrap past 23:59:59.
            format.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            view.setText(format.format(Long.valueOf(duration)));

            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }
}
