// Stand-in for Cling's SetVolume: jUPnP's action, with success and failure handed on in Cling's types.
package org.fourthline.cling.support.renderingcontrol.callback;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;

public abstract class SetVolume extends org.jupnp.support.renderingcontrol.callback.SetVolume {

    protected SetVolume(Service service, long newVolume) {
        super(service.service, newVolume);
    }

    @Override
    public final void success(org.jupnp.model.action.ActionInvocation invocation) {
        success(new ActionInvocation<>(invocation));
    }

    public void success(ActionInvocation invocation) {
        super.success(invocation.invocation);
    }

    /**
     * jUPnP calls this on failure; the stub wraps the invocation and response in Cling's types and
     * passes them to the abstract Cling-style failure method.
     */
    @Override
    public final void failure(org.jupnp.model.action.ActionInvocation invocation, org.jupnp.model.message.UpnpResponse operation, String defaultMsg) {
        failure(new ActionInvocation<>(invocation), new UpnpResponse(operation), defaultMsg);
    }

    public abstract void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg);
}
