/*
 * Mutable, serializable media item whose public fields back the MediaItem getters. The title
 * defaults to "Media", the cover comes from thumbnailUrl, and headers stays null until it is
 * assigned.
 */
package app.media.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MediaItemImpl implements MediaItem, Serializable {

    /**
     * The title getter returns "Media" unless a caller overwrites this field.
     */
    public String title = "Media";
    public String url;
    public String artist;
    public String mimeType;
    public String subtitle;
    public boolean live;
    /**
     * The list itself is fixed, but its contents can change; it holds untyped objects and no
     * getter exposes it.
     */
    public final List<Object> tracks = new ArrayList<>();
    public int height;
    public int duration;
    public Map<String, String> headers;
    public String thumbnailUrl;
    public String quality;

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public int getMediaType() {
        return duration;
    }

    @Override
    public String getCover() {
        // Returns null when no thumbnail URL has been set.
        return thumbnailUrl;
    }
}
