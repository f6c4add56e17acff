/*
 * Base for views driven by the player: scheduleUpdate posts a message, UpdateHandler turns it into
 * update(), and subclasses re-post delayed messages to keep polling until stop.
 */
package app.player.controls;

import android.os.Handler;
import android.os.Looper;

import app.cast.BasePlayer;

public abstract class PlayerUpdater {
    public final BasePlayer player;
    public final Handler handler;

    public PlayerUpdater(BasePlayer player) {
        this.player = player;
        // The handler uses the Looper of the thread that builds the object, so build instances on
        // a thread that has one, such as the main thread.
        final Looper looper = Looper.myLooper();

        handler = new UpdateHandler(this, looper);
    }

    public void scheduleUpdate() {
        handler.sendEmptyMessage(0);
    }

    public abstract void update();

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }
}
