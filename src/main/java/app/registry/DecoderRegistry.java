package app.registry;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import collection.ArrayBackedMap;

import keys.ClassKey;

import load.DecodePath;
import load.LoadPath;

import query.UrlQuery;

public class DecoderRegistry {

    /**
     * Shared load path typed on Object with one decode path that holds no decoders; a single
     * static instance serves all callers.
     */
    public static final LoadPath<?, ?, ?> emptyLoadPath =
            new LoadPath(Object.class, Object.class, Object.class, Collections
                    .singletonList(new DecodePath(Object.class, Object.class, Object.class,
                            Collections.emptyList(), new UrlQuery(), null)), null);

    public final ArrayBackedMap<ClassKey, LoadPath<?, ?, ?>> loadPaths =
            new ArrayBackedMap();

    public final AtomicReference<ClassKey> lastKey =
            new AtomicReference();
}
