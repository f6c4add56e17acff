/*
 * Drives the main screen under Robolectric as a user would, starting every test from the guide
 * page's enter button, and checks the results in view state, the WebView shadow's recorded calls,
 * the preferences and the object box store. setUp resets process-wide statics through AppProcess,
 * then points ApiClient at a local WebDataServer that answers from a JSON file in a per-test
 * temporary folder, so a test controls what background requests return by writing that file. The
 * helpers move time on the paused main looper: idle runs due tasks, frames also draws so
 * animations end, and await polls for answers from other threads. launch must run before anything
 * that reads controller or shown.
 */
package com.ralvivik.tvcaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;

import androidx.core.view.GravityCompat;

import com.ralvivik.common.bean.sql.HistoryBean;
import com.ralvivik.common.bean.sql.InstallBean;
import com.ralvivik.common.bean.sql.LabelBean;
import com.ralvivik.tvcaster.ui.activity.GuidePageActivity;
import com.ralvivik.tvcaster.ui.activity.HelpActivity;
import com.ralvivik.tvcaster.ui.activity.JumpUrlActivity;
import com.ralvivik.tvcaster.ui.activity.MemberCenterActivity;
import com.ralvivik.tvcaster.ui.activity.PlayerActivity;
import com.ralvivik.tvcaster.ui.activity.RecentPlayActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.cache.FileCache;
import app.dialog.AppVersionDialog;
import app.dialog.RatingDialog;
import app.dialog.TabListDialog;
import app.iptv.util.ApiClient;
import app.iptv.util.CommonUtils;
import app.iptv.util.DateUtils;
import app.iptv.util.PrefsStore;
import app.remoteconfig.AsyncConfigLoader;
import app.remoteconfig.Preference;
import app.webview2.PageClient;
import backend.WebDataServer;
import config.RemoteConfigProvider;
import io.objectbox.Box;

