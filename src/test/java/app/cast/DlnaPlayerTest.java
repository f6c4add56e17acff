/*
 * Casts to a loopback DLNA renderer built by LoopbackRenderers and checks what reaches the
 * renderer and what the app reads back from it. setUp starts the renderer host, the app's UPnP
 * browser service and the main screen, then connects through the picker, keeping the DlnaPlayer
 * this yields; a session listener records errors and starts in events. Each test casts first and
 * then waits on the renderer's own fields, since SOAP calls and polling run on other threads.
 */
package app.cast;

import static app.cast.LoopbackRenderers.await;
import static app.cast.LoopbackRenderers.transport;
import static app.cast.LoopbackRenderers.volume;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvivik.castscreen.dlna.DLNABrowserService;
import com.ralvivik.common.R;
import com.ralvivik.tvcaster.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jupnp.model.meta.LocalDevice;
import org.jupnp.support.model.TransportState;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import app.cast.dialog.DisconnectDialog;
import app.cast2.CastDeviceManager;
import app.cast2.CastSessionManager;

/** Casting to a DLNA renderer on loopback, from the main screen as a user does it. */
@RunWith(RobolectricTestRunner.class)
public class DlnaPlayerTest {
    /**
     * The loopback Transport only stores this URI, so nothing is ever fetched from it.
     */
    static final String VIDEO = "http://127.0.0.1:9/clip.mp4";
    LoopbackRenderers renderers;
    ServiceController<DLNABrowserService> browser;
    MainActivity activity;
    LocalDevice tv;
    DlnaPlayer player;
    /**
     * Written by the session listener's callbacks and read by the waits in the tests.
     */
    final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        renderers = new LoopbackRenderers();
        browser = LoopbackRenderers.serveBrowser(RuntimeEnvironment.getApplication());
        activity = LoopbackRenderers.launchMain();
        tv = LoopbackRenderers.create("Living Room TV");
        player = renderers.connect(activity, tv);
        CastSessionManager.getInstance().listeners.add(new CastSessionManager.SessionListener() {
            @Override
            public void onError(String message) {
                events.add("error " + message);
            }

            @Override
            public void onStarted(String title) {
                events.add("started " + title);
            }
        });
    }

    @After
    public void tearDown() {
        // Destroys the browser service and shuts down the renderers' UpnpService, so the next
        // setUp builds both again.
        LoopbackRenderers.stop(browser, renderers);
    }

    void cast() throws Exception {
        // Media type 2 with a "web" source; the renderer reaches PLAYING only after the app has
        // set the URI and then sent Play.
        CastSessionManager.getInstance().connect(activity, activity.getSupportFragmentManager(), "Clip", 2, VIDEO, "web");
        await("renderer playing", () -> transport(tv).state == TransportState.PLAYING);
    }

    @Test
    public void castSetsTheUriWithDidlAndPlays() throws Exception {
        cast();
        assertEquals(VIDEO, transport(tv).uri);
        // The DIDL metadata sent with the URI marks the item as a video and carries the title
        // given to connect.
        assertTrue(transport(tv).metadata, transport(tv).metadata.contains("object.item.videoItem"));
        assertTrue(transport(tv).metadata.contains("<dc:title>Clip</dc:title>"));
        await("session started", () -> events.contains("started Clip"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("PlayerLoading"));
    }

    @Test
    public void controlsChangeTheRendererAndPollingReadsIt() throws Exception {
        cast();
        // Advancing virtual time by 1 s lets the player's delayed polling run, so isPlaying can
        // read the renderer's PLAYING state.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        await("playing polled", () -> player.isPlaying());

        player.togglePlayPause();
        // 65000 ms is 65 s, which the renderer receives as the target "00:01:05"; the volume goes
        // as 30.
        player.seek(65000);
        player.setVolume(30);
        await("renderer paused", () -> transport(tv).state == TransportState.PAUSED_PLAYBACK);
        await("renderer seeked", () -> "00:01:05".equals(transport(tv).position));
        await("renderer volume", () -> volume(tv).volume == 30);

        // A poll already in flight may read the old state: let the 1 s polling come round again.
        long[] nextPoll = {0};
        // Each check sleeps 20 ms of real time, and the 1 s of virtual time is advanced at most
        // once every 300 ms, giving each poll time to come back before the next one starts.
        await("state polled", () -> {
            if (System.currentTimeMillis() >= nextPoll[0]) {
                nextPoll[0] = System.currentTimeMillis() + 300;
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            }
            return !player.isPlaying() && player.getPosition() == 65000 && player.getVolume() == 30;
        });
        // The renderer reports a fixed track duration of "00:10:00", 10 minutes, read back as
        // 600000 ms.
        assertEquals(600000, player.getDuration());
    }

    @Test
    public void disconnectFromTheMainScreenStopsTheTv() throws Exception {
        cast();
        // While connected, the scan button opens the disconnect dialog rather than the picker.
        activity.findViewById(com.ralvivik.tvcaster.R.id.iv_scan).performClick();
        DisconnectDialog dialog = (DisconnectDialog) activity.getSupportFragmentManager().findFragmentByTag("disConnect");
        // Cleared so the analytics check below reads only what the disconnect tap logs.
        ShadowLog.clear();
        dialog.getView().findViewById(R.id.dialog_disconnect_btn).performClick();

        await("renderer stopped", () -> transport(tv).state == TransportState.STOPPED);
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.startsWith("mobile_click_dlna_disconnect")));
        // After disconnecting the state is 1, and no message with what 1 is left queued on the
        // player's handler.
        assertEquals(1, CastDeviceManager.getState());
        assertFalse(player.handler.hasMessages(1));
    }

    @Test
    public void lostRendererResetsTheConnection() throws Exception {
        cast();
        // Only the renderer host goes down; the browser service stays, so the app still tries to
        // reach the device.
        LoopbackRenderers.stop(null, renderers);
        CastSessionManager.getInstance().startSession(activity, "Next", 2, VIDEO, "web");
        // The next session fails against the vanished renderer and the app drops the device: state
        // 1, no selected device, and its name gone from the device map.
        await("connection reset", () -> CastDeviceManager.getState() == 1);
        CastDeviceManager manager = CastDeviceManager.getInstance(activity);
        assertNull(manager.selectedDevice);
        assertFalse(manager.devices.containsKey("Living Room TV"));
        assertFalse(player.handler.hasMessages(1));
        await("session error", () -> events.stream().anyMatch(e -> e.startsWith("error")));
    }
}
