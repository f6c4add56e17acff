/*
 * Restores the full video list into the shared LibraryStore from cached JSON. If that list is
 * empty, or its size differs from the row count of the external video media store, it rebuilds the
 * list from every row and rewrites the "Video" cache. The store is then notified under the tag. If
 * the presenter has a view, a LibraryReadyTask with code 9 is posted to its UI thread. It uses the
 * same query as the download loader, but it does not filter the files.
 */
package app.media2;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.ralvivik.common.bean.VideoBean;
import com.ralvivik.tvcaster.ui.activity.PlayerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.cache.FileCache;
import app.json.JsonParser;
import app.presenter.LibraryPresenter;
import app.iptv.util.DateUtils;
import app.player.PlayerView;

public final class VideoLoadTask implements Runnable {
    public final LibraryStore store;
    public final Context context;
    public final JsonParser jsonParser;
    public final String cachedJson;
    public final FileCache fileCache;
    public final String tag;
    public final LibraryPresenter presenter;

    public VideoLoadTask(final LibraryStore libraryStore, final Context context, final JsonParser jsonParser, final String s, final FileCache fileCache, final String s2, final LibraryPresenter libraryPresenter) {
        this.store = libraryStore;
        this.context = context;
        this.jsonParser = jsonParser;
        this.cachedJson = s;
        this.fileCache = fileCache;
        this.tag = s2;
        this.presenter = libraryPresenter;
    }

    @Override
    public final void run() {
        Cursor cursor = context.getContentResolver()
                .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        // A null parse result is replaced by an empty list, which then triggers the rescan.
        if ((store.videoList = (List<VideoBean>) jsonParser.fromJson(cachedJson, new VideoListToken(store).type)) == null) {
            store.videoList = new ArrayList<>();
        }
        // Rescan the media store when the cached list is empty or out of date
        if (store.videoList.size() == 0 || store.videoList.size() != cursor.getCount()) {
            store.videoList.clear();
            // The stale cache file is deleted before rebuilding, and it is written again after the
            // loop.
            fileCache.fileStore.getFile("Video").delete();
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                // The date comes from the file's last-modified time on disk, read through the
                // _data path.
                String date = DateUtils.formatDateTime(new Date(new File(cursor.getString(cursor.getColumnIndexOrThrow("_data")))
                        .lastModified()));
                String resolution = cursor.getString(cursor.getColumnIndexOrThrow("resolution"));
                String duration = cursor.getString(cursor.getColumnIndexOrThrow("duration"));
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                // The first ten characters become day and the text after index 10 becomes time. A
                // formatted date shorter than eleven characters would throw here.
                String day = date.substring(0, 10);
                String time = date.substring(11);
                VideoBean bean = new VideoBean(path, title, path, day, time, resolution, duration, id);
                // Every row is kept, so the rebuilt size equals the cursor count and the cache is
                // reused on the next run.
                store.videoList.add(bean);
            }
            fileCache.saveCacheToJson("Video", jsonParser.toJson(store.videoList));
        }
        store.onLoaded(tag, store.videoList);
        PlayerView view = (PlayerView) presenter.view;
        if (view != null) {
            ((PlayerActivity) view).runOnUiThread(new LibraryReadyTask(store, presenter, 9));
        }
        cursor.close();
    }
}
