package app.youtube;

import android.util.Pair;

import app.iptv.util.CommonUtils;
import app.media.MediaQueue;
import app.media.model.MediaItemImpl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the player data of a YouTube page (streaming formats, caption tracks) into queue items.
 */
public class YoutubeParser {
    public static final YoutubeParser instance = new YoutubeParser();

    public static YoutubeParser getInstance() {
        return instance;
    }

    /**
     * The first caption track of the player's caption list as (language code, track URL), or null
     * when there is none.
     */
    public Pair<String, String> parseCaptions(String captions) throws JSONException {
        JSONObject renderer = new JSONObject(captions).optJSONObject("playerCaptionsTracklistRenderer");
        JSONArray tracks = renderer == null ? null : renderer.optJSONArray("captionTracks");
        if (tracks == null || tracks.length() == 0) {
            return null;
        }
        JSONObject track = tracks.getJSONObject(0);
        return new Pair<>(track.optString("languageCode"), track.optString("baseUrl"));
    }

    /**
     * Queues one item per format that carries a plain URL; ciphered formats have none and are
     * skipped.
     */
    public void parseFormats(String mediaId, JSONArray formats, String thumbnailUrl) throws JSONException {
        for (int i = 0; i < formats.length(); i++) {
            JSONObject format = formats.getJSONObject(i);
            String url = format.optString("url");
            if (url.isEmpty()) {
                continue;
            }
            String mimeType = format.optString("mimeType");
            MediaItemImpl item = new MediaItemImpl();
            item.url = url;
            item.title = title(mediaId);
            item.mimeType = mimeType.contains(";") ? mimeType.substring(0, mimeType.indexOf(';')) : mimeType;
            item.duration = mimeType.startsWith("audio") ? 3 : 2;
            item.height = format.optInt("height");
            item.quality = format.optString("qualityLabel");
            item.thumbnailUrl = thumbnailUrl;
            MediaQueue.getInstance().addBean(item);
        }
    }

    /**
     * The page title when there is one, else the video id.
     */
    public String title(String mediaId) {
        String title = CommonUtils.currentTitle;
        return title == null || title.isEmpty() ? mediaId : title;
    }
}
