package app.player.extract;

import android.text.TextUtils;
import android.util.Log;

import app.media.ResultCallback;
import app.media.model.MediaItemImpl;

import da.j_2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import ua.b0_2;
import ua.d0_2;
import ua.h0_2;
import ua.i0_2;

/**
 * Downloads a master playlist and adds one item per variant stream to the extractor's results,
 * then reports SUCCESS even when nothing was fetched.
 */
public class PlaylistParser implements Runnable {

    @Override
    public final void run() {
        b0_2 client = null;
        client = new b0_2();
        // copy the default client's configuration into a fresh builder
        b0_2.a_2 builder = new b0_2.a_2();
        builder.a = client.c;
        builder.b = client.d;
        j_2.i(builder.c, client.e);
        j_2.i(builder.d, client.f);
        builder.e = client.g;
        builder.f = client.h;
        builder.g = client.i;
        builder.h = client.j;
        builder.i = client.k;
        builder.j = client.l;
        builder.k = client.m;
        builder.l = client.n;
        builder.m = client.o;
        builder.n = client.p;
        builder.o = client.q;
        builder.p = client.r;
        builder.q = client.s;
        builder.r = client.t;
        builder.s = client.u;
        builder.t = client.v;
        builder.u = client.w;
        builder.v = client.x;
        builder.w = client.y;
        builder.x = client.z;
        builder.y = client.A;
        builder.z = client.B;
        builder.A = client.C;
        builder.B = client.D;
        builder.C = client.E;
        builder.D = client.F;
        builder.E = client.G;
        client = new b0_2(builder);
        d0_2.a_2 requestBuilder = new d0_2.a_2();
        requestBuilder.e(playlistUrl);
        requestBuilder.c("GET", null);
        d0_2 request = requestBuilder.a();
        BufferedReader bufferedReader = null;
        InputStream stream = null;
        try {
            // Blocking call; this runs on the thread MediaExtractor starts, not the caller's.
            h0_2 response = ((ya.g_2) client.a(request)).execute();
            // A failed response skips parsing but still reaches the callback below.
            if (response.e()) {
                i0_2 body = response.i;
                stream = body == null ? null : body.O().W();
                if (stream != null) {
                    try {
                        bufferedReader = new BufferedReader(new InputStreamReader(stream));
                        String line;
                        // Tags other than variant headers are skipped; a non-tag line naming .ts
                        // ends parsing, since it marks a segment playlist; bare .m3u8 lines not
                        // after a RESOLUTION tag add nothing.
                        while ((line = bufferedReader.readLine()) != null) {
                            if (line.startsWith("#") && !line.contains("RESOLUTION=")) {
                                continue;
                            } else if (!TextUtils.isEmpty(line) && !line.startsWith("#") && line.contains(".ts")) {
                                break;
                            } else if (!line.contains(".m3u8") && !line.contains("RESOLUTION=")) {
                                continue;
                            } else if (line.contains("RESOLUTION=")) {
                                // Splits attributes on commas, e.g.
                                // "BANDWIDTH=800000,RESOLUTION=1280x720" gives 1280x720; substring
                                // assumes the field begins with RESOLUTION=, and the last matching
                                // field wins.
                                final String[] fields = line.split(",");
                                if (fields.length <= 0) {
                                    continue;
                                }
                                String resolution = null;
                                for (String field : fields) {
                                    if (field.contains("RESOLUTION=")) {
                                        resolution = field.substring("RESOLUTION=".length());
                                    }
                                }
                                // The variant URI is taken from the very next line; end of input
                                // stops parsing.
                                line = bufferedReader.readLine();
                                if (line == null) {
                                    break;
                                }

                                final StringBuilder urlBuilder = new StringBuilder();
                                // Only relative URIs are rewritten against playlistUrl; absolute
                                // ones pass through unchanged.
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
                                        for (int i = playlistUrl.length() - 1; i >= 0; i--) {
                                            if (playlistUrl.charAt(i) == '/') {
                                                nSlashSeen++;
                                                if (nSlashSeen == nSlash) {
                                                    k = i;
                                                    break;
                                                }
                                            }
                                        }

                                        // With too few slashes in playlistUrl, or none in the
                                        // line, the line stays relative and is dropped below.
                                        if (k != -1) {
                                            String parentTmp = playlistUrl.substring(0, k);
                                            // Avoids a double slash when the cut point follows
                                            // another slash.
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
                                // Only absolute URIs not already in results are added; unresolved
                                // relative lines are dropped.
                                if (line.startsWith("http") && !extractor.isDuplicate(line)) {
                                    final MediaItemImpl b = new MediaItemImpl();
                                    b.duration = 2;
                                    b.title = extractor.userAgent;
                                    b.subtitle = "application/x-mpegurl";

                                    b.url = line;
                                    Log.i(extractor.tag, line);
                                    b.headers = headers;
                                    if (resolution == null) {
                                        resolution = MediaExtractor.extractFileName(line);
                                    }
                                    // artist carries the WxH text, which ResultCollector later
                                    // parses into height.
                                    b.artist = resolution;

                                    extractor.addResult(pageUrl, b);
                                }
                            }
                        }
                    } catch (IOException exception) {
                        exception.printStackTrace();
                    } finally {
                        try {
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
        // Runs whether or not the request or parsing succeeded, always with SUCCESS and the
        // extractor's whole results vector.
        if (callback != null) {
            callback.onResult(ResultCallback.Result.SUCCESS, extractor.results);
        }
    }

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
