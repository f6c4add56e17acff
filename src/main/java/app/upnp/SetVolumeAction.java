/*
 * Cling SetVolume action for a requested volume that forwards success and failure to a
 * ControlCallback. On failure it sets the DlnaController's state field to 5 and then calls
 * onFailure with error code 4 and Cling's default message, the same pairing GetPositionInfoAction
 * uses.
 */
package app.upnp;

import java.util.Objects;

import control.ControlCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.renderingcontrol.callback.SetVolume;

public class SetVolumeAction extends SetVolume {
    public final DlnaController controller;
    public final ControlCallback callback;

    public SetVolumeAction(DlnaController controller, Service service, long desiredVolume,
                           ControlCallback callback) {
        // desiredVolume goes to Cling unchanged as the requested volume.
        super(service, desiredVolume);
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void success(ActionInvocation invocation) {
        super.success(invocation);
        callback.onSuccess(invocation);
    }

    @Override
    public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
        // Set before the callback, so onFailure already sees the controller in state 5.
        controller.state = 5;
        callback.onFailure(invocation, 4, defaultMsg);
    }
}
