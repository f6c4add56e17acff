/*
 * Binding callback for the UPnP browser service. On connect it stores the service on the shared
 * holder, attaches the holder's registry listener, replays devices already in the registry to that
 * listener, and starts a network search. On disconnect it only clears the stored service.
 */
package upnp;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import org.fourthline.cling.android.AndroidUpnpService;
import org.jupnp.model.meta.LocalDevice;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.registry.Registry;
import org.jupnp.registry.RegistryListener;

/**
 * Once DLNABrowserService is bound: registers the holder's registry listener, hands it the devices
 * already known, and searches the network for more.
 */
public class UpnpServiceConnection implements ServiceConnection {
    public final UpnpServiceHolder holder;

    public UpnpServiceConnection(UpnpServiceHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // Binders of any other type are ignored and leave the holder untouched.
        if (!(binder instanceof AndroidUpnpService)) {
            return;
        }
        AndroidUpnpService service = (AndroidUpnpService) binder;
        holder.upnpService = service;
        Registry registry = service.getRegistry();
        RegistryListener listener = holder.registryListener;
        if (listener != null) {
            registry.addListener(listener);
            holder.registryListeners.add(listener);
            // Devices registered before the listener was added are passed to it by hand, remote
            // ones first and then local.
            for (RemoteDevice device : registry.getRemoteDevices()) {
                listener.remoteDeviceAdded(registry, device);
            }
            for (LocalDevice device : registry.getLocalDevices()) {
                listener.localDeviceAdded(registry, device);
            }
        }
        // The search runs whether or not a listener was set.
        service.getControlPoint().search();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // The listener stays on the registry and in registryListeners; only the service reference
        // is dropped.
        holder.upnpService = null;
    }
}
