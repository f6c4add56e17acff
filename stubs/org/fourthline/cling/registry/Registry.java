// Stand-in for Cling's org.fourthline.cling.registry.Registry: wraps jUPnP's registry.
package org.fourthline.cling.registry;

import org.jupnp.registry.RegistryListener;

/**
 * This is a class over jUPnP's registry, where Cling's Registry is an interface.
 */
public class Registry {
    public final org.jupnp.registry.Registry registry;

    public Registry(org.jupnp.registry.Registry registry) {
        this.registry = registry;
    }

    public void removeListener(RegistryListener listener) {
        registry.removeListener(listener);
    }
}
