/*
 * Checks MediaQueue's add and clear rules on the singleton: new items go to the front, repeats and
 * rejected items are not added, a ChangeListener hears each real add and each clear, and clearAll
 * also empties the last Vimeo video id and the direct extractor's results.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.media.model.MediaItemImpl;
import app.player.extract.VideoResolver;
import app.vimeo.VideoSession;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaQueueTest {

    @Test
    public void newestFirstWithoutDuplicatesAndListenersTold() {
        MediaQueue queue = MediaQueue.getInstance();
        queue.listeners.clear();
        queue.clearAll();
        List<String> events = new ArrayList<>();
        queue.listeners.add(new MediaQueue.ChangeListener() {
            public void onAdded() { events.add("added"); }
            public void onCleared() { events.add("cleared"); }
        });
        // Of the six adds only b.mp3 and the first a.mp4 stay: the repeat of a.mp4, c.mp4 with
        // duration 0, the ftp URL and the empty URL are dropped without a listener call.
        queue.addBean(item("https://example.org/a.mp4", 2));
        queue.addBean(item("https://example.org/b.mp3", 3));
        queue.addBean(item("https://example.org/a.mp4", 2));
        queue.addBean(item("https://example.org/c.mp4", 0));
        queue.addBean(item("ftp://example.org/d.mp4", 2));
        queue.addBean(item("", 2));
        assertEquals(2, queue.beans.size());
        assertEquals("https://example.org/b.mp3", queue.beans.get(0).getUrl());
        assertEquals("https://example.org/a.mp4", queue.beans.get(1).getUrl());

        // State put in place beforehand, so the test can see clearAll reset it.
        VideoSession.SessionHolder.instance.lastVideoId = "4711";
        VideoResolver.getInstance().directExtractor.results.add(item("https://example.org/e.mp4", 2));
        queue.clearAll();
        assertTrue(queue.beans.isEmpty());
        assertEquals("[added, added, cleared]", events.toString());
        // a page opened again is looked at afresh
        assertEquals("", VideoSession.SessionHolder.instance.lastVideoId);
        assertTrue(VideoResolver.getInstance().directExtractor.results.isEmpty());
    }

    /**
     * The second argument is stored as the item's duration.
     */
    private static MediaItemImpl item(String url, int type) {
        MediaItemImpl item = new MediaItemImpl();
        item.url = url;
        item.duration = type;
        return item;
    }
}
