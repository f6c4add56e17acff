/*
 * Cling GetPositionInfo action that forwards its outcomes to a ControlCallback and marks the
 * DlnaController on failure. On success the base handling runs first; it parses the position info
 * and calls received, and only then is onSuccess reported. On failure the controller's state field
 * is set to 5, and error code 4 is reported with the message Cling supplies.
 */
package app.upnp;

import java.util.Objects;

import control.ControlCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.avtransport.callback.GetPositionInfo;
import org.fourthline.cling.support.model.PositionInfo;

public class GetPositionInfoAction extends GetPositionInfo {
    public final DlnaController controller;
    public final ControlCallback callback;

    public GetPositionInfoAction(DlnaController controller, Service service, ControlCallback callback) {
        super(service);
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void success(ActionInvocation invocation) {
        super.success(invocation);
        callback.onSuccess(invocation);
    }

    @Override
    public void received(ActionInvocation invocation, PositionInfo positionInfo) {
        // Delivers the parsed PositionInfo; this runs inside super.success, so it comes before
        // onSuccess.
        callback.onReceived(invocation, positionInfo);
    }

    @Override
    public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
        // Set before the callback, so code in onFailure already reads state 5.
        controller.state = 5;
        callback.onFailure(invocation, 4, defaultMsg);
    }
}
