// Stand-in for Cling's org.fourthline.cling.model.meta.DeviceDetails: wraps jUPnP's.
package org.fourthline.cling.model.meta;

import java.net.URL;

import org.jupnp.model.meta.ModelDetails;

public class DeviceDetails {
    public final org.jupnp.model.meta.DeviceDetails details;

    public DeviceDetails(org.jupnp.model.meta.DeviceDetails details) {
        this.details = details;
    }

    public String getFriendlyName() {
        return details.getFriendlyName();
    }

    public URL getBaseURL() {
        return details.getBaseURL();
    }

    public ModelDetails getModelDetails() {
        return details.getModelDetails();
    }
}
