/*
 * Decides once, at construction, whether data collection starts enabled. A value already stored in
 * a device-protected preferences file comes first, then the app's manifest meta-data, then a
 * default of true. The result sits in the public mutable field next to the stored callback.
 */
package app.firebase;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import callbacks.CollectionCallback;

public class DataCollectionPrefs {
    public final Context context;
    public final SharedPreferences prefs;
    public final CollectionCallback listener;
    public boolean dataCollectionEnabled;

    public DataCollectionPrefs(Context context, String deviceProtectedStorageSuffix, CollectionCallback callback) {
        // Device-protected storage, so the flag can be read before the user unlocks the device.
        this.context = ContextCompat.createDeviceProtectedStorageContext(context);
        // Each suffix selects its own preferences file, so instances built with different suffixes
        // read independent flags.
        prefs = this.context.getSharedPreferences("com.google.firebase.common.prefs:" + deviceProtectedStorageSuffix, Context.MODE_PRIVATE);
        listener = callback;
        // A stored preference wins; otherwise fall back to the manifest meta-data, defaulting to enabled.
        boolean optionsEnabled = true;
        // The presence check is needed because getBoolean with a default of true cannot tell a
        // missing key from a stored true. Without it the manifest would never be consulted.
        if (prefs.contains("firebase_data_collection_default_enabled")) {
            optionsEnabled = prefs.getBoolean("firebase_data_collection_default_enabled", true);
        } else {
            // An unknown package name is caught and ignored, which leaves the default of true.
            try {
                PackageManager pm = this.context.getPackageManager();
                if (pm != null) {
                    ApplicationInfo ai = pm.getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA);
                    if (ai != null && ai.metaData != null && ai.metaData.containsKey("firebase_data_collection_default_enabled")) {
                        optionsEnabled = ai.metaData.getBoolean("firebase_data_collection_default_enabled");
                    }
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        dataCollectionEnabled = optionsEnabled;
    }
}
