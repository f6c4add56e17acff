/*
 * Turns one candidate URL into media items. extract rejects empty, ignored, duplicate or
 * unsupported URLs, builds an item with a fixed MIME type for each matching extension, and appends
 * it to the shared results vector through addResult. HLS playlists go instead to PlaylistParser on
 * a new thread, which adds variant items to the same vector and calls the callback again.
 * pageTitle, set by VideoResolver, becomes each item's title. Results build up across calls, since
 * nothing here clears them, and each callback receives the whole vector.
 */
package app.player.extract;

import android.text.TextUtils;

import app.media.ResultCallback;
import app.media.model.MediaItemImpl;

import java.util.Vector;
import java.util.regex.Pattern;

public class MediaExtractor implements Extractor {

    public static String extractFileName(final String mediaUrl) {
        String fileName = null;
        if (!TextUtils.isEmpty(mediaUrl)) {
            String url = mediaUrl;
            final int end = url.lastIndexOf("?");
            if (end > 0) {
                url = url.substring(0, end);
            }

            final int dotPos = url.lastIndexOf(".");
            if (dotPos > 0) {
                url = url.substring(0, dotPos);
                final int lastSep = url.lastIndexOf("/");
                if (lastSep > 0) {
                    fileName = url.substring(lastSep + 1);
                }
            }
        }

        return fileName;
    }

    /**
     * Exact string match against each stored item's url, skipping null entries. Both extract and
     * PlaylistParser use it to avoid adding the same stream twice.
     */
    public final synchronized boolean isDuplicate(final String url) {
        for (int i = 0; i < results.size(); i++) {
            if (results.get(i) != null) {
                if (results.get(i).url.equals(url)) {
                    return true;
                }
            }
        }
        return false;
    }

    public String pageTitle = "";
    /**
     * Page URL of the most recent HLS playlist handed to PlaylistParser.
     */
    public String referer = "";
    /**
     * Shared with parser threads; each callback, from either path, receives this whole vector.
     */
    public final Vector<MediaItemImpl> results = new Vector<>();

    public static String parentUrl(String url) {
        int lastSlash = url.lastIndexOf("/");
        if (lastSlash <= 0) {
            return null;
        }

        return url.substring(0, lastSlash) + "/";
    }

    /**
     * Items found on pages whose URL contains either listed host go to the front of the list, so
     * they are queued before the rest. All others are appended.
     */
    public final void addResult(String pageUrl, MediaItemImpl object) {
        if (pageUrl != null && (pageUrl.contains("espn.com") || pageUrl.contains("kinopoisk.ru")))
            results.add(0, object);
        else
            results.add(object);
    }

    public final String tag = MediaExtractor.class.getSimpleName();

