/*
 * Drives the cast flow through a real MainActivity under Robolectric: items go into the shared
 * MediaQueue, the floating button opens the media dialog, and a tap on a row is expected to reach
 * the connected player. setUp puts a RecordingPlayer into the CastDeviceManager singleton, so each
 * play request lands in played for the tests to read. Because these objects are singletons, setUp
 * empties the queue and tearDown resets the fields the tests change.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import androidx.mediarouter.media.MediaRouter;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ResultCallback;
import app.cast.BasePlayer;
import app.cast2.CastDeviceManager;
import app.cast2.CastSessionManager;
import app.media.MediaQueue;
import app.media.model.MediaItem;
import app.media.model.MediaItemImpl;
import app.privivia.PriviViaManager;

import com.ralvivik.common.bean.ScreenDeviceBean;
import com.ralvivik.tvcaster.MainActivity;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cache.FrameCache;
import model.CastRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import testing.LoopbackServer;

/** A tap on a found item in the browser's media list casts it; HLS goes through a local playlist. */
@RunWith(RobolectricTestRunner.class)
public class MediaSelectDialogTest {
    private LoopbackServer server;
    /**
     * Filled by RecordingPlayer.play; a copy-on-write list because the HLS path reaches play off
     * the test thread while the test polls its size.
     */
    private final List<CastRequest> played = new CopyOnWriteArrayList<>();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private CastDeviceManager devices;

    @Before
    public void setUp() throws Exception {
        server = new LoopbackServer();
        server.files.put("/live/index.m3u8", "#EXTM3U\n#EXT-X-TARGETDURATION:4\n#EXTINF:4,\nseg0.ts\n#EXT-X-ENDLIST\n");
        // The queue singleton outlives each test, so listeners and items left by an earlier one
        // are removed first.
        MediaQueue.getInstance().listeners.clear();
        MediaQueue.getInstance().clearAll();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network through the shadowed ConnectivityManager; the type
        // name is set by reflection too, so it reads as Wi-Fi by name as well.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        devices = CastDeviceManager.getInstance(activity);
        devices.state = BasePlayer.CONNECTED;
        devices.playerController = new RecordingPlayer();
    }

    @After
    public void tearDown() {
        // Undoes the singleton changes: state goes back to 1, and no player, selected route or
        // loading dialog is left for the next test.
        devices.state = 1;
        devices.playerController = null;
        devices.selectedDevice = null;
        CastSessionManager.getInstance().loadingDialog = null;
        server.close();
    }

    @Test
    public void itemTapReachesTheCastCode() throws Exception {
        MediaItemImpl video = item("https://example.org/clip.mp4", "video/mp4");
        MediaQueue.getInstance().addBean(video);
        tapFirstItem();
        // A plain MP4 is expected to give exactly one request, of type 2, carrying the item's own
        // URL and title.
        assertEquals(1, played.size());
        assertEquals(2, played.get(0).type);
        assertEquals(video.url, played.get(0).url);
        assertEquals(video.title, played.get(0).title);
    }

    @Test
    public void hlsItemCastsALocalPlaylist() throws Exception {
        MediaItemImpl hls = item(server.url("/live/index.m3u8"), "application/x-mpegurl");
        MediaQueue.getInstance().addBean(hls);
        // a Chromecast route: the playlist is rewritten so its segments come from this phone
        devices.selectedDevice = new ScreenDeviceBean((MediaRouter.RouteInfo) null);
        tapFirstItem();
        LoopbackServer.await(() -> played.size() == 1);
        CastRequest request = played.get(0);
        // The HLS request has type 5, and seg0.ts is registered in pendingEntries under the
        // session manager's key for its URL plus ".ts", pointing back to the HLS item; the wait is
        // needed because play is reached asynchronously.
        assertEquals(5, request.type);
        String key = CastSessionManager.getInstance().toKey(server.url("/live/seg0.ts"));
        assertEquals(hls, PriviViaManager.pendingEntries.get(key + ".ts"));

        // a DLNA renderer or none: one MPEG-TS entry for the whole playlist
        devices.selectedDevice = null;
        tapFirstItem();
        LoopbackServer.await(() -> played.size() == 2);
        assertEquals(5, played.get(1).type);
        // The entry name is the text after the request URL's last slash, so a URL ending in
        // "/a/entry.ts" gives "entry.ts", the key looked up below.
        String entry = played.get(1).url.substring(played.get(1).url.lastIndexOf('/') + 1);
        assertEquals("video/MP2T", ((MediaItemImpl) PriviViaManager.pendingEntries.get(entry)).mimeType);
        assertTrue(request.url.startsWith("http://"));
    }

