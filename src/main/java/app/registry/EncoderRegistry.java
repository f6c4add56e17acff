/*
 * Ordered list of class-to-encoder entries. findEncoder returns the encoder of the first entry
 * whose type is the requested class or one of its supertypes, or null.
 */
package app.registry;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.ResourceEncoder;

public class EncoderRegistry {

    public final List<EncoderEntry<?>> entries = new ArrayList();

    public synchronized <Z> ResourceEncoder<Z> findEncoder(Class<Z> dataClass) {
        int size = entries.size();
        for (int i = 0; i < size; i++) {
            EncoderEntry<?> entry = entries.get(i);
            // The first match wins, so order matters. An entry for Object placed before one for a
            // subclass would be returned for that subclass too.
            if (entry.type.isAssignableFrom(dataClass)) {
                return (ResourceEncoder<Z>) entry.encoder;
            }
        }
        // No assignable entry, including an empty list, gives null.
        return null;
    }

    public static final class EncoderEntry<T> {

        public final Class<T> type;
        public final ResourceEncoder<T> encoder;

        public EncoderEntry(Class<T> type, ResourceEncoder<T> encoder) {
            this.type = type;
            this.encoder = encoder;
        }
    }
}
