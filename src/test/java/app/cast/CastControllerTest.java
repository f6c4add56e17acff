/*
 * Drives the app's casting path under Robolectric, through the launcher, picker and main screen in
 * two tests and through CastController directly in two others. setUp drops the casting singletons,
 * MediaRouter's global router and the queue's items, then marks Wi-Fi connected, so each test
 * builds them again from the configured device names. Taps go through CastTestSupport, which idles
 * the main looper after each step so posted work finishes before the asserts read the
 * RemoteMediaClient or the controller's state.
 */
package app.cast;

import static app.cast.CastTestSupport.*;
import static org.junit.Assert.*;

import android.view.View;

import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.ralvivik.tvcaster.MainActivity;
import com.ralvivik.tvcaster.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.callback.ResultCallback;
import app.cast.dialog.CastManager;
import app.cast2.CastDeviceManager;
import app.cast2.CastSessionManager;
import app.media.MediaQueue;
import app.media.model.MediaItemImpl;

@RunWith(RobolectricTestRunner.class)
public class CastControllerTest {

    @Before
    public void setUp() {
        // The two names set here are the ones the tests later tap in the picker or look up among
        // MediaRouter's routes.
        System.setProperty(CastContext.DEVICES_SETTING, "Living Room TV,AS Stick");
        CastContext.instance = null;
        // MediaRouter keeps its router in the static sGlobal; clearing it keeps getInstance from
        // handing back the routes of an earlier test.
        org.robolectric.util.ReflectionHelpers.setStaticField(MediaRouter.class, "sGlobal", null);
        CastDeviceManager.instance = null;
        CastManager.instance = null;
        // The found video is later tapped at row 0, so the queue must hold no item left by an
        // earlier test.
        MediaQueue.getInstance().beans.clear();
        wifiOn();
    }

    /** The picker lists the Chromecast; tapping it connects; a found video and a local file play on it; the remote controls act on it. */
    @Test
    public void chromecastFromPickerPlaysFoundVideoAndLocalFile() throws Exception {
        MainActivity main = launch();
        tapDevice(openPicker(main), "Living Room TV");
        // The state right after a tap on the device in the picker, compared only as a number.
        assertEquals(2, CastDeviceManager.getState());
        RemoteMediaClient tv = CastManager.instance.remoteMediaClient;
        assertNotNull(tv);

        MediaItemImpl found = new MediaItemImpl();
        found.title = "Trailer";
        found.url = "https://media.example/trailer.mp4";
        found.mimeType = "video/mp4";
        found.duration = 2;
        MediaQueue.getInstance().addBean(found);
        main.findViewById(R.id.web_floating_btn).performClick();
        idle();
        // The floating button opened the media dialog listing the queue; its row 0 is the Trailer
        // item, and tapping it loads that item on the connected device.
        tapRow(main.mediaSelectDialog.recyclerView, 0);
        assertEquals("https://media.example/trailer.mp4", tv.getMediaInfo().getContentId());
        assertEquals("video/mp4", tv.getMediaInfo().getContentType());
        assertTrue(tv.isPlaying());
        assertEquals("the mini-player shows while casting", View.VISIBLE, main.playerLayout.getVisibility());

        File file = new File(main.getCacheDir(), "holiday.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("0123456789".getBytes());
        }
        CastSessionManager.getInstance().connect(main, main.getSupportFragmentManager(), "Holiday", 2, file.getAbsolutePath(), "local");
        idle();
        String url = tv.getMediaInfo().getContentId();
        assertTrue(url, url.startsWith("http://127.0.0.1:") && url.endsWith(".mp4"));
        assertEquals("video/mp4", tv.getMediaInfo().getContentType());
        int[] status = new int[1];
        // The file holds the 10 bytes "0123456789"; the range bytes=3- asks from offset 3 to the
        // end, so the body is the 7 bytes "3456789" with status 206 (Partial Content).
        assertEquals("3456789", new String(get(url, "bytes=3-", status)));
        assertEquals(206, status[0]);

        BasePlayer player = CastDeviceManager.getInstance(main).playerController;
        // The first toggle pauses the playing item and the second, after the seek, resumes it;
        // position and volume are read back through the same player.
        player.togglePlayPause();
        assertTrue(tv.isPaused());
        player.seek(4000);
        assertEquals(4000, player.getPosition());
        player.togglePlayPause();
        assertTrue(tv.isPlaying());
        player.setVolume(40);
        assertEquals(40, player.getVolume());

        main.stopView.performClick();
        idle();
        assertEquals("the mini-player hides on resume", View.GONE, main.playerLayout.getVisibility());
    }