    @Override
    public void extract(VideoResolver.ParseInfo info, ResultCallback resultCallback) {

        // Stays FAIL unless results is non-empty at the end.
        ResultCallback.Result callbackResult = ResultCallback.Result.FAIL;

        final String url = info.url;
        // A null or empty URL reports FAIL with a null list.
        if (TextUtils.isEmpty(url)) {
            if (resultCallback != null) {
                resultCallback.onResult(callbackResult, null);
            }
            return;
        }

        // Any of these checks returns without calling the callback at all. They catch an ignored
        // URL, the listed host pattern, a URL without a supported extension, a duplicate, a listed
        // host URL carrying ?auth=, or the listed prefix. The supported extensions are mp4, flv,
        // 3gp, webm, m3u8, mp3 and ogg, at the end or directly before '?'.
        if (IgnoredUrls.IGNORED_URLS.contains(url) ||
                Pattern.compile("https://.*\\.bing\\.com/vs/ec.*").matcher(url).find() ||
                !(!TextUtils.isEmpty(url) && (url.endsWith(".mp4") || url.contains(".mp4?") || url.endsWith(".flv") || url.contains(".flv?") || url.endsWith(".3gp") || url.contains(".3gp?") || url.endsWith(".webm") || url.contains(".webm?") || url.endsWith(".m3u8") || url.contains(".m3u8?") || url.endsWith(".mp3") || url.contains(".mp3?")) || url.endsWith(".ogg") || url.contains(".ogg?")) || isDuplicate(url) || (url.contains("dailymotion.com") && url.contains("?auth=")) || url.startsWith("https://ll.v.vrv.co/evs1")) {
            return;
        }

        // Each extension matches either at the end or directly before a query, so a.mp4?x=1
        // matches but a.mp4#t does not. Video types get duration 2, as PlaylistParser also uses,
        // and audio types get 3.
        if (url.endsWith(".mp4") || url.contains(".mp4?")) {
            final MediaItemImpl b = new MediaItemImpl();
            b.title = pageTitle;
            b.url = url;
            b.headers = info.headers;
            b.mimeType = "video/mp4";
            b.duration = 2;
            addResult(info.pageUrl, b);
        }
        if (url.endsWith(".flv") || url.contains(".flv?")) {
            final MediaItemImpl b = new MediaItemImpl();
            b.title = pageTitle;
            b.url = url;

            b.headers = info.headers;
            b.mimeType = "video/flv";
            b.duration = 2;
            addResult(info.pageUrl, b);
        }
        if (url.endsWith(".3gp") || url.contains(".3gp?")) {
            final MediaItemImpl b = new MediaItemImpl();
            b.title = pageTitle;
            b.url = url;

            b.headers = info.headers;
            // 3gp files carry the same video/mp4 MIME type as mp4.
            b.mimeType = "video/mp4";
            b.duration = 2;
            addResult(info.pageUrl, b);
        }
        if (url.endsWith(".webm") || url.contains(".webm?")) {
            final MediaItemImpl b = new MediaItemImpl();
            b.title = pageTitle;
            b.url = url;

            b.headers = info.headers;
            b.mimeType = "video/webm";
            b.duration = 2;
            addResult(info.pageUrl, b);
        }
        if (url.endsWith(".mp3") || url.contains(".mp3?")) {
            // mp3 impl
            if (!url.contains("youtube")) {
                final MediaItemImpl b = new MediaItemImpl();
                b.title = pageTitle;
                b.url = url;

                b.headers = info.headers;
                b.mimeType = "audio/mpeg";
                b.duration = 3;
                addResult(info.pageUrl, b);
            }
        }
        if (url.endsWith(".ogg") || url.contains(".ogg?")) {
            final MediaItemImpl b = new MediaItemImpl();
            b.title = pageTitle;
            b.url = url;

            b.headers = info.headers;
            b.mimeType = "audio/ogg";
            b.duration = 3;
            addResult(info.pageUrl, b);
        }
        if (url.endsWith(".m3u8") || url.contains(".m3u8?")) {
            if ((url.endsWith(".m3u8") || url.contains(".m3u8?"))) {
                // referer records the page of the latest playlist; the parser thread is given
                // pageUrl directly.
                if (!TextUtils.equals(referer, info.pageUrl)) {
                    referer = info.pageUrl;
                }
                // Parsing runs off the calling thread and reports through the same callback. An
                // m3u8 URL therefore usually triggers two callbacks: this method's immediate one,
                // then the parser's.
                new Thread(new PlaylistParser(this, info.headers, url, info.pageUrl, resultCallback)).start();
            }


        }

        // The immediate report includes items from earlier calls. For a first m3u8 URL with
        // nothing stored yet, it reports FAIL with null even though the parser may still succeed.
        if (results.size() > 0) {
            if (resultCallback != null) {
                callbackResult = ResultCallback.Result.SUCCESS;
                resultCallback.onResult(callbackResult, results);
            }

        } else {
            if (resultCallback != null) {
                resultCallback.onResult(callbackResult, null);
            }
        }
    }

}
