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
            seekBar.setProgress((int) player.getPosition());
            seekBar.setMax((int) player.getDuration());

            // Re-arms at the interval given to the constructor.
            handler.sendEmptyMessageDelayed(0, intervalMillis);
        }
    }
}
