/*
 * Receives the result of an injected script and discards it after casting it to String.
 */
package app.webview2;

import android.webkit.ValueCallback;

public final class NoOpValueCallback implements ValueCallback {
    public static final NoOpValueCallback INSTANCE = new NoOpValueCallback();

    @Override
    public final void onReceiveValue(final Object obj) {
        String s = (String) obj;
    }
}
