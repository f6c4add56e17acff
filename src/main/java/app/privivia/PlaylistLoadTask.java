package app.privivia;

import android.content.Context;

import app.cast2.CastSessionManager;

import app.iptv.util.Dispatcher;

import app.media.model.MediaItem;
import app.media.model.MediaItemImpl;

import app.download.PlaylistDownloader;

import app.dialog.DialogItemCallback;
import app.dialog.OpenMediaTask;
import app.dialog.OpenItemUrlTask;

/**
 * Downloads and rewrites the playlist, then opens it through the dialog callback. On a null result
 * or any exception it posts OpenItemUrlTask instead. Every path dismisses the dialog.
 */
public class PlaylistLoadTask implements Runnable {
    public final PriviViaManager cacheManager;
    public final Context context;
    public final MediaItem video;
    public final PriviViaManager.LoadCallback callback;

    @Override
    public void run() {
        try {
            PlaylistDownloader.DownloadResult downloadResult = cacheManager.downloadPlaylist(context, video);

            if (downloadResult != null) {
                MediaItemImpl item = new MediaItemImpl();
                // live is true when the playlist had no #EXT-X-ENDLIST line. Such playlists
                // keep the remote URL and are flagged live. Otherwise the rewritten local file is
                // used.
                item.url = downloadResult.live ? video.getUrl() : downloadResult.path;
                item.live = downloadResult.live;
                item.headers = video.getHeaders();
                item.title = video.getTitle();
                // The same MIME type is stored here and in the entry registered below.
                item.mimeType = "application/x-mpegurl";

                // One key serves registration and pendingEntries, and toLocalUrl turns it into the
                // opened URL.
                String key = CastSessionManager.getInstance().toKey(item.url);
                cacheManager.entryStore.register(key, item.url, "application/x-mpegurl"); // Add main playlist file to local cache
                PriviViaManager.pendingEntries.put(key, item);
                String uri = CastSessionManager.getInstance().toLocalUrl(context, key);
                DialogItemCallback dialogItemCallback = (DialogItemCallback) callback;
                MediaItem selectedItem = dialogItemCallback.item;
                Dispatcher.post(new OpenMediaTask(dialogItemCallback, uri, selectedItem, 5));
                Dispatcher.post(dialogItemCallback.dialog::dismiss);
            } else {
                DialogItemCallback dialogItemCallback = (DialogItemCallback) this.callback;
                MediaItem selectedItem = dialogItemCallback.item;
                Dispatcher.post(new OpenItemUrlTask(dialogItemCallback, selectedItem, 5));
                Dispatcher.post(dialogItemCallback.dialog::dismiss);
            }
        } catch (Exception e) {
            // Any exception from download or registration falls back to opening the tab.
            DialogItemCallback dialogItemCallback = (DialogItemCallback) callback;
            MediaItem selectedItem = dialogItemCallback.item;
            Dispatcher.post(new OpenItemUrlTask(dialogItemCallback, selectedItem, 5));
            Dispatcher.post(dialogItemCallback.dialog::dismiss);
        }
    }

    public PlaylistLoadTask(final PriviViaManager priviViaManager, final Context context, final MediaItem video, final PriviViaManager.LoadCallback callback) {
        this.cacheManager = priviViaManager;
        this.context = context;
        this.video = video;
        this.callback = callback;
    }
}
