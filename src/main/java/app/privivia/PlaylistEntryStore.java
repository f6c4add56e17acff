/*
 * Holds two parallel lists, appended together under a class-wide lock, so each index pairs a key
 * with its CacheEntry (URL and MIME type).
 */
package app.privivia;

import java.util.ArrayList;

public class PlaylistEntryStore {
    public final ArrayList<String> localKeys;
    public final ArrayList<PriviViaManager.CacheEntry> entries;

    public PlaylistEntryStore() {
        localKeys = new ArrayList<>();
        entries = new ArrayList<>();
    }

    public void register(String key, String url, String mimeType) {
        synchronized (PlaylistEntryStore.class) {
            localKeys.add(key);
            entries.add(new PriviViaManager.CacheEntry(url, mimeType));
        }
    }
}
