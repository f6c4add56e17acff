/*
 * Receives a position-info reply during DlnaPlayer polling. It stores the track duration and
 * absolute time, each converted from HH:MM:SS to milliseconds by parseTime, in the player's cached
 * fields. Success and failure notices are ignored, so a failed poll keeps the previous values.
 */
package app.cast;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.support.model.PositionInfo;

import control.ControlCallback;

public class PositionCallback implements ControlCallback {
    public final DlnaPlayer player;

    public PositionCallback(DlnaPlayer player) {
        this.player = player;
    }

    @Override
    public void onSuccess(ActionInvocation<?> invocation) {
    }

    @Override
    public void onFailure(ActionInvocation<?> invocation, int errorCode, String message) {
    }

    @Override
    public void onReceived(ActionInvocation<?> invocation, Object metadata) {
        if (metadata instanceof PositionInfo) {
            player.duration = player.parseTime(((PositionInfo) metadata).getTrackDuration());
            player.position = player.parseTime(((PositionInfo) metadata).getAbsTime());
        }
    }
}
