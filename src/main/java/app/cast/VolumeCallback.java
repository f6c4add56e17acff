package app.cast;

import org.fourthline.cling.model.action.ActionInvocation;

import control.ControlCallback;

/**
 * Copies an Integer volume reply from the polling loop into DlnaPlayer.volume for getVolume. Any
 * other metadata type, and every success or failure notice, leaves the cached value unchanged.
 */
public class VolumeCallback implements ControlCallback {
    public final DlnaPlayer player;

    public VolumeCallback(DlnaPlayer player) {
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
        if (metadata instanceof Integer) {
            this.player.volume = (int) metadata;
        }
    }
}
