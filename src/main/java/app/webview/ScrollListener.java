/*
 * A shared, stateless scroll listener whose callback does nothing; WebViewFragment installs
 * INSTANCE on its WebView.
 */
package app.webview;

import android.view.View;

public final class ScrollListener implements View.OnScrollChangeListener {
    public static final ScrollListener INSTANCE = new ScrollListener();

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    }
}
