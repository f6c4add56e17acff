/*
 * Checks the casting controls end to end under Robolectric. MediaRig seeds media files, opens a
 * list from the drawer, connects a device and casts a row. The mini-player bar in PlayerActivity
 * and the full PlayerDialog remote are then clicked, and the remote media client's state is
 * asserted after each step. The second test seeds recent plays of two media types and checks that
 * the remote's next button casts the following entry with its own content type.
 */
package com.ralvivik.common.dialog;

import static com.ralvivik.tvcaster.ui.activity.MediaRig.add;
import static com.ralvivik.tvcaster.ui.activity.MediaRig.remote;
import static com.ralvivik.tvcaster.ui.activity.MediaRig.tapRow;
import static com.ralvivik.tvcaster.ui.activity.MediaRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.ralvivik.common.bean.sql.RecentMediaBean;
import com.ralvivik.tvcaster.R;
import com.ralvivik.tvcaster.TvCasterApp;
import com.ralvivik.tvcaster.ui.activity.MediaRig;
import com.ralvivik.tvcaster.ui.activity.PlayerActivity;
import com.ralvivik.tvcaster.ui.activity.RecentPlayActivity;

import java.io.File;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.cast2.CastDeviceManager;

/** The mini-player bar and the full remote (PlayerDialog) drive the stand-in Chromecast. */
@RunWith(RobolectricTestRunner.class)
public class PlayerDialogTest {

    @Before
    public void setUp() {
        // MediaRig.setUp runs before each test, because every step below goes through the rig's
        // helpers.
        MediaRig.setUp();
    }

    /**
     * Returns the entry at code in the result_tips string array, the text the remote shows as a
     * toast, so the toasts are compared against resources rather than literals.
     */
    static String tip(int code) {
        return RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.result_tips)[code];
    }

    @Test
    public void barAndRemoteChangeTheDevice() throws Exception {
        add("video", "Movies", "holiday.mp4");
        add("video", "Movies", "party.mp4");
        PlayerActivity activity = MediaRig.openFromDrawer(R.id.videoLayout);
        // Lists load asynchronously, so the test polls until both seeded videos are rows.
        waitFor(() -> activity.adapter != null && activity.adapter.getData().size() == 2);
        activity.searchTop.menuButton.performClick();
        MediaRig.connectDevice(activity);
        // Row 0 is expected to be holiday, and its URL is kept to tell later casts apart.
        tapRow(activity.recyclerView, 0, 0);
        waitFor(() -> remote().getMediaInfo() != null);
        String holidayUrl = remote().getMediaInfo().getContentId();

        // Mini-player bar: play/pause.
        assertEquals("holiday", activity.titleView.getText().toString());
        activity.playPauseView.performClick();
        assertTrue(remote().isPaused());
        activity.playPauseView.performClick();
        assertTrue(remote().isPlaying());

        activity.fullscreenButton.performClick();
        // The remote is built from the intent that the fullscreen button started, so it opens with
        // whatever that intent carries.
        PlayerDialog remoteScreen = Robolectric.buildActivity(PlayerDialog.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("holiday", remoteScreen.titleView.getText().toString());

        remoteScreen.forwardButton.performClick();
        // One forward step moves the position to about 15000 ms, and rewind brings it back to
        // about 0. The 500 ms margin absorbs the approximate position.
        assertEquals(15000, remote().getApproximateStreamPosition(), 500);
        remoteScreen.rewindButton.performClick();
        assertEquals(0, remote().getApproximateStreamPosition(), 500);

        // Back on the first item only shows tip 22 and keeps holiday playing. Next then casts the
        // other .mp4, and next again on the last item shows tip 23.
        remoteScreen.backButton.performClick();
        assertEquals(tip(22), ShadowToast.getTextOfLatestToast());
        assertEquals(holidayUrl, remote().getMediaInfo().getContentId());
        remoteScreen.nextButton.performClick();
        MediaRig.idle();
        assertTrue(remote().getMediaInfo().getContentId().endsWith(".mp4"));
        assertFalse(holidayUrl.equals(remote().getMediaInfo().getContentId()));
        remoteScreen.nextButton.performClick();
        assertEquals(tip(23), ShadowToast.getTextOfLatestToast());

        // Volume down takes the volume from 1.0 to 0.9 and shows the lower bar. Volume up returns
        // it to 1.0 and hides that bar.
        remoteScreen.voiceReduceButton.performClick();
        assertEquals(0.9, remote().streamVolume, 0.001);
        assertEquals(View.VISIBLE, remoteScreen.voiceReduceBar.getVisibility());
        remoteScreen.voiceAddButton.performClick();
        assertEquals(1.0, remote().streamVolume, 0.001);
        assertEquals(View.GONE, remoteScreen.voiceReduceBar.getVisibility());
        // The raise bar is expected to be hidden once five seconds of main-looper time have
        // passed.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.GONE, remoteScreen.voiceAddBar.getVisibility());

        remoteScreen.playPauseView.performClick();
        assertTrue(remote().isPaused());
        // Stop must end the remote media session and leave the device manager inactive.
        remoteScreen.stopButton.performClick();
        MediaRig.idle();
        assertFalse(remote().hasMediaSession());
        assertFalse(CastDeviceManager.getInstance(activity).active);
    }

    @Test
    public void nextOnTheRemoteCastsTheRecentPlayAsItsOwnType() throws Exception {
        File beach = add("images", "DCIM", "beach.jpg");
        File song = add("audio", "Music", "song.mp3");
        TvCasterApp.boxStore.boxFor(RecentMediaBean.class).put(new RecentMediaBean("beach.jpg", 1, beach.getAbsolutePath(), "2024-01-01 10:00:00"));
        TvCasterApp.boxStore.boxFor(RecentMediaBean.class).put(new RecentMediaBean("song.mp3", 3, song.getAbsolutePath(), "2024-01-02 10:00:00"));
        RecentPlayActivity activity = MediaRig.openFromDrawer(R.id.recentPlayText);
        waitFor(() -> activity.recentList != null && activity.recyclerView.getAdapter() != null);
        activity.searchTop.menuButton.performClick();
        MediaRig.connectDevice(activity);
        tapRow(activity.recyclerView, 0, 0);
        waitFor(() -> remote().getMediaInfo() != null);
        assertEquals("audio/*", remote().getMediaInfo().getContentType());

        PlayerDialog remoteScreen = Robolectric.buildActivity(PlayerDialog.class).setup().get();
        remoteScreen.nextButton.performClick();
        MediaRig.idle();
        assertEquals("image/*", remote().getMediaInfo().getContentType());
    }
}
