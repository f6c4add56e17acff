/*
 * load drains the shared queue on one new thread. It calls loadVariants for each request in turn
 * and reports each outcome to the callback from that thread, not the UI thread. loadVariants
 * fetches the manifest with the shared OkHttpClient, then scans it line by line, pairing each
 * #EXT-X-STREAM-INF tag with the next URI line.
 */
package app.player.extract;

import app.media.ResultCallback;
import app.media.model.MediaItemImpl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Map;
import java.util.Queue;
import java.util.Vector;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads queued HLS master playlists on a new thread and reports one item per variant stream
 * (url, "WxH" in artist, height) to the callback, once per request.
 */
public class StreamLoader {
    public final OkHttpClient client = new OkHttpClient();

    public void load(final Queue<VideoResolver.StreamRequest> requests, final ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                VideoResolver.StreamRequest request;
                // poll returns null once the queue is empty, which ends the thread; requests added
                // after that are not picked up.
                while ((request = requests.poll()) != null) {
                    try {
                        Vector<MediaItemImpl> variants = loadVariants(request);
                        // A manifest with no variants counts as FAIL but still passes the empty
                        // vector.
                        callback.onResult(variants.isEmpty() ? ResultCallback.Result.FAIL : ResultCallback.Result.SUCCESS, variants);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Network and HTTP errors report FAIL with a null list, so the callback
                        // must accept null.
                        callback.onResult(ResultCallback.Result.FAIL, null);
                    }
                }
            }
        }).start();
    }

    public Vector<MediaItemImpl> loadVariants(VideoResolver.StreamRequest request) throws IOException {
        Request.Builder builder = new Request.Builder().url(request.manifestUrl);
        if (request.headers != null) {
            builder.headers(Headers.of(request.headers));
        }
        String text;
        // try-with-resources closes the response and its body even when the status check throws.
        try (Response response = client.newCall(builder.build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " for " + request.manifestUrl);
            }
            text = response.body().string();
        }
        HttpUrl base = HttpUrl.get(request.manifestUrl);
        Vector<MediaItemImpl> variants = new Vector<>();
        BufferedReader reader = new BufferedReader(new StringReader(text));
        String resolution = null;
        boolean inVariant = false;
        for (String line; (line = reader.readLine()) != null; ) {
            line = line.trim();
            if (line.startsWith("#EXT-X-STREAM-INF")) {
                inVariant = true;
                resolution = null;
                // For example, "#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=1280x720" gives
                // resolution "1280x720". A tag without RESOLUTION leaves it null.
                for (String field : line.substring(line.indexOf(':') + 1).split(",")) {
                    if (field.startsWith("RESOLUTION=")) {
                        resolution = field.substring("RESOLUTION=".length());
                    }
                }
            } else if (inVariant && !line.isEmpty() && !line.startsWith("#")) {
                inVariant = false;
                // Relative URIs resolve against the manifest URL: "720p/index.m3u8" under
                // ".../master.m3u8" becomes ".../720p/index.m3u8". Lines that cannot be resolved
                // are skipped.
                HttpUrl url = base.resolve(line);
                if (url == null) continue;
                MediaItemImpl item = new MediaItemImpl();
                item.url = url.toString();
                item.headers = request.headers;
                item.artist = resolution;
                if (resolution != null && resolution.contains("x")) {
                    try {
                        // "1280x720" gives height 720; text after the x that is not a number
                        // leaves height unset.
                        item.height = Integer.parseInt(resolution.substring(resolution.indexOf('x') + 1));
                    } catch (NumberFormatException ignored) {
                    }
                }
                variants.add(item);
            }
        }
        return variants;
    }
}
