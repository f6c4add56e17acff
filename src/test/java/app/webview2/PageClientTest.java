package app.webview2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebView;

import com.ralvivik.common.bean.sql.HistoryBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PageClientTest {

    /** A loaded page gets the script that reports its media to "clickUrl"; YouTube gets its own. */
    @Test
    public void finishedPageGetsTheMediaScript() {
        Context context = RuntimeEnvironment.getApplication();
        WebView webView = new WebView(context);
        PageClient client = new PageClient(context, new HistoryBean(), null);
        webView.loadUrl("https://example.org/a");
        client.onPageFinished(webView, "https://example.org/a");
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("clickUrl.openUrl("));
        webView.loadUrl("https://m.youtube.com/watch?v=abc");
        client.onPageFinished(webView, "https://m.youtube.com/watch?v=abc");
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("clickUrl.onYoutubeGet("));
    }
}
