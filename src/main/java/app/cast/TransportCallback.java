package app.cast;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.support.model.TransportInfo;

import control.ControlCallback;

/**
 * Stores the transport state from each polled transport-info reply in DlnaPlayer.transportState,
 * which isPlaying and togglePlayPause read. Other metadata, and every success or failure notice,
 * leave the last known state in place.
 */
public class TransportCallback implements ControlCallback {
    public final DlnaPlayer player;

    public TransportCallback(DlnaPlayer player) {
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
        if (metadata instanceof TransportInfo) {
            this.player.transportState = ((TransportInfo) metadata).getCurrentTransportState();
        }
    }
}
