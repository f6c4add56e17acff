// Stand-in for the Google Cast SDK's CastContext. It reads the app's OptionsProvider from the
// manifest, keeps the SessionManager, and offers the Cast devices as media routes through the real
// androidx MediaRouter. With no Cast devices to find, the devices are named by a setting: the
// system property "cast.devices" (names separated by commas), each one a receiver that keeps the
// state the app sets (see RemoteMediaClient).
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.mediarouter.media.MediaControlIntent;
import androidx.mediarouter.media.MediaRouteDescriptor;
import androidx.mediarouter.media.MediaRouteProvider;
import androidx.mediarouter.media.MediaRouteProviderDescriptor;
import androidx.mediarouter.media.MediaRouter;

import java.util.ArrayList;
import java.util.List;

public class CastContext {
    public static final String OPTIONS_PROVIDER_KEY = "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME";
    public static final String CATEGORY_CAST = "com.google.android.gms.cast.CATEGORY_CAST";
    public static final String DEVICES_SETTING = "cast.devices";
    public static CastContext instance;

    public final Context context;
    public final CastOptions castOptions;
    public final SessionManager sessionManager;
    public final CastRouteProvider routeProvider;

    /** Throws IllegalStateException when the manifest names no usable OptionsProvider. */
    public static synchronized CastContext getSharedInstance(Context context) {
        // No main-thread check here; the SDK's getSharedInstance throws when called off the main
        // thread.
        if (instance == null) {
            instance = new CastContext(context.getApplicationContext());
        }
        return instance;
    }

    public CastContext(Context context) {
        this.context = context;
        this.castOptions = loadOptionsProvider(context).getCastOptions(context);
        this.sessionManager = new SessionManager(this);
        this.routeProvider = new CastRouteProvider(context);
        MediaRouter.getInstance(context).addProvider(routeProvider);
    }

    public static OptionsProvider loadOptionsProvider(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            String name = metaData == null ? null : metaData.getString(OPTIONS_PROVIDER_KEY);
            if (name == null) {
                throw new IllegalStateException("The fully qualified name of the OptionsProvider must be given as meta-data " + OPTIONS_PROVIDER_KEY);
            }
            return (OptionsProvider) Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (IllegalStateException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("Failed to initialize CastContext.", e);
        }
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public CastOptions getCastOptions() {
        return castOptions;
    }

    /** One remote-playback route per device named in the setting. */
    public class CastRouteProvider extends MediaRouteProvider {
        public CastRouteProvider(Context context) {
            super(context);
            // Routes are published once, at construction, so a later change to the setting is not
            // seen; the SDK keeps discovering devices while discovery is requested.
            publishRoutes();
        }

        public void publishRoutes() {
            IntentFilter filter = new IntentFilter();
            filter.addCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK);
            filter.addCategory(MediaControlIntent.CATEGORY_LIVE_AUDIO);
            filter.addCategory(CATEGORY_CAST);
            List<IntentFilter> filters = new ArrayList<>();
            filters.add(filter);
            MediaRouteProviderDescriptor.Builder builder = new MediaRouteProviderDescriptor.Builder();
            for (String name : System.getProperty(DEVICES_SETTING, "").split(",")) {
                name = name.trim();
                if (name.isEmpty()) continue;
                builder.addRoute(new MediaRouteDescriptor.Builder("cast-" + name, name)
                        .setDescription("Chromecast")
                        .addControlFilters(filters)
                        .setPlaybackType(MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE)
                        .setVolumeHandling(MediaRouter.RouteInfo.PLAYBACK_VOLUME_VARIABLE)
                        .setVolumeMax(100)
                        .setVolume(100)
                        .setEnabled(true)
                        .build());
            }
            setDescriptor(builder.build());
        }

        @Override
        public RouteController onCreateRouteController(final String routeId) {
            final String name = routeId.substring("cast-".length());
            // Only select and unselect are handled; volume requests reach the androidx
            // RouteController defaults, which do nothing, so a route's volume stays 100 though
            // marked variable.
            return new RouteController() {
                @Override
                public void onSelect() {
                    sessionManager.startSession(routeId, name);
                }

                @Override
                public void onUnselect(int reason) {
                    sessionManager.endSessionOnRoute(routeId);
                }
            };
        }
    }
}
