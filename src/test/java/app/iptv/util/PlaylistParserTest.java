/*
 * Checks CommonUtils.parsePlaylist, which reads the static playlistBuffer and is expected to
 * return one IPTVBean per #EXTINF line, taking the channel URL from the line after it.
 */
package app.iptv.util;

import static org.junit.Assert.assertEquals;

import com.ralvivik.common.bean.sql.IPTVBean;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The M3U parser behind the IPTV channel list. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistParserTest {

    @Test
    public void channelsWithAndWithoutLogoAndWindowsLineEnds() {
        // Windows line ends must not leak into titles or URLs; tvg-logo is read whether it comes
        // before or after group-title, and a channel without one gets an empty icon rather than
        // null.
        CommonUtils.playlistBuffer = new StringBuffer("#EXTM3U\r\n"
                + "#EXTINF:-1 tvg-logo=\"http://127.0.0.1/a.png\" group-title=\"News\",News One\r\n"
                + "http://127.0.0.1/one.m3u8\r\n"
                + "#EXTINF:-1 group-title=\"Sport\",Sport\r\n"
                + "http://127.0.0.1/sport.m3u8\r\n"
                + "#EXTINF:-1 group-title=\"Kids\" tvg-logo=\"http://127.0.0.1/k.png\",Kids\r\n"
                + "http://127.0.0.1/kids.m3u8\r\n");
        List<IPTVBean> channels = CommonUtils.parsePlaylist();
        assertEquals(3, channels.size());
        assertEquals("News One", channels.get(0).getTitle());
        assertEquals("http://127.0.0.1/one.m3u8", channels.get(0).getUrl());
        assertEquals("http://127.0.0.1/a.png", channels.get(0).getIcon());
        assertEquals("Sport", channels.get(1).getTitle());
        assertEquals("http://127.0.0.1/sport.m3u8", channels.get(1).getUrl());
        assertEquals("", channels.get(1).getIcon());
        assertEquals("Kids", channels.get(2).getTitle());
        assertEquals("http://127.0.0.1/k.png", channels.get(2).getIcon());
    }

    @Test
    public void noPlaylistOrNoEntriesGiveNoChannels() {
        // Both a missing buffer and text with no M3U entries give an empty list, not null.
        CommonUtils.playlistBuffer = null;
        assertEquals(0, CommonUtils.parsePlaylist().size());
        CommonUtils.playlistBuffer = new StringBuffer("<html>not found</html>");
        assertEquals(0, CommonUtils.parsePlaylist().size());
    }

    @Test
    public void aCommaInTheChannelTitleStaysInTheTitle() {
        // The title is everything after the comma that ends the attribute list, so a comma inside
        // the title, as in "News, Weather", is kept.
        CommonUtils.playlistBuffer = new StringBuffer("#EXTM3U\n"
                + "#EXTINF:-1 group-title=\"News\",News, Weather\n"
                + "http://127.0.0.1/news.m3u8\n");
        List<IPTVBean> channels = CommonUtils.parsePlaylist();
        assertEquals(1, channels.size());
        assertEquals("News, Weather", channels.get(0).getTitle());
        assertEquals("http://127.0.0.1/news.m3u8", channels.get(0).getUrl());
    }
}
