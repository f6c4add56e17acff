/*
 * Takes the variants parsed from a YouTube HLS manifest and fills each one with the page title,
 * HLS mime type, cover and, when present, the caption track. It then adds every variant to the
 * shared MediaQueue in list order.
 */
package app.youtube;

import android.util.Pair;

import app.media.MediaQueue;
import app.media.ResultCallback;
import app.media.model.MediaItemImpl;

import java.util.Vector;

/**
 * Completes the variants of a YouTube HLS manifest (title, cover, caption track) and queues them.
 */
public class HlsCallback implements ResultCallback {
    public final YoutubeParser parser;
    public final String pageUrl;
    public final String thumbnailUrl;
    public final Pair<String, String> captions;
    public final String videoId;

    public HlsCallback(YoutubeParser parser, String pageUrl, String thumbnailUrl, Pair captions, String videoId) {
        this.parser = parser;
        this.pageUrl = pageUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.captions = captions;
        this.videoId = videoId;
    }

    @Override
    public void onResult(Result result, Vector<MediaItemImpl> variants) {
        // A non-SUCCESS result or a null list queues nothing and gives no notice.
        if (result != Result.SUCCESS || variants == null) {
            return;
        }
        for (MediaItemImpl item : variants) {
            // The title is looked up for every item, so it follows the page title at the moment
            // the result arrives, or else the video id.
            item.title = parser.title(videoId);
            item.mimeType = "application/x-mpegurl";
            item.duration = 2;
            item.thumbnailUrl = thumbnailUrl;
            if (captions != null) {
                // Only the track URL, the second element of the (language code, URL) pair, is
                // added.
                item.tracks.add(captions.second);
            }
            MediaQueue.getInstance().addBean(item);
        }
    }
}
