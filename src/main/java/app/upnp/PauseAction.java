/*
 * Sends AVTransport Pause; success and failure are both forwarded to the callback through
 * controller.post.
 */
package app.upnp;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;
import org.jupnp.model.message.UpnpResponse;

import control.ControlCallback;

/**
 * Pauses the renderer. Results reach the callback on the main thread.
 */
public class PauseAction extends org.jupnp.support.avtransport.callback.Pause {
    public final DlnaController controller;
    public final ControlCallback callback;

    public PauseAction(DlnaController controller, Service service, ControlCallback callback) {
        super(service.service);
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void success(org.jupnp.model.action.ActionInvocation invocation) {
        // The base success runs first, on the control point's thread, before the result is posted.
        super.success(invocation);
        controller.post(() -> callback.onSuccess(new ActionInvocation<>(invocation)));
    }

    @Override
    public void failure(org.jupnp.model.action.ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
        // state is set before posting, so when the callback runs on the main thread the controller
        // already reports 5 and the code is 4.
        controller.state = 5;
        controller.post(() -> callback.onFailure(new ActionInvocation<>(invocation), 4, defaultMsg));
    }
}
