/*
 * Singleton that picks an Extractor for an incoming request. resolve stores the request as
 * currentInfo, then either rewrites a Vimeo player URL to a canonical video URL and selects the
 * Vimeo extractor, or selects the MediaExtractor and gives it the page title. Callers then run
 * extractor.extract(currentInfo, ...), so resolve must come first. The class also holds a queue of
 * HLS stream requests for the StreamLoader.
 */
package app.player.extract;

import android.text.TextUtils;
import android.util.Log;

import app.vimeo.VimeoExtractor;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class VideoResolver {
    /**
     * Extractor chosen by the last resolve that had a non-empty URL; left unchanged otherwise.
     */
    public Extractor extractor;


    /**
     * Same object the caller passed, so the Vimeo rewrite changes the caller's ParseInfo too.
     */
    public ParseInfo currentInfo;

    public VideoResolver() {
        if (vimeoExtractor == null) {
            vimeoExtractor = new VimeoExtractor();
        }

        if (directExtractor == null) {
            directExtractor = new MediaExtractor();
        }
    }

    /**
     * One candidate media request: the media URL, the page title, the page it came from, and
     * headers that MediaExtractor attaches to each resulting item.
     */
    public static class ParseInfo {
        public String url;
        public String title;
        public String pageUrl;
        public Map<String, String> headers;

        public ParseInfo(String url, String title, Map<String, String> headers, String pageUrl) {
            this.url = url;
            this.title = title;
            this.pageUrl = pageUrl;
            this.headers = headers;

            Log.i("a", "ParseInfo: " + pageUrl);
        }
    }

    /**
     * Holder class, so INSTANCE is created on first access, with the JVM's class initialization
     * guarding that creation.
     */
    public static final class InstanceHolder {
        public static final VideoResolver INSTANCE = new VideoResolver();
    }

    /**
     * Both extractors are created once per resolver and reused, so MediaExtractor's results
     * persist between requests.
     */
    public VimeoExtractor vimeoExtractor;
    public MediaExtractor directExtractor;

    /**
     * HLS manifests queued by the page script; streamLoader takes them off this queue.
     */
    public final ConcurrentLinkedQueue<StreamRequest> requests = new ConcurrentLinkedQueue<>();
    public StreamLoader streamLoader = new StreamLoader();

    public static VideoResolver getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Non-blocking add to a concurrent queue; nothing is processed here.
     */
    public void addRequest(StreamRequest request) {
        requests.add(request);
    }

    /**
     * Immutable record of one queued manifest: its URL, a media id, headers and the page it came
     * from.
     */
    public static class StreamRequest {
        public final String manifestUrl;
        public final String mediaId;
        public final Map<String, String> headers;
        public final String pageUrl;

        public StreamRequest(String manifestUrl, String mediaId, Map<String, String> headers, String pageUrl) {
            this.manifestUrl = manifestUrl;
            this.mediaId = mediaId;
            this.headers = headers;
            this.pageUrl = pageUrl;
        }
    }


    public VideoResolver resolve(final ParseInfo pInfo) {
        // A null or empty URL leaves extractor and currentInfo as set by the previous call.
        if (!TextUtils.isEmpty(pInfo.url)) {

            // choose extractor based on url
            currentInfo = pInfo;

            Log.d("a", "url == " + pInfo.url);
            final String url = pInfo.url;
            int vimeoLink = 0;
            // Any URL starting with the player host prefix counts as a Vimeo link.
            if (url != null && (url.startsWith("https://player.vimeo.com/video/") || url.startsWith("https://player.vimeo.com/")))
                vimeoLink = 1;
            if (vimeoLink != 0) {
                try {
                    final String path = new URL(pInfo.url).getPath();
                    if (path != null) {
                        final StringBuilder sb = new StringBuilder();
                        // Keeps every digit of the path in order, e.g. /video/76979871 gives
                        // 76979871. Digits from other segments are joined too, so /video/12/a3
                        // gives 123.
                        for (int i = 0; i < path.length(); i++) {
                            final char x = path.charAt(i);
                            if (x >= '0' && x <= '9') {
                                sb.append(x);
                            }
                        }
                        final String vimeoid = sb.toString();
                        Log.i("a", "vimeovideoid=" + sb);
                        // The rewritten URL replaces the request's url before the Vimeo extractor
                        // sees it.
                        currentInfo.url = "https://vimeo.com/" + vimeoid;
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                extractor = vimeoExtractor;
            } else {
                // The page title is kept in pageTitle, which MediaExtractor copies into each
                // item's title.
                extractor = directExtractor;
                directExtractor.pageTitle = pInfo.title;
            }
        }

        return this;
    }

    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
    }


}
