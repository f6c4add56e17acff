/*
 * Robolectric tests of JumpUrlActivity, the list screen that MainActivity's drawer opens for
 * bookmarks, IPTV playlists with their channels, and history grouped by day. Each test follows the
 * user's path: the guide's enter button, the drawer, the entry, and then building the activity
 * from the Intent that was started. The presenter loads on an executor, so list checks poll with
 * await. Adds go through AddUrlDialog and return the toast text, which is compared with entries of
 * the result_tips array by index. Playlists are served by a LoopbackServer, and casting is checked
 * with a recording player placed in CastDeviceManager.
 */
package com.ralvivik.tvcaster.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.mediarouter.media.MediaRouter;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivik.common.bean.JumpUrlBean;
import com.ralvivik.common.bean.sql.HistoryArray;
import com.ralvivik.common.bean.sql.HistoryBean;
import com.ralvivik.tvcaster.MainActivity;
import com.ralvivik.tvcaster.R;
import com.ralvivik.tvcaster.TvCasterApp;
import com.ralvivik.tvcaster.dialog.SelectDeviceDialog;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.callback.ResultCallback;
import app.cast.BasePlayer;
import app.cast2.CastDeviceManager;
import app.dialog.AddUrlDialog;
import app.iptv.util.DateUtils;
import app.presenter.JumpUrlPresenter;
import model.CastRequest;
import testing.LoopbackServer;

