/*
 * Drives WebView callbacks under Robolectric. PageClient's onPageFinished must inject a script
 * chosen by whether the URL is YouTube, and VideoChromeClient's onReceivedTitle must hand a watch
 * page's bare video id to the YoutubeResolver singleton.
 */
package app.webview2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebView;

import com.ralvivik.common.bean.sql.HistoryBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.youtube.YoutubeResolver;
import testing.LoopbackServer;

@RunWith(RobolectricTestRunner.class)
public class PageClientTest {

    /** A loaded page gets the script that reports its media to "clickUrl"; YouTube gets its own. */
    @Test
    public void finishedPageGetsTheMediaScript() {
        Context context = RuntimeEnvironment.getApplication();
        WebView webView = new WebView(context);
        PageClient client = new PageClient(context, new HistoryBean(), null);
        // The URL is loaded first, so the WebView's current URL matches the one passed to
        // onPageFinished.
        webView.loadUrl("https://example.org/a");
        client.onPageFinished(webView, "https://example.org/a");
        // Robolectric's shadow records the last script passed to evaluateJavascript, which is how
        // the injected script is read back.
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("clickUrl.openUrl("));
        webView.loadUrl("https://m.youtube.com/watch?v=abc");
        client.onPageFinished(webView, "https://m.youtube.com/watch?v=abc");
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("clickUrl.onYoutubeGet("));
    }

    /** A watch page's video id ends where its other parameters (playlist, start time) begin. */
    @Test
    public void watchPageVideoIdLeavesOutTheOtherParameters() throws Exception {
        try (LoopbackServer server = new LoopbackServer()) {
            // The resolver's page host is pointed at the loopback server, so any page fetch it
            // makes stays local. The id and the current URL are reset so earlier tests leave
            // nothing behind.
            YoutubeResolver.pageHost = server.url("");
            YoutubeResolver.getInstance().lastVideoId = null;
            WebViewHelper.currentUrl = "";
            Context context = RuntimeEnvironment.getApplication();
            WebView webView = new WebView(context);
            VideoChromeClient client = new VideoChromeClient(new HistoryBean(), webView, context);
            webView.loadUrl("https://www.youtube.com/watch?v=pc1&list=PL1&t=30s");
            client.onReceivedTitle(webView, "Clip - YouTube");
            assertEquals("pc1", YoutubeResolver.getInstance().lastVideoId);
            // the same video without them is not resolved again
            webView.loadUrl("https://www.youtube.com/watch?v=pc1");
            client.onReceivedTitle(webView, "Clip - YouTube");
            // After the bare URL of the same video, the id reads null, which the test takes to
            // mean the video is not resolved a second time.
            assertNull(YoutubeResolver.getInstance().lastVideoId);
        }
    }
}
