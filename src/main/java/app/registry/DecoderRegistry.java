/*
 * Holds a cache of Glide LoadPaths keyed by MultiClassKey, a shared empty LoadPath, and an atomic
 * reference to a MultiClassKey.
 */
package app.registry;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import androidx.collection.ArrayMap;

import com.bumptech.glide.util.MultiClassKey;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;

import com.bumptech.glide.load.resource.transcode.UnitTranscoder;

public class DecoderRegistry {

    /**
     * An Object-to-Object path containing one DecodePath that has no decoders and a
     * UnitTranscoder. It is built once and shared by the whole class.
     */
    public static final LoadPath<?, ?, ?> emptyLoadPath =
            new LoadPath(Object.class, Object.class, Object.class, Collections
                    .singletonList(new DecodePath(Object.class, Object.class, Object.class,
                            Collections.emptyList(), new UnitTranscoder(), null)), null);

    public final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> loadPaths =
            new ArrayMap();

    public final AtomicReference<MultiClassKey> lastKey =
            new AtomicReference();
}
