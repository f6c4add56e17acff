/*
 * Callback that fills each reported item's height from a WxH artist label and pushes every item to
 * the global MediaQueue, whatever the Result value.
 */
package app.player.extract;

import app.media.MediaQueue;
import app.media.ResultCallback;
import app.media.model.MediaItemImpl;

import java.util.Vector;

public class ResultCollector implements ResultCallback {
    public ResultCollector(final MainHandlerHolder holder) {
    }

    @Override
    public void onResult(final Result result, final Vector<MediaItemImpl> results) {
        if (results != null && results.size() > 0) {
            // Iterates a copy, since a parser thread may still be adding to the shared vector.
            for (MediaItemImpl item : new Vector<>(results)) {
                final String artist = item.artist;
                if (item.height == 0 && artist != null && artist.contains("x")) {

                    try {
                        // "1280x720" splits into 1280 and 720, giving height 720. Labels like
                        // index or 1920x1080p fail on the index or the parse; the error is logged
                        // and the item is still queued.
                        final String[] arr = artist.split("x");
                        item.height = Integer.parseInt(arr[1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                MediaQueue.getInstance().addBean(item);
            }
        }
    }
}