    @Test
    public void openListSurvivesRotation() {
        MediaQueue.getInstance().addBean(item("https://example.org/clip.mp4", "video/mp4"));
        activity.floatingButton.performClick();
        ShadowLooper.idleMainLooper();
        // Recreates the activity as a rotation would; the fragment restored under the
        // "MediaSelect" tag must still hold the queued clip in its adapter.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        MediaSelectDialog restored = (MediaSelectDialog) controller.get().getSupportFragmentManager().findFragmentByTag("MediaSelect");
        assertEquals("https://example.org/clip.mp4", restored.adapter.getData().get(0).getUrl());
    }

    @Test
    public void aFrameTakenLateStaysOffARowScrolledToAnotherItem() throws Exception {
        // Twelve rows in a 100-pixel-tall list force the first row's view to be recycled for a
        // later item while scrolling.
        for (int i = 0; i < 12; i++) MediaQueue.getInstance().addBean(item("https://example.org/clip" + i + ".mp4", "video/mp4"));
        // The first two rows' frames are still to be taken; the others' were taken before.
        FrameCache cache = FrameCache.Holder.INSTANCE;
        if (cache.frames == null) cache.frames = new LruCache<>(20);
        List<MediaItem> items = MediaQueue.getInstance().beans;
        for (int i = 0; i < items.size(); i++) {
            Bitmap frame = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            // The first two frames exist only in the shadow retriever, so they must be taken on
            // demand and arrive late; the other ten go straight into the cache, whose 20 entries
            // hold all twelve.
            if (i < 2) ShadowMediaMetadataRetriever.addFrame(items.get(i).getUrl(), new HashMap<>(), 0, frame);
            else cache.frames.put(items.get(i).getUrl(), frame);
        }
        activity.floatingButton.performClick();
        RecyclerView list = activity.mediaSelectDialog.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100);
        ImageView firstThumb = list.findViewHolderForAdapterPosition(0).itemView.findViewById(com.ralvivik.tvcaster.R.id.c_resource_thumb);

        // Scrolled a row at a time until the first row's view shows a later item.
        RecyclerView.ViewHolder reused = null;
        // Scrolls one row height per step, at most twelve steps, until the view holding firstThumb
        // is bound to position 2 or later, an item whose frame was already cached.
        for (int step = 0; step < items.size() && (reused == null || reused.getBindingAdapterPosition() < 2); step++) {
            list.scrollBy(0, list.getChildAt(0).getHeight());
            reused = list.findContainingViewHolder(firstThumb);
        }
        assertNotNull(reused);
        String shownUrl = items.get(reused.getBindingAdapterPosition()).getUrl();
        // Waits until both late frames are cached, then drains the main looper so any thumbnail
        // update they post has run before the check.
        LoopbackServer.await(() -> cache.frames.get(items.get(0).getUrl()) != null && cache.frames.get(items.get(1).getUrl()) != null);
        ShadowLooper.idleMainLooper();
        // assertSame compares identity and each frame is a separate bitmap, so this passes only if
        // the recycled view shows its current item's frame, not a late one.
        assertSame(cache.frames.get(shownUrl), ((BitmapDrawable) firstThumb.getDrawable()).getBitmap());
    }

    /**
     * Opens the dialog and lays its list out at an exact 1080 by 1920, since a RecyclerView
     * creates no rows before layout; then clicks row 0 and drains the looper.
     */
    private void tapFirstItem() {
        activity.floatingButton.performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.mediaSelectDialog.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static MediaItemImpl item(String url, String mimeType) {
        MediaItemImpl item = new MediaItemImpl();
        item.url = url;
        item.title = "Clip";
        item.mimeType = mimeType;
        item.duration = 2;
        return item;
    }

    /** The connected TV: records what it is asked to play. */
    private class RecordingPlayer extends BasePlayer {
        public void start(ResultCallback listener) {}
        public void release() {}
        public void play(CastRequest request, ResultCallback resultCallback) { played.add(request); }
        public boolean togglePlayPause() { return false; }
        public void seek(long timeMs) {}
        public void setVolume(long volume) {}
        public void stop() {}
        public long getDuration() { return 0; }
        public long getPosition() { return 0; }
        public long getVolume() { return 0; }
        public boolean isPlaying() { return false; }
    }
}