    /** The MediaInfo's content type follows the media type; HLS goes as mp4 to "AS" receivers. */
    @Test
    public void contentTypeFollowsMediaType() {
        MainActivity main = launch();
        tapDevice(openPicker(main), "AS Stick");
        RemoteMediaClient tv = CastManager.instance.remoteMediaClient;
        String[][] cases = {{"1", "image/*"}, {"3", "audio/*"}, {"5", "video/mp4"}};
        for (String[] c : cases) {
            CastSessionManager.getInstance().startSession(main, "Item", Integer.parseInt(c[0]), "https://media.example/item", "browser");
            idle();
            assertEquals(c[1], tv.getMediaInfo().getContentType());
        }
    }

    /** A route that never starts a session is retried and then given up after 20 s. */
    @Test
    public void startTimesOutWithoutSession() {
        MediaRouter router = MediaRouter.getInstance(RuntimeEnvironment.getApplication());
        CastController controller = new CastController(router.getDefaultRoute(), RuntimeEnvironment.getApplication());
        List<String> results = new ArrayList<>();
        controller.start(new ResultCallback() {
            public void onSuccess() { results.add("success"); }
            public void onFailure(int code, String message) { results.add(code + " " + message); }
            public void onCancel() { results.add("cancel"); }
            public void onStart() { results.add("start"); }
        });
        // Virtual time on the main looper: after 19 s only onStart has been called, and the last
        // 1000 ms reach the 20 s limit at which onFailure arrives with code -1.
        idleFor(19000);
        assertEquals(List.of("start"), results);
        idleFor(1000);
        assertEquals(List.of("start", "-1 start time out"), results);
        assertEquals(BasePlayer.IDLE, controller.state);
    }

    /** A controller started again after release connects to its Chromecast as it did the first time. */
    @Test
    public void startAfterReleaseConnectsAgain() {
        // The shared CastContext is set up and the looper idled before the routes are read; if no
        // route carries the name, route stays null.
        CastContext.getSharedInstance(RuntimeEnvironment.getApplication());
        MediaRouter router = MediaRouter.getInstance(RuntimeEnvironment.getApplication());
        idle();
        MediaRouter.RouteInfo route = null;
        for (MediaRouter.RouteInfo r : router.getRoutes()) if (r.getName().equals("Living Room TV")) route = r;
        CastController controller = new CastController(route, RuntimeEnvironment.getApplication());
        List<String> results = new ArrayList<>();
        ResultCallback callback = new ResultCallback() {
            public void onSuccess() { results.add("success"); }
            public void onFailure(int code, String message) { results.add(code + " " + message); }
            public void onCancel() { results.add("cancel"); }
            public void onStart() { results.add("start"); }
        };
        controller.start(callback);
        idle();
        controller.release();
        idle();
        controller.start(callback);
        idle();
        // Each start reports onStart, then onCancel, then onSuccess; after release the second
        // start gives the same three in the same order.
        assertEquals(List.of("start", "cancel", "success", "start", "cancel", "success"), results);
        // State 4 and a non-null remoteClient are checked only after the second start, the one
        // that follows release.
        assertEquals(4, controller.state);
        assertNotNull(controller.remoteClient);
    }
}
