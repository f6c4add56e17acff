package app.view;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

/**
 * The web view an ad session watches, with the time from which its view hierarchy is sent and the
 * session's send state (2 sent once, 3 sent).
 */
public class ViewTracker {
    public long threshold;
    public int state;
    public WeakReference<WebView> webView = new WeakReference<>(null);

    public WebView getWebView() {
        return webView.get();
    }
}
