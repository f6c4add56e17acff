package app.dlna;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.registry.Registry;

/**
 * DLNA discovery: devices found on and lost from the UPnP registry.
 */
public interface DlnaService {
    interface DlnaDeviceListener {
        void onDeviceAdded(Registry registry, Device device);

        void onDeviceRemoved(Registry registry, Device device);
    }
}
