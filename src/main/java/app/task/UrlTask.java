package app.task;

import com.ralvivik.tvcaster.MainActivity;

/**
 * Runs on the UI thread when a page starts loading: the title bar shows the page's address.
 */
public class UrlTask implements Runnable {
    public final MainActivity activity;
    public final String url;
    public final int kind;

    public UrlTask(MainActivity activity, String url, int kind) {
        this.activity = activity;
        this.url = url;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.titleText.setText(url);
    }
}
