/*
 * Binds DLNABrowserService, keeps the chosen renderer and the current request, and sends UPnP
 * actions to that renderer. Once serviceConnection gets the service, upnpService is set, status
 * becomes 0 and connectListener is told. execute hands an action to the service's control point
 * only while upnpService is set. play and getVolume look up the needed service on the current
 * device, report a missing one through isServiceInvalid and then execute the action. A failed
 * action sets state to 5 and reports code 4 to the callback; reset clears the renderer, the
 * request and both counters.
 */
package app.upnp;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.model.item.Item;
import org.jupnp.controlpoint.ActionCallback;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.types.ServiceType;
import org.jupnp.model.types.UDAServiceType;
import org.jupnp.support.avtransport.callback.Play;
import org.jupnp.support.contentdirectory.DIDLParser;
import org.jupnp.support.model.DIDLContent;
import org.jupnp.support.renderingcontrol.callback.GetVolume;

import control.ConnectListener;
import control.ControlCallback;
import device.DeviceInfo;
import model.CastRequest;

/**
 * The one DLNA control point the players share: it holds the binding to DLNABrowserService, the
 * chosen renderer and the current request, and sends the UPnP actions. Results reach the
 * ControlCallback on the main thread.
 */
public class DlnaController {
    public static DlnaController instance;

    public final Context context;
    /**
     * Bound to the main looper, so post runs its runnable on the main thread whatever thread calls
     * it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * UDAServiceType defaults to version 1, so device.findService matches the standard AVTransport
     * and RenderingControl services.
     */
    public final ServiceType avTransportType = new UDAServiceType("AVTransport");
    public final ServiceType renderingControlType = new UDAServiceType("RenderingControl");
    public Device device;
    public DeviceInfo deviceInfo;
    public ConnectListener connectListener;
    public CastRequest request;
    /**
     * Null until the service binds and again after a disconnect; execute skips every action while
     * it is null.
     */
    public AndroidUpnpService upnpService;
    /** 0 once the service is bound for the current device. */
    public int status = -1;
    /** 5 after an action failed. */
    public int state;
    public Object listener;

    /** Binds DLNABrowserService; tells connectListener once the service is there. */
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // A binder of any other type leaves upnpService, status and connectListener untouched.
            if (!(binder instanceof AndroidUpnpService)) {
                return;
            }
            upnpService = (AndroidUpnpService) binder;
            status = 0;
            if (connectListener != null) {
                // Passes the deviceInfo held at connect time, which is null if reset ran before
                // binding finished.
                connectListener.onConnected(deviceInfo, 100000);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the service is dropped: status and device keep their values, so actions are
            // silently skipped until the next connect.
            upnpService = null;
        }
    };

    public DlnaController(Context context) {
        // Keeps the application context, which outlives any Activity that created the controller.
        this.context = context.getApplicationContext();
    }

    /** Forgets the renderer, the request and the last failure. */
    public void reset() {
        // The service binding and connectListener survive a reset; play and getVolume return early
        // until a new device is set.
        device = null;
        deviceInfo = null;
        request = null;
        state = 0;
        status = -1;
    }

    public void execute(ActionCallback callback) {
        // Nothing is queued: an action passed in before binding is dropped and its callback never
        // hears of it.
        if (upnpService != null) {
            upnpService.getControlPoint().execute(callback);
        }
    }

    public void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /** True, with callback.onFailure, when the renderer lacks the service. */
    public boolean isServiceInvalid(Service service, ControlCallback callback) {
        // Returns true even with a null callback, just without reporting; the failure carries code
        // 5 and no invocation.
        if (service == null) {
            if (callback != null) {
                callback.onFailure(null, 5, "service not found");
            }
            return true;
        }
        return false;
    }

    /** Checks the service before a state change (2 pause, 3 stop). */
    public boolean isStateInvalid(int targetState, Service service, ControlCallback callback) {
        return isServiceInvalid(service, callback);
    }

    public void play(final ControlCallback callback) {
        // With no renderer chosen, play returns without telling the callback.
        if (device == null) return;
        Service service = device.findService(avTransportType);
        if (isServiceInvalid(service, callback)) return;
        // The "1" is the AVTransport Play speed argument, normal playback.
        execute(new Play(service.service, "1") {
            @Override
            public void success(org.jupnp.model.action.ActionInvocation invocation) {
                // A null callback is allowed here; SetAVTransportUriAction calls play(null) after
                // handing over a URL.
                if (callback != null) post(() -> callback.onSuccess(new ActionInvocation<>(invocation)));
            }

            @Override
            public void failure(org.jupnp.model.action.ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                // state is set on the control point's thread before the post, so the posted
                // callback already sees 5.
                state = 5;
                if (callback != null) post(() -> callback.onFailure(new ActionInvocation<>(invocation), 4, defaultMsg));
            }
        });
    }

    /** Reads the renderer volume (0..100); it reaches callback.onReceived as an Integer. */
    public void getVolume(final ControlCallback callback) {
        if (device == null) return;
        Service service = device.findService(renderingControlType);
        if (isServiceInvalid(service, callback)) return;
        execute(new GetVolume(service.service) {
            @Override
            public void received(org.jupnp.model.action.ActionInvocation<?> invocation, int currentVolume) {
                // Unlike play, nothing is posted: received and failure call the callback directly
                // on the control point's thread, so callback must be non-null.
                callback.onReceived(new ActionInvocation<>(invocation), currentVolume);
            }

            @Override
            public void failure(org.jupnp.model.action.ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                state = 5;
                callback.onFailure(new ActionInvocation<>(invocation), 4, defaultMsg);
            }
        });
    }

    /** The DIDL-Lite document describing one item, sent with SetAVTransportURI. */
    public String createMetadata(Item item) {
        // Wraps the single item in a DIDL-Lite document; if generation throws, callers get an
        // empty string instead of an exception.
        DIDLContent content = new DIDLContent();
        content.addItem(item);
        try {
            return new DIDLParser().generate(content);
        } catch (Exception e) {
            return "";
        }
    }
}
