/*
 * Reactive observer that receives web data documents, then saves and forwards only the ones that
 * changed. A document with data is compared entry by entry with the one held in the shared
 * WebDataHolder. If the entries match, nothing further happens. Otherwise the "Main" cache file is
 * deleted, the document is saved there as JSON, and the BrowserPresenter is asked to update.
 * Subscription, error and completion events are ignored.
 */
package app.media2;

import com.ralvivik.common.bean.WebDateBean;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

import app.json.JsonParser;
import app.presenter.BrowserPresenter;
import app.cache.FileCache;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import text.StringUtils;

public class WebDateObserver implements Observer<WebDateBean> {
    public final WebDataHolder dataHolder;
    public final JsonParser parser;
    public final FileCache cache;
    public final BrowserPresenter listener;

    public WebDateObserver(final WebDataHolder dataHolder, final FileCache cache, final JsonParser parser, final BrowserPresenter listener) {
        this.dataHolder = dataHolder;
        this.cache = cache;
        this.parser = parser;
        this.listener = listener;
    }

    @Override
    public void onSubscribe(@NotNull final Disposable d) {
    }

    @Override
    public void onNext(@NotNull final WebDateBean document) {
        // A document whose data is null is ignored entirely: nothing is cached or forwarded.
        if (document.getData() != null) {
            // With nothing held yet, the first document with data is always saved and forwarded.
            if (dataHolder.webData != null) {
                // Skip the refresh when the received entries equal the held ones
                final Object current = document.getData().toArray();
                // The held document's data is dereferenced directly, so it must not be null at
                // this point.
                final Object previous = dataHolder.webData.getData().toArray();
                boolean same = true;
                if (current != previous) {
                    boolean hasNull = false;
                    // If either array is null, the documents count as different (see the else
                    // branch below).
                    for (final Object value : new Object[]{current, previous}) {
                        if (value == null || value.equals(null)) {
                            hasNull = true;
                            break;
                        }
                    }
                    if (!hasNull) {
                        if (!current.getClass().isArray()) {
                            throw new IllegalArgumentException(StringUtils.format("First is not a Array !", new Object[0]));
                        }
                        if (!previous.getClass().isArray()) {
                            throw new IllegalArgumentException(StringUtils.format("Second is not a Array !", new Object[0]));
                        }
                        if (current instanceof long[]) {
                            same = Arrays.equals((long[]) current, (long[]) previous);
                        } else if (current instanceof int[]) {
                            same = Arrays.equals((int[]) current, (int[]) previous);
                        } else if (current instanceof short[]) {
                            same = Arrays.equals((short[]) current, (short[]) previous);
                        } else if (current instanceof char[]) {
                            same = Arrays.equals((char[]) current, (char[]) previous);
                        } else if (current instanceof byte[]) {
                            same = Arrays.equals((byte[]) current, (byte[]) previous);
                        } else if (current instanceof double[]) {
                            same = Arrays.equals((double[]) current, (double[]) previous);
                        } else if (current instanceof float[]) {
                            same = Arrays.equals((float[]) current, (float[]) previous);
                        } else if (current instanceof boolean[]) {
                            same = Arrays.equals((boolean[]) current, (boolean[]) previous);
                        } else {
                            // Compares entries pairwise in order using equals, recursing into
                            // nested arrays. For example, [A, B] against [B, A] is unequal, so a
                            // reordering triggers a refresh.
                            same = Arrays.deepEquals((Object[]) current, (Object[]) previous);
                        }
                    } else {
                        same = false;
                    }
                }
                // Identical entries end processing early, leaving the cache and the presenter
                // untouched.
                if (same) {
                    return;
                }
            }
            // The old file is deleted before saving, so the cache holds only the newest document.
            cache.fileStore.getFile("Main").delete();
            cache.saveCacheToJson("Main", parser.toJson(document));
            listener.updateWebData(document);
        }
    }

    @Override
    public void onError(@NotNull final Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
