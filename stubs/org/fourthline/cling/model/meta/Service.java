// Stand-in for Cling's org.fourthline.cling.model.meta.Service: wraps jUPnP's.
package org.fourthline.cling.model.meta;

public class Service {
    public final org.jupnp.model.meta.Service<?, ?> service;

    public Service(org.jupnp.model.meta.Service<?, ?> service) {
        this.service = service;
    }

    public boolean hasStateVariables() {
        return service.hasStateVariables();
    }
}
