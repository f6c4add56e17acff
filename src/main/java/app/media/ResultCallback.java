/*
 * Callback carrying a SUCCESS or FAIL result with the media items found.
 */
package app.media;

import app.media.model.MediaItemImpl;

import java.util.Vector;

public interface ResultCallback {
    void onResult(Result result, Vector<MediaItemImpl> items);

    enum Result {
        SUCCESS,
        FAIL
    }
}
