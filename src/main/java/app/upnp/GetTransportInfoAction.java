/*
 * Reads the renderer's transport state through GetTransportInfo and converts the jupnp invocation
 * and TransportInfo into the Cling-style types the ControlCallback takes.
 */
package app.upnp;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.model.TransportInfo;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.support.avtransport.callback.GetTransportInfo;

import control.ControlCallback;

/**
 * Asks the renderer for its transport state; the TransportInfo reaches callback.onReceived.
 */
public class GetTransportInfoAction extends GetTransportInfo {
    public final DlnaController controller;
    public final ControlCallback callback;

    public GetTransportInfoAction(DlnaController controller, Service service, ControlCallback callback) {
        // The wrapper Service holds the jupnp service the base action needs in its service field.
        super(service.service);
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void received(org.jupnp.model.action.ActionInvocation<?> invocation, org.jupnp.support.model.TransportInfo transportInfo) {
        // Called directly on the control point's thread, not posted to the main thread, so the
        // callback must cope with a background thread.
        callback.onReceived(new ActionInvocation<>(invocation), new TransportInfo(transportInfo));
    }

    @Override
    public void failure(org.jupnp.model.action.ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
        controller.state = 5;
        callback.onFailure(new ActionInvocation<>(invocation), 4, defaultMsg);
    }
}
