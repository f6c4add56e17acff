package app.privivia;

import static app.cast.CastTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.ralvivik.common.bean.ScreenDeviceBean;
import com.ralvivik.tvcaster.MainActivity;
import com.ralvivik.tvcaster.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.fourthline.cling.model.meta.Device;
import org.jupnp.binding.annotations.AnnotationLocalServiceBinder;
import org.jupnp.model.meta.DeviceDetails;
import org.jupnp.model.meta.DeviceIdentity;
import org.jupnp.model.meta.LocalDevice;
import org.jupnp.model.types.UDADeviceType;
import org.jupnp.model.types.UDN;
import org.jupnp.support.avtransport.AbstractAVTransportService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.cast.DlnaPlayer;
import app.cast.dialog.CastManager;
import app.cast2.CastDeviceManager;
import app.cast2.CastSessionBase;
import app.cast2.CastSessionManager;
import app.media.MediaQueue;
import app.media.model.MediaItemImpl;
import app.upnp.DlnaController;
import device.DeviceInfo;

/** An HLS item found in a page, cast to a Chromecast or a DLNA renderer, is served by the phone to the TV. */
@RunWith(RobolectricTestRunner.class)
public class HlsCastTest {
    public static final String LIVE = "#EXTM3U\n#EXT-X-TARGETDURATION:4\n#EXTINF:4,\nseg1.ts\n#EXTINF:4,\nseg2.ts\n";
    public SourceServer source;

    @Before
    public void setUp() throws Exception {
        System.setProperty(CastContext.DEVICES_SETTING, "Living Room TV");
        CastContext.instance = null;
        ReflectionHelpers.setStaticField(MediaRouter.class, "sGlobal", null);
        CastDeviceManager.instance = null;
        CastManager.instance = null;
        DlnaController.instance = null;
        MediaQueue.getInstance().beans.clear();
        wifiOn();
        source = new SourceServer() {
            int liveReads;

            @Override
            public Response serve(IHTTPSession session) {
                // The live playlist gains a segment from its third read on.
                if (session.getUri().equals("/show/live.m3u8") && ++liveReads == 3) {
                    bodies.put("/show/live.m3u8", (LIVE + "#EXTINF:4,\nseg3.ts\n").getBytes());
                }
                return super.serve(session);
            }
        };
        source.bodies.put("/show/index.m3u8", ("#EXTM3U\n#EXT-X-TARGETDURATION:4\n#EXTINF:4,\nseg1.ts\n"
                + "#EXTINF:4,\n/show/seg2.ts\n#EXT-X-ENDLIST\n").getBytes());
        source.bodies.put("/show/seg1.ts", "AAAA".getBytes());
        source.bodies.put("/show/seg2.ts", "BBBB".getBytes());
    }

    @After
    public void tearDown() {
        source.stop();
    }

    /** Taps the found HLS item in the media list. */
    public void castFoundHls(MainActivity main, String url) {
        MediaItemImpl item = new MediaItemImpl();
        item.title = "Show";
        item.url = url;
        item.mimeType = "application/x-mpegurl";
        item.duration = 2;
        item.headers = Map.of("Referer", "https://page.example/show");
        MediaQueue.getInstance().addBean(item);
        main.findViewById(R.id.web_floating_btn).performClick();
        idle();
        tapRow(main.mediaSelectDialog.recyclerView, 0);
    }

    /** Chromecast: the rewritten playlist, and its segments proxied with the page's headers. */
    @Test
    public void hlsToChromecastServesPlaylistAndSegments() throws Exception {
        MainActivity main = launch();
        tapDevice(openPicker(main), "Living Room TV");
        RemoteMediaClient tv = CastManager.instance.remoteMediaClient;
        castFoundHls(main, source.url("/show/index.m3u8"));
        await(() -> tv.getMediaInfo() != null);
        assertEquals("application/x-mpegurl", tv.getMediaInfo().getContentType());

        int[] status = new int[1];
        String playlist = new String(get(tv.getMediaInfo().getContentId(), null, status));
        assertEquals(200, status[0]);
        List<String> segments = new ArrayList<>();
        for (String line : playlist.split("\n")) {
            if (!line.startsWith("#") && !line.isEmpty()) segments.add(line);
        }
        assertEquals(2, segments.size());
        StringBuilder body = new StringBuilder();
        for (String segment : segments) {
            assertTrue(segment, segment.startsWith("http://127.0.0.1:") && segment.endsWith(".ts"));
            body.append(new String(get(segment, null, status)));
        }
        assertEquals("AAAABBBB", body.toString());
        assertTrue(source.requests.toString(), source.requests.containsAll(List.of(
                "/show/seg1.ts referer=https://page.example/show", "/show/seg2.ts referer=https://page.example/show")));
        // A playlist that can't be read is cast as it is.
        String gone = source.url("/gone/index.m3u8");
        castFoundHls(main, gone);
        await(() -> gone.equals(tv.getMediaInfo().getContentId()));
        assertEquals("application/x-mpegurl", tv.getMediaInfo().getContentType());
    }

