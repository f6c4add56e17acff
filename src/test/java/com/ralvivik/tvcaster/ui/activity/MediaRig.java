package com.ralvivik.tvcaster.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.ralvivik.tvcaster.MainActivity;
import com.ralvivik.tvcaster.dialog.SelectDeviceDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.cache.FileCache;
import app.cast.dialog.CastManager;
import app.cast2.CastDeviceManager;
import app.cast2.CastSessionManager;
import app.iptv.util.PlaybackState;

/**
 * Test rig for the local media screens: a MediaStore provider with real files behind its rows,
 * Wi-Fi on or off, the app opened at MainActivity and a drawer entry tapped, and a Chromecast
 * stand-in named by the "cast.devices" setting connected through the app's own device picker.
 */
public final class MediaRig {
    public static final String DEVICE = "Living Room TV";

    /** MediaStore's images, video and audio tables in an in-memory database. */
    public static class FakeMediaStore extends ContentProvider {
        public SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            for (String table : new String[]{"images", "video", "audio"}) {
                db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT,"
                        + " _display_name TEXT, bucket_display_name TEXT, artist TEXT, resolution TEXT, duration TEXT, is_music INTEGER DEFAULT 1)");
            }
            return true;
        }

        static String table(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        static String byId(Uri uri, String selection) {
            String last = uri.getLastPathSegment();
            return last.matches("\\d+") ? "_id=" + last : selection;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return db.query(table(uri), projection, byId(uri, selection), args, null, null, sort);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // As MediaStore does, the file goes with its row.
            try (Cursor rows = query(uri, new String[]{"_data"}, selection, args, null)) {
                while (rows.moveToNext()) new File(rows.getString(0)).delete();
            }
            return db.delete(table(uri), byId(uri, selection), args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update(table(uri), values, byId(uri, selection), args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    public static FakeMediaStore store;

    /** Fresh media store, the API 33+ media permissions granted, Wi-Fi on, no device chosen, one stand-in Chromecast. */
    public static void setUp() {
        System.setProperty(CastContext.DEVICES_SETTING, DEVICE);
        Application app = RuntimeEnvironment.getApplication();
        store = Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO);
        wifi(true);
        // The app's singletons (and androidx MediaRouter's) outlive an application: start each
        // test with none.
        ReflectionHelpers.setStaticField(androidx.mediarouter.media.MediaRouter.class, "sGlobal", null);
        CastContext.instance = null;
        CastDeviceManager.instance = null;
        CastManager.instance = null;
        FileCache.instance = null;
        PlaybackState.instance = null;
        CastSessionManager.getInstance().listeners.clear();
        CastSessionManager.getInstance().loadingDialog = null;
    }

    public static void wifi(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", "WIFI");
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
    }

    /** A real file under external storage and its MediaStore row; table is images, video or audio. */
    public static File add(String table, String dir, String name) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), dir + "/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("media " + name).getBytes());
        }
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("_display_name", name);
        values.put("title", name.substring(0, name.lastIndexOf('.')));
        values.put("artist", "Artist");
        values.put("resolution", "1920x1080");
        values.put("duration", "60000");
        store.insert(Uri.parse("content://media/external/" + table + "/media"), values);
        return file;
    }

    /** Opens the app at MainActivity, taps the drawer entry and opens the activity it starts. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T openFromDrawer(int entryId) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(entryId).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        T activity = (T) Robolectric.buildActivity(type, next).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
    }

    /** Idles the main looper until the condition holds (background loads post back to it). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(5);
            idle();
        }
    }

    /** Taps the row at position: lays the list out and clicks the bound row (or a child id in it). */
    public static void tapRow(RecyclerView list, int position, int childId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (childId == 0 ? row : row.findViewById(childId)).performClick();
        idle();
    }

    /** The device picker the app shows, if any. */
    public static SelectDeviceDialog picker(FragmentActivity activity) {
        return (SelectDeviceDialog) activity.getSupportFragmentManager().findFragmentByTag("selectDevices");
    }

    /** Picks the stand-in Chromecast in the open device picker and waits for the session. */
    public static void connectDevice(FragmentActivity activity) throws InterruptedException {
        SelectDeviceDialog dialog = picker(activity);
        waitFor(() -> dialog.adapter.getData().size() > 0);
        int row = 0;
        while (!DEVICE.equals(dialog.adapter.getData().get(row).getName())) row++;
        tapRow(dialog.deviceList, row, 0);
        waitFor(() -> CastDeviceManager.getState() != 1 && remote() != null);
        idle();
    }

    /** The receiver's player of the connected stand-in Chromecast. */
    public static RemoteMediaClient remote() {
        CastSession session = CastContext.instance == null ? null
                : CastContext.instance.getSessionManager().getCurrentCastSession();
        return session == null ? null : session.getRemoteMediaClient();
    }

}
