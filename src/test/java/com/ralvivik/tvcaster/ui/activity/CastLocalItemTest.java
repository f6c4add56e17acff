/*
 * Robolectric end-to-end test of casting a local video. MediaRig fills a media store whose rows
 * point to real files, switches Wi-Fi and connects the Chromecast named by the "cast.devices"
 * setting through the app's own picker. The one test taps the same row three times: without Wi-Fi
 * it gets a tip toast, with Wi-Fi but no device the picker opens, and once connected the file is
 * cast. It then checks the remote player, the bytes the TV receives, the playback queue, the
 * recent-media record and the player bar. setUp resets the app singletons so no state carries over
 * from earlier tests.
 */
package com.ralvivik.tvcaster.ui.activity;

import static com.ralvivik.tvcaster.ui.activity.MediaRig.add;
import static com.ralvivik.tvcaster.ui.activity.MediaRig.remote;
import static com.ralvivik.tvcaster.ui.activity.MediaRig.tapRow;
import static com.ralvivik.tvcaster.ui.activity.MediaRig.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.gms.cast.MediaInfo;
import com.ralvivik.common.bean.sql.RecentMediaBean;
import com.ralvivik.tvcaster.R;
import com.ralvivik.tvcaster.TvCasterApp;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.cast2.CastDeviceManager;
import app.iptv.util.PlaybackState;

/** A tapped local item is cast to the stand-in Chromecast and kept in the recent plays. */
@RunWith(RobolectricTestRunner.class)
public class CastLocalItemTest {

    @Before
    public void setUp() {
        MediaRig.setUp();
    }

    @Test
    public void tapAsksForWifiThenADeviceThenCastsTheFileAndRecordsIt() throws Exception {
        // Two videos in one folder; party.mp4 is added second, and it is the row tapped at
        // position 1, as currentIndex 1 confirms later.
        add("video", "Movies", "holiday.mp4");
        File party = add("video", "Movies", "party.mp4");
        MediaRig.wifi(false);
        PlayerActivity activity = PlayerActivityTest.open(R.id.videoLayout, 2);

        // childId 0 clicks the whole row rather than a child view inside it.
        tapRow(activity.recyclerView, 1, 0);
        assertEquals(PlayerActivityTest.tip(17), ShadowToast.getTextOfLatestToast());
        MediaRig.wifi(true);
        tapRow(activity.recyclerView, 1, 0);
        assertNotNull(MediaRig.picker(activity));
        // State 1 is the value connectDevice waits to leave, so at this point nothing is connected
        // yet.
        assertEquals(1, CastDeviceManager.getState());
        MediaRig.connectDevice(activity);

        tapRow(activity.recyclerView, 1, 0);
        // The media info arrives asynchronously, so waitFor keeps idling the main looper until the
        // remote client has it.
        waitFor(() -> remote().getMediaInfo() != null);
        MediaInfo media = remote().getMediaInfo();
        assertEquals("video/mp4", media.getContentType());
        assertTrue(remote().isPlaying());
        // The TV fetches the file from the phone's media server.
        try (InputStream in = new URL(media.getContentId()).openStream()) {
            // The served bytes must equal the file's contents, which MediaRig.add wrote as "media
            // party.mp4".
            assertArrayEquals(Files.readAllBytes(party.toPath()), in.readAllBytes());
        }
        PlaybackState state = PlaybackState.getInstance();
        // Both videos in the folder are queued, and the tapped one is the current entry.
        assertEquals(2, state.playerList.size());
        assertEquals(1, state.currentIndex);
        assertEquals("party", state.title);
        List<RecentMediaBean> recent = TvCasterApp.boxStore.boxFor(RecentMediaBean.class).getAll();
        // Exactly one recent row exists: its name is the file name without the extension and its
        // URL is the file's absolute path.
        assertEquals(1, recent.size());
        assertEquals("party", recent.get(0).getName());
        assertEquals(2, recent.get(0).type);
        assertEquals(party.getAbsolutePath(), recent.get(0).getUrl());
        assertEquals(View.VISIBLE, activity.playerLayout.getVisibility());
        assertEquals("party", activity.titleView.getText().toString());
    }
}
