/*
 * Tests the local media lists reached from the drawer, with MediaRig creating files and MediaStore
 * rows before each screen opens. Each test opens a list and waits until the adapter holds the
 * expected number of rows. It then checks paging, pull-to-refresh, search, deletion, the scan
 * button's wifi and connection states, casting a file chosen in the system picker, and row
 * rebinding. The helpers turn the adapter's rows into titles and map a result code to its message,
 * so shown toasts can be compared.
 */
package com.ralvivik.tvcaster.ui.activity;

import static com.ralvivik.tvcaster.ui.activity.MediaRig.add;
import static com.ralvivik.tvcaster.ui.activity.MediaRig.openFromDrawer;
import static com.ralvivik.tvcaster.ui.activity.MediaRig.tapRow;
import static com.ralvivik.tvcaster.ui.activity.MediaRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralvivik.common.bean.MusicBean;
import com.ralvivik.common.bean.PlayerBean;
import com.ralvivik.tvcaster.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.cast.dialog.DisconnectDialog;

/** The local media lists: drawer → Pictures / Videos / Audio / Downloads. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    @Before
    public void setUp() {
        MediaRig.setUp();
    }

    /**
     * Titles come from the adapter's current data, so they reflect only the rows shown so far, not
     * every item loaded into playerBeans.
     */
    static List<String> titles(PlayerActivity activity) {
        List<String> titles = new ArrayList<>();
        for (PlayerBean bean : activity.adapter.getData()) titles.add(bean.getTitle());
        return titles;
    }

    /**
     * Waiting for both a non-null adapter and an exact row count keeps a test from reading the
     * list while loading is still under way.
     */
    static PlayerActivity open(int entry, int rows) throws Exception {
        PlayerActivity activity = openFromDrawer(entry);
        waitFor(() -> activity.adapter != null && activity.adapter.getData().size() == rows);
        return activity;
    }

    /**
     * A result code indexes the result_tips string array, so tip(1) is its second entry; a code
     * past the array's end throws.
     */
    static String tip(int code) {
        return RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.result_tips)[code];
    }

    @Test
    public void eachDrawerEntryListsItsKindFromTheMediaStore() throws Exception {
        // Two pictures, four videos (two of them under DCIM/tvcaster) and two songs; each drawer
        // entry should list only its own kind.
        add("images", "DCIM", "beach.jpg");
        add("images", "DCIM", "forest.png");
        add("video", "Movies", "holiday.mp4");
        add("video", "Movies", "party.mp4");
        add("video", "DCIM/tvcaster", "cast_1.mp4");
        add("video", "DCIM/tvcaster", "cast_2.mp4");
        add("audio", "Music", "song.mp3");
        add("audio", "Music", "tune.mp3");

        // Picture and audio titles keep their extension, while video titles lose it (holiday.mp4
        // becomes holiday).
        assertEquals(List.of("beach.jpg", "forest.png"), titles(open(R.id.pictureLayout, 2)));
        assertEquals(List.of("holiday", "party", "cast_1", "cast_2"), titles(open(R.id.videoLayout, 4)));
        assertEquals(List.of("song.mp3", "tune.mp3"), titles(open(R.id.audioLayout, 2)));
        // Downloads lists only the two videos under DCIM/tvcaster, not the ones in Movies.
        PlayerActivity downloads = open(R.id.downloadText, 2);
        assertEquals(List.of("cast_1", "cast_2"), titles(downloads));
        assertEquals(android.view.View.VISIBLE, downloads.recyclerView.getVisibility());
    }

    @Test
    public void showsTenAtATimeLoadsMoreAndRefreshesOnPull() throws Exception {
        // For i = 0..24, 'a' + i yields clipa.mp4 through clipy.mp4, which gives 25 distinct
        // names.
        for (int i = 0; i < 25; i++) add("video", "Movies", "clip" + (char) ('a' + i) + ".mp4");
        PlayerActivity activity = open(R.id.videoLayout, 10);

        // Pages hold ten rows: the list goes from 10 to 20, and then the last 5 make 25. A further
        // load adds nothing and switches load-more off.
        activity.adapter.getLoadMoreModule().loadMoreToLoading();
        MediaRig.idle();
        assertEquals(20, activity.adapter.getData().size());
        activity.adapter.getLoadMoreModule().loadMoreToLoading();
        MediaRig.idle();
        assertEquals(25, activity.adapter.getData().size());
        activity.adapter.getLoadMoreModule().loadMoreToLoading();
        MediaRig.idle();
        assertEquals(25, activity.adapter.getData().size());
        assertFalse(activity.adapter.getLoadMoreModule().isEnableLoadMore());

        add("video", "Movies", "new.mp4");
        // SwipeRefreshLayout exposes no getter for its listener, so the private mListener field is
        // read to trigger a pull without a touch gesture.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(activity.swipeRefreshLayout, "mListener");
        pull.onRefresh();
        // After the pull the full list holds 26 items, including new.mp4. The adapter falls back
        // to the first page of 10 and the refresh spinner stops.
        waitFor(() -> activity.playerBeans.size() == 26);
        assertEquals(10, activity.adapter.getData().size());
        assertFalse(activity.swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void searchKeepsTheMatchingTitles() throws Exception {
        add("audio", "Music", "Blue Song.mp3");
        add("audio", "Music", "red song.mp3");
        add("audio", "Music", "green.mp3");
        PlayerActivity activity = open(R.id.audioLayout, 3);

        // "SONG" matches "Blue Song.mp3" and "red song.mp3" but not "green.mp3", so the search
        // ignores case.
        activity.searchTop.searchInput.setText("SONG");
        activity.searchTop.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> activity.adapter.getData().size() == 2);
        assertEquals(List.of("Blue Song.mp3", "red song.mp3"), titles(activity));
    }

    @Test
    public void deleteRemovesTheFileWithTip1AndTellsTip2WhenItCannot() throws Exception {
        File beach = add("images", "DCIM", "beach.jpg");
        File forest = add("images", "DCIM", "forest.png");
        PlayerActivity activity = open(R.id.pictureLayout, 2);

        // The first row's delete icon opens a confirmation dialog, and button1 confirms it.
        tapRow(activity.recyclerView, 0, R.id.c_picture_delete);
        assertNotNull(activity.dialog);
        activity.dialog.getView().findViewById(R.id.button1).performClick();
        MediaRig.idle();
        // A successful delete shows tip 1 and removes the row, the file and its MediaStore entry.
        assertEquals(tip(1), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("forest.png"), titles(activity));
        assertFalse(beach.exists());
        // Querying by the _data path proves that the MediaStore row for beach.jpg is gone too.
        try (Cursor row = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, "_data=?", new String[]{beach.getAbsolutePath()}, null)) {
            assertEquals(0, row.getCount());
        }

        // The file and its row are gone already (removed outside the app): nothing can be deleted.
        activity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?",
                new String[]{forest.getAbsolutePath()});
        assertFalse(forest.exists());
        // A second delete on forest.png now has nothing to remove: tip 2 is shown and the row
        // stays in the list.
        tapRow(activity.recyclerView, 0, R.id.c_picture_delete);
        activity.dialog.getView().findViewById(R.id.button1).performClick();
        MediaRig.idle();
        assertEquals(tip(2), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("forest.png"), titles(activity));
    }

    @Test
    public void scanButtonAsksForWifiThenOffersDevicesThenTheConnection() throws Exception {
        add("images", "DCIM", "beach.jpg");
        add("images", "DCIM", "forest.png");
        MediaRig.wifi(false);
        PlayerActivity activity = open(R.id.pictureLayout, 2);

        // With wifi off, the scan button only shows tip 17.
        activity.searchTop.menuButton.performClick();
        assertEquals(tip(17), ShadowToast.getTextOfLatestToast());
        MediaRig.wifi(true);
        activity.searchTop.menuButton.performClick();
        MediaRig.connectDevice(activity);
        // Once a device is connected, the same button opens the DisconnectDialog.
        activity.searchTop.menuButton.performClick();
        MediaRig.idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof DisconnectDialog));
    }

    @Test
    public void systemPickerCastsThePickedPicture() throws Exception {
        add("images", "DCIM", "beach.jpg");
        File forest = add("images", "DCIM", "forest.png");
        PlayerActivity activity = open(R.id.pictureLayout, 2);
        activity.searchTop.menuButton.performClick();
        // A device is connected first, so the picked file has a receiver to be cast to.
        MediaRig.connectDevice(activity);

        // The search bar's clear button starts an ACTION_PICK request for a result.
        activity.searchTop.clearButton.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/2")));
        waitFor(() -> MediaRig.remote().getMediaInfo() != null);
        assertEquals(1, activity.adapter.selectedPosition);
        assertEquals("forest.png", activity.titleView.getText().toString());
        assertEquals("image/*", MediaRig.remote().getMediaInfo().getContentType());
    }

    @Test
    public void aRowReboundWithAnotherKindShowsOnlyThatKind() throws Exception {
        add("video", "Movies", "holiday.mp4");
        PlayerActivity activity = open(R.id.videoLayout, 1);
        // JumpUrlActivityTest.row returns the bound view at that position.
        assertEquals(View.VISIBLE, JumpUrlActivityTest.row(activity.recyclerView, 0).findViewById(R.id.c_video_layout).getVisibility());

        // Replacing the data with a MusicBean rebinds the same position. The music layout must
        // show, and the video layout from the earlier bind must be hidden.
        activity.adapter.setList(List.of(new MusicBean("Song", "Artist", "/sdcard/Music/song.mp3")));
        View row = JumpUrlActivityTest.row(activity.recyclerView, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.c_music_layout).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.c_video_layout).getVisibility());
    }

    @Test
    public void loadMoreAfterADeleteShowsNoRowTwice() throws Exception {
        for (int i = 0; i < 25; i++) add("video", "Movies", "clip" + (char) ('a' + i) + ".mp4");
        PlayerActivity activity = open(R.id.videoLayout, 10);

        // Deleting the first clip leaves 24 clips in all.
        tapRow(activity.recyclerView, 0, R.id.c_video_delete);
        activity.dialog.getView().findViewById(R.id.button1).performClick();
        MediaRig.idle();
        assertEquals(tip(1), ShadowToast.getTextOfLatestToast());
        // After one more load, the 24 rows all have distinct titles, so no clip is listed twice
        // after the delete.
        activity.adapter.getLoadMoreModule().loadMoreToLoading();
        MediaRig.idle();
        assertEquals(24, activity.adapter.getData().size());
        assertEquals(24, new HashSet<>(titles(activity)).size());
    }

    @Test
    public void videoPickedThroughTheDocumentsProviderIsCast() throws Exception {
        add("images", "DCIM", "beach.jpg");
        add("images", "DCIM", "forest.png");
        add("video", "Movies", "holiday.mp4");
        add("video", "Movies", "party.mp4");
        // Registering a provider for DocumentsContract.PROVIDER_INTERFACE under the media
        // documents authority lets the returned document URI resolve through that provider.
        ResolveInfo documents = new ResolveInfo();
        documents.providerInfo = new ProviderInfo();
        documents.providerInfo.authority = "com.android.providers.media.documents";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), documents);
        PlayerActivity activity = open(R.id.videoLayout, 2);
        activity.searchTop.menuButton.performClick();
        MediaRig.connectDevice(activity);

        activity.searchTop.clearButton.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The document id is "video:2" URL-encoded. The screen maps it to party.mp4, the second
        // video row, and selects position 1.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(
                Uri.parse("content://com.android.providers.media.documents/document/video%3A2")));
        waitFor(() -> MediaRig.remote().getMediaInfo() != null);
        assertEquals(1, activity.adapter.selectedPosition);
        assertEquals("party.mp4", activity.titleView.getText().toString());
    }

    @Test
    public void withoutStoragePermissionThePickerStillCasts() throws Exception {
        add("images", "DCIM", "beach.jpg");
        // All three media read permissions are denied, so the list never loads and the adapter
        // stays null.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        // openFromDrawer is used instead of open, because open would wait for rows that never
        // arrive.
        PlayerActivity activity = openFromDrawer(R.id.pictureLayout);
        assertNull(activity.adapter);
        activity.searchTop.menuButton.performClick();
        MediaRig.connectDevice(activity);

        // Without those permissions the picker still works: the URI for media row 1 is cast, and
        // the title becomes beach.jpg.
        activity.searchTop.clearButton.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        waitFor(() -> MediaRig.remote().getMediaInfo() != null);
        assertEquals("beach.jpg", activity.titleView.getText().toString());
    }
}
