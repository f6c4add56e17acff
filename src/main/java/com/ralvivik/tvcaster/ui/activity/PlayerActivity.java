/*
 * Lists the device's local media of one kind, picked by the "PlayerType" intent extra, in a paged
 * list and sends a chosen item to a cast session. initListeners reads the type and binds the
 * views, and initViews then asks for storage permission. Only when every permission is granted
 * does it build the adapter and start queryMedia with an empty keyword, so adapter stays null
 * otherwise and several handlers check for that. playerBeans holds the whole result, showPage
 * copies it into the adapter one page at a time, and page counts the pages already shown. A tapped
 * row goes through a rewarded-ad step before CastSessionManager.connect gets its title, mediaType
 * and path; a file picked in the system picker goes to connect directly.
 */
package com.ralvivik.tvcaster.ui.activity;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.ralvivik.common.bean.PlayerBean;
import com.ralvivik.common.bean.sql.RecentMediaBean;
import com.ralvivik.common.dialog.PlayerDialog;
import com.ralvivik.tvcaster.R;
import com.ralvivik.tvcaster.TvCasterApp;
import com.ralvivik.tvcaster.ui.widget.EmptyWidget;
import com.ralvivik.tvcaster.ui.widget.SearchTop;

import app.ads.AdManager;
import app.list.PlayerAdapter;
import app.analytics.Analytics;
import app.cache.FileCache;
import app.player.BasePlayerActivity;
import app.cast2.CastDeviceManager;
import app.cast2.CastSessionManager;
import app.util2.AppUtils;
import app.base.PlayerConfig;
import app.cast.dialog.ConfirmDialogListener;
import app.cast.dialog.DisconnectDialog;
import app.dialog.AppSettingsDialog;
import app.dialog.OptionDialog;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import listener.LoadMoreListener;
import listener.RefreshListener;
import app.loadmore.LoadMoreViewProvider;
import app.ui.ResultTips;
import app.media2.DownloadLoadTask;
import app.media2.LibraryStore;
import app.media2.MusicLoadTask;
import app.media2.PictureLoadTask;
import app.media2.VideoLoadTask;
import app.base.BasePresenter;
import mvp.RewardCallbacks;
import app.permission.PermissionFragmentHolder;
import search.SearchClickListener;
import app.presenter.LibraryPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import app.json.JsonParser;
import app.ads2.RewardedAdManager;
import app.iptv.util.DateUtils;
import app.iptv.util.MediaPathResolver;
import app.iptv.util.PermissionUtils;
import app.iptv.util.PlaybackState;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The activity is its own listener for search, dialogs, list clicks, cast sessions and picker
 * results, so each of those paths ends in a method of this class.
 */
