package app.remoteconfig;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds a context and namespace. instances is a plain HashMap shared across the class.
 */
public class ConfigStore {

    public final Context context;
    public final String namespace;

    public ConfigStore(Context context, String str) {
        this.context = context;
        this.namespace = str;
    }

    public static final Map<String, ConfigStore> instances = new HashMap<>();
}
