package app.service;

import java.util.List;

import device.DeviceInfo;

/**
 * Told when the list of DLNA devices changes.
 */
public interface ServiceCallback {
    void onDevicesChanged(List<DeviceInfo> devices);
}
