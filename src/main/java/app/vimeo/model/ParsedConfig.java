/*
 * Parses a Vimeo player config JSON in one pass in the constructor. Progressive files under
 * request.files fill streams, keyed by quality label; video supplies title and thumbnails. Both
 * maps keep the JSON order, and a missing object at any level just leaves its part unset.
 */
package app.vimeo.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A Vimeo player config: the progressive stream URL of each quality label, the thumbnails and the
 * title. streams is null when the config lists no progressive files.
 */
public class ParsedConfig {
    public Map<String, String> streams;
    public final Map<String, String> thumbnails = new LinkedHashMap<>();
    public String title;

    public ParsedConfig(String json) throws IOException {
        try {
            JSONObject config = new JSONObject(json);
            JSONObject request = config.optJSONObject("request");
            // A missing request or files object leaves streams null rather than throwing.
            JSONObject files = request == null ? null : request.optJSONObject("files");
            JSONArray progressive = files == null ? null : files.optJSONArray("progressive");
            // An empty progressive array also leaves streams null, so streams is never an empty
            // map.
            if (progressive != null && progressive.length() > 0) {
                streams = new LinkedHashMap<>();
                for (int i = 0; i < progressive.length(); i++) {
                    JSONObject file = progressive.getJSONObject(i);
                    // A repeated quality label keeps its first position but takes the later URL; a
                    // missing label or URL becomes "".
                    streams.put(file.optString("quality"), file.optString("url"));
                }
            }
            JSONObject video = config.optJSONObject("video");
            if (video != null) {
                // A video object without a title gives "" rather than null.
                title = video.optString("title");
                JSONObject thumbs = video.optJSONObject("thumbs");
                if (thumbs != null) {
                    for (Iterator<String> keys = thumbs.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        thumbnails.put(key, thumbs.optString(key));
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed JSON, or a progressive entry that is not an object, surfaces as
            // IOException.
            throw new IOException(e);
        }
    }
}