/** The main screen's jobs, from the launcher on. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit gives each test a new folder and deletes it afterwards, so web_data.json written by
     * one test is never seen by the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The Application returned by AppProcess.fresh, whose statics were reset for this test;
     * nextStarted reads its queue of started activities.
     */
    private Application app;
    /**
     * The file the server answers from; it does not exist until a test writes it, so the first
     * requests find no data.
     */
    private File data;
    /**
     * Serves the contents of data over HTTP; its base URL is what ApiClient calls.
     */
    private WebDataServer server;
    /**
     * Set by launch; tests call pause().resume() on it to run the screen's resume work again after
     * changing stored or served data.
     */
    private ActivityController<MainActivity> controller;
    /** The screen whose frames frames() draws. */
    private static MainActivity shown;

    @Before
    public void setUp() throws Exception {
        // Must come first: it clears the process-wide singletons that Robolectric keeps between
        // tests, so everything built below uses this test's Application.
        app = AppProcess.fresh();
        // The file cache is another static singleton; dropping it stops a cache made in an earlier
        // test from being reused.
        FileCache.instance = null;
        // The chained assignment sets all three static page fields to empty, so
        // finishedPagesAreStoredAsHistory sees only what its own page loads wrote.
        CommonUtils.currentUrl = CommonUtils.currentTitle = CommonUtils.currentIcon = "";
        data = new File(tmp.getRoot(), "web_data.json");
        server = new WebDataServer(data);
        // Both are statics: the base URL now names this test's server, and dropping the old client
        // keeps one from an earlier test out of use.
        ApiClient.baseUrl = server.baseUrl();
        ApiClient.instance = null;
        // Every test starts with remote version 0; updatePromptWhenRemoteConfigHasANewerVersion
        // raises it to 2 to get the prompt and shows that 1 gives none.
        remoteVersion(0);
    }

    @After
    public void tearDown() {
        // shown is static, so it is cleared to keep a finished activity from reaching the next
        // test.
        shown = null;
        server.stop();
    }

    /** The launcher, then "enter" on the guide page, as a user would. */
    private MainActivity launch() {
        // setup() takes the guide page through create, start and resume, so its enter button is
        // live.
        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
        guide.findViewById(R.id.tv_enter).performClick();
        // The guide's own shadow records the intent its click started; this pops it so it can be
        // checked and reused.
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The main screen is built from the guide's intent, so it gets the same extras a real
        // launch from the guide would give it.
        controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        // Set before idle so that frames, called by later helpers, has a window to draw.
        shown = controller.get();
        idle();
        // Drops anything started while launching, so nextStarted in a test returns only what that
        // test's own actions started.
        shadowOf(app).clearNextStartedActivities();
        return controller.get();
    }

    private static void idle() {
        // The main looper is paused under Robolectric; this moves its clock on by a second and
        // runs every task due by then, including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A second of the main thread, drawing frames so that the drawer's slide settles. */
    private static void frames() {
        // 20 steps of 50 ms make one second of looper time, with a frame drawn after each step.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Needs shown, which launch sets; calling this before launch fails on a null activity.
            shown.getWindow().getDecorView().draw(new Canvas());
        }
    }

    /** Waits for the background request's answer to reach the main thread. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of a 20 ms sleep, so at least 5 s of real time: the sleep lets the
        // request thread run, and idle delivers whatever it posted to the main thread.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        // Fails the test if the condition was still false after the last round.
        assertTrue(done.getAsBoolean());
    }

    private static String grid(String... names) {
        // Builds the home grid's JSON, with one object per name in a "data" array.
        StringBuilder json = new StringBuilder("{\"data\":[");
        for (int i = 0; i < names.length; i++) {
            json.append(i > 0 ? "," : "").append(String.format(
                    "{\"id\":\"%d\",\"name\":\"%s\",\"link\":\"https://%s.example/\",\"icon\":\"\"}", i, names[i], names[i].toLowerCase()));
        }
        return json.append("]}").toString();
    }

    private void remoteVersion(long code) throws Exception {
        // Writes a Preference holding only app_version_code into the remote config handler's
        // activated cache.
        AsyncConfigLoader activated = RemoteConfigProvider.getInstance().remoteConfig.handler.activatedCache;
        // Blocks up to 5 seconds for the write, so the value is stored before the screen is
        // launched or checked.
        AsyncConfigLoader.awaitTask(activated.fetchAndCache(new Preference(new JSONObject().put("app_version_code", code))), 5, TimeUnit.SECONDS);
    }

    private static WebView web(MainActivity main) {
        // The browser fragment's WebView; its shadow records loaded URLs and counts reloads and
        // back and forward calls.
        return main.browserFragment.webView;
    }

    private static void type(MainActivity main, String text, int action) {
        // A click on the address box opens the search bar first, as addressBarOpensUrlsAndSearches
        // checks.
        main.findViewById(R.id.searchEditText).performClick();
        main.urlEditText.setText(text);
        // Fires the editor action as the keyboard's Go or Search key would, with the action passed
        // in.
        main.urlEditText.onEditorAction(action);
        idle();
    }

    /** What Android calls while the WebView loads a page. */
    private static void pageLoads(MainActivity main, String url, String title) {
        // Robolectric's WebView does not call its clients by itself, so this calls them in the
        // order Android would: page started, title received, page finished.
        WebView view = web(main);
        // Adds the URL to the shadow's back/forward history, so the back and forward buttons have
        // entries to move between.
        shadowOf(view).pushEntryToHistory(url);
        view.loadUrl(url);
        PageClient client = (PageClient) shadowOf(view).getWebViewClient();
        // A 2×2 bitmap is passed as the page icon; finishedPagesAreStoredAsHistory then expects a
        // non-empty icon in the stored record and in CommonUtils.currentIcon.
        client.onPageStarted(view, url, Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, title);
        client.onPageFinished(view, url);
        idle();
    }

    private Intent nextStarted() {
        // Pops the oldest intent the app has started; it is null when there is none, which
        // lowRatingIsStoredWithoutTheStore relies on.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void layout(View view) {
        // Robolectric runs no layout pass by itself, so a RecyclerView would have no child views;
        // this measures the view 1080 px wide exactly and up to 1920 px tall, then lays it out at
        // that size.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    private static void bePremium(MainActivity main) {
        // commit writes synchronously, so the next action already sees the premium flag;
        // tabListAddsSelectsClosesAndClears shows that a second tab is kept once it is set.
        PrefsStore.getInstance(main).prefs.edit().putInt("SUBS_VIP", 1).commit();
    }

    @Test
    public void homeGridShowsCachedDataThenTheApis() throws Exception {
        // The cache is filled before launch, so the first grid the screen shows comes from the
        // cache, as the server's file is still missing.
        FileCache.getInstance(app).saveCacheToJson("Main", grid("Cached1", "Cached2"));
        MainActivity main = launch();
        // The server has no data yet: the cached grid stays.
        assertEquals(1, main.viewMode);
        assertEquals(main.getString(R.string.home), main.titleText.getText().toString());
        assertEquals(2, main.iconAdapter.getData().size());
        assertEquals("Cached2", main.iconAdapter.getData().get(1).getName());

        // Now the server has three items; pause and resume make the screen ask for them again, and
        // the answer replaces the grid and is written back to the cache under "Main".
        Files.write(data.toPath(), grid("Video", "News", "Music").getBytes(StandardCharsets.UTF_8));
        controller.pause().resume();
        await(() -> main.iconAdapter.getData().size() == 3);
        assertTrue(FileCache.getInstance(app).getString("Main").contains("Music"));

        // A tap on a shortcut opens it as a tab.
        layout(main.recyclerView);
        main.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        assertEquals(0, main.viewMode);
        assertEquals("https://news.example/", shadowOf(web(main)).getLastLoadedUrl());
        assertEquals("1", main.tabCountText.getText().toString());
    }

    @Test
    public void addressBarOpensUrlsAndSearches() {
        MainActivity main = launch();
        main.findViewById(R.id.searchEditText).performClick();
        assertEquals(View.VISIBLE, main.searchBarLayout.getVisibility());
        assertEquals(View.GONE, main.topBarLayout.getVisibility());
        // On the home page the address box stays empty.
        assertEquals("", main.urlEditText.getText().toString());

        type(main, "example.com", EditorInfo.IME_ACTION_GO);
        assertEquals("http://example.com", shadowOf(web(main)).getLastLoadedUrl());
        assertEquals(View.GONE, main.searchBarLayout.getVisibility());
        assertEquals("1", main.tabCountText.getText().toString());

        type(main, "cast videos", EditorInfo.IME_ACTION_SEARCH);
        // Text that is not a URL becomes a search query, with the space encoded as "+".
        assertEquals("https://www.google.com.hk/search?q=cast+videos&ie=UTF-8", shadowOf(web(main)).getLastLoadedUrl());
        // Without premium a second tab is not kept, though its page loads.
        assertEquals("1", main.tabCountText.getText().toString());

        main.findViewById(R.id.searchEditText).performClick();
        // The search bar's own button, pressed on an empty box, leaves the box empty; close then
        // puts the top bar back.
        main.findViewById(R.id.search_button).performClick();
        assertEquals("", main.urlEditText.getText().toString());
        main.findViewById(R.id.close_search_button).performClick();
        assertEquals(View.GONE, main.searchBarLayout.getVisibility());
        assertEquals(View.VISIBLE, main.topBarLayout.getVisibility());
    }

    @Test
    public void navigationButtonsAndHardwareBack() {
        MainActivity main = launch();
        // Opens the first tab, so that the two page loads below have a tab and a back history.
        type(main, "one.example", EditorInfo.IME_ACTION_GO);
        pageLoads(main, "http://one.example", "One");
        pageLoads(main, "http://two.example", "Two");

        main.findViewById(R.id.resetPage).performClick();
        // Each toolbar button is checked by the count of the WebView call it makes: one reload,
        // one back, one forward.
        assertEquals(1, shadowOf(web(main)).getReloadInvocations());
        main.findViewById(R.id.back).performClick();
        assertEquals(1, shadowOf(web(main)).getGoBackInvocations());
        main.findViewById(R.id.forward).performClick();
        assertEquals(1, shadowOf(web(main)).getGoForwardInvocations());
        // Back once more, so the WebView is on the first page when the hardware back key is tried.
        main.findViewById(R.id.back).performClick();

        main.findViewById(R.id.iv_menu).performClick();
        frames();
        assertTrue(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        // With the drawer open, the back key first closes it, and the page stays as it was.
        back(main);
        assertFalse(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        // No page left to go back to: the home page, then the exit question.
        back(main);
        // The next back leaves the browser for the home grid (viewMode 1) without finishing the
        // activity.
        assertEquals(1, main.viewMode);
        assertFalse(main.isFinishing());
        // On the home grid, back asks whether to leave; cancel keeps the activity, and confirming
        // starts the home launcher and finishes it.
        back(main);
        assertTrue(main.exitDialog.isAdded());
        main.exitDialog.cancelButton.performClick();
        idle();
        assertFalse(main.isFinishing());
        back(main);
        main.exitDialog.saveButton.performClick();
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(main.isFinishing());
    }

    private static void back(MainActivity main) {
        // A down and an up event, as a hardware key sends; frames then lets the drawer's slide
        // finish.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frames();
    }

    private static TabListDialog openTabs(MainActivity main) {
        // The tab count text opens the tab list dialog; its list is then laid out so getChildAt
        // finds the rows.
        main.tabCountText.performClick();
        idle();
        layout(main.tabListDialog.tabList);
        return main.tabListDialog;
    }

    @Test
    public void tabListAddsSelectsClosesAndClears() {
        MainActivity main = launch();
        // Tab icons are fetched from the tabs' hosts: these stay on this machine.
        String home = server.baseUrl() + "home";
        String second = server.baseUrl().replace("http://", "") + "second";
        // A new tab opens the stored home page, so this decides what the first tab loads.
        PrefsStore.getInstance(main).prefs.edit().putString("onIndexMain", home).commit();
        openTabs(main).addTabLayout.performClick();
        idle();
        assertEquals(home, shadowOf(web(main)).getLastLoadedUrl());
        assertEquals("1", main.tabCountText.getText().toString());

        // A second tab needs premium.
        openTabs(main).addTabLayout.performClick();
        idle();
        Intent member = nextStarted();
        assertEquals(MemberCenterActivity.class.getName(), member.getComponent().getClassName());
        assertEquals("label_add", member.getStringExtra("form"));
        assertEquals("1", main.tabCountText.getText().toString());

        bePremium(main);
        // With premium, a URL typed into the address bar is kept as a second tab.
        type(main, second, EditorInfo.IME_ACTION_GO);
        assertEquals("2", main.tabCountText.getText().toString());
        TabListDialog tabs = openTabs(main);
        assertEquals(2, tabs.tabList.getChildCount());
        // Row 0 is the first tab (the home page), so selecting it loads that URL again; closing it
        // leaves only the second tab.
        tabs.tabList.getChildAt(0).performClick();
        idle();
        assertEquals(home, shadowOf(web(main)).getLastLoadedUrl());
        tabs.tabList.getChildAt(0).findViewById(R.id.c_tab_close).performClick();
        idle();
        assertEquals("1", main.tabCountText.getText().toString());
        assertEquals("http://" + second, main.tabListDialog.tabs.get(0).getUrl());

        // The manage button clears all tabs: the count text becomes empty and the home grid
        // returns.
        openTabs(main).manageButton.performClick();
        idle();
        assertEquals("", main.tabCountText.getText().toString());
        assertEquals(1, main.viewMode);

        // a saved home page that is no URI (a space in it) still opens in a new tab
        String spaced = server.baseUrl() + "my home";
        PrefsStore.getInstance(main).prefs.edit().putString("onIndexMain", spaced).commit();
        openTabs(main).addTabLayout.performClick();
        idle();
        assertEquals(spaced, shadowOf(web(main)).getLastLoadedUrl());
        assertEquals("1", main.tabCountText.getText().toString());
    }

    @Test
    public void menuSharesOpensHistoryAndSavesHomepageAndBookmark() {
        MainActivity main = launch();
        type(main, "news.example", EditorInfo.IME_ACTION_GO);
        pageLoads(main, "http://news.example/today", "Today");

        // Stores the current page as the home page and shows the tip at index 15 of result_tips.
        menu(main, R.id.item_set_homepage);
        assertEquals("http://news.example/today", PrefsStore.getInstance(main).prefs.getString("onIndexMain", ""));
        assertEquals(main.getResources().getStringArray(R.array.result_tips)[15], ShadowToast.getTextOfLatestToast());

        // Two bookmarks, one per page: the first keeps the title from pageLoads, the second the
        // sport URL, in the order they were added.
        menu(main, R.id.item_add_bookmark);
        pageLoads(main, "http://news.example/sport", "Sport");
        menu(main, R.id.item_add_bookmark);
        List<LabelBean> labels = TvCasterApp.boxStore.boxFor(LabelBean.class).getAll();
        assertEquals(2, labels.size());
        assertEquals("Today", labels.get(0).getTitle());
        assertEquals("http://news.example/sport", labels.get(1).getUrl());

        menu(main, R.id.item_share);
        // Share starts a send intent that carries the page as text; history opens the list screen
        // with JumpUrlType "History".
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getStringExtra(Intent.EXTRA_TEXT));
        menu(main, R.id.item_history);
        assertEquals("History", nextStarted().getStringExtra("JumpUrlType"));
    }

    private static void menu(MainActivity main, int item) {
        // menu_right opens the more-menu dialog; the item is looked up in that dialog's view, not
        // in the activity's.
        main.findViewById(R.id.menu_right).performClick();
        idle();
        main.moreMenuDialog.getView().findViewById(item).performClick();
        idle();
    }

    @Test
    public void resetBrowserOnlyOnConfirm() {
        // Stored before launch, so the home page opens at once and its page load adds one history
        // entry.
        PrefsStore.getInstance(app).prefs.edit().putString("onIndexMain", "http://mine.example/").commit();
        MainActivity main = launch();
        pageLoads(main, "http://mine.example/", "Mine");
        assertEquals(1, TvCasterApp.boxStore.boxFor(HistoryBean.class).count());

        menu(main, R.id.item_reset_browser);
        // Cancel changes nothing: the tab and the history entry stay.
        main.moreMenuDialog.resetDialog.cancelButton.performClick();
        idle();
        assertEquals("1", main.tabCountText.getText().toString());
        assertEquals(1, TvCasterApp.boxStore.boxFor(HistoryBean.class).count());

        // The menu dialog is still shown after cancel, so its item is clicked again directly, and
        // this time the reset is confirmed.
        main.moreMenuDialog.getView().findViewById(R.id.item_reset_browser).performClick();
        idle();
        main.moreMenuDialog.resetDialog.confirmButton.performClick();
        idle();
        // Confirming closes every tab, returns to the home grid, stores the default home page and
        // deletes the history.
        assertEquals("", main.tabCountText.getText().toString());
        assertEquals(1, main.viewMode);
        assertEquals("https://www.google.com/", PrefsStore.getInstance(main).prefs.getString("onIndexMain", ""));
        assertEquals(0, TvCasterApp.boxStore.boxFor(HistoryBean.class).count());
    }

    @Test
    public void storedHomepageOpensOnLaunch() {
        // Written before launch, so the screen opens straight into the browser with that page in
        // one tab.
        PrefsStore.getInstance(app).prefs.edit().putString("onIndexMain", "http://mine.example/").commit();
        MainActivity main = launch();
        assertEquals(0, main.viewMode);
        assertEquals("http://mine.example/", shadowOf(web(main)).getLastLoadedUrl());
        assertEquals("1", main.tabCountText.getText().toString());
        assertTrue(main.browserFragment.isVisible());
    }

    @Test
    public void drawerOpensBySwipeAndItsItemsOpenTheirScreens() {
        MainActivity main = launch();
        swipeFromLeftEdge(main);
        assertTrue(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        View drawer = main.sideMenuFragment.getView();
        // Browser with no stored home page: the home grid, drawer closed.
        drawer.findViewById(R.id.browserLayout).performClick();
        frames();
        assertFalse(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertEquals(1, main.viewMode);

        // Each row lists a drawer view id, the activity its click must start, and an extra's key
        // with its expected value; a null key means no extra is checked.
        Object[][] items = {
                {R.id.historyRecordLayout, JumpUrlActivity.class, "JumpUrlType", "History"},
                {R.id.bookmarksLayout, JumpUrlActivity.class, "JumpUrlType", "Label"},
                {R.id.iptvLayout, JumpUrlActivity.class, "JumpUrlType", "Iptv"},
                {R.id.pictureLayout, PlayerActivity.class, "PlayerType", "Picture"},
                {R.id.videoLayout, PlayerActivity.class, "PlayerType", "Video"},
                {R.id.audioLayout, PlayerActivity.class, "PlayerType", "Music"},
                {R.id.downloadText, PlayerActivity.class, "PlayerType", "Download"},
                {R.id.helpText, HelpActivity.class, null, null},
                {R.id.recentPlayText, RecentPlayActivity.class, null, null},
                {R.id.premiumLayout, MemberCenterActivity.class, "form", "drawer"},
        };
        for (Object[] item : items) {
            drawer.findViewById((Integer) item[0]).performClick();
            // Popping each intent as it is checked keeps the next row from reading an earlier
            // row's intent.
            Intent started = nextStarted();
            assertEquals(((Class<?>) item[1]).getName(), started.getComponent().getClassName());
            if (item[2] != null) assertEquals(item[3], started.getStringExtra((String) item[2]));
        }
        // Rate us opens the rating dialog here, on the install day, although the automatic prompt
        // would not show yet.
        drawer.findViewById(R.id.rateUsText).performClick();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("rating_us") instanceof RatingDialog);
    }

    private static void swipeFromLeftEdge(MainActivity main) {
        View root = main.drawerLayout;
        long t = android.os.SystemClock.uptimeMillis();
        // The touch goes down at x = 2, inside the drawer's left edge, at y = 300.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 2, 300, 0));
        // Fifteen moves, x = 10, 30, …, 290, each with time t + x/10 ms, drag the drawer open
        // before the up event at x = 300 and t + 100 ms.
        for (int x = 10; x <= 300; x += 20) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + x / 10, android.view.MotionEvent.ACTION_MOVE, x, 300, 0));
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 300, 300, 0));
        frames();
    }

    @Test
    public void finishedPagesAreStoredAsHistory() {
        MainActivity main = launch();
        type(main, "a.example", EditorInfo.IME_ACTION_GO);
        pageLoads(main, "http://a.example/", "Page A");
        // While a page is shown, the title bar holds the page's URL, not its title.
        assertEquals("http://a.example/", main.titleText.getText().toString());
        pageLoads(main, "http://b.example/x", "Page B");

        // One record per finished page, in load order, so the last is the second page.
        List<HistoryBean> history = TvCasterApp.boxStore.boxFor(HistoryBean.class).getAll();
        assertEquals(2, history.size());
        HistoryBean last = history.get(1);
        assertEquals("http://b.example/x", last.getRecordUrl());
        assertEquals("Page B", last.getRecordTitle());
        assertEquals(DateUtils.getCurrentDate(), last.getRecordDate());
        // The record's date is today's, and its week and icon fields are filled; the static
        // current page fields hold the same URL, title and icon.
        assertFalse(last.getRecordWeek().isEmpty());
        assertFalse(last.getRecordIcon().isEmpty());
        assertEquals("http://b.example/x", CommonUtils.currentUrl);
        assertEquals("Page B", CommonUtils.currentTitle);
        assertEquals(last.getRecordIcon(), CommonUtils.currentIcon);
    }

    private static RatingDialog ratingDialog(MainActivity main) {
        // Null while the dialog is not shown; the tests use this to check whether the prompt
        // appeared.
        return (RatingDialog) main.getSupportFragmentManager().findFragmentByTag("rating_us");
    }

    /** The user picks a number of stars. */
    private static void rate(RatingDialog dialog, float stars) {
        dialog.ratingBar.setRating(stars);
        // The listener is called directly with fromUser true, as a touch on the stars would report
        // the change.
        dialog.ratingBar.getOnRatingBarChangeListener().onRatingChanged(dialog.ratingBar, stars, true);
    }

    @Test
    public void ratingPromptOnALaterDayStoresTheScoreAndOpensTheStore() {
        MainActivity main = launch();
        // Installed today: no prompt.
        assertNull(ratingDialog(main));

        // The install record is backdated to a past day, and the launch time is set 21 minutes
        // back (21 × 60 × 1000 = 1,260,000 ms), so resuming the screen shows the prompt.
        Box<InstallBean> installs = TvCasterApp.boxStore.boxFor(InstallBean.class);
        InstallBean install = installs.query().build().findFirst();
        install.setDate("2000-01-01");
        installs.put(install);
        TvCasterApp.launchTimeMillis = System.currentTimeMillis() - 21 * 60 * 1000L;
        controller.pause().resume();
        idle();
        RatingDialog dialog = ratingDialog(main);
        // The submit button stays hidden until stars are picked; 3 stars give the plain submit
        // text, 4 stars the store text.
        assertEquals(View.GONE, dialog.submitButton.getVisibility());
        rate(dialog, 3f);
        assertEquals(main.getString(R.string.rating_submit), dialog.submitButton.getText().toString());
        rate(dialog, 4f);
        assertEquals(main.getString(R.string.rating_rate_google_play), dialog.submitButton.getText().toString());
        dialog.submitButton.performClick();
        idle();
        Intent store = nextStarted();
        // At 4 stars, submit opens the app's store page and stores the score as "4.0", the float
        // as text.
        assertEquals("market://details?id=com.ralvivik.tvcaster", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        assertEquals("4.0", PrefsStore.getInstance(main).prefs.getString("rating_score", ""));

        // Once scored, never again.
        controller.pause().resume();
        idle();
        assertNull(ratingDialog(main));
    }

    @Test
    public void lowRatingIsStoredWithoutTheStore() {
        MainActivity main = launch();
        main.sideMenuFragment.getView().findViewById(R.id.rateUsText).performClick();
        idle();
        RatingDialog dialog = ratingDialog(main);
        rate(dialog, 3f);
        dialog.submitButton.performClick();
        idle();
        // At 3 stars, submit starts no activity, hides the button and stores "3.0".
        assertNull(nextStarted());
        assertEquals(View.GONE, dialog.submitButton.getVisibility());
        assertEquals("3.0", PrefsStore.getInstance(main).prefs.getString("rating_score", ""));
    }

    @Test
    public void updatePromptWhenRemoteConfigHasANewerVersion() throws Exception {
        // Remote version 2 is set before launch, so the screen shows the update dialog when it
        // opens.
        remoteVersion(2);
        MainActivity main = launch();
        AppVersionDialog update = (AppVersionDialog) main.getSupportFragmentManager().findFragmentByTag("UpdateVersion");
        // The dialog's button opens the app's store page and dismisses the dialog.
        update.rateButton.performClick();
        idle();
        assertEquals("market://details?id=com.ralvivik.tvcaster", nextStarted().getDataString());
        assertFalse(update.isAdded());

        // With remote version 1, a new main screen shows no update dialog.
        remoteVersion(1);
        Intent again = new Intent(app, MainActivity.class).putExtra("form", "guid");
        MainActivity same = Robolectric.buildActivity(MainActivity.class, again).setup().get();
        idle();
        assertNull(same.getSupportFragmentManager().findFragmentByTag("UpdateVersion"));
    }

    @Test
    public void deepLinksAndExtrasReachTheirScreens() {
        MainActivity main = launch();
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("tvcaster://local/img")));
        assertEquals("Picture", nextStarted().getStringExtra("PlayerType"));
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("tvcaster://local/video")));
        assertEquals("Video", nextStarted().getStringExtra("PlayerType"));

        // An ftp URL in the visit link is not opened, and the home grid stays; an https URL is
        // opened in the browser.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("tvcaster://visit?url=ftp%3A%2F%2Ffiles.example%2F")));
        idle();
        assertEquals(1, main.viewMode);
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("tvcaster://visit?url=https%3A%2F%2Fnews.example%2F")));
        idle();
        assertEquals(0, main.viewMode);
        assertEquals("https://news.example/", shadowOf(web(main)).getLastLoadedUrl());

        // An empty help extra loads nothing, so the last loaded URL is still the visit link's.
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("help", ""));
        idle();
        assertEquals("https://news.example/", shadowOf(web(main)).getLastLoadedUrl());
        String[][] extras = {{"help", "http://help.example/"}, {"history", "http://seen.example/"}, {"label", "http://kept.example/"}};
        // Each of the help, history and label extras loads the URL it carries.
        for (String[] extra : extras) {
            controller.newIntent(new Intent(app, MainActivity.class).putExtra(extra[0], extra[1]));
            idle();
            assertEquals(extra[1], shadowOf(web(main)).getLastLoadedUrl());
        }
        // The reload extra reloads the current page; this is the only reload in this test, so the
        // count is 1.
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("reload", true));
        assertEquals(1, shadowOf(web(main)).getReloadInvocations());
    }
}
