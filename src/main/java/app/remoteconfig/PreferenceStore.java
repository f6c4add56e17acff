package app.remoteconfig;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

/**
 * Reads remote config values: the activated config first, then the defaults.
 */
public class PreferenceStore {
    public final AsyncConfigLoader activatedCache;
    public final AsyncConfigLoader defaultCache;
    public final List<ValueListener> listeners = new ArrayList<>();

    public interface ValueListener {
        void onValueRead(String key, Preference config);
    }

    public PreferenceStore(AsyncConfigLoader activatedCache, AsyncConfigLoader defaultCache) {
        this.activatedCache = activatedCache;
        this.defaultCache = defaultCache;
    }

    /** The cached config, waiting at most 5 s for it to load; null when there is none. */
    public static Preference getConfigs(AsyncConfigLoader cache) {
        try {
            return AsyncConfigLoader.awaitTask(cache.getTask(), 5L, TimeUnit.SECONDS);
        } catch (Exception e) {
            Log.d("FirebaseRemoteConfig", "Reading the config from the cache failed.", e);
            return null;
        }
    }

    /** Tells the listeners that key was read from config. */
    public void notifyListeners(String key, Preference config) {
        if (config == null) {
            return;
        }
        synchronized (listeners) {
            for (ValueListener listener : listeners) {
                listener.onValueRead(key, config);
            }
        }
    }

    public static void logMissing(String key, String type) {
        Log.w("FirebaseRemoteConfig", String.format("No value of type '%s' exists for parameter key '%s'.", type, key));
    }

    /** The value of key as a long; 0 when neither config holds one. */
    public long getLong(String key) {
        Preference activated = getConfigs(activatedCache);
        if (activated != null && activated.values.has(key)) {
            try {
                long value = activated.values.getLong(key);
                notifyListeners(key, activated);
                return value;
            } catch (JSONException ignored) {
            }
        }
        Preference defaults = getConfigs(defaultCache);
        if (defaults != null && defaults.values.has(key)) {
            try {
                return defaults.values.getLong(key);
            } catch (JSONException ignored) {
            }
        }
        logMissing(key, "Long");
        return 0L;
    }
}
