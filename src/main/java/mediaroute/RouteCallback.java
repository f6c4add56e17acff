package mediaroute;

import androidx.mediarouter.media.MediaRouter;

import java.util.Collections;

import app.cast2.CastDeviceManager;

/**
 * Keeps the Cast routes of the media router in CastDeviceManager's device list. The phone's own
 * and Bluetooth routes are left out: they cannot start a Cast session.
 */
public class RouteCallback extends MediaRouter.Callback {
    public CastDeviceManager manager;

    public boolean isCastRoute(MediaRouter.RouteInfo route) {
        return !route.isDefault() && !route.isBluetooth() && route.isEnabled()
                && manager.routeSelector != null && route.matchesSelector(manager.routeSelector);
    }

    @Override
    public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
        if (isCastRoute(route)) {
            manager.addRoutes(Collections.singletonMap(route.getName(), route));
        }
    }

    @Override
    public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo route) {
        onRouteAdded(router, route);
    }

    @Override
    public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
        manager.removeDevice(route.getName());
        manager.notifyListeners();
    }
}
