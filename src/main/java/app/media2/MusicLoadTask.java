/*
 * Restores the music list into the shared LibraryStore from cached JSON. If that list is empty, or
 * its size differs from the row count of the external audio media store, it rebuilds the list from
 * the media store and rewrites the "Music" cache. The store is then notified under the tag. If the
 * presenter has a view, a LibraryReadyTask with code 8 is posted to its UI thread.
 */
package app.media2;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.ralvivik.common.bean.MusicBean;
import com.ralvivik.tvcaster.ui.activity.PlayerActivity;

import java.util.ArrayList;
import java.util.List;

import app.cache.FileCache;
import app.json.JsonParser;
import app.presenter.LibraryPresenter;
import app.player.PlayerView;

public final class MusicLoadTask implements Runnable {
    public final LibraryStore store;
    public final Context context;
    public final JsonParser jsonParser;
    public final String cachedJson;
    public final FileCache fileCache;
    public final String tag;
    public final LibraryPresenter presenter;

    public MusicLoadTask(final LibraryStore libraryStore, final Context context, final JsonParser jsonParser, final String s, final FileCache fileCache, final String s2, final LibraryPresenter libraryPresenter) {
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
                .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, "is_music");
        // A null parse result becomes an empty list, which then forces the rescan below.
        if ((store.musicList = (List<MusicBean>) jsonParser.fromJson(cachedJson, new MusicListToken(store).type)) == null) {
            store.musicList = new ArrayList<>();
        }
        // Rescan the media store when the cached list is empty or out of date
        if (store.musicList.size() == 0 || store.musicList.size() != cursor.getCount()) {
            store.musicList.clear();
            // The stale cache file is deleted first, then recreated from the rebuilt list further
            // down.
            fileCache.fileStore.getFile("Music").delete();
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
                String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                String artist = cursor.getString(cursor.getColumnIndexOrThrow("artist"));
                // Every row is added without filtering, so a rebuilt list has exactly
                // cursor.getCount() entries and matches the size check on the next run.
                store.musicList.add(new MusicBean(name, artist, path));
            }
            fileCache.saveCacheToJson("Music", jsonParser.toJson(store.musicList));
        }
        store.onLoaded(tag, store.musicList);
        PlayerView view = (PlayerView) presenter.view;
        if (view != null) {
            ((PlayerActivity) view).runOnUiThread(new LibraryReadyTask(store, presenter, 8));
        }
        cursor.close();
    }
}
