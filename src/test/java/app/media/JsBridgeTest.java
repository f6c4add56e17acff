/*
 * Feeds JsBridge the calls that page scripts make and checks what lands in the shared MediaQueue,
 * which lists the newest item first. setUp empties the queue singleton, and the loopback server
 * serves an HLS manifest for the YouTube case.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.media.model.MediaItemImpl;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.LoopbackServer;

/** What the page scripts report through the "clickUrl" bridge. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        server = new LoopbackServer();
        MediaQueue.getInstance().listeners.clear();
        MediaQueue.getInstance().clearAll();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void openUrlQueuesByPrefix() {
        JsBridge bridge = new JsBridge();
        // The "vid:" and "img:" prefixes queue the rest of the string as media type 2 or as type 1
        // with its own URL as cover; the "blob:" URL and the empty string add nothing, and the
        // image comes first because it was added later.
        bridge.openUrl("vid:https://example.org/a.mp4");
        bridge.openUrl("img:https://example.org/b.jpg");
        bridge.openUrl("blob:https://example.org/c");
        bridge.openUrl("");
        List<?> beans = MediaQueue.getInstance().beans;
        assertEquals(2, beans.size());
        MediaItemImpl image = (MediaItemImpl) beans.get(0);
        assertEquals("https://example.org/b.jpg", image.url);
        assertEquals(1, image.getMediaType());
        assertEquals(image.url, image.getCover());
        assertEquals(2, ((MediaItemImpl) beans.get(1)).getMediaType());
    }

    @Test
    public void youtubePlayerDataYieldsFormatsAndHlsVariants() throws Exception {
        server.files.put("/yt/index.m3u8", "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=5000000,RESOLUTION=1920x1080\n1080/index.m3u8\n");
        // The second format has only a signatureCipher and no url, so it is expected to be
        // skipped; the codecs part of the mimeType is expected to be cut, leaving "video/mp4".
        String streaming = "{\"formats\":[{\"url\":\"https://r1.example/v.mp4\",\"mimeType\":\"video/mp4; codecs=\\\"avc1\\\"\","
                + "\"height\":360,\"qualityLabel\":\"360p\"},{\"signatureCipher\":\"s=x\"}],\"adaptiveFormats\":[],"
                + "\"hlsManifestUrl\":\"" + server.url("/yt/index.m3u8") + "\"}";
        String captions = "{\"playerCaptionsTracklistRenderer\":{\"captionTracks\":[{\"languageCode\":\"en\",\"baseUrl\":\"https://c.example/en\"}]}}";
        String details = "{\"videoId\":\"abc\",\"lengthSeconds\":\"10\",\"thumbnail\":{\"thumbnails\":[{\"url\":\"https://i.example/t.jpg\"}]}}";
        new JsBridge().onYoutubeGet("abc", streaming, captions, details, "https://www.youtube.com/watch?v=abc");
        // Waits because the manifest is fetched over the network; its one relative variant
        // resolves against the manifest folder to /yt/1080/index.m3u8 with height 1080 from
        // RESOLUTION, and is listed before the 360p format.
        LoopbackServer.await(() -> MediaQueue.getInstance().beans.size() == 2);

        MediaItemImpl hls = (MediaItemImpl) MediaQueue.getInstance().beans.get(0);
        assertEquals(server.url("/yt/1080/index.m3u8"), hls.url);
        assertEquals("application/x-mpegurl", hls.mimeType);
        assertEquals(1080, hls.height);
        assertEquals("https://i.example/t.jpg", hls.thumbnailUrl);
        assertTrue(hls.tracks.contains("https://c.example/en"));
        MediaItemImpl format = (MediaItemImpl) MediaQueue.getInstance().beans.get(1);
        assertEquals("https://r1.example/v.mp4", format.url);
        assertEquals("video/mp4", format.mimeType);
        assertEquals(360, format.height);
        assertEquals(2, format.getMediaType());
    }
}
