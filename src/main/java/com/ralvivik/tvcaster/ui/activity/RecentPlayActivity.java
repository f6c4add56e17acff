/*
 * Shows the recently played media list and starts casting the tapped entry. searchTop is assigned
 * in initListeners but used in initViews, so initListeners must run first. initViews runs a
 * RecentLoader on a small thread pool. refreshList needs a non-null recentList and builds the list
 * from it. Taps and top-bar callbacks check Wi-Fi first. Then they either connect through
 * CastSessionManager and record the choice in the shared PlaybackState, or post a sticky event and
 * open the device picker. The activity joins CastSessionManager's listeners in initData and leaves
 * them in onDestroy.
 */
package com.ralvivik.tvcaster.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.list.RecentMediaAdapter;

import app.analytics.Analytics;
import app.analytics.EventTracker;

import app.cast2.CastDeviceManager;
import app.cast2.CastSessionManager;

import com.ralvivik.common.bean.PlayerBean;
import com.ralvivik.common.bean.sql.RecentMediaBean;
import com.ralvivik.tvcaster.R;
import com.ralvivik.tvcaster.ui.widget.EmptyWidget;
import com.ralvivik.tvcaster.ui.widget.SearchTop;

import app.base.PlayerConfig;

import app.base.BasePresenter;
import core.SearchRunnable;

import app.cast.dialog.DisconnectDialog;

import app.util2.AppUtils;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import loader.RecentLoader;

import org.greenrobot.eventbus.EventBus;

import app.player.BasePlayerActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.ui.ResultTips;

import search.SearchClickListener;

import app.iptv.util.PermissionUtils;
import app.iptv.util.PlaybackState;