/** The lists screen (bookmarks, IPTV playlists and channels, history), each opened from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class JumpUrlActivityTest {

    @Test
    public void bookmarksAreAddedOncePerAddressAndNeedNameAndAddress() throws Exception {
        JumpUrlActivity screen = fromDrawer(R.id.bookmarksLayout);
        // The empty view appears only after the first load has finished, hence the await.
        await(() -> screen.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.no_label), text(screen.emptyView, R.id.empty_message));

        // A missing name and a missing address each give their own tip, and the two valid adds
        // give tip 3.
        assertEquals(tip(5), add(screen, "", "http://news.example/"));
        assertEquals(tip(6), add(screen, "News", ""));
        assertEquals(tip(3), add(screen, "News", "http://news.example/"));
        assertEquals(tip(3), add(screen, "Weather", "http://weather.example/"));
        // A new name with an address already stored is refused, so duplicates are matched by
        // address and not by name.
        assertEquals(tip(4), add(screen, "Again", "http://news.example/"));
        await(() -> screen.listAdapter.getData().size() == 2);
        assertEquals(Arrays.asList("News", "Weather"), titles(screen.listAdapter.getData()));
        assertEquals(View.GONE, screen.emptyView.getVisibility());
    }

    @Test
    public void bookmarkSearchDeleteAndOpen() throws Exception {
        JumpUrlActivity screen = fromDrawer(R.id.bookmarksLayout);
        add(screen, "News", "http://news.example/");
        add(screen, "Weather", "http://weather.example/");
        add(screen, "World news", "http://world.example/");
        await(() -> screen.listAdapter.getData().size() == 3);

        // The search ignores case: "NEWS" matches "News" and "World news", and results come back
        // in reverse order of adding.
        search(screen, "NEWS");
        assertEquals(Arrays.asList("World news", "News"), titles(screen.listAdapter.getData()));

        row(screen.recyclerView, 0).findViewById(2131362296).performClick();
        // Cancelling the confirm dialog deletes nothing: all three bookmarks are still in the
        // store.
        screen.deleteByIdDialog.negativeButton.performClick();
        assertEquals(3, TvCasterApp.boxStore.boxFor(com.ralvivik.common.bean.sql.LabelBean.class).count());
        row(screen.recyclerView, 0).findViewById(2131362296).performClick();
        // Confirming deletes row 0 of the search results, "World news".
        screen.deleteByIdDialog.positiveButton.performClick();
        assertEquals(tip(1), ShadowToast.getTextOfLatestToast());
        // After the deletion the list shows the remaining bookmarks unfiltered, in the order they
        // were added.
        await(() -> titles(screen.listAdapter.getData()).equals(Arrays.asList("News", "Weather")));

        // Opening a bookmark passes its address back to MainActivity as "label" and finishes this
        // screen.
        row(screen.recyclerView, 1).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://weather.example/", next.getStringExtra("label"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void iptvPlaylistIsDownloadedAndItsChannelsCast() throws Exception {
        try (LoopbackServer server = new LoopbackServer()) {
            // A playlist with two channels in one group; only the first has a tvg-logo, which
            // becomes the row's icon.
            server.files.put("/news.m3u", "#EXTM3U\n"
                    + "#EXTINF:-1 tvg-id=\"one\" tvg-logo=\"" + server.url("/one.png") + "\" group-title=\"News\",News One\n"
                    + server.url("/one.m3u8") + "\n"
                    + "#EXTINF:-1 group-title=\"News\",News Two\n"
                    + server.url("/two.m3u8") + "\n");
            JumpUrlActivity screen = fromDrawer(R.id.iptvLayout);
            await(() -> screen.emptyView.getVisibility() == View.VISIBLE);
            assertEquals(screen.getString(R.string.no_iptv_info), text(screen.emptyView, R.id.empty_message));
            assertEquals(tip(5), add(screen, "", server.url("/news.m3u")));
            assertEquals(tip(3), add(screen, "Sports", server.url("/sports.m3u")));
            assertEquals(tip(3), add(screen, "News", server.url("/news.m3u")));
            assertEquals(tip(4), add(screen, "Again", server.url("/news.m3u")));
            await(() -> screen.listAdapter.getData().size() == 2);

            // Row 1 is News, since the playlist list reads Sports then News; tapping it starts a
            // channel-level screen of type "IptvSecond".
            row(screen.recyclerView, 1).performClick();
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals("IptvSecond", next.getStringExtra("JumpUrlType"));
            JumpUrlActivity channels = Robolectric.buildActivity(JumpUrlActivity.class, next).setup().get();
            await(() -> channels.listAdapter.getData().size() == 2);
            assertEquals(Arrays.asList("News One", "News Two"), titles(channels.listAdapter.getData()));
            assertEquals(server.url("/two.m3u8"), channels.listAdapter.getData().get(1).getUrl());
            assertEquals(server.url("/one.png"), channels.listAdapter.getData().get(0).getIcon());
            // The add button is hidden at channel level and shown again at playlist level.
            assertEquals(View.GONE, channels.searchBar.clearButton.getVisibility());

            search(channels, "Two");
            assertEquals(Arrays.asList("News Two"), titles(channels.listAdapter.getData()));
            // From here on, a tapped channel goes to the recording player's play method instead of
            // to a real TV.
            List<CastRequest> played = connectedTv(channels);
            row(channels.recyclerView, 0).performClick();
            assertEquals(1, played.size());
            assertEquals("News Two", played.get(0).title);
            assertEquals(server.url("/two.m3u8"), played.get(0).url);
            // Casting a channel keeps the screen open, unlike opening a bookmark.
            assertTrue(!channels.isFinishing());

            // Back in the same activity returns it to playlist level: jumpUrlType becomes "Iptv"
            // and the playlists are loaded again.
            channels.searchBar.backButton.performClick();
            await(() -> titles(channels.listAdapter.getData()).equals(Arrays.asList("Sports", "News")));
            assertEquals(View.VISIBLE, channels.searchBar.clearButton.getVisibility());
            assertEquals("Iptv", channels.jumpUrlType);
        }
    }

    @Test
    public void historyByDaySearchDeleteOpenAndClear() throws Exception {
        // One entry on an old date and two today give two day groups; within today, the newer
        // entry is listed first.
        String today = DateUtils.getCurrentDate();
        put(new HistoryBean(false, 0, "http://old.example/", "Old news", "", "2020-1-6", "Mon"));
        put(new HistoryBean(false, 0, "http://news.example/", "News", "", today, "Sun"));
        put(new HistoryBean(false, 0, "http://weather.example/", "Weather", "", today, "Sun"));
        JumpUrlActivity screen = fromDrawer(R.id.historyRecordLayout);
        await(() -> screen.historyAdapter.getData().size() == 2);
        assertEquals(screen.getString(R.string.His), screen.searchBar.titleView.getText().toString());
        HistoryArray day = group(screen, today);
        assertEquals(Arrays.asList("Weather", "News"), historyTitles(day));

        search(screen, "news");
        // "news" also matches "Old news", so both day groups stay, and today's group keeps only
        // News.
        assertEquals(2, screen.historyAdapter.getData().size());
        assertEquals(Arrays.asList("News"), historyTitles(group(screen, today)));

        // Each day group's row holds its own nested list; today's group is found by its adapter
        // index before its rows are laid out.
        RecyclerView todayRows = row(screen.recyclerView, screen.historyAdapter.getData().indexOf(group(screen, today)))
                .findViewById(2131362866);
        // Tapping a history entry starts MemberCenterActivity with "form" set to "history", not
        // the entry's address.
        row(todayRows, 0).performClick();
        Intent member = shadowOf(screen).getNextStartedActivity();
        assertEquals(MemberCenterActivity.class.getName(), member.getComponent().getClassName());
        assertEquals("history", member.getStringExtra("form"));

        row(todayRows, 0).findViewById(2131362296).performClick();
        screen.deleteByIdDialog.positiveButton.performClick();
        assertEquals(tip(1), ShadowToast.getTextOfLatestToast());
        // Today's group remains, now with one entry.
        await(() -> screen.historyAdapter.getData().size() == 2 && group(screen, today).getHistoryBeans().size() == 1);
        assertEquals(Arrays.asList("Weather"), historyTitles(group(screen, today)));

        // On the history screen the same button asks to delete everything; confirming empties the
        // box and shows the history empty message.
        screen.searchBar.clearButton.performClick();
        screen.deleteAllDialog.positiveButton.performClick();
        await(() -> screen.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.no_history_info), text(screen.emptyView, R.id.empty_message));
        assertEquals(0, TvCasterApp.boxStore.boxFor(HistoryBean.class).count());
    }

    @Test
    public void historyPullToRefreshKeepsTheHistoryShown() throws Exception {
        put(new HistoryBean(false, 0, "http://news.example/", "News", "", DateUtils.getCurrentDate(), "Sun"));
        JumpUrlActivity screen = fromDrawer(R.id.historyRecordLayout);
        await(() -> screen.historyAdapter.getData().size() == 1);

        // The listener is read from the refresh layout's private field and called directly, as a
        // pull gesture would call it.
        OnRefreshListener pull = ReflectionHelpers.getField(screen.refreshLayout, "mRefreshListener");
        pull.onRefresh(screen.refreshLayout);
        // the screen's loads run one after another: this one runs after those of the pull
        CountDownLatch loaded = new CountDownLatch(1);
        ((JumpUrlPresenter) screen.presenter).executor.execute(loaded::countDown);
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
        // Runs the results that the finished loads posted back to the main looper before the views
        // are checked.
        idle();
        assertEquals(View.GONE, screen.emptyView.getVisibility());
        assertEquals(1, screen.historyAdapter.getData().size());
    }

    @Test
    public void scanButtonNeedsWifiThenOpensTheDevicePicker() throws Exception {
        JumpUrlActivity screen = fromDrawer(R.id.bookmarksLayout);
        screen.searchBar.menuButton.performClick();
        // Without Wi-Fi the scan button only shows tip 17 and opens no picker.
        assertEquals(tip(17), ShadowToast.getTextOfLatestToast());
        assertEquals(null, screen.getSupportFragmentManager().findFragmentByTag("selectDevices"));

        wifiOn(screen);
        screen.searchBar.menuButton.performClick();
        idle();
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("selectDevices") instanceof SelectDeviceDialog);
        // Opening the picker from the bookmarks screen leaves a sticky String event "Label" on
        // EventBus, which setUp removes before the next test.
        assertEquals("Label", EventBus.getDefault().getStickyEvent(String.class));
    }

    /** No TV, no device search of an earlier test: the app's and androidx MediaRouter's singletons outlive a test. */
    @Before
    public void setUp() {
        noTv();
    }

    static void noTv() {
        // Setting the instances to null makes the next getInstance build fresh ones; MediaRouter's
        // global has to be cleared by reflection.
        CastDeviceManager.instance = null;
        ReflectionHelpers.setStaticField(MediaRouter.class, "sGlobal", null);
        EventBus.getDefault().removeAllStickyEvents();
    }

    // ---- steps

    /** Launcher, then "enter" on the guide page, as a user does: the main screen. */
    static MainActivity launch() {
        // Built with no launch Intent; enter is clicked directly, and MainActivity is built from
        // the Intent the guide started.
        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
        guide.findViewById(R.id.tv_enter).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
        idle();
        return main;
    }

    /** The main screen's drawer, then its item: the screen that the item starts. */
    static Intent drawerTap(int item) {
        MainActivity main = launch();
        // Opens the drawer, and the idle lets it finish opening before the item is tapped.
        main.findViewById(R.id.iv_menu).performClick();
        idle();
        main.findViewById(item).performClick();
        // Returns the started Intent rather than an activity, so the caller chooses what to build
        // from it.
        return shadowOf(main).getNextStartedActivity();
    }

    static JumpUrlActivity fromDrawer(int item) {
        return Robolectric.buildActivity(JumpUrlActivity.class, drawerTap(item)).setup().get();
    }

    /** The add button, then the dialog's fields and its confirm button; the tip it shows. */
    static String add(JumpUrlActivity screen, String name, String url) {
        // Clears earlier toasts, so the text returned belongs to this add, or is null if it showed
        // none.
        ShadowToast.reset();
        // On the bookmark and IPTV screens this button opens the add dialog; it is clicked only
        // when no dialog is still showing, so a showing one is reused.
        if (screen.addLabelDialog == null || !screen.addLabelDialog.isAdded()) {
            screen.searchBar.clearButton.performClick();
        }
        AddUrlDialog dialog = screen.addLabelDialog;
        dialog.nameInput.setText(name);
        dialog.urlInput.setText(url);
        dialog.confirmButton.performClick();
        // Runs the confirm's work on the main looper so its toast exists before it is read.
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    static void search(JumpUrlActivity screen, String text) {
        screen.searchBar.searchInput.setText(text);
        // Sends the keyboard's search action, which is what runs the search; only setting the text
        // would not.
        screen.searchBar.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    /** The row at this position, laid out as on a phone screen. */
    static View row(RecyclerView list, int position) {
        // A RecyclerView binds no holders until it is measured and laid out; rows outside the
        // 1080×1920 area stay unbound, so the assert names the position that is missing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** A TV that is connected and records what it is asked to play. */
    static List<CastRequest> connectedTv(Context context) {
        wifiOn(context);
        List<CastRequest> played = new ArrayList<>();
        CastDeviceManager manager = CastDeviceManager.getInstance(context);
        // Only play does anything: it records the request; every other method does nothing or
        // returns zero or false.
        manager.playerController = new BasePlayer() {
            @Override public void start(ResultCallback listener) { }
            @Override public void release() { }
            @Override public void play(CastRequest request, ResultCallback callback) { played.add(request); }
            @Override public boolean togglePlayPause() { return false; }
            @Override public void seek(long timeMs) { }
            @Override public void setVolume(long volume) { }
            @Override public void stop() { }
            @Override public long getDuration() { return 0; }
            @Override public long getPosition() { return 0; }
            @Override public long getVolume() { return 0; }
            @Override public boolean isPlaying() { return false; }
        };
        // 3 is the state getState reports after a real connection, so together with Wi-Fi a tapped
        // channel goes straight to play.
        manager.state = 3;
        return played;
    }

    /** Wi-Fi connected, as the screen's context sees it. */
    static void wifiOn(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Set by reflection so that getTypeName reports "WIFI", as it would on a device.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
    }

    static void put(HistoryBean bean) {
        TvCasterApp.boxStore.boxFor(HistoryBean.class).put(bean);
    }

    static HistoryArray group(JumpUrlActivity screen, String date) {
        for (HistoryArray group : screen.historyAdapter.getData()) {
            // Returns the first group whose date matches; with no match it throws rather than
            // returning null, so a missing day fails at once, even inside an await condition.
            if (date.equals(group.getRecordDate())) return group;
        }
        throw new AssertionError("no group " + date);
    }

    static List<String> historyTitles(HistoryArray group) {
        List<String> titles = new ArrayList<>();
        for (HistoryBean bean : group.getHistoryBeans()) titles.add(bean.getRecordTitle());
        return titles;
    }

    static List<String> titles(List<? extends JumpUrlBean> rows) {
        List<String> titles = new ArrayList<>();
        for (JumpUrlBean row : rows) titles.add(row.getTitle());
        return titles;
    }

    static String tip(int code) {
        // Indexes the app's result_tips array in the current resources; an index past its end
        // throws.
        return RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.result_tips)[code];
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static void idle() {
        // Runs every task already due on the main looper, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Delegates the polling and its time limit to LoopbackServer.await.
        LoopbackServer.await(condition);
    }
}
