/*
 * Handler that calls its owner's update() for every message it receives on its Looper, whatever
 * the message's what or contents.
 */
package app.player.controls;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UpdateHandler extends Handler {
    public final PlayerUpdater owner;

    public UpdateHandler(PlayerUpdater owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message inputMessage) {
        super.handleMessage(inputMessage);
        owner.update();
    }
}
