package app.upnp;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;
import org.jupnp.model.message.UpnpResponse;

import control.ControlCallback;

/**
 * Hands the renderer the media URL and its DIDL-Lite metadata, then starts playback: most renderers stay stopped after SetAVTransportURI. Results reach the callback on the main thread.
 */
public class SetAVTransportUriAction extends org.jupnp.support.avtransport.callback.SetAVTransportURI {
    public final DlnaController controller;
    public final ControlCallback callback;

    public SetAVTransportUriAction(DlnaController controller, Service service, String uri, String metadata, ControlCallback callback) {
        super(service.service, uri, metadata);
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void success(org.jupnp.model.action.ActionInvocation invocation) {
        super.success(invocation);
        controller.play(null);
        controller.post(() -> callback.onSuccess(new ActionInvocation<>(invocation)));
    }

    @Override
    public void failure(org.jupnp.model.action.ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
        controller.state = 5;
        controller.post(() -> callback.onFailure(new ActionInvocation<>(invocation), 4, defaultMsg));
    }
}
