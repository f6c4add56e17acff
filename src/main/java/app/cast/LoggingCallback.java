/*
 * Shared result callback for DlnaPlayer's pause, play, stop and volume commands. It only writes
 * each outcome to the debug log under the player's tag, so failures of those commands reach no
 * caller.
 */
package app.cast;

import android.util.Log;

import org.fourthline.cling.model.action.ActionInvocation;

import control.ControlCallback;

public class LoggingCallback implements ControlCallback {
    public final DlnaPlayer player;

    public LoggingCallback(DlnaPlayer player) {
        this.player = player;
    }

    @Override
    public void onSuccess(ActionInvocation<?> invocation) {
        Log.d(player.tag, "DLNAControlCallback onSuccess");
    }

    @Override
    public void onFailure(ActionInvocation<?> invocation, int errorCode, String message) {
        Log.d(player.tag, "DLNAControlCallback onFailure " + message);
    }

    @Override
    public void onReceived(ActionInvocation<?> invocation, Object metadata) {
        Log.d(player.tag, "DLNAControlCallback onReceived");
    }
}
