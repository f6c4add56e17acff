package app.service;

import android.os.Handler;
import android.os.Looper;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.registry.Registry;
import org.jupnp.registry.DefaultRegistryListener;

/**
 * A UPnP registry listener that hands each device added or removed to onDeviceAdded and
 * onDeviceRemoved on the main thread, where the device list is kept and shown.
 */
public abstract class BaseService extends DefaultRegistryListener {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public abstract void onDeviceAdded(Registry registry, Device device);

    public abstract void onDeviceRemoved(Registry registry, Device device);

    @Override
    public void deviceAdded(final org.jupnp.registry.Registry registry, final org.jupnp.model.meta.Device device) {
        mainHandler.post(() -> onDeviceAdded(new Registry(registry), new Device(device)));
    }

    @Override
    public void deviceRemoved(final org.jupnp.registry.Registry registry, final org.jupnp.model.meta.Device device) {
        mainHandler.post(() -> onDeviceRemoved(new Registry(registry), new Device(device)));
    }
}
