// Stand-in for Cling's org.fourthline.cling.android.AndroidUpnpService, written on jUPnP's UpnpService.
package org.fourthline.cling.android;

import org.jupnp.UpnpService;
import org.jupnp.UpnpServiceConfiguration;
import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.registry.Registry;

public interface AndroidUpnpService {
    /**
     * Returns jUPnP types, not Cling's.
     */
    UpnpService get();

    UpnpServiceConfiguration getConfiguration();

    Registry getRegistry();

    ControlPoint getControlPoint();
}
