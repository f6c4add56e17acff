/*
 * Drives a browsing WebView and keeps a shared HistoryBean current. On page start it records the
 * favicon, URL, date and weekday, and passes the URL to the hosting activity on the UI thread. On
 * page finish it injects scripts, saves a new history row and sends a visit event. Resource
 * requests are posted to a main-thread resolver, and non-http links go to other apps.
 */
package app.webview2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.host.ActivityPageHost;
import app.task.UrlTask;

import com.ralvivik.common.bean.sql.HistoryBean;
import com.ralvivik.tvcaster.MainActivity;
import com.ralvivik.tvcaster.TvCasterApp;

import app.iptv.util.BitmapUtils;
import app.iptv.util.CommonUtils;
import app.iptv.util.DateUtils;
import app.player.extract.MainHandlerHolder;
import app.player.extract.WebPageResolver;
import app.util2.AppUtils;
import tracking.EventTracker;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class PageClient extends WebViewClient {

    public final Context context;
    public final HistoryBean history;

    public final WebViewHelper.PageHost host;

    public PageClient(Context context, HistoryBean history, WebViewHelper.PageHost host) {
        this.context = context;
        this.history = history;
        this.host = host;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // A missing favicon stores an empty string rather than null, and the history rows and
        // current icon copy it.
        if (favicon != null) {
            String encodedStr = BitmapUtils.encodeToBase64(favicon);
            history.setRecordIcon(encodedStr);
        } else {
            history.setRecordIcon("");
        }
        history.setRecordUrl(url);
        history.setRecordDate(DateUtils.getCurrentDate());
        // The root locale gives English weekday names whatever the device language is.
        history.setRecordWeek(new SimpleDateFormat("EEEE", Locale.ROOT).format(new Date(System.currentTimeMillis())));
        if (host != null) {
            // The cast requires the host to be an ActivityPageHost that wraps a MainActivity.
            MainActivity app = (MainActivity) ((ActivityPageHost) host).activity;
            app.runOnUiThread(new UrlTask(app, url, 8));
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // counts the <video> elements on the page
        view.evaluateJavascript("var cVideo=function(){var videos=document.getElementsByTagName(\"video\");return videos.length};cVideo();",
                VideoCountCallback.INSTANCE);

        String jsPlayer = AppUtils.readAssetText(view.getContext(), "video_play_messenger.js");
        String curUrl = view.getUrl();
        // The current view URL, not the url argument, decides whether the site-specific asset
        // script replaces the generic player script.
        view.evaluateJavascript(curUrl != null && curUrl.contains("youtube.com")
                ? AppUtils.readAssetText(view.getContext(), "video_play_ytb.js") : jsPlayer, NoOpValueCallback.INSTANCE);

        // A new bean is built for each finished page. Its title comes from the global set in
        // VideoChromeClient.onReceivedTitle, and the other fields come from the shared bean.
        HistoryBean h = new HistoryBean();
        h.setRecordUrl(url);
        h.setRecordTitle(CommonUtils.currentTitle);
        h.setRecordDate(this.history.getRecordDate());
        h.setRecordWeek(this.history.getRecordWeek());
        h.setRecordIcon(this.history.getRecordIcon());
        TvCasterApp.boxStore.boxFor(HistoryBean.class).put(h);

        CommonUtils.currentUrl = url;
        CommonUtils.currentIcon = this.history.getRecordIcon();

        // Intent-scheme URLs stop here: they are saved to history but send no visit event.
        if (url.startsWith("intent")) {
            return;
        }
        String host = "";
        try {
            host = new URL(url).getHost();
        } catch (MalformedURLException e) {
        }
        if (host.isEmpty()) {
            EventTracker.getInstance().track("visit_page", "url", url);
        } else if (!"www.google".equals(host)) {
            EventTracker.getInstance().track("visit_page", "ul", host, "url", url);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // The shared holder is created lazily with double-checked locking, so concurrent request
        // threads normally build it only once.
        if (MainHandlerHolder.instance == null) {
            synchronized (MainHandlerHolder.class) {
                if (MainHandlerHolder.instance == null) {
                    MainHandlerHolder.instance = new MainHandlerHolder();
                }
            }
        }
        MainHandlerHolder holder = MainHandlerHolder.instance;
        String requestUrl = request.getUrl().toString();
        Map<String, String> headers = request.getRequestHeaders();
        // Resolution is moved to the main handler from the request thread. The default response is
        // still returned, so the WebView loads the resource itself.
        holder.mainHandler.post(new WebPageResolver(holder, requestUrl, view, headers));
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.getHitTestResult();
        // Non-http(s) schemes are opened as a browsable VIEW intent with component and selector
        // cleared, and the WebView never loads them. A failed launch is only printed.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                this.context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        // Returning false lets the WebView load the http(s) URL itself after it is recorded as
        // current.
        CommonUtils.currentUrl = url;
        return false;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

}
