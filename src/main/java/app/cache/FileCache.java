/*
 * Stores whole UTF-8 strings as files named by key under a "json" folder of the cache directory.
 * getInstance lazily makes one shared instance from the application context, and FileStore creates
 * the folder again on every lookup. I/O failures are not passed on: a failed read gives "" and a
 * failed write prints its stack trace.
 */
package app.cache;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Text cache kept as one file per key in the app's cache directory ("Main" holds the home grid).
 */
public class FileCache {
    public static FileCache instance;
    public final FileStore fileStore;

    public FileCache(Context context) {
        this.fileStore = new FileStore(new File(context.getCacheDir(), "json"));
    }

    public static synchronized FileCache getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the shared instance from holding an activity.
            instance = new FileCache(context.getApplicationContext());
        }
        return instance;
    }

    /** The cached text under key, or "" when there is none. */
    public String getString(String key) {
        File file = fileStore.getFile(key);
        try {
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            return "";
        }
    }

    public void saveCacheToJson(String key, String json) {
        try {
            // Files.write replaces any earlier content under the same key.
            Files.write(fileStore.getFile(key).toPath(), json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static class FileStore {
        public final File dir;

        public FileStore(File dir) {
            this.dir = dir;
        }

        public File getFile(String key) {
            dir.mkdirs();
            return new File(dir, key);
        }
    }
}
