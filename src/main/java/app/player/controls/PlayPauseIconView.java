/*
 * Polls the shared cast player controller once a second and swaps an ImageView between two
 * drawables by play state. The constructor stores both drawables before calling scheduleUpdate, so
 * the first update already has them.
 */
package app.player.controls;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.cast2.CastDeviceManager;

public class PlayPauseIconView extends PlayerUpdater {
    public final ImageView iconView;
    public final Drawable playDrawable;
    public final Drawable pauseDrawable;

    public PlayPauseIconView(ImageView view, Activity activity, Drawable playDrawable, Drawable pauseDrawable, Drawable extraDrawable) {
        super(CastDeviceManager.getInstance(activity).playerController);
        iconView = view;
        this.playDrawable = playDrawable;
        this.pauseDrawable = pauseDrawable;

        scheduleUpdate();
    }

    @Override
    public void update() {
        if (player != null) {
            if (player.isPlaying()) {
                iconView.setImageDrawable(playDrawable);
            } else {
                iconView.setImageDrawable(pauseDrawable);
            }

            // Re-posting from inside update keeps the loop going until stop clears the handler.
            // When the player is null, nothing is posted and the loop ends.
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }
}
