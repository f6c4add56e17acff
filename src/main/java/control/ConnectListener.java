package control;

import device.DeviceInfo;

/**
 * Told by DlnaController once the UPnP service is bound for the chosen renderer.
 */
public interface ConnectListener {
    void onConnected(DeviceInfo device, int ttl);
}
