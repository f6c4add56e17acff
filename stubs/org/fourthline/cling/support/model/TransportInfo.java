// Stand-in for Cling's org.fourthline.cling.support.model.TransportInfo: wraps jUPnP's.
package org.fourthline.cling.support.model;

public class TransportInfo {
    public final org.jupnp.support.model.TransportInfo info;

    public TransportInfo(org.jupnp.support.model.TransportInfo info) {
        this.info = info;
    }

    public TransportState getCurrentTransportState() {
        return TransportState.valueOf(info.getCurrentTransportState().name());
    }
}
