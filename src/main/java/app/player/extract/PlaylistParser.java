/*
 * Runs on its own thread, fetching the playlist with a blocking OkHttp GET and reading it line by
 * line. Each comment line carrying RESOLUTION= is paired with the URI on the next line. That URI
 * is made absolute against the playlist URL and added to the extractor's shared results, with the
 * resolution stored as the item's artist. A segment line naming a .ts file ends reading, so a
 * media playlist yields no items.
 */
package app.player.extract;

import android.text.TextUtils;
import android.util.Log;

import app.media.ResultCallback;
import app.media.model.MediaItemImpl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a master playlist and adds one item per variant stream to the extractor's results,
 * then reports SUCCESS, or FAIL when the playlist could not be fetched or read.
 */
public class PlaylistParser implements Runnable {

    @Override
    public final void run() {
        OkHttpClient client = new OkHttpClient();
        // copy the default client's configuration into a fresh builder
        client = client.newBuilder().build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(playlistUrl);
        requestBuilder.method("GET", null);
        Request request = requestBuilder.build();
        BufferedReader bufferedReader = null;
        InputStream stream = null;
        ResultCallback.Result result = ResultCallback.Result.FAIL;
        try {
            // execute blocks this thread until the response arrives. A network failure lands in
            // the outer catch and leaves result FAIL.
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                // A missing body leaves stream null, so nothing is parsed and result stays FAIL,
                // as it does for an unsuccessful response.
                stream = body == null ? null : body.source().inputStream();
                if (stream != null) {
                    try {
                        bufferedReader = new BufferedReader(new InputStreamReader(stream));
                        String line;
                        while ((line = bufferedReader.readLine()) != null) {
                            // Comment lines are dropped unless they carry RESOLUTION=, so tags
                            // such as #EXTM3U never reach the later branches.
                            if (line.startsWith("#") && !line.contains("RESOLUTION=")) {
                                continue;
                            } else if (!TextUtils.isEmpty(line) && !line.startsWith("#") && line.contains(".ts")) {
                                break;
                            } else if (!line.contains(".m3u8") && !line.contains("RESOLUTION=")) {
                                continue;
                            } else if (line.contains("RESOLUTION=")) {
                                // Splits attributes on commas, e.g.
                                // "BANDWIDTH=800000,RESOLUTION=1280x720" gives 1280x720; substring
                                // starts after RESOLUTION= (also in the field that carries the tag
                                // name), and the last matching field wins.
                                final String[] fields = line.split(",");
                                if (fields.length <= 0) {
                                    continue;
                                }
                                String resolution = null;
                                for (String field : fields) {
                                    if (field.contains("RESOLUTION=")) {
                                        resolution = field.substring(field.indexOf("RESOLUTION=") + "RESOLUTION=".length());
                                    }
                                }
                                // The variant's URI is the line right after its attribute line;
                                // end of input there stops parsing.
                                line = bufferedReader.readLine();
                                if (line == null) {
                                    break;
                                }

                                final StringBuilder urlBuilder = new StringBuilder();
                                // Relative URIs are resolved against the playlist URL; lines
                                // already starting with http are used as they stand.
                                if (!line.startsWith("http")) {
                                    if (pageUrl != null && (pageUrl.contains("kinopoisk") || pageUrl.contains("yandex.ru"))) {
                                        // strip as many trailing path segments from the playlist URL as the relative path has slashes
                                        int nSlash = 0;

                                        for (int i = 0; i < line.length(); i++) {
                                            if (line.charAt(i) == '/') {
                                                nSlash++;
                                            }
                                        }

                                        int k = -1;
                                        int nSlashSeen = 0;
                                        // A line with no slash never matches, because nSlashSeen
                                        // is already at least 1 when compared. In that case k
                                        // stays -1.
                                        for (int i = playlistUrl.length() - 1; i >= 0; i--) {
                                            if (playlistUrl.charAt(i) == '/') {
                                                nSlashSeen++;
                                                if (nSlashSeen == nSlash) {
                                                    k = i;
                                                    break;
                                                }
                                            }
                                        }

                                        // When k is -1 the line stays relative, and the http check
                                        // below drops it.
                                        if (k != -1) {
                                            String parentTmp = playlistUrl.substring(0, k);
                                            if (parentTmp.endsWith("/")) {
                                                parentTmp = parentTmp.substring(0, parentTmp.length() - 1);
                                            }
                                            urlBuilder.append(parentTmp);
                                            urlBuilder.append(line);
                                            line = urlBuilder.toString();
                                        }
                                    } else {
                                        final String parent = MediaExtractor.parentUrl(playlistUrl);
                                        urlBuilder.append(parent);
                                        urlBuilder.append(line);
                                        line = urlBuilder.toString();
                                    }
                                }
                                // Only absolute URLs not already in results become items. The
                                // check runs against the shared vector, which other parser threads
                                // may also be filling.
                                if (line.startsWith("http") && !extractor.isDuplicate(line)) {
                                    final MediaItemImpl b = new MediaItemImpl();
                                    b.duration = 2;
                                    b.title = extractor.pageTitle;
                                    b.mimeType = "application/x-mpegurl";

                                    b.url = line;
                                    Log.i(extractor.tag, line);
                                    b.headers = headers;
                                    if (resolution == null) {
                                        resolution = MediaExtractor.extractFileName(line);
                                    }
                                    b.artist = resolution;

                                    extractor.addResult(pageUrl, b);
                                }
                            }
                        }
                        // Reached after reading ends normally, including through the .ts break,
                        // even when no item was added.
                        result = ResultCallback.Result.SUCCESS;
                    } catch (IOException exception) {
                        exception.printStackTrace();
                    } finally {
                        try {
                            // The reader below wraps this same stream; both closes run.
                            stream.close();
                        } catch (IOException exception) {
                            exception.printStackTrace();
                        }
                    }
                }
            }
        } catch (IOException exception) {
            exception.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }

        }
        // Runs whether or not the request or parsing succeeded, with SUCCESS only when the
        // playlist was read, and the extractor's whole results vector.
        if (callback != null) {
            callback.onResult(result, extractor.results);
        }
    }

    /**
     * Stores the shared extractor, the headers attached to each new item, the playlist URL, the
     * page URL used for host checks and base choice, and the callback.
     */
    public PlaylistParser(MediaExtractor extractor, Map headers, String playlistUrl, String pageUrl, ResultCallback callback) {
        this.extractor = extractor;
        this.headers = headers;
        this.playlistUrl = playlistUrl;
        this.pageUrl = pageUrl;
        this.callback = callback;
    }

    public final MediaExtractor extractor;
    public final Map headers;
    public final String playlistUrl;
    public final String pageUrl;
    public final ResultCallback callback;
}
