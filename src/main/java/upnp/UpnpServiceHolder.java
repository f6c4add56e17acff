package upnp;

import android.content.Context;
import android.content.ServiceConnection;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.fourthline.cling.android.AndroidUpnpService;
import org.jupnp.registry.RegistryListener;

/**
 * Holds the device picker's binding to DLNABrowserService: the connection, the bound service and
 * the registry listeners added through it.
 */
public class UpnpServiceHolder {
    public static UpnpServiceHolder instance;

    public final Context context;
    public ServiceConnection serviceConnection;
    public AndroidUpnpService upnpService;
    /** Added to the registry when the service connects. */
    public RegistryListener registryListener;
    public final List<RegistryListener> registryListeners = new CopyOnWriteArrayList<>();

    public UpnpServiceHolder(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UpnpServiceHolder getInstance(Context context) {
        if (instance == null) {
            instance = new UpnpServiceHolder(context);
        }
        return instance;
    }
}
