/*
 * Checks how PageClient turns the requests a page's WebView makes into MediaQueue entries, and how
 * those entries show in the media dialog. Tests either drive a real MainActivity browser tab and
 * its shadowed WebViewClient, or call a PageClient on a bare WebView from pageAt, with requests
 * built by the request helper. Remote hosts are redirected to the LoopbackServer by setting
 * VimeoExtractor.configHost and YoutubeResolver.pageHost. Results arrive asynchronously, so each
 * test waits with LoopbackServer.await on the queue size or a result count.
 */
package app.player.extract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.MediaSelectDialog;
import app.media.MediaQueue;
import app.media.model.MediaItem;
import app.media.model.MediaItemImpl;
import app.presenter.BrowserPresenter;
import app.vimeo.VimeoExtractor;
import app.webview2.PageClient;
import app.youtube.YoutubeResolver;

import com.ralvivik.common.bean.sql.HistoryBean;
import com.ralvivik.tvcaster.MainActivity;
import com.ralvivik.tvcaster.R;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import testing.LoopbackServer;

/** Finding the media of a page from the requests its WebView makes, and listing them. */
@RunWith(RobolectricTestRunner.class)
public class WebPageResolverTest {
    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        server = new LoopbackServer();
        MediaQueue.getInstance().listeners.clear();
        MediaQueue.getInstance().clearAll();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void pageMediaFillTheFoundMediaList() throws Exception {
        server.files.put("/page.html", "<html><body><video src=\"/clip.mp4\"></video><video src=\"/film.webm?t=1\"></video>"
                + "<audio src=\"/song.mp3\"></audio><video src=\"/master.m3u8\"></video></body></html>");
        // The master lists a low variant by relative path and a high one by absolute URL; each is
        // expected to become its own entry with its height taken from RESOLUTION, while the master
        // itself is not listed.
        server.files.put("/master.m3u8", "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360\nlow/index.m3u8\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=2000000,RESOLUTION=1280x720\n" + server.url("/hi.m3u8") + "\n");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String pageUrl = server.url("/page.html");
        ((BrowserPresenter) activity.presenter).addTab("Page", pageUrl, "");
        activity.showBrowserPage();
        ShadowLooper.idleMainLooper();
        WebView webView = activity.browserFragment.webView;
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // as the WebView would: the page, then each media source it names
        client.shouldInterceptRequest(webView, request(pageUrl));
        String html;
        // The HTML is read from the server and each src attribute replayed through the client,
        // resolved against the server root.
        try (InputStream in = new URL(pageUrl).openStream()) {
            html = new String(in.readAllBytes());
        }
        for (Matcher src = Pattern.compile("src=\"([^\"]+)\"").matcher(html); src.find(); ) {
            client.shouldInterceptRequest(webView, request(server.url(src.group(1))));
        }
        // Five entries: the three direct sources plus the master's two variants.
        LoopbackServer.await(() -> MediaQueue.getInstance().beans.size() == 5);

        List<MediaItem> beans = MediaQueue.getInstance().beans;
        // Expected newest first: the variants were added last and the clip first; a query string
        // stays part of the URL, and heights are known only for HLS variants.
        String[] urls = {"/hi.m3u8", "/low/index.m3u8", "/song.mp3", "/film.webm?t=1", "/clip.mp4"};
        String[] mimeTypes = {"application/x-mpegurl", "application/x-mpegurl", "audio/mpeg", "video/webm", "video/mp4"};
        int[] types = {2, 2, 3, 2, 2};
        int[] heights = {720, 360, 0, 0, 0};
        for (int i = 0; i < 5; i++) {
            assertEquals(server.url(urls[i]), beans.get(i).getUrl());
            assertEquals(mimeTypes[i], beans.get(i).getMimeType());
            assertEquals(types[i], beans.get(i).getMediaType());
            assertEquals(heights[i], beans.get(i).getHeight());
        }
        // The Referer comes from request(), which maps /clip.mp4 to /page.html, the page URL.
        assertEquals(pageUrl, ((MediaItemImpl) beans.get(4)).headers.get("Referer"));

        // the media control shows, and opens the list of what was found
        assertEquals(View.VISIBLE, activity.floatingButton.getVisibility());
        activity.floatingButton.performClick();
        ShadowLooper.idleMainLooper();
        MediaSelectDialog dialog = (MediaSelectDialog) activity.getSupportFragmentManager().findFragmentByTag("MediaSelect");
        RecyclerView list = dialog.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // The 4000-pixel-tall layout fits all five rows; each row shows type and height, with "-"
        // for a height of 0.
        assertEquals(5, list.getChildCount());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.c_resource_type)).getText() + " "
                    + ((TextView) row.findViewById(R.id.c_resource_height)).getText());
        }
        assertEquals("[video 720P, video 360P, audio -, video -, video -]", rows.toString());
    }

    @Test
    public void vimeoEmbedYieldsItsQualities() throws Exception {
        String clip360 = server.url("/v/360.mp4");
        String clip1080 = server.url("/v/1080.mp4");
        server.files.put("/video/4711/config", "{\"request\":{\"files\":{\"progressive\":["
                + "{\"quality\":\"360p\",\"url\":\"" + clip360 + "\"},{\"quality\":\"1080p\",\"url\":\"" + clip1080 + "\"}]}},"
                + "\"video\":{\"title\":\"Clouds\",\"thumbs\":{\"640\":\"" + server.url("/t.jpg") + "\"}}}");
        // The config fetch goes to the loopback server; video id 4711 from the embed URL selects
        // /video/4711/config.
        VimeoExtractor.configHost = server.url("");
        WebView webView = pageAt("https://example.org/watch");
        new PageClient(webView.getContext(), new HistoryBean(), null)
                .shouldInterceptRequest(webView, request("https://player.vimeo.com/video/4711"));
        LoopbackServer.await(() -> MediaQueue.getInstance().beans.size() == 2);

        // The quality labels "1080p" and "360p" are read as heights and the higher one is expected
        // first; title and thumbnail come from the config's video part.
        MediaItemImpl best = (MediaItemImpl) MediaQueue.getInstance().beans.get(0);
        MediaItemImpl low = (MediaItemImpl) MediaQueue.getInstance().beans.get(1);
        assertEquals(clip1080, best.url);
        assertEquals(1080, best.height);
        assertEquals(clip360, low.url);
        assertEquals(360, low.height);
        assertEquals("Clouds", best.title);
        assertEquals(server.url("/t.jpg"), best.thumbnailUrl);
        assertEquals(2, best.getMediaType());
        assertEquals("video/mp4", best.mimeType);
        // The config request is expected to name the video's vimeo.com page as Referer, not the
        // embedding page.
        assertEquals("https://vimeo.com/4711", server.requests.get("/video/4711/config").getFirst("Referer"));
    }

    @Test
    public void vimeoPlayerConfigRequestGoesToTheConfigHost() throws Exception {
        String clip = server.url("/v/720.mp4");
        // This config gives height directly instead of a quality label.
        server.files.put("/video/4712/config", "{\"request\":{\"files\":{\"progressive\":[{\"url\":\"" + clip
                + "\",\"height\":720}]}},\"video\":{\"title\":\"Rain\"}}");
        VimeoExtractor.configHost = server.url("");
        WebView webView = pageAt("https://example.org/watch");
        new PageClient(webView.getContext(), new HistoryBean(), null)
                .shouldInterceptRequest(webView, request("https://player.vimeo.com/video/4712/config?h=ab12"));
        LoopbackServer.await(() -> MediaQueue.getInstance().beans.size() == 1);

        MediaItemImpl item = (MediaItemImpl) MediaQueue.getInstance().beans.get(0);
        assertEquals(clip, item.url);
        assertEquals(720, item.height);
        assertEquals("Rain", item.title);
    }

    @Test
    public void vimeoConfigErrorOrNetworkFailureIsReportedAsFail() throws Exception {
        List<String> results = new ArrayList<>();
        VimeoExtractor extractor = VideoResolver.getInstance().vimeoExtractor;
        VimeoExtractor.configHost = server.url("");
        // no config for this video: 404
        extractor.extract(new VideoResolver.ParseInfo("https://vimeo.com/4713", "", null, ""), (r, items) -> results.add(r + " " + items));
        LoopbackServer.await(() -> results.size() == 1);
        // a config page that is no JSON
        server.files.put("/video/4715/config", "<html>busy</html>");
        extractor.extract(new VideoResolver.ParseInfo("https://vimeo.com/4715", "", null, ""), (r, items) -> results.add(r + " " + items));
        LoopbackServer.await(() -> results.size() == 2);
        // nothing listening at the config host any more
        try (LoopbackServer gone = new LoopbackServer()) {
            VimeoExtractor.configHost = gone.url("");
        }
        extractor.extract(new VideoResolver.ParseInfo("https://vimeo.com/4714", "", null, ""), (r, items) -> results.add(r + " " + items));
        LoopbackServer.await(() -> results.size() == 3);
        // Each failure is reported once, as FAIL with a null item list, whether the cause is a
        // 404, a body that is not JSON, or a refused connection.
        assertEquals("[FAIL null, FAIL null, FAIL null]", results.toString());
    }

    @Test
    public void youtubeWatchPageIsReadFromThePageHost() throws Exception {
        server.files.put("/yt/index.m3u8", "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=5000000,RESOLUTION=1920x1080\n1080/index.m3u8\n");
        server.files.put("/watch", "<html><script>var ytInitialPlayerResponse = {\"streamingData\":{\"formats\":[{\"url\":\""
                + server.url("/v.mp4") + "\",\"mimeType\":\"video/mp4\",\"height\":360}],\"adaptiveFormats\":[],\"hlsManifestUrl\":\""
                + server.url("/yt/index.m3u8") + "\"},\"videoDetails\":{\"videoId\":\"yt1\",\"lengthSeconds\":\"10\","
                + "\"thumbnail\":{\"thumbnails\":[]}}};</script></html>");
        // Watch pages are fetched from the loopback server instead of the real host.
        YoutubeResolver.pageHost = server.url("");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BrowserPresenter) activity.presenter).addTab("YouTube", "https://www.youtube.com/watch?v=yt1", "");
        activity.showBrowserPage();
        ShadowLooper.idleMainLooper();
        WebView webView = activity.browserFragment.webView;
        // Only the title callback is fired here, so it is what is expected to set off reading the
        // watch page for the current tab.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "Clip - YouTube");
        LoopbackServer.await(() -> MediaQueue.getInstance().beans.size() == 2);

        // The HLS variant, resolved against the manifest folder, comes before the MP4 format.
        assertEquals(server.url("/yt/1080/index.m3u8"), MediaQueue.getInstance().beans.get(0).getUrl());
        assertEquals(server.url("/v.mp4"), MediaQueue.getInstance().beans.get(1).getUrl());
    }

    @Test
    public void ignoredUrlsAndSiteRules() throws Exception {
        WebView webView = pageAt("https://example.org/watch");
        PageClient client = new PageClient(webView.getContext(), new HistoryBean(), null);
        // Each URL is expected to be dropped: a Bing /vs/ec/ file, a Dailymotion URL with auth, a
        // vrv.co CDN file, an MP3 on YouTube, a WebVTT subtitle and a script.
        for (String url : new String[]{"https://www.bing.com/vs/ec/a.mp4", "https://www.dailymotion.com/v.mp4?auth=1",
                "https://ll.v.vrv.co/evs1/a.mp4", "https://www.youtube.com/a.mp3", "https://example.org/a.vtt",
                "https://example.org/app.js"}) {
            client.shouldInterceptRequest(webView, request(url));
        }
        // Draining the main looper lets any queued work finish before checking that nothing was
        // added.
        ShadowLooper.idleMainLooper();
        assertTrue(MediaQueue.getInstance().beans.isEmpty());

        // on Facebook only .mp4 is taken
        webView.loadUrl("https://m.facebook.com/watch");
        client.shouldInterceptRequest(webView, request("https://video.fbcdn.net/a.mp3"));
        client.shouldInterceptRequest(webView, request("https://video.fbcdn.net/v.mp4?e=1"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, MediaQueue.getInstance().beans.size());
        assertEquals("video/mp4", MediaQueue.getInstance().beans.get(0).getMimeType());
    }

    /**
     * Robolectric's WebView does no network load; loadUrl records the URL, which gives the client
     * a current page address.
     */
    private static WebView pageAt(String url) {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        webView.loadUrl(url);
        return webView;
    }

    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() {
                return Collections.singletonMap("Referer", url.replaceAll("/[^/]*$", "/page.html"));
            }
        };
    }
}