public class RecentPlayActivity extends BasePlayerActivity implements OnItemChildClickListener, OnItemClickListener,
        SearchClickListener, DisconnectDialog.DisconnectListener, CastSessionManager.SessionListener {

    public static final int INITIAL_POSITION = 0;


    /**
     * 当前选中的item
     */
    public int selectedPosition;


    /**
     * Backs both the adapter and PlaybackState, and is read by adapter position, so it must stay
     * the same list object that refreshList hands to the adapter.
     */
    public List<RecentMediaBean> recentList;
    public RecyclerView recyclerView;
    public EmptyWidget emptyWidget;
    public SearchTop searchTop;

    /**
     * Holds at most three running threads and three queued tasks, so a seventh task submitted
     * while six are pending is rejected by the default policy with RejectedExecutionException.
     */
    public ThreadPoolExecutor executor;


    @Override
    public int getLayoutRes() {
        return R.layout.activity_recent_play;
    }

    @Override
    public int getCoverViewId() {
        return R.id.recent_play_root;
    }

    @Override
    public PlayerConfig getConfig() {
        return null;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public boolean isMainActivity() {
        return true;
    }

    @Override
    public void initViews() {
        // Core size 1, maximum 3, and a 3000 ms keep-alive for the extra threads; extra threads
        // start only after the three-slot queue is full.
        executor = new ThreadPoolExecutor(1, 3, 3000,
                TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(3));

        searchTop.setTitle(getResources().getString(R.string.text_recent_play));
        searchTop.hideClearButton();

        executor.execute(new RecentLoader(this, 8));
    }

    /**
     * Visibility follows the list size: zero entries shows emptyWidget and hides the list.
     * Otherwise a new RecentMediaAdapter with a vertical LinearLayoutManager is built on each
     * call, with this activity as both click listeners. With an empty list any earlier adapter
     * stays attached but hidden. It changes views, so it must run on the main thread.
     */
    public static void refreshList(RecentPlayActivity instance) {
        if (instance.recentList.size() > 0) {
            instance.emptyWidget.setVisibility(View.GONE);
            instance.recyclerView.setVisibility(View.VISIBLE);
        } else {
            instance.emptyWidget.setVisibility(View.VISIBLE);
            instance.recyclerView.setVisibility(View.GONE);
        }
        if (instance.recentList.size() > 0) {
            BaseQuickAdapter adapter = new RecentMediaAdapter();
            adapter.setList(instance.recentList);
            adapter.setOnItemClickListener(instance);
            adapter.setOnItemChildClickListener(instance);
            instance.recyclerView.setLayoutManager(new LinearLayoutManager(instance));
            instance.recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void initListeners() {
        // Starts in the empty state until refreshList decides otherwise; "OTHER" picks the laptop
        // icon in EmptyWidget.
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setVisibility(View.GONE);

        emptyWidget = findViewById(R.id.empty_view);
        emptyWidget.setVisibility(View.VISIBLE);
        emptyWidget.setEmptyState("OTHER", R.string.empty_message_recent_media);

        searchTop = findViewById(R.id.actionbar_top);
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> baseAdapter, View view, int position) {
        // A row tap takes the same connect-or-pick-device path as a child-view tap.
        onItemChildClick(baseAdapter, view, position);

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter<?, ?> baseAdapter, View view, int position) {
        // Without Wi-Fi the tap only shows tip 17 and returns, and selectedPosition is left
        // unchanged.
        if (!PermissionUtils.isWifiConnected(this)) {
            ResultTips.showTip(this, 17);
            return;
        }
        // Any device state other than 1 connects. State 1 posts the sticky "RecentPlayActivity"
        // string, which EventBus still delivers to subscribers that register later, and opens the
        // device picker.
        if (CastDeviceManager.getState() != 1) {
            selectedPosition = position;
            setTitleText(recentList.get(selectedPosition).getName());
            CastSessionManager.getInstance().connect(this, getSupportFragmentManager(), recentList.get(
                            selectedPosition).getName(),
                    recentList.get(selectedPosition).type, recentList.get(selectedPosition).getUrl(), "recent");
            // Stores the whole list, the entry's title and its index in the PlaybackState
            // singleton. The index is only valid against recentList because the adapter was given
            // that same list. A null or empty playerList is left as is, and a filled one is
            // cleared.
            PlaybackState playbackState = PlaybackState.getInstance();
            String title = recentList.get(selectedPosition).getTitle();
            playbackState.recentMediaList = recentList;
            playbackState.title = title;
            playbackState.currentIndex = selectedPosition;
            List<PlayerBean> playerList = playbackState.playerList;
            if(null != playerList && playerList.size()>0){
                playbackState.playerList.clear();
            }

        } else {
            EventBus.getDefault().postSticky("RecentPlayActivity");
            AppUtils.showSelectDeviceDialog(getSupportFragmentManager());
        }
    }

    @Override
    public void onMenuClick() {
        // The event is logged only when Analytics.tracker is set, and before the Wi-Fi check, so
        // refused taps are counted too.
        EventTracker tracker = Analytics.tracker;
        if (tracker != null) {
            tracker.onEvent("mobile_recent_play_scan_top");
        }
        if (!PermissionUtils.isWifiConnected(this)) {
            ResultTips.showTip(this, 17);
            return;
        }
        // Uses the same state test as item taps, but a state other than 1 opens showDialog(true)
        // instead of connecting.
        if (CastDeviceManager.getState() != 1) {
            showDialog(true);
        } else {
            EventBus.getDefault().postSticky("RecentPlayActivity");
            AppUtils.showSelectDeviceDialog(getSupportFragmentManager());
        }
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onClearClick() {
    }

    @Override
    public void onActionClick() {
    }

    @Override
    public void onSearch(String key) {
        // Shares the loader's bounded pool, so rapid searches compete for its six slots.
        executor.execute(new SearchRunnable(this, key,
                6));
    }

    @Override
    public void onStarted(String mediaUrl) {
        CastDeviceManager.getInstance(this).pause();
    }

    @Override
    public void disconnect() {
        // A state other than 1 resumes the device manager. State 1 opens the picker without
        // posting the sticky event that taps post.
        if (CastDeviceManager.getState() != 1) {
            CastDeviceManager.getInstance(this).resume();
        } else {
            AppUtils.showSelectDeviceDialog(getSupportFragmentManager());
        }
    }

    @Override
    public void onError(String errorInfo) {
    }

    @Override
    public void initData() {
        // CastSessionManager keeps this activity in its listeners until onDestroy removes it.
        searchTop.setSearchClickListener(this);
        setDialogCallback(this);
        CastSessionManager.getInstance().listeners.add(this);

    }

    @Override
    public void onDestroy() {
        CastSessionManager.getInstance().listeners.remove(this);
        // The pool's core thread never times out, so it ends with the screen.
        if (executor != null) executor.shutdown();
        super.onDestroy();
    }
}
