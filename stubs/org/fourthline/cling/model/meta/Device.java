// Stand-in for Cling's org.fourthline.cling.model.meta.Device: wraps the jUPnP device that does the work.
package org.fourthline.cling.model.meta;

import org.jupnp.model.types.DeviceType;
import org.jupnp.model.types.ServiceType;

public class Device {
    public final org.jupnp.model.meta.Device<?, ?, ?> device;

    public Device(org.jupnp.model.meta.Device<?, ?, ?> device) {
        this.device = device;
    }

    public DeviceType getType() {
        return device.getType();
    }

    public DeviceDetails getDetails() {
        return device.getDetails() == null ? null : new DeviceDetails(device.getDetails());
    }

    public String getDisplayString() {
        return device.getDisplayString();
    }

    /** Returns null when the device has no service of this type. */
    public Service findService(ServiceType type) {
        org.jupnp.model.meta.Service<?, ?> service = device.findService(type);
        return service == null ? null : new Service(service);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Device && ((Device) o).device.equals(device);
    }

    @Override
    public int hashCode() {
        return device.hashCode();
    }
}
