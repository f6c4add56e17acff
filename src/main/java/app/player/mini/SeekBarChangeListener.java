/*
 * Only the release of a touch seeks. onStopTrackingTouch reads the bar's progress and hands it to
 * the controller's current player, and the other two callbacks do nothing.
 */
package app.player.mini;

import android.widget.SeekBar;

import app.cast.BasePlayer;

/** Seeks the cast media to where the user lets go of the seek bar. */
public class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final MiniPlayerController controller;
    public final SeekBar seekBar;

    public SeekBarChangeListener(MiniPlayerController controller, SeekBar seekBar) {
        this.controller = controller;
        this.seekBar = seekBar;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        BasePlayer player = controller.player();
        if (player != null) {
            // The progress is passed unscaled, so the bar's range must use the same units as the
            // player's seek.
            player.seek(seekBar.getProgress());
        }
    }
}
