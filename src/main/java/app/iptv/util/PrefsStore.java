/*
 * Wraps the private SharedPreferences file "castTV" in one lazily created, double-checked instance
 * with typed reads and an int write. Only the context from the first getInstance call is used.
 * putInt uses apply, so reads see the value at once while the disk write happens later.
 */
package app.iptv.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    public static PrefsStore instance;

    public final SharedPreferences prefs;

    public PrefsStore(Context context) {
        prefs = context.getSharedPreferences("castTV", Context.MODE_PRIVATE);
    }

    public static PrefsStore getInstance(Context context) {
        if (instance == null) {
            synchronized (PrefsStore.class) {
                if (instance == null) {
                    instance = new PrefsStore(context);
                }
            }
        }
        return instance;
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public void putInt(String str, int i){
        this.prefs.edit().putInt(str, i).apply();
    }

}
