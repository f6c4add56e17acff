package app.player.mini;

import android.view.View;

/** Jumps the cast media back by a fixed number of milliseconds. */
public class RewindClickListener implements View.OnClickListener {
    public final MiniPlayerController controller;
    public final long stepMs;

    public RewindClickListener(MiniPlayerController controller, long stepMs) {
        this.controller = controller;
        this.stepMs = stepMs;
    }

    @Override
    public void onClick(View view) {
        controller.seekBy(-stepMs);
    }
}
