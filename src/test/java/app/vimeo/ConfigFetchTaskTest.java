/*
 * Feeds a player config, served by a local loopback server, to ConfigFetchTask and checks what
 * lands in the shared MediaQueue. It expects one item per progressive file that has a url, each
 * carrying the config's video title and thumbnail base.
 */
package app.vimeo;

import static org.junit.Assert.assertEquals;

import app.media.MediaQueue;
import app.media.model.MediaItemImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.LoopbackServer;

/** A player config that the page itself requested is read for its progressive files. */
@RunWith(RobolectricTestRunner.class)
public class ConfigFetchTaskTest {

    @Test
    public void interceptedConfigQueuesEachProgressiveFile() throws Exception {
        // Listeners are dropped before the queue is emptied, so the test starts from a queue with
        // neither.
        MediaQueue.getInstance().listeners.clear();
        MediaQueue.getInstance().clearAll();
        try (LoopbackServer server = new LoopbackServer()) {
            server.files.put("/video/4711/config", "{\"request\":{\"files\":{\"progressive\":["
                    + "{\"url\":\"https://cdn.example/540.mp4\",\"width\":960,\"height\":540},"
                    + "{\"url\":\"https://cdn.example/720.mp4\",\"height\":720},{\"width\":640,\"height\":360}]}},"
                    + "\"video\":{\"title\":\"Clouds\",\"thumbs\":{\"base\":\"https://i.example/t\"}}}");
            // run() is called directly on this thread, and the assertions below rely on the queue
            // being filled by the time it returns and the server closes.
            new ConfigFetchTask(VideoSession.SessionHolder.instance, server.url("/video/4711/config"), "").run();
        }
        // The config lists three progressive entries, but the third has no url, so only two items
        // are expected.
        assertEquals(2, MediaQueue.getInstance().beans.size());
        // Index 0 is expected to hold the config's later entry, the 720 one, so the queue reads in
        // reverse of the config's order.
        MediaItemImpl last = (MediaItemImpl) MediaQueue.getInstance().beans.get(0);
        MediaItemImpl first = (MediaItemImpl) MediaQueue.getInstance().beans.get(1);
        assertEquals("https://cdn.example/720.mp4", last.url);
        assertEquals(720, last.height);
        assertEquals("https://cdn.example/540.mp4", first.url);
        assertEquals(540, first.height);
        assertEquals(2, first.getMediaType());
        assertEquals("Clouds", first.title);
        assertEquals("https://i.example/t", first.thumbnailUrl);
    }
}
