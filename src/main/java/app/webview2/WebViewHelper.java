/*
 * Holds page state shared between the browser callbacks: the latest video count and the last URL
 * seen on a title change. loadPageState applies the common settings and installs a client that
 * fills a two-slot array. Slot 0 becomes "true" once a page finishes, and slot 1 holds the encoded
 * favicon or an empty string.
 */
package app.webview2;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.iptv.util.BitmapUtils;

public class WebViewHelper {

    /**
     * Set asynchronously whenever a count script returns, so a read sees the most recent result.
     */
    public static int videoCount = 0;
    public static String currentUrl = "";

    public interface PageHost {
    }

    /**
     * The array is returned at once and filled later by callbacks, so callers must poll it; it
     * replaces any client set before.
     */
    public static String[] loadPageState(WebView view) {

        WebViewHelper.configureSettings(view);

        final String[] value = {"false", ""}; //isLoadingFinish,icon
        view.setWebViewClient(
                new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        value[0] = "true";

                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);


                        if (favicon != null) {
                            String encodedStr = BitmapUtils.encodeToBase64(favicon);
                            value[1] = encodedStr;
                        } else {
                            value[1] = "";
                        }
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        return super.shouldOverrideUrlLoading(view, request);
                    }
                });
        return value;
    }

    public static void configureSettings(WebView view) {
        WebSettings settings = view.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // The later call decides the mode: a cached copy is used whenever present, even if
        // expired, before the network is tried.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        // This static call enables remote debugging for every WebView in the process.
        view.setWebContentsDebuggingEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(true);// 是否允许访问文件
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setAppCacheEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");

        view.getSettings().setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        // Multiple-window support is required for VideoChromeClient.onCreateWindow to be invoked
        // on window.open.
        settings.setSupportMultipleWindows(true);//支持多窗口
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
    }
}
