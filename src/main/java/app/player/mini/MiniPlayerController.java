package app.player.mini;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.cast.BasePlayer;
import app.cast2.CastDeviceManager;
import app.player.controls.PlayPauseIconView;
import app.player.controls.PlayerUpdater;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the views that follow the connected cast player (mini-player bar, PlayerDialog) and the
 * player actions their buttons run. dispose() stops every poll.
 */
public class MiniPlayerController {
    public final Activity activity;
    public final List<PlayerUpdater> controls = new ArrayList<>();

    public MiniPlayerController(Activity activity) {
        this.activity = activity;
    }

    /** The player of the current device, null when none is connected. */
    public BasePlayer player() {
        return activity == null ? null : CastDeviceManager.getInstance(activity).playerController;
    }

    /**
     * The view shows playingIcon while the player plays and pausedIcon otherwise; a tap toggles.
     */
    public void bindPlayPause(ImageView view, Drawable playingIcon, Drawable pausedIcon, Drawable extra) {
        controls.add(new PlayPauseIconView(view, activity, playingIcon, pausedIcon, extra));
        view.setOnClickListener(v -> {
            BasePlayer player = player();
            if (player != null) {
                player.togglePlayPause();
            }
        });
    }

    /** Seeks by deltaMs, kept within 0..duration. */
    public void seekBy(long deltaMs) {
        BasePlayer player = player();
        if (player != null) {
            long target = Math.max(0, player.getPosition() + deltaMs);
            if (player.getDuration() > 0) {
                target = Math.min(target, player.getDuration());
            }
            player.seek(target);
        }
    }

    public void dispose() {
        for (PlayerUpdater control : controls) {
            control.stop();
        }
        controls.clear();
    }
}
