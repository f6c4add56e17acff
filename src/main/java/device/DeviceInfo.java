package device;

import org.fourthline.cling.model.meta.Device;

/**
 * One DLNA renderer as listed in the picker. id is the name, the key of the device map.
 */
public class DeviceInfo {
    public final Device device;
    public final String name;
    public final String id;

    public DeviceInfo(Device device, String name) {
        this.device = device;
        this.name = name;
        this.id = name;
    }
}
