package cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * First frames of web media keyed by URL, shared by every resource list; the first user creates
 * the cache.
 */
public class FrameCache {
    public LruCache<String, Bitmap> frames;

    public static class Holder {
        public static final FrameCache INSTANCE = new FrameCache();
    }
}
