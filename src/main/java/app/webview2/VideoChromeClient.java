/*
 * Reacts to title changes in the browsing WebView. On a new URL it reports whether video parsing
 * worked for the previous page and resets the media queue. It stores the title globally and starts
 * resolving a video id for watch or shorts pages. Script-opened windows get a throwaway WebView
 * that forwards http links to the main view.
 */
package app.webview2;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralvivik.common.bean.sql.HistoryBean;

import app.iptv.util.CommonUtils;
import app.iptv.util.PlaybackState;
import app.media.MediaQueue;
import tracking.EventTracker;
import app.youtube.YoutubeResolver;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoChromeClient extends WebChromeClient {

    public final HistoryBean history;
    public final WebView webView;

    public final Context context;

    public VideoChromeClient(HistoryBean history, WebView webView, Context context) {
        this.history = history;
        this.webView = webView;
        this.context = context;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        String newUrl = view.getUrl();
        // currentUrl starts empty, so the first titled page counts as new.
        if (!WebViewHelper.currentUrl.equals(newUrl)) {
            // An outcome is only reported when the count script found video elements, and an empty
            // queue counts as failure.
            if (WebViewHelper.videoCount > 0) {
                if (MediaQueue.getInstance().beans.size() == 0) {
                    EventTracker.getInstance().track("parser_video_failed", "ul", WebViewHelper.currentUrl);
                } else {
                    EventTracker.getInstance().track("parser_video_suc", "ul", WebViewHelper.currentUrl);
                }
            }
            WebViewHelper.currentUrl = newUrl;
            MediaQueue.getInstance().clearAll();
            this.history.setRecordTitle(title);
            CommonUtils.currentTitle = title;
            PlaybackState.getInstance().title = title;
            // Both the reported URL and the view's URL are checked, and only https www or m hosts
            // qualify.
            if (newUrl.contains("youtube.com/watch") && this.webView.getUrl().matches("https://(www|m)\\.youtube\\.com/.*")) {
                YoutubeResolver resolver = YoutubeResolver.getInstance();
                String pageUrl = this.webView.getUrl();
                Context context = this.context;
                // shorts links are rewritten to the watch?v= form
                Matcher matcher = Pattern.compile("https://(www|m)\\.youtube\\.com/shorts/(.*)").matcher(pageUrl);
                if (!pageUrl.matches("https://(www|m)\\.youtube\\.com/watch\\?v=(.*)")) {
                    if (matcher.find()) {
                        pageUrl = String.format("https://www.youtube.com/watch?v=%s", matcher.group(2));
                    } else {
                        pageUrl = null;
                    }
                }
                if (pageUrl != null) {
                    // The id is the text after the first '='; for example, watch?v=abc&t=5 gives
                    // abc&t=5 before the trim.
                    String videoId = pageUrl.substring(pageUrl.indexOf("=") + 1);
                    // further parameters (playlist, start time) are not part of the id
                    videoId = videoId.replaceAll("[&?#].*", "");
                    // A match consumes the resolver's last id and skips a second resolve, so the
                    // next visit to that id resolves again.
                    if (TextUtils.equals(videoId, resolver.lastVideoId)) {
                        resolver.lastVideoId = null;
                    } else {
                        resolver.new ResolveTask(context, videoId).execute(new String[]{pageUrl});
                    }
                }
            }
            return;
        }
        // The same URL with a new title still empties the media queue.
        MediaQueue.getInstance().clearAll();
    }

    @Override
    public boolean onCreateWindow(final WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        //处理window.open打开的新窗口
        final WebView newWebView = new WebView(view.getContext());
        newWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http links are also loaded in the outer webView, and returning true blocks other
                // schemes.
                if (url.startsWith("http")) {
                    webView.loadUrl(url);
                    return false;
                } else {
                    return true;
                }
            }
        });
        // The new view goes back through the transport message, and returning true reports that a
        // window was created.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();
        return true;
    }
}
