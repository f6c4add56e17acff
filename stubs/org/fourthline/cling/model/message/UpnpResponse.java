// Stand-in for Cling's org.fourthline.cling.model.message.UpnpResponse: wraps jUPnP's (may be null).
package org.fourthline.cling.model.message;

public class UpnpResponse {
    public final org.jupnp.model.message.UpnpResponse response;

    public UpnpResponse(org.jupnp.model.message.UpnpResponse response) {
        this.response = response;
    }
}
