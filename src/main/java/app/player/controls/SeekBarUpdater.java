/*
 * Keeps a SeekBar's maximum and progress equal to the player's duration and position, repeating
 * every intervalMillis while the player exists.
 */
package app.player.controls;

import android.widget.SeekBar;

import app.cast2.CastDeviceManager;

public class SeekBarUpdater extends PlayerUpdater {
    public final SeekBar seekBar;
    public final long intervalMillis;

    public SeekBarUpdater(SeekBar seekBar, long intervalMillis) {
        super(CastDeviceManager.getInstance(seekBar.getContext()).playerController);
        this.seekBar = seekBar;
        this.intervalMillis = intervalMillis;
        scheduleUpdate();
    }

    @Override
    public void update() {
        if (player != null) {
            // The maximum goes first, since setProgress clamps to the current maximum.
            seekBar.setMax((int) player.getDuration());
            // Both long values are cast to int, so the maximum and progress stay in the units the
            // player reports.
            seekBar.setProgress((int) player.getPosition());

            handler.sendEmptyMessageDelayed(0, intervalMillis);
        }
    }
}
