/*
 * Tests the recent-play screen against two RecentMediaBean entries, stored in the app's ObjectBox
 * store over real files created by MediaRig. It checks that the list is ordered newest first and
 * that search ignores case. It also checks that tapping a row casts it and hands the screen's own
 * list to the PlaybackState singleton. Finally it checks that destroying the screen terminates its
 * loader executor.
 */
package com.ralvivik.tvcaster.ui.activity;

import static com.ralvivik.tvcaster.ui.activity.MediaRig.add;
import static com.ralvivik.tvcaster.ui.activity.MediaRig.remote;
import static com.ralvivik.tvcaster.ui.activity.MediaRig.tapRow;
import static com.ralvivik.tvcaster.ui.activity.MediaRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import com.ralvivik.common.bean.sql.RecentMediaBean;
import com.ralvivik.tvcaster.MainActivity;
import com.ralvivik.tvcaster.R;
import com.ralvivik.tvcaster.TvCasterApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.iptv.util.PlaybackState;

/** Drawer → Recent play: the stored plays, newest first, searched, and cast again on a tap. */
@RunWith(RobolectricTestRunner.class)
public class RecentPlayActivityTest {
    File song;

    @Before
    public void setUp() throws Exception {
        MediaRig.setUp();
        File beach = add("images", "DCIM", "beach.jpg");
        song = add("audio", "Music", "song.mp3");
        // The song entry carries the later timestamp, so it is expected first in the list.
        TvCasterApp.boxStore.boxFor(RecentMediaBean.class).put(new RecentMediaBean("beach.jpg", 1, beach.getAbsolutePath(), "2024-01-01 10:00:00"));
        TvCasterApp.boxStore.boxFor(RecentMediaBean.class).put(new RecentMediaBean("song.mp3", 3, song.getAbsolutePath(), "2024-01-02 10:00:00"));
    }

    /**
     * Names are read from recentList, the screen's current list, which shrinks to the matches
     * after a search.
     */
    static List<String> names(RecentPlayActivity activity) {
        List<String> names = new ArrayList<>();
        for (RecentMediaBean bean : activity.recentList) names.add(bean.getName());
        return names;
    }

    /**
     * Sets the key and fires the keyboard's search action, the same path a search key press takes.
     */
    static void search(RecentPlayActivity activity, String key) {
        activity.searchTop.searchInput.setText(key);
        activity.searchTop.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void listsSearchesAndCastsATappedPlayAgain() throws Exception {
        RecentPlayActivity activity = MediaRig.openFromDrawer(R.id.recentPlayText);
        // Both the list and the adapter must exist before names are read.
        waitFor(() -> activity.recentList != null && activity.recyclerView.getAdapter() != null);
        assertEquals(List.of("song.mp3", "beach.jpg"), names(activity));

        search(activity, "SONG");
        waitFor(() -> activity.recentList.size() == 1);
        assertEquals(List.of("song.mp3"), names(activity));

        activity.searchTop.menuButton.performClick();
        MediaRig.connectDevice(activity);
        tapRow(activity.recyclerView, 0, 0);
        waitFor(() -> remote().getMediaInfo() != null);
        assertEquals("audio/*", remote().getMediaInfo().getContentType());
        // PlaybackState holds the very list instance the search left on screen, and its title is
        // the tapped entry.
        assertSame(activity.recentList, PlaybackState.getInstance().recentMediaList);
        assertEquals("song.mp3", PlaybackState.getInstance().title);
    }

    @Test
    public void closingTheScreenEndsItsLoaderThread() throws Exception {
        // The screen is opened through MainActivity's drawer click, so it receives the same intent
        // as when opened from the drawer.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.recentPlayText).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        ActivityController<RecentPlayActivity> screen = Robolectric.buildActivity(RecentPlayActivity.class, open).setup();
        waitFor(() -> screen.get().recyclerView.getAdapter() != null);
        // The executor is captured while the screen is alive, so it can still be checked after
        // destruction.
        ThreadPoolExecutor loader = screen.get().executor;

        screen.pause().stop().destroy();
        // awaitTermination returns true only once the executor has been shut down and its tasks
        // have finished, so teardown must shut it down within five seconds.
        assertTrue(loader.awaitTermination(5, TimeUnit.SECONDS));
    }
}
