// Stand-in for Cling's GetPositionInfo: jUPnP's action, with results and failures handed on in Cling's types.
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.model.PositionInfo;

public abstract class GetPositionInfo extends org.jupnp.support.avtransport.callback.GetPositionInfo {

    protected GetPositionInfo(Service service) {
        super(service.service);
    }

    @Override
    public final void success(org.jupnp.model.action.ActionInvocation invocation) {
        success(new ActionInvocation<>(invocation));
    }

    /** Reads the position from the response and calls received. */
    public void success(ActionInvocation invocation) {
        super.success(invocation.invocation);
    }

    @Override
    public final void received(org.jupnp.model.action.ActionInvocation<?> invocation, org.jupnp.support.model.PositionInfo positionInfo) {
        received(new ActionInvocation<>(invocation), new PositionInfo(positionInfo));
    }

    public abstract void received(ActionInvocation invocation, PositionInfo positionInfo);

    @Override
    public final void failure(org.jupnp.model.action.ActionInvocation invocation, org.jupnp.model.message.UpnpResponse operation, String defaultMsg) {
        // A missing jUPnP response is still wrapped, so operation is never null here, unlike
        // Cling, which passes null when no response came.
        failure(new ActionInvocation<>(invocation), new UpnpResponse(operation), defaultMsg);
    }

    public abstract void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg);
}