    /** Chromecast, live (no end tag): the playlist is read again on each request, its segments through the phone. */
    @Test
    public void liveHlsToChromecastFollowsThePlaylist() throws Exception {
        source.bodies.put("/show/live.m3u8", LIVE.getBytes());
        source.bodies.put("/show/seg3.ts", "CCCC".getBytes());
        MainActivity main = launch();
        tapDevice(openPicker(main), "Living Room TV");
        RemoteMediaClient tv = CastManager.instance.remoteMediaClient;
        castFoundHls(main, source.url("/show/live.m3u8"));
        await(() -> tv.getMediaInfo() != null);
        int[] status = new int[1];
        get(tv.getMediaInfo().getContentId(), null, status);
        // the source's third read has grown by a segment
        String playlist = new String(get(tv.getMediaInfo().getContentId(), null, status));
        StringBuilder body = new StringBuilder();
        for (String line : playlist.split("\n")) {
            if (line.startsWith("#") || line.isEmpty()) continue;
            assertTrue(line, line.startsWith("http://127.0.0.1:") && line.endsWith(".ts"));
            body.append(new String(get(line, null, status)));
        }
        assertEquals("AAAABBBBCCCC", body.toString());
    }

    /** A connectivity broadcast with the Wi-Fi address unchanged keeps the server, and so the URLs handed out. */
    @Test
    public void sameAddressKeepsTheServer() {
        launch();
        CastSessionBase.MediaServer server = CastSessionManager.getInstance().server;
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertSame(server, CastSessionManager.getInstance().server);
        assertTrue(server.isAlive());
    }

    /** DLNA: the playlist's segments served as one MPEG-TS stream. */
    @Test
    public void hlsToDlnaServesOneTsStream() throws Exception {
        String url = castToDlna(source.url("/show/index.m3u8"));
        int[] status = new int[1];
        assertEquals("AAAABBBB", new String(get(url, null, status)));
        assertEquals(200, status[0]);
        assertTrue(source.requests.toString(), source.requests.contains("/show/seg2.ts referer=https://page.example/show"));
    }

    /** DLNA: a segment the source can't give fails the stream, rather than ending it early as if whole. */
    @Test
    public void hlsToDlnaWithAMissingSegmentFails() throws Exception {
        source.bodies.remove("/show/seg2.ts");
        String url = castToDlna(source.url("/show/index.m3u8"));
        assertThrows(IOException.class, () -> get(url, null, new int[1]));
    }

    /** DLNA, live (no end tag): the stream follows the playlist as it grows, and ends once it stops growing. */
    @Test
    public void liveHlsToDlnaFollowsThePlaylist() throws Exception {
        source.bodies.put("/show/live.m3u8", LIVE.getBytes());
        source.bodies.put("/show/seg3.ts", "CCCC".getBytes());
        String url = castToDlna(source.url("/show/live.m3u8"));
        int[] status = new int[1];
        assertEquals("AAAABBBBCCCC", new String(get(url, null, status)));
    }

    /** DLNA, live: a playlist the source no longer gives is an error for the TV, not an empty stream. */
    @Test
    public void liveHlsToDlnaWithThePlaylistGoneFails() throws Exception {
        source.bodies.put("/show/live.m3u8", LIVE.getBytes());
        String url = castToDlna(source.url("/show/live.m3u8"));
        source.bodies.remove("/show/live.m3u8");
        int[] status = new int[1];
        get(url, null, status);
        assertEquals(500, status[0]);
    }

    /** Casts the found HLS item to a connected DLNA renderer; returns the URL the renderer is given. */
    public String castToDlna(String hlsUrl) throws Exception {
        MainActivity main = launch();
        LocalDevice renderer = new LocalDevice(new DeviceIdentity(new UDN("bedroom-tv")),
                new UDADeviceType("MediaRenderer", 1), new DeviceDetails("Bedroom TV"),
                new AnnotationLocalServiceBinder().read(AbstractAVTransportService.class));
        DeviceInfo info = new DeviceInfo(new Device(renderer), "Bedroom TV");
        CastDeviceManager manager = CastDeviceManager.getInstance(main);
        // A connected DLNA renderer, as the picker leaves it.
        manager.playerController = new DlnaPlayer(info, main);
        manager.selectedDevice = new ScreenDeviceBean(info);
        manager.state = 3;
        DlnaController.instance.device = info.device;

        castFoundHls(main, hlsUrl);
        await(() -> DlnaController.instance.request != null);
        String url = DlnaController.instance.request.url;
        assertTrue(url, url.startsWith("http://127.0.0.1:"));
        return url;
    }
}
