package app.media.model;

import java.io.Serializable;
import java.util.Map;

/**
 * Implementations must keep every field serializable, because the interface extends Serializable.
 */
public interface MediaItem extends Serializable {

    String getTitle();

    int getHeight();

    String getUrl();

    Map<String, String> getHeaders();

    String getMimeType();

    int getDuration();

    /** The media type held in duration: 1 image, 2 video, 3 audio. */
    int getMediaType();

    /** Cover image URL, null when the page gave none. */
    String getCover();
}
