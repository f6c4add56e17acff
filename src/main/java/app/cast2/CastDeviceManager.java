/*
 * Keeps one shared registry of cast targets, keyed by device name and fed from two sources: DLNA
 * media renderers reported through onDeviceAdded and onDeviceRemoved, and media router routes
 * passed to addRoutes. Each change to the map is pushed to every DeviceListener as a fresh list
 * through DeviceListNotifier. The selected device, the player controller and the state value are
 * shared with StateChangeTask, which sets state after a connection and calls reset on a
 * disconnect. pause and resume flip the active flag and forward to the LifecycleObserver entries
 * only when the flag actually changes.
 */
package app.cast2;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.ralvivik.common.bean.ScreenDeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.registry.Registry;

import app.analytics.Analytics;
import app.cast.BasePlayer;
import device.DeviceInfo;
import app.dlna.DlnaService;
import app.iptv.util.CommonUtils;
import app.service.BaseService;
import app.service.ServiceCallback;
import tracking.EventTracker;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;
import com.google.android.gms.cast.framework.CastContext;
import mediaroute.RouteCallback;

public class CastDeviceManager extends BaseService implements DlnaService.DlnaDeviceListener, ServiceCallback {
   public BasePlayer playerController;
   /**
    * Volatile so the double-checked locking in getInstance never hands out a partly built manager.
    */
   public static volatile CastDeviceManager instance;
   /**
    * Both sources share one key space, so a renderer and a route with the same name replace each
    * other and the last put wins; HashMap gives listeners no fixed order.
    */
   public final Map<String, ScreenDeviceBean> devices = new HashMap();
   public final Context appContext;
   public ScreenDeviceBean selectedDevice;
   // 1 means no device is connected
   public int state = 1;
   public MediaRouter mediaRouter;
   public MediaRouteSelector routeSelector;
   public RouteCallback routeCallback;
   public DlnaService dlnaService;
   public final List<DeviceListener> listeners = new ArrayList();
   public List<LifecycleObserver> observers = new ArrayList();
   /**
    * Set by pause and cleared by resume; it lets repeated calls of either method run only once.
    */
   public boolean active = false;
   /**
    * Once set it is never cleared in this class.
    */
   public boolean selfDeviceFound = false;

   /**
    * Only the first caller's context is used; later calls ignore their argument and return the
    * existing manager.
    */
   public static CastDeviceManager getInstance(Context context) {
      if (instance == null) {
         synchronized(CastDeviceManager.class) {
            if (instance == null) {
               instance = new CastDeviceManager(context);
            }
         }
      }

      return instance;
   }

   /**
    * Returns 1 before any manager exists, so callers can read the state without creating the
    * singleton.
    */
   public static int getState() {
      if (instance == null) {
         return 1;
      }

      return instance.state;
   }

   /**
    * A second pause without a resume in between does nothing; observers are told in list order.
    */
   public void pause() {
      if (!this.active) {
         this.active = true;

         for (LifecycleObserver observer : this.observers) {
            observer.onPause();
         }
      }

   }

   public void resume() {
      if (this.active) {
         this.active = false;

         for (LifecycleObserver observer : this.observers) {
            observer.onResume();
         }
      }

   }

   public CastDeviceManager(Context context) {
      // The singleton keeps the application context rather than the given one.
      this.appContext = context.getApplicationContext();
      // Without Google Play services, mediaRouter and routeSelector stay null, so code that uses
      // them must check first.
      if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
         this.mediaRouter = MediaRouter.getInstance(this.appContext);
         // Starts the Cast framework, which offers the Cast devices as media routes.
         CastContext.getSharedInstance(this.appContext);
         ArrayList<String> categories = new ArrayList<>();
         // The list starts empty, so both checks pass and both categories are always added,
         // LIVE_AUDIO first.
         if (!categories.contains("android.media.intent.category.LIVE_AUDIO")) {
            categories.add("android.media.intent.category.LIVE_AUDIO");
         }

         if (!categories.contains("android.media.intent.category.REMOTE_PLAYBACK")) {
            categories.add("android.media.intent.category.REMOTE_PLAYBACK");
         }

         this.routeSelector = new MediaRouteSelector.Builder().addControlCategories(categories).build();
      }

   }

   @Override
   public void onDeviceRemoved(Registry registry, Device device) {
      // Only UPnP devices of type MediaRenderer are tracked; removal derives the key with the same
      // getDeviceName call as onDeviceAdded, so it finds the entry.
      if ("MediaRenderer".equals(device.getType().getType())) {
         this.removeDevice(CommonUtils.getDeviceName(device));
         this.notifyListeners();
      }

   }

   @Override
   public void onDeviceAdded(Registry registry, Device device) {
      if ("MediaRenderer".equals(device.getType().getType())) {
         String name = CommonUtils.getDeviceName(device);
         DeviceInfo info = new DeviceInfo(device, name);
         // A renderer reporting a name that is already stored replaces the earlier bean.
         this.devices.put(name, new ScreenDeviceBean(info));
         // a name starting with "MC" is reported as one of the app's own receivers
         if (name.startsWith("MC")) {
            this.selfDeviceFound = true;
            app.analytics.EventTracker logger = Analytics.logger;
            if (logger != null) {
               logger.logEvent("dlna_scan_self");
            }

            // String.valueOf turns a missing model URI into the text "null" instead of failing.
            EventTracker.getInstance().track("scan_self", "name", name, "dv_ip", String.valueOf(device.getDetails().getModelDetails().getModelURI()));
         }

         this.notifyListeners();
      }

   }

   /**
    * The map's keys are ignored and each route is stored under its own name; null routes are
    * skipped, and listeners are notified once per stored route, so three routes give three list
    * callbacks.
    */
   public void addRoutes(Map<String, MediaRouter.RouteInfo> routes) {
      for (String key : routes.keySet()) {
         MediaRouter.RouteInfo route = routes.get(key);
         if (route != null) {
            String name = route.getName();
            this.devices.put(name, new ScreenDeviceBean(route));
            this.notifyListeners();
         }
      }

   }

   public final void notifyListeners() {
      if (!this.listeners.isEmpty()) {
         // Each listener receives its own copy of the current values.
         this.listeners.forEach(new DeviceListNotifier(this));
      }

   }

   /**
    * Does nothing while state is already 1, so a second disconnect does not release the player
    * again; playerController must be set before any other state is reached.
    */
   public void reset() {
      if (this.state != 1) {
         this.state = 1;
         this.selectedDevice = null;
         this.playerController.release();
         if (!this.listeners.isEmpty()) {
            // selectedDevice is cleared first, so SelectedDeviceNotifier passes null to
            // onDeviceCleared.
            this.listeners.forEach(new SelectedDeviceNotifier(this));
         }
      }

   }

   /**
    * The main screen's disconnect while connected: like the other screens it only resumes, since
    * DisconnectDialog then logs the event, stops the TV and resets the state itself.
    */
   public void disconnect() {
      this.resume();
   }

   /**
    * Unlike onDeviceRemoved, this does not notify listeners.
    */
   public void removeDevice(String name) {
      this.devices.remove(name);
   }

   /**
    * The list from the service is not used; the map is kept current only by the per-device
    * callbacks.
    */
   @Override
   public void onDevicesChanged(List<DeviceInfo> list) {
   }

   /**
    * Callbacks that the notifier classes invoke on every registered listener.
    */
   public interface DeviceListener {
      void onDeviceCleared(ScreenDeviceBean device);

      void onDeviceSelected(ScreenDeviceBean device);

      void onDevicesListed(List<ScreenDeviceBean> devices);
   }
}
