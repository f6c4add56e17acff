/*
 * Sends AVTransport Seek with a time target and forwards the outcome to the callback through
 * controller.post.
 */
package app.upnp;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;
import org.jupnp.model.message.UpnpResponse;

import control.ControlCallback;

/**
 * Seeks the renderer to a relative time target (HH:MM:SS). Results reach the callback on the main thread.
 */
public class SeekAction extends org.jupnp.support.avtransport.callback.Seek {
    public final DlnaController controller;
    public final ControlCallback callback;

    public SeekAction(DlnaController controller, Service service, String target, ControlCallback callback) {
        // The target string reaches the base Seek unchanged, for example "00:01:30" for one and a
        // half minutes.
        super(service.service, target);
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void success(org.jupnp.model.action.ActionInvocation invocation) {
        super.success(invocation);
        // Posting keeps callback work on the main thread even though success arrives on the
        // control point's thread.
        controller.post(() -> callback.onSuccess(new ActionInvocation<>(invocation)));
    }

    @Override
    public void failure(org.jupnp.model.action.ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
        controller.state = 5;
        // state is set on the control point's thread first, so the posted failure sees state 5 and
        // code 4.
        controller.post(() -> callback.onFailure(new ActionInvocation<>(invocation), 4, defaultMsg));
    }
}