public class PlayerActivity extends BasePlayerActivity implements SearchClickListener,
        DisconnectDialog.DisconnectListener,
        TextWatcher,
        ConfirmDialogListener,
        OnItemChildClickListener,
        OnItemClickListener,
        CastSessionManager.SessionListener,
        ActivityResultCallback<ActivityResult> {

    public static final int INITIAL_FLAG = 0;

    /**
     * Bound in initListeners; recyclerView stays hidden until permissions are granted and the list
     * is built.
     */
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public EmptyWidget emptyWidget;
    public SearchTop searchTop;

    public PlayerAdapter adapter;
    /**
     * The full query result; the adapter holds only the pages of it shown so far, starting from
     * index 0 and in the same order.
     */
    public List<PlayerBean> playerBeans = new ArrayList<>();
    public OptionDialog dialog;

    public String playerType;
    /**
     * Set in initViews from playerType: Picture 1, Video and Download 2, Music 3, and 0 for any
     * other type. It is passed to connect and stored with recent media.
     */
    public int mediaType = 0;

    /**
     * page is the number of pages already copied into the adapter, so the next page starts at page
     * * pageSize.
     */
    public int page = 0, pageSize = 10;

    /**
     * Registered in a field initializer so that registration happens while the activity is being
     * created, before it starts, as AndroidX requires. Results go to onActivityResult.
     */
    public final ActivityResultLauncher<Intent> pickLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this);

    /**
     * With 25 beans and size 10, calls with page 0, 1 and 2 add items 0–9, 10–19 and 20–24 and
     * leave page at 3. The next call sees 30 ≥ 25 and ends load-more. An empty list ends load-more
     * at once.
     */
    public final void showPage(int size) {
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        swipeRefreshLayout.setRefreshing(false);
        if (page * size < playerBeans.size()) {
            int end = Math.min((page + 1) * size, playerBeans.size());
            // Page 0 starts a new result, so the old rows are dropped; later pages instead finish
            // the pending load-more before appending.
            if (page == 0) {
                adapter.getData().clear();
            } else {
                adapter.getLoadMoreModule().loadMoreComplete();
            }
            // subList is a view of playerBeans, and addAll copies its elements into the adapter's
            // own list.
            Collection<PlayerBean> newData = playerBeans.subList(page * size, end);
            adapter.getData().addAll(newData);
            // The inserted range starts at the old adapter size, which is the new size minus the
            // added count.
            adapter.notifyItemRangeInserted(adapter.getData().size() - newData.size(), newData.size());
            // True only when the adapter was empty before this page, as on the first page, and
            // then the whole list is redrawn.
            if (adapter.getData().size() == newData.size()) {
                adapter.notifyDataSetChanged();
            }
            page++;
        } else {
            adapter.getLoadMoreModule().setEnableLoadMore(false);
            adapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    /**
     * Replaces the full result with a copy of list and shows its first page. That page replaces
     * the old rows only while page is 0, which onSearch sets before it queries.
     */
    public final void setData(List<PlayerBean> list) {
        if (playerBeans.size() > 0) playerBeans.clear();
        playerBeans.addAll(list);
        showPage(pageSize);
        // Uses the new list's size, so an empty result shows the empty widget even though showPage
        // added nothing.
        updateEmptyState(list.size());
    }

    /**
     * Reads the stored value under the key equal to the type name and runs the matching load task
     * on the presenter's executor. presenter must be a LibraryPresenter whose model is a
     * LibraryStore, or the casts throw. Any other playerType starts no load.
     */
    public final void queryMedia(String keyword) {
        switch (playerType) {
            case "Picture": {
                LibraryPresenter playerPresenter = (LibraryPresenter) presenter;
                LibraryStore model = (LibraryStore) playerPresenter.model;
                FileCache fileCache = FileCache.getInstance(this);
                String storedValue = fileCache.getString("Picture");
                JsonParser result = new JsonParser();
                // The task gets this activity, the presenter and the keyword; the first load
                // passes an empty keyword from initViews.
                playerPresenter.executor.execute(new PictureLoadTask(model, this, result, storedValue,
                        fileCache, keyword, playerPresenter));
                break;
            }
            case "Music": {
                LibraryPresenter playerPresenter = (LibraryPresenter) presenter;
                LibraryStore model = (LibraryStore) playerPresenter.model;
                FileCache fileCache = FileCache.getInstance(this);
                String storedValue = fileCache.getString("Music");
                JsonParser result = new JsonParser();
                playerPresenter.executor.execute(new MusicLoadTask(model, this, result, storedValue,
                        fileCache, keyword, playerPresenter));
                break;
            }
            case "Download": {
                LibraryPresenter playerPresenter = (LibraryPresenter) presenter;
                LibraryStore model = (LibraryStore) playerPresenter.model;
                FileCache fileCache = FileCache.getInstance(this);
                String storedValue = fileCache.getString("Download");
                JsonParser result = new JsonParser();
                playerPresenter.executor.execute(new DownloadLoadTask(model, this, result, storedValue,
                        fileCache, keyword, playerPresenter));
                break;
            }
            case "Video": {
                LibraryPresenter playerPresenter = (LibraryPresenter) presenter;
                LibraryStore model = (LibraryStore) playerPresenter.model;
                JsonParser result = new JsonParser();
                FileCache fileCache = FileCache.getInstance(this);
                String storedValue = fileCache.getString("Video");
                playerPresenter.executor.execute(new VideoLoadTask(model, this, result, storedValue,
                        fileCache, keyword, playerPresenter));
                break;
            }
        }
    }

    /**
     * Any count of zero or below shows the empty widget in place of the list.
     */
    public final void updateEmptyState(int count) {
        if (count > 0) {
            emptyWidget.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyWidget.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_player;
    }

    @Override
    public int getPlayerLayoutId() {
        return R.id.music_player_view;
    }

    @Override
    public int getCoverViewId() {
        return R.id.music_cover_view;
    }

    @Override
    public PlayerConfig getConfig() {
        // A new LibraryStore serves as the player configuration for the base activity.
        return new LibraryStore();
    }

    @Override
    public boolean isMainActivity() {
        return true;
    }

    /**
     * Depends on initListeners having run: switching on a null playerType throws
     * NullPointerException, and the views used here are bound there.
     */
    @Override
    public void initViews() {
        PermissionUtils.requestStoragePermissions(new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onAllGranted() {
                        // The adapter is built only here, so every handler that touches adapter
                        // must cope with it being null when permission is refused.
                        adapter = new PlayerAdapter();
                        adapter.setOnItemClickListener(PlayerActivity.this);
                        adapter.setOnItemChildClickListener(PlayerActivity.this);
                        adapter.getLoadMoreModule().setOnLoadMoreListener(new LoadMoreListener(PlayerActivity.this));
                        adapter.getLoadMoreModule().setEnableLoadMore(true);
                        adapter.getLoadMoreModule().setAutoLoadMore(true);
                        // Load-more fires automatically when the list is within 8 rows of its end,
                        // but not when the first page does not fill the screen.
                        adapter.getLoadMoreModule().setPreLoadNumber(8);
                        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
                        adapter.getLoadMoreModule().setLoadMoreView(new LoadMoreViewProvider());
                        swipeRefreshLayout.setOnRefreshListener(new RefreshListener(PlayerActivity.this));
                        recyclerView.setLayoutManager(new LinearLayoutManager(PlayerActivity.this));
                        recyclerView.setAdapter(adapter);
                        recyclerView.setVisibility(View.VISIBLE);
                        // Empty keyword for the initial, unfiltered load.
                        queryMedia("");
                    }

                    @Override
                    public void onPermissionsDenied(List<String> deniedPermissions) {
                        // Denied permissions leave the list hidden and the adapter null, and show
                        // the empty widget with the nonconnected text.
                        emptyWidget.setEmptyState("OTHER", R.string.nonconnected);
                    }

                    @Override
                    public void onRationaleNeeded(List<String> permissions) {
                        new AppSettingsDialog().showNow(getSupportFragmentManager(), "PermissionDenied");
                        emptyWidget.setEmptyState("OTHER", R.string.nonconnected);
                    }
                },
                new PermissionFragmentHolder(this));

        // Download and Music hide the clear button, whose handler opens no picker for those two
        // types; Picture and Video show the common image instead.
        switch (playerType) {
            case "Download":
                searchTop.setTitle(getResources().getString(R.string.files));
                searchTop.hideClearButton();
                mediaType = 2;
                break;
            case "Music":
                searchTop.setTitle(getResources().getString(R.string.audios));
                searchTop.hideClearButton();
                mediaType = 3;
                break;
            case "Picture":
                searchTop.setTitle(getResources().getString(R.string.pictures));
                searchTop.setCommonImage(R.drawable.icon_common);
                mediaType = 1;
                break;
            case "Video":
                searchTop.setTitle(getResources().getString(R.string.videos));
                searchTop.setCommonImage(R.drawable.icon_common);
                mediaType = 2;
                break;
        }

        // The mediaType is kept in PlaybackState.mediaType for other screens to read.
        PlaybackState.getInstance().mediaType = mediaType;
        AdManager adManager = AdManager.Companion.getInstance(this);

        RewardedAdManager rewardedAdManager = adManager.getLocalRewardedVideoAd();
        // Requests a rewarded ad early so that onItemClick can show one that is already loaded.
        rewardedAdManager.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
    }

    @Override
    public void initData() {
        searchTop.setSearchClickListener(this);
        setDialogCallback(this);

        // Paired with the removal in onDestroy, so the session manager holds this activity only
        // while it exists.
        CastSessionManager.getInstance().listeners.add(this);
    }

    @Override
    public BasePresenter createPresenter() {
        // queryMedia casts presenter to LibraryPresenter and its model to LibraryStore, so this is
        // the presenter it expects.
        return new LibraryPresenter();
    }

    @Override
    public void initListeners() {
        // A missing extra leaves playerType null, and every switch on it would throw
        // NullPointerException, so callers must supply it.
        playerType = getIntent().getStringExtra("PlayerType");
        recyclerView = findViewById(R.id.play_list);
        recyclerView.setVisibility(View.GONE);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        emptyWidget = findViewById(R.id.empty_widget);
        searchTop = findViewById(R.id.search_top);

        switch (playerType) {
            case "Download":
                // Download uses the same empty text as Video.
                emptyWidget.setEmptyState("OTHER", R.string.empty_videos);
                break;
            case "Music":
                emptyWidget.setEmptyState("OTHER", R.string.empty_audios);
                break;
            case "Picture":
                emptyWidget.setEmptyState("OTHER", R.string.empty_pictures);
                break;
            case "Video":
                emptyWidget.setEmptyState("OTHER", R.string.empty_videos);
                break;
        }

        emptyWidget.setVisibility(View.VISIBLE);
    }

    /**
     * Handles the scan button.
     */
    @Override
    public void onMenuClick() {
        switch (playerType) {
            case "Download":
                if (Analytics.tracker != null)
                    Analytics.tracker.track("mobile_download_scan_top");
                break;
            case "Video":
                if (Analytics.tracker != null)
                    Analytics.tracker.track("mobile_video_scan_top");
                break;
            case "Picture":
                if (Analytics.tracker != null)
                    Analytics.tracker.track("mobile_picture_scan_top");
                break;
            case "Music":
                if (Analytics.tracker != null)
                    Analytics.tracker.track("mobile_audio_scan_top");
                break;
        }

        // Casting needs Wi-Fi; without it tip 17 is shown and nothing else happens.
        if (!PermissionUtils.isWifiConnected(this)) {
            ResultTips.showTip(this, 17);
            return;
        }

        // In state 1 the type is posted as a sticky event before the device picker opens, so a
        // subscriber that registers later still receives it; in other states the base dialog is
        // shown.
        if (CastDeviceManager.getState() == 1) {
            EventBus.getDefault().postSticky(playerType);
            AppUtils.showSelectDeviceDialog(getSupportFragmentManager());
        } else {
            showDialog(true);
        }
    }

    /**
     * Select a media file to play.
     */
    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The same Wi-Fi rule as onMenuClick.
        if (!PermissionUtils.isWifiConnected(this)) {
            ResultTips.showTip(this, 17);
            return;
        }

        if (CastDeviceManager.getState() != 1) {
            AdManager adManager = AdManager.Companion.getInstance(this);
            AdManager.AdCompleteCallback callback = new AdManager.AdCompleteCallback() {
                @Override
                public void onComplete() {
                    // Reads from the adapter passed to this handler, whose data is the pages shown
                    // so far, so position indexes it directly.
                    List items = adapter.getData();
                    PlayerBean entity = (PlayerBean) items.get(position);
                    setTitleText(entity.getTitle());

                    // For pictures the device manager is paused before the new item is connected.
                    if (playerType.equals("Picture")) {
                        CastDeviceManager.getInstance(PlayerActivity.this).pause();
                        PlayerActivity.this.recyclerView.performClick();
                    }

                    CastSessionManager.getInstance()
                            .connect(PlayerActivity.this, getSupportFragmentManager(),
                                    entity.getTitle(), mediaType, entity.getUrl(), "local");

                    // The playlist is the shown pages, with the tapped title and position as the
                    // current item.
                    PlaybackState.getInstance().setPlaylist(items, entity.getTitle(), position);

                    // The row is saved to the ObjectBox store with the current date, unless the
                    // type is RecentMedia.
                    if (!playerType.equals("RecentMedia")) {
                        RecentMediaBean bean = new RecentMediaBean(entity.getTitle(), mediaType,
                                entity.getUrl(), DateUtils.getCurrentDate());
                        TvCasterApp.boxStore.boxFor(RecentMediaBean.class).put(bean);
                    }

                    if (playPauseView != null)
                        playPauseView.setImageResource(R.drawable.icon_pause);
                }
            };

            // Show the loaded rewarded ad; without one the callback path is taken directly.
            RewardedAdManager rewardedAdManager = adManager.getLocalRewardedVideoAd();
            // The callback is attached before any branch, so every outcome below (shown ad,
            // missing ad, limiter off) is handed the same callback.
            rewardedAdManager.rewardListener = callback;
            // When the limiter allows an ad and one is loaded, it is shown and the method returns
            // here. When none is loaded, a new one is requested and the code falls through to
            // notifyAdClosed, the same call made when the limiter blocks ads.
            if (rewardedAdManager.adLimiter.isShowEnabled()) {
                if (rewardedAdManager.rewardedAd != null) {
                    rewardedAdManager.rewardedAd.setFullScreenContentCallback(
                            rewardedAdManager.contentCallback);
                    RewardedAd rewardedAd = rewardedAdManager.rewardedAd;
                    boolean shown = false;
                    if (rewardedAd != null) {
                        rewardedAd.show(this, RewardCallbacks.ON_EARNED_REWARD);
                        shown = true;
                    }
                    if (!shown) {
                        Log.d("RewardedVideoAd", "The rewarded ad wasn't ready yet.");
                        rewardedAdManager.notifyAdClosed();
                    }
                    return;
                }
                rewardedAdManager.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            }
            rewardedAdManager.notifyAdClosed();
        } else {
            // In state 1 a tap does not play; it posts the type and opens device selection, like
            // onMenuClick.
            EventBus.getDefault().postSticky(playerType);
            AppUtils.showSelectDeviceDialog(getSupportFragmentManager());
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        dialog = new OptionDialog();
        // The adapter position is also an index into playerBeans, because the adapter holds them
        // in the same order from index 0; onChoice relies on this.
        dialog.selectedIndex = position;
        dialog.showNow(getSupportFragmentManager(), "DeleteById");
        // actions is set after showNow, so the dialog's choice reaches onChoice and onCancel on
        // this activity.
        dialog.actions = this;
    }

    @Override
    public void onChoice(int index) {
        dialog.dismiss();

        // The path is looked up only in the Images table of MediaStore; for other media, or a path
        // it lacks, the cursor is empty and the file delete below is used.
        String path = playerBeans.get(index).getUrl();
        Context context = getApplicationContext();
        ContentResolver resolver = context.getContentResolver();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = MediaStore.Images.Media.query(resolver,
                uri, new String[]{MediaStore.Images.ImageColumns._ID},
                MediaStore.Images.ImageColumns.DATA + "=?",
                new String[]{path}, null);

        boolean isDeleted = false;
        if (cursor != null && cursor.moveToFirst()) {
            long dataId = cursor.getLong(0);
            uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, dataId);

            int count = 0;
            try {
                // Deleting by the row's content URI removes both the record and the file; any
                // exception leaves count at 0 so the file delete is tried next.
                count = context.getContentResolver().delete(uri, null, null);
            } catch (Exception ignored) {
            }

            if (count == 1)
                isDeleted = true;
        }
        if (cursor != null) cursor.close();

        // Falls back to deleting the file at the stored path; tip 1 reports success and tip 2
        // failure.
        if (!isDeleted) isDeleted = new File(path).delete();
        if (isDeleted) {
            ResultTips.showTip(this, 1);
            playerBeans.remove(index);
            // Rebinds the adapter to the full remaining list, not just the shown pages, which is
            // why page is advanced past the end next.
            adapter.replaceData(playerBeans);
            // Every page is shown now, so a later load-more ends instead of appending them again.
            page = playerBeans.size() / pageSize + 1;
            updateEmptyState(playerBeans.size());
        } else {
            ResultTips.showTip(this, 2);
        }
    }

    @Override
    public void onCancel() {
        if (dialog != null) dialog.dismiss();
    }

    /**
     * In states other than 1 the device manager resumes; in state 1 the device picker opens
     * instead.
     */
    @Override
    public void disconnect() {
        if (CastDeviceManager.getState() != 1)
            CastDeviceManager.getInstance(this).resume();
        else
            AppUtils.showSelectDeviceDialog(getSupportFragmentManager());
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // Only a successful pick with data is handled; in state 1 tip 10 is shown and the pick is
        // dropped.
        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
            if (CastDeviceManager.getState() == 1) {
                ResultTips.showTip(this, 10);
                return;
            }

            Uri uri = result.getData().getData();
            String path = null;

            // Turns the picked URI into a file path: the media and downloads document providers
            // are resolved through their content tables, other content URIs directly, and file
            // URIs by their path. Anything else leaves path null.
            if (DocumentsContract.isDocumentUri(this, uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    // docId has the form "type:id". The part after the colon is looked up in the
                    // Videos table for a video and in the Images table otherwise.
                    String id = docId.split(":")[1];
                    // _ID is the shared BaseColumns column, so this selection also fits the Video
                    // table.
                    String selection = MediaStore.Images.Media._ID + "=?";
                    String[] selectionArgs = {id};
                    Uri table = docId.startsWith("video:") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    path = MediaPathResolver.getFilePathFromUri(this,
                            table, selection,
                            selectionArgs);
                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"),
                            Long.valueOf(docId));
                    path = MediaPathResolver.getFilePathFromUri(this, contentUri, null,
                            null);
                }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                path = MediaPathResolver.getFilePathFromUri(this, uri, null, null);
            } else if ("file".equals(uri.getScheme())) {
                path = uri.getPath();
            }

            int targetPosition = -1;
            // Without the storage permission there is no list to find the item in.
            for (int i = 0; adapter != null && i < adapter.getData().size(); i++) {
                // Only rows already shown are searched; a null path never matches, since
                // equals(null) is false.
                if (adapter.getData().get(i).getUrl().equals(path)) {
                    targetPosition = i;
                    break;
                }
            }

            if (targetPosition != -1) {
                int firstVisibleItem = recyclerView
                        .getChildLayoutPosition(recyclerView.getChildAt(0));
                int lastVisibleItem = recyclerView
                        .getChildLayoutPosition(recyclerView.getChildAt(
                                recyclerView.getChildCount() - 1));
                // If the row is on screen, its view index is the offset from the first visible
                // position: first visible 5 and target 7 give child 2, and scrolling by that
                // child's top brings it to the top edge. Otherwise the list jumps so the row sits
                // at the top.
                if (targetPosition >= firstVisibleItem && targetPosition <= lastVisibleItem) {
                    int movePosition = targetPosition - firstVisibleItem;
                    View childView = recyclerView.getChildAt(movePosition);
                    int top = childView.getTop();
                    recyclerView.smoothScrollBy(0, top);
                } else {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                            .getLayoutManager();
                    if (layoutManager != null) {
                        layoutManager.scrollToPositionWithOffset(targetPosition, 0);
                    } else {
                        recyclerView.smoothScrollToPosition(targetPosition);
                    }
                }

                // Marks the row as selected, redraws the list so the mark shows, and makes the
                // shown pages the playlist with this row current.
                adapter.selectedPosition = targetPosition;
                adapter.notifyDataSetChanged();
                PlaybackState.getInstance().setPlaylist(adapter.getData(),
                        adapter.getData().get(targetPosition).getTitle(),
                        targetPosition);
            }

            if (path != null && !path.isEmpty()) {
                // The title is the last path segment: "/storage/DCIM/a.jpg" gives "a.jpg".
                // PlaybackState.title gets this name, while connect gets the full path.
                String[] s = path.split("/");
                setTitleText(s[s.length - 1]);
                PlaybackState.getInstance().title = s[s.length - 1];

                if (playerType.equals("Picture")) {
                    CastDeviceManager.getInstance(this).pause();
                }

                // The picked file is connected even when it is not in the list; only the highlight
                // and playlist depend on a match.
                CastSessionManager.getInstance().connect(this,
                        getSupportFragmentManager(),
                        s[s.length - 1],
                        mediaType, path, "local");
            }
        }
    }

    @Override
    public void onSearch(String keyword) {
        // Without the storage permission there is no list to search.
        if (adapter == null) return;
        // Resetting page makes the next showPage clear the old rows before adding the filtered
        // result.
        page = 0;
        queryMedia(keyword);
    }

    @Override
    public void onActionClick() {

    }

    /**
     * The TextWatcher methods do nothing; searching goes through onSearch instead.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onStarted(String url) {
        // When a session starts a URL, the device manager is paused.
        CastDeviceManager.getInstance(this).pause();
    }

    @Override
    public void openFullPlayer() {
        Intent intent = new Intent();
        // The extra tells PlayerDialog the media is local.
        intent.putExtra("isLocation", true);
        intent.setClass(this, PlayerDialog.class);
        startActivity(intent);
    }

    @Override
    public void onClearClick() {
        Intent intent;
        // Picture and Video open the system picker on their MediaStore table, and the chosen item
        // comes back through pickLauncher to onActivityResult. Music and Download open nothing
        // here.
        switch (playerType) {
            case "Music":
                break;
            case "Picture":
                if (Analytics.tracker != null)
                    Analytics.tracker.track("mobile_picture_file_top");
                intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pickLauncher.launch(intent, null);
                break;
            case "Download":
                break;
            case "Video":
                if (Analytics.tracker != null)
                    Analytics.tracker.track("mobile_video_file_top");
                intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                pickLauncher.launch(intent, null);
                break;
        }
        // Marks every page as shown: 25 beans with pageSize 10 give 3, so a later showPage sees 30
        // ≥ 25 and ends load-more. This tail also runs for Music and Download, which open no
        // picker, and runs right after launch, before any result.
        // Without the storage permission there is no list.
        if (adapter == null) return;
        page = playerBeans.size() / pageSize + 1;
        // The adapter is rebound to the full list at once, so load-more is switched off and marked
        // ended.
        adapter.replaceData(playerBeans);
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        adapter.getLoadMoreModule().loadMoreEnd();
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly and consumes the key; every other key goes to the
        // base class.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Undoes the registration from initData so the session manager stops calling a destroyed
        // activity.
        CastSessionManager.getInstance().listeners.remove(this);

        if (pickLauncher != null)
            pickLauncher.unregister();
    }
}
