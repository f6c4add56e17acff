package app.host;

import android.app.Activity;

import app.webview2.WebViewHelper;

/**
 * The activity that shows the browser's pages, handed to the page client.
 */
public class ActivityPageHost implements WebViewHelper.PageHost {
    public final Activity activity;
    public final int kind;

    public ActivityPageHost(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }
}
