package app.privivia;

import android.content.Context;

import app.cast2.CastSessionManager;

import app.iptv.util.Dispatcher;

import app.media.model.MediaItem;
import app.media.model.MediaItemImpl;

import app.download.DownloadCallback;
import app.download.PlaylistDownloader;

import app.dialog.DialogItemCallback;
import app.dialog.OpenMediaTask;
import app.dialog.OpenItemUrlTask;

/**
 * On a result, registers the playlist as a video/MP2T entry, stores it in pendingEntries and posts
 * OpenMediaTask with the local URL. On null, posts OpenItemUrlTask instead. Both paths dismiss the
 * callback's dialog.
 */
public class PlaylistResultHandler implements DownloadCallback<PlaylistDownloader.DownloadResult, String> {
    public final PriviViaManager cacheManager;
    public final MediaItemImpl entryTemplate;
    public final PriviViaManager.LoadCallback callback;
    public final Context context;

    public void onResult(final PlaylistDownloader.DownloadResult downloadResult, final String path) {
        if (downloadResult != null) {
            MediaItemImpl item = new MediaItemImpl();
            // The item URL is this fixed prefix followed by either the source URL (when live)
            // or the local file path.
            StringBuilder builder = new StringBuilder("WEVLF6IK:");
            item.url = builder.append(downloadResult.live ? entryTemplate.url : downloadResult.path).toString();
            item.mimeType = "video/MP2T";
            item.headers = entryTemplate.headers;
            // live comes from the same flag that chose the URL above.
            item.live = downloadResult.live;
            item.title = entryTemplate.title;

            // One key from item.url is used for the store entry and pendingEntries, and toLocalUrl
            // turns it into the URL that gets opened.
            String key = CastSessionManager.getInstance().toKey(item.url);
            cacheManager.entryStore.register(key, item.url, "video/MP2T");
            PriviViaManager.pendingEntries.put(CastSessionManager.getInstance().toKey(item.url), item);
            String uri = CastSessionManager.getInstance().toLocalUrl(context, key);
            // The callback must be a DialogItemCallback; any other LoadCallback throws
            // ClassCastException here.
            DialogItemCallback dialogItemCallback = (DialogItemCallback) callback;
            MediaItem selectedItem = dialogItemCallback.item;
            Dispatcher.post(new OpenMediaTask(dialogItemCallback, uri, selectedItem, 5));
            Dispatcher.post(dialogItemCallback.dialog::dismiss);
        } else {
            DialogItemCallback dialogItemCallback = (DialogItemCallback) callback;
            MediaItem selectedItem = dialogItemCallback.item;
            Dispatcher.post(new OpenItemUrlTask(dialogItemCallback, selectedItem, 5));
            Dispatcher.post(dialogItemCallback.dialog::dismiss);

        }
    }


    public PlaylistResultHandler(final PriviViaManager priviViaManager, final MediaItemImpl videoItem, final PriviViaManager.LoadCallback onResultCallback, final Context context) {
        this.cacheManager = priviViaManager;
        this.entryTemplate = videoItem;
        this.callback = onResultCallback;
        this.context = context;
    }
}
