/*
 * Groups decoder entries under string keys and remembers the order in which keys were first used.
 * entriesFor returns, and if needed creates, the list stored for a key. findRegisteredClasses
 * walks the keys in that order and collects each distinct resource class from entries that handle
 * the requested data and resource classes. Both methods lock on the registry.
 */
package app.registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.bumptech.glide.load.ResourceDecoder;

public class EntryRegistry {

    /**
     * Gives the key order that lookups follow, since the HashMap has no order of its own.
     */
    public final List<String> keys = new ArrayList();

    public final Map<String, List<Entry<?, ?>>> entriesByKey =
            new HashMap();

    public synchronized <T, R> List<Class<R>> findRegisteredClasses(
            Class<T> dataClass,
            Class<R> resourceClass) {
        List<Class<R>> result = new ArrayList();
        for (String key : keys) {
            List<Entry<?, ?>> entries = entriesByKey.get(key);
            // A key can be listed with no stored list; such keys are skipped.
            if (entries == null) {
                continue;
            }
            for (Entry<?, ?> entry : entries) {
                // The contains check drops duplicates but keeps the order in which classes were
                // first found, across keys and within each key's list.
                if (entry.handles(dataClass, resourceClass) && !result.contains(
                        (Class<R>) entry.resourceClass)) {
                    result.add((Class<R>) entry.resourceClass);
                }
            }
        }
        return result;
    }

    /**
     * Returns the stored list itself, not a copy, so entries the caller adds to it are seen by
     * later lookups.
     */
    public final synchronized List<Entry<?, ?>> entriesFor(String key) {
        if (!keys.contains(key)) {
            keys.add(key);
        }
        List<Entry<?, ?>> entries = entriesByKey.get(key);
        if (entries == null) {
            entries = new ArrayList();
            entriesByKey.put(key, entries);
        }
        return entries;
    }

    public static class Entry<T, R> {

        public final Class<T> dataClass;

        public final Class<R> resourceClass;
        public final ResourceDecoder<T, R> encoder;

        public Entry(Class<T> dataClass, Class<R> resourceClass,
              ResourceDecoder<T, R> encoder) {
            this.dataClass = dataClass;
            this.resourceClass = resourceClass;
            this.encoder = encoder;
        }

        /**
         * The requested data class must be this entry's dataClass or a subclass of it. This
         * entry's resourceClass must be the requested resource class or a subclass of it. An
         * (InputStream, Bitmap) entry handles (FileInputStream, Object) but not (Object, Bitmap).
         */
        public boolean handles(Class<?> dataClass,
                               Class<?> resourceClass) {
            return this.dataClass.isAssignableFrom(dataClass)
                    && resourceClass.isAssignableFrom(this.resourceClass);
        }
    }
}
