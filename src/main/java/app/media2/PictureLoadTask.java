/*
 * Restores the picture list into the shared LibraryStore from cached JSON. If that list is empty,
 * or its size differs from the row count of the external images media store, it rebuilds the list
 * from the media store and rewrites the "Picture" cache. The store is then notified under the tag.
 * If the presenter has a view, a LibraryReadyTask with code 5 is posted to its UI thread.
 */
package app.media2;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.ralvivik.common.bean.PictureBean;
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

public final class PictureLoadTask implements Runnable {
    public final LibraryStore store;
    public final Context context;
    public final JsonParser jsonParser;
    public final String cachedJson;
    public final FileCache fileCache;
    public final String tag;
    public final LibraryPresenter presenter;

    public PictureLoadTask(final LibraryStore libraryStore, final Context context, final JsonParser jsonParser, final String s, final FileCache fileCache, final String s2, final LibraryPresenter libraryPresenter) {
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
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        // A null parse result becomes an empty list, so the size comparison below always has a
        // list to work with.
        if ((store.pictureList = (List<PictureBean>) jsonParser.fromJson(cachedJson, new PictureListToken(store).type)) == null) {
            store.pictureList = new ArrayList<>();
        }
        // Rescan the media store when the cached list is empty or out of date
        if (store.pictureList.size() == 0 || store.pictureList.size() != cursor.getCount()) {
            store.pictureList.clear();
            // The old cache file is removed before the rebuild, and it is saved again after the
            // loop.
            fileCache.fileStore.getFile("Picture").delete();
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex("_display_name"));
                String path = cursor.getString(cursor.getColumnIndex("_data"));
                // The date is the file's last-modified time on disk, formatted by DateUtils, not a
                // media-store column.
                String date = DateUtils.formatDateTime(new Date(new File(cursor.getString(cursor.getColumnIndex("_data"))).lastModified()));
                // Every row is kept, so the rebuilt size equals the cursor count and the next run
                // can reuse the cache.
                store.pictureList.add(new PictureBean(name, path, date));
            }
            fileCache.saveCacheToJson("Picture", jsonParser.toJson(store.pictureList));
        }
        store.onLoaded(tag, store.pictureList);
        PlayerView view = (PlayerView) presenter.view;
        if (view != null) {
            ((PlayerActivity) view).runOnUiThread(new LibraryReadyTask(store, presenter, 5));
        }
        cursor.close();
    }
}
