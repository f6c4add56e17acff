/*
 * Routes one resource URL requested by a WebView page. Vimeo player URLs start a config fetch,
 * subtitle files are ignored, and on pages matching the social-site pattern only mp4 URLs are
 * queued, straight to MediaQueue. Everything else goes through the VideoResolver singleton and its
 * chosen extractor, whose results ResultCollector pushes to MediaQueue.
 */
package app.player.extract;

import android.webkit.WebView;

import app.media.MediaQueue;
import app.media.model.MediaItemImpl;
import app.vimeo.ConfigFetchTask;
import app.vimeo.VideoSession;
import app.vimeo.VimeoExtractor;

import java.util.Map;

public class WebPageResolver implements Runnable {

    public final Map headers;
    public final WebView webView;
    public final MainHandlerHolder owner;
    public final String url;

    public WebPageResolver(final MainHandlerHolder owner, String url, final WebView webView, final Map headers) {
        this.owner = owner;
        this.url = url;
        this.webView = webView;
        this.headers = headers;
    }

    @Override
    public void run() {
        // WebView getters must be called on the WebView's own thread, so run has to execute there.
        final String pageUrl = webView.getUrl();
        final String title = webView.getTitle();
        if (url != null) {
            if (url.matches("(http|https)://player.vimeo.com/video/[0-9]*/.*")) {
                new Thread(new ConfigFetchTask(VideoSession.SessionHolder.instance,
                        url.replaceFirst("^https?://player\\.vimeo\\.com", VimeoExtractor.configHost), "")).start();
                return;
            }

            if (url.endsWith(".vtt")) {
                return;
            }

            // On these pages the URL bypasses the resolver entirely, and non-mp4 URLs are dropped.
            if (pageUrl != null && pageUrl.matches("(http|https)://(m|www).facebook.com/.*")) {
                if (url.contains(".mp4")) {
                    final MediaItemImpl b = new MediaItemImpl();
                    b.duration = 2;
                    b.url = url;
                    b.title = title;
                    b.mimeType = "video/mp4";
                    MediaQueue.getInstance().addBean(b);
                }

                return;
            }

            final VideoResolver resolver = VideoResolver.InstanceHolder.INSTANCE;
            // resolve must run before extractor and currentInfo are read, since both are fields
            // shared on the singleton.
            resolver.resolve(new VideoResolver.ParseInfo(url, title, headers, pageUrl));
            final ResultCollector collector = new ResultCollector(owner);
            final Extractor extractor = resolver.extractor;
            if (extractor != null) {
                extractor.extract(resolver.currentInfo, collector);
            }
        }
    }
}
