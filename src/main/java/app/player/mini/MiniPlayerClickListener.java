package app.player.mini;

import android.view.View;

import app.cast.BasePlayer;
import app.cast2.CastDeviceManager;

/**
 * Stop button of the mini-player and of PlayerDialog: stops the cast media and resumes the device
 * manager, which hides the mini-player.
 */
public class MiniPlayerClickListener implements View.OnClickListener {
    public final MiniPlayerController controller;

    public MiniPlayerClickListener(MiniPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        BasePlayer player = controller.player();
        if (player != null) {
            player.stop();
        }
        CastDeviceManager.getInstance(view.getContext()).resume();
    }
}
