/*
 * Parses each callback value as an integer and stores it in the shared WebViewHelper.videoCount
 * field.
 */
package app.webview2;

import android.webkit.ValueCallback;

public final class VideoCountCallback implements ValueCallback {
    public static final VideoCountCallback INSTANCE = new VideoCountCallback();

    @Override
    public final void onReceiveValue(final Object obj) {
        // A non-numeric string makes parseInt throw, leaving videoCount unchanged.
        WebViewHelper.videoCount = Integer.parseInt((String) obj);
    }
}
