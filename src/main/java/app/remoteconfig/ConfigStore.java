/*
 * Persists one Preference per namespace as UTF-8 JSON in the app's private file named after the
 * namespace. read and write both lock the store instance, so on the same store a read never
 * overlaps a write. AsyncConfigLoader.getTask calls read on its executor.
 */
package app.remoteconfig;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigStore {

    public final Context context;
    public final String namespace;

    public ConfigStore(Context context, String str) {
        this.context = context;
        this.namespace = str;
    }

    public static final Map<String, ConfigStore> instances = new HashMap<>();

    /**
     * Reads the config saved in the file named after the namespace; null when there is none or it
     * is not valid JSON.
     */
    public synchronized Preference read() throws IOException {
        Preference preference = null;
        FileInputStream inputStream = null;
        try {
            inputStream = context.openFileInput(namespace);
            // For a local file stream, available() gives the remaining length, so one read call
            // sized by it takes the whole file.
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer, 0, size);
            String config = new String(buffer, "UTF-8");
            preference = Preference.fromJson(new JSONObject(config));
        } catch (JSONException | FileNotFoundException ignored) {
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
        return preference;
    }

    /** Replaces the file's content with the given config. */
    public synchronized Void write(Preference preference) throws IOException {
        // MODE_PRIVATE truncates any existing file, so the old config is fully replaced.
        try (FileOutputStream outputStream = context.openFileOutput(namespace, Context.MODE_PRIVATE)) {
            outputStream.write(preference.toString().getBytes("UTF-8"));
        }
        // Returning Void lets this method serve as a Callable<Void>, which a task needs as its
        // result.
        return null;
    }
}
