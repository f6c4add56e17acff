package manager;

import android.content.Context;

import app.cast2.CastSessionManager;

/**
 * Turns a media location into a URL a TV can fetch: web URLs stay, local files are served by the
 * phone's media server.
 */
public class UrlResolver {
    public static final UrlResolver instance = new UrlResolver();

    public static UrlResolver getInstance() {
        return instance;
    }

    public String resolve(Context context, String url) {
        return CastSessionManager.getInstance().createMediaUrl(context, url);
    }
}
