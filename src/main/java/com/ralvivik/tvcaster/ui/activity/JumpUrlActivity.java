/*
 * One screen serves four list modes, chosen by the "JumpUrlType" extra: IPTV lists, the channels
 * of one IPTV list, play history grouped by day, and bookmarks. initViews starts the presenter
 * load for the mode. setItems and updateEmptyState put a list on screen and switch between it and
 * the empty state. The search bar drives filtering through onSearch, casting through
 * onSearchClick, and adding or clearing through onAddClick. Row child clicks open a delete dialog
 * whose choice comes back to onChoice. Nearly every handler branches on the mode string.
 */
package com.ralvivik.tvcaster.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivik.common.bean.JumpUrlBean;
import com.ralvivik.common.bean.sql.HistoryArray;
import com.ralvivik.common.bean.sql.HistoryBean;
import com.ralvivik.common.bean.sql.HistoryBean_;
import com.ralvivik.common.bean.sql.IPTVBean;
import com.ralvivik.common.bean.sql.IPTVBean_;
import com.ralvivik.common.bean.sql.LabelBean;
import com.ralvivik.common.bean.sql.LabelBean_;
import com.ralvivik.tvcaster.MainActivity;
import com.ralvivik.tvcaster.R;
import com.ralvivik.tvcaster.TvCasterApp;
import com.ralvivik.tvcaster.ui.widget.EmptyWidget;
import com.ralvivik.tvcaster.ui.widget.SearchTop;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.analytics.Analytics;
import app.analytics.EventTracker;
import app.base.BasePresenter;
import app.billing.BillingManager;
import app.callback.JumpUrlCallback;
import app.callback.JumpUrlListener;
import app.cast.dialog.ConfirmDialogListener;
import app.cast.dialog.DisconnectDialog;
import app.cast2.CastDeviceManager;
import app.cast2.CastSessionManager;
import app.base.PlayerConfig;
import app.db.QueryUtils;
import app.dialog.AddUrlDialog;
import app.dialog.ConfirmDialog;
import app.dialog.OptionDialog;
import app.iptv.util.CommonUtils;
import app.iptv.util.PermissionUtils;
import app.list.HistoryGroupAdapter;
import app.list.JumpUrlAdapter;
import app.model.JumpUrlModel;
import app.player.BasePlayerActivity;
import app.presenter.JumpUrlPresenter;
import app.reset.ResetHelper;
import app.ui.ResultTips;
import app.util2.AppUtils;

import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * IPTV、历史播放、secondary IPTV、Label
 */
public class JumpUrlActivity extends BasePlayerActivity implements JumpUrlListener, JumpUrlCallback, DisconnectDialog.DisconnectListener,
		ConfirmDialogListener, OnItemChildClickListener, OnItemClickListener {
	
	// Iptv/History/IptvSecond/Label
	public String jumpUrlType = "History";
	
	public SearchTop searchBar;
	
	public RecyclerView recyclerView;
	
	public EmptyWidget emptyView;
	
	public SmartRefreshLayout refreshLayout;
	
	/**
	 * Adapter for the flat modes. In History mode the recycler view shows historyAdapter instead,
	 * but initData still gives listAdapter the click listeners.
	 */
	public JumpUrlAdapter listAdapter;
	
	/**
	 * Backing list reused across loads. The IptvSecond search filters this list in memory instead
	 * of querying the store.
	 */
	public List<JumpUrlBean> items;
	
	public OptionDialog deleteByIdDialog;
	public AddUrlDialog addLabelDialog;
	public ConfirmDialog deleteAllDialog;
	
	// History Adapter
	public HistoryGroupAdapter historyAdapter;
	
	@Override
	public int getLayoutRes() {
		return R.layout.activity_jump_url;
	}
	
	@Override
	public int getPlayerLayoutId() {
		return R.id.vv_player;
	}
	
	@Override
	public int getCoverViewId() {
		return R.id.iv_cover;
	}
	
	@Override
	public PlayerConfig getConfig() {
		return new JumpUrlModel();
	}
	
	@Override
	public boolean isMainActivity() {
		return true;
	}
	
	/**
	 * Despite its name, this binds the views. initViews and initData dereference them, so this
	 * binding has to happen first.
	 */
	@Override
	public void initListeners() {
		searchBar = findViewById(R.id.st_search_bar);
		recyclerView = findViewById(R.id.rv_iptv_list);
		emptyView = findViewById(R.id.ew_list);
		refreshLayout = findViewById(R.id.rl_list);
	}
	
	@Override
	public void initViews() {
		Intent intent = getIntent();
		jumpUrlType = intent.getStringExtra("JumpUrlType");
		
		// listAdapter is attached for every mode first; the History case then swaps in
		// historyAdapter.
		listAdapter = new JumpUrlAdapter();
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(listAdapter);
		items = new ArrayList<>();
		
		switch (jumpUrlType) {
			case "Iptv": {
				((JumpUrlPresenter) presenter).loadIptvAsync();
				searchBar.setCommonImage(R.drawable.ic_label);
				searchBar.setTitle(getResources().getString(R.string.iptv_list_title));
				break;
			}
			case "History": {
				searchBar.setTitle(getResources().getString(R.string.His));
				// History rows are grouped by day; each inner row reports to this screen.
				historyAdapter = new HistoryGroupAdapter(new ArrayList<>(), this, this);
				recyclerView.setAdapter(historyAdapter);
				((JumpUrlPresenter) presenter).loadHistoryAsync();
				break;
			}
			case "IptvSecond": {
				// Load the secondary IPTV list in the background
				JumpUrlPresenter jumpUrlPresenter = (JumpUrlPresenter) presenter;
				// The channel load is passed to the presenter's executor here, while the other
				// modes call their async loaders directly.
				jumpUrlPresenter.executor.execute(() -> jumpUrlPresenter.loadSecondIptv());
				// The clear button is hidden for the channel list. onBackPressedInternal shows it
				// again when it switches back to the IPTV list.
				searchBar.hideClearButton();
				searchBar.setTitle(getString(R.string.iptv_list_title));
				break;
			}
			case "Label": {
				((JumpUrlPresenter) presenter).loadBookmarksAsync();
				searchBar.setCommonImage(R.drawable.ic_label);
				searchBar.setTitle(getResources().getString(R.string.label_list_title));
				break;
			}
		}
	}
	
	@Override
	public void initData() {
		searchBar.setSearchClickListener(this);
		listAdapter.setOnItemClickListener(this);
		listAdapter.setOnItemChildClickListener(this);
		refreshLayout.setOnRefreshListener(layout -> onRefresh());
	}
	
	@Override
	public BasePresenter createPresenter() {
		return new JumpUrlPresenter();
	}
	
	/**
	 * Click and delete handlers index into the adapter data by position, so the list is refilled in
	 * place and handed to the adapter. An empty result shows the empty state.
	 */
	public final void setItems(List<JumpUrlBean> data) {
		if (items.size() > 0) {
			items.clear();
		}
		
		items.addAll(data);
		listAdapter.setNewData(items);
		updateEmptyState(items.size());
	}
	
	/**
	 * 置空提示
	 */
	public final void updateEmptyState(int size) {
		// Example: a Label search with no hits calls this with 0, which hides the refreshable list
		// and shows the no-label message. Iptv and IptvSecond share the IPTV message.
		if (size == 0) {
			emptyView.setVisibility(View.VISIBLE);
			refreshLayout.setVisibility(View.GONE);
			switch (jumpUrlType) {
				case "IptvSecond":
				case "Iptv": {
					emptyView.setEmptyState("IPTV", R.string.no_iptv_info);
					break;
				}
				case "History": {
					emptyView.setEmptyState("OTHER", R.string.no_history_info);
					break;
				}
				case "Label": {
					emptyView.setEmptyState("OTHER", R.string.no_label);
					break;
				}
			}
		} else {
			emptyView.setVisibility(View.GONE);
			refreshLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
		Intent intent = new Intent();
		switch (jumpUrlType) {
			case "History": {
				if (BillingManager.getInstance(this, TvCasterApp.boxStore).isInAppVip()
						|| BillingManager.getInstance(this, TvCasterApp.boxStore).isSubsVip()) {
					// History playback needs either an in-app or a subscription membership. The
					// URL is stored in CommonUtils.currentUrl and also sent as the "history"
					// extra.
					HistoryBean historyBean = (HistoryBean) adapter.getData().get(position);
					CommonUtils.currentUrl = historyBean.getRecordUrl();
					intent.putExtra("history", CommonUtils.currentUrl);
					intent.setClass(JumpUrlActivity.this, MainActivity.class);
					startActivity(intent);
				} else {
					AppUtils.openMemberCenter(this, "history");
				}
				break;
			}
			case "Iptv": {
				// Into secondary IPTV list
				CommonUtils.iptvUrl = listAdapter.getData().get(position).getUrl();
				intent = new Intent(this, JumpUrlActivity.class);
				intent.putExtra("JumpUrlType", "IptvSecond");
				startActivity(intent);
				break;
			}
			case "Label": {
				// Into main player
				String url = listAdapter.getData().get(position).getUrl();
				CommonUtils.currentUrl = url;
				intent.putExtra("label", url);
				intent.setClass(JumpUrlActivity.this, MainActivity.class);
				startActivity(intent);
				break;
			}
			case "IptvSecond": {
				// A channel is cast to the connected TV; without Wi-Fi or a TV, the scan button's path runs.
				if (!PermissionUtils.isWifiConnected(this) || CastDeviceManager.getState() == 1) {
					onSearchClick();
					return;
				}
				// The cast uses the title and URL at the clicked position, and the method returns
				// without finishing, so the channel list stays open.
				JumpUrlBean channel = listAdapter.getData().get(position);
				CastSessionManager.getInstance().connect(this, getSupportFragmentManager(), channel.getTitle(), 2, channel.getUrl(), "iptv");
				return;
			}
		}
		// Every other branch finishes this screen, including the member-center path. For Iptv, the new
		// IptvSecond screen replaces this one instead of stacking on it.
		finish();
	}
	
	@Override
	public void onSearch(String text) {
		switch (jumpUrlType) {
			case "History": {
				// Rebuilds the day groups from the store. For each distinct date, it collects the
				// records from that date whose title contains the text, ignoring case. Days with
				// no match are left out. For example, with three dates and hits only on the
				// second, the adapter gets one group and updateEmptyState gets 1.
				ArrayList<HistoryArray> resultArray = new ArrayList<>();
				int firstIndex = 0;
				int day = CommonUtils.countUniqueEntries();
				for (int i = firstIndex; i < day; i++) {
					HistoryArray historyArray = new HistoryArray();
					String recordDate = CommonUtils.getUniqueEntries().get(i);
					QueryBuilder<HistoryBean> queryBuilder = TvCasterApp.boxStore
							.boxFor(HistoryBean.class).query();
					queryBuilder.equal(HistoryBean_.recordDate, recordDate, QueryBuilder.StringOrder.CASE_INSENSITIVE);
					queryBuilder.contains(HistoryBean_.recordTitle, text, QueryBuilder.StringOrder.CASE_INSENSITIVE);
					
					List<HistoryBean> beans = QueryUtils.queryIds(queryBuilder, HistoryBean_.recordId);
					if (beans.size() != 0) {
						historyArray.setRecordDate(beans.get(0).getRecordDate());
						historyArray.setRecordWeek(beans.get(0).recordWeek);
						historyArray.setHistoryBeans(beans);
						resultArray.add(historyArray);
					}
				}
				historyAdapter.setNewData(resultArray);
				updateEmptyState(resultArray.size());
				break;
			}
			case "Label": {
				// Label and Iptv searches query the store by title, ignoring case, and give the
				// adapter a new list, so items keeps what was loaded.
				QueryBuilder<LabelBean> queryBuilder = TvCasterApp.boxStore
						.boxFor(LabelBean.class).query();
				queryBuilder.contains(LabelBean_.title, text, QueryBuilder.StringOrder.CASE_INSENSITIVE);
				
				List<LabelBean> beans = QueryUtils.queryIds(queryBuilder, LabelBean_.id);
				listAdapter.setNewData(new ArrayList<>(beans));
				updateEmptyState(beans.size());
				break;
			}
			case "IptvSecond": {
				ArrayList<IPTVBean> matchingChannels = new ArrayList<>();
				for (int i = 0; i < items.size(); i++) {
					// Matching here is a plain, case-sensitive contains on the titles already
					// loaded, unlike the store queries in the other modes.
					if (!items.get(i).getTitle().contains(text)) {
						continue;
					}
					matchingChannels.add((IPTVBean) items.get(i));
				}
				listAdapter.setNewData(new ArrayList<>(matchingChannels));
				updateEmptyState(matchingChannels.size());
				break;
			}
			case "Iptv": {
				QueryBuilder<IPTVBean> queryBuilder = TvCasterApp.boxStore
						.boxFor(IPTVBean.class).query();
				queryBuilder.contains(IPTVBean_.title, text, QueryBuilder.StringOrder.CASE_INSENSITIVE);
				
				List<IPTVBean> beans = QueryUtils.queryIds(queryBuilder, IPTVBean_.id);
				listAdapter.setNewData(new ArrayList<>(beans));
				updateEmptyState(beans.size());
				break;
			}
		}
	}
	
	@Override
	public void onSearchClick() {
		// Analytics events for Label and History are logged before the Wi-Fi check, so a tap is
		// counted even when it ends in the no-Wi-Fi tip.
		switch (jumpUrlType) {
			case "Label": {
				EventTracker tracker = Analytics.tracker;
				if (tracker != null) {
					tracker.logEvent("mobile_bookmarks_scan_top");
				}
				break;
			}
			case "History": {
				EventTracker tracker = Analytics.tracker;
				if (tracker != null) {
					tracker.logEvent("mobile_history_scan_top");
				}
				break;
			}
		}
		final boolean isConnected = PermissionUtils.isWifiConnected(this);
		
		if (!isConnected) {
			ResultTips.showTip(this, 17);
			return;
		}
		
		// Cast state 1 means no device is connected. Any other state shows the disconnect dialog,
		// and disconnect() checks for state 1 again before opening device selection.
		boolean isDisconnected = (CastDeviceManager.getState() != 1);
		if (isDisconnected) {
			setDialogCallback(this);
			showDialog(true);
		} else {
			// The mode is posted as a sticky event, so a subscriber that registers after this call
			// still receives it.
			EventBus.getDefault().postSticky(jumpUrlType);
			AppUtils.showSelectDeviceDialog(getSupportFragmentManager());
		}
	}
	
	@Override
	public void onChoice(int choice) {
		boolean isDeleted;
		int result = 1;
		// choice means two different things. In Label and Iptv it is a row position in
		// listAdapter, used to look up the id. In History it is already the record id, as
		// onItemChildClick stores it. Example: the history row with record id 42 calls
		// onChoice(42) and removes record 42, whatever row it sits in.
		switch (jumpUrlType) {
			case "Label": {
				long id = listAdapter.getData().get(choice).getId();
				QueryBuilder<LabelBean> queryBuilder = TvCasterApp.boxStore
						.boxFor(LabelBean.class).query();
				queryBuilder.equal(LabelBean_.id, id);
				
				LabelBean query = queryBuilder.build().findFirst();
				// The row is looked up first, and remove runs only if it exists. That result picks
				// the reload and the tip: result stays 1 on success and becomes 2 otherwise.
				isDeleted = query != null && TvCasterApp.boxStore
						.boxFor(LabelBean.class).remove(id);
				
				if (isDeleted) {
					((JumpUrlPresenter) presenter).loadBookmarksAsync();
				} else {
					result = 2;
				}
				ResultTips.showTip(this, result);
				break;
			}
			case "History": {
				deleteByIdDialog.dismiss();
				long recordId = choice;
				QueryBuilder<HistoryBean> queryBuilder = TvCasterApp.boxStore
						.boxFor(HistoryBean.class).query();
				queryBuilder.equal(HistoryBean_.recordId, recordId);
				
				HistoryBean bean = queryBuilder.build().findFirst();
				isDeleted = bean != null && TvCasterApp.boxStore
						.boxFor(HistoryBean.class).remove(recordId);
				ResultTips.showTip(this, result);
				
				if (isDeleted) {
					((JumpUrlPresenter) presenter).loadHistoryAsync();
				}
				break;
			}
			case "Iptv": {
				long id = listAdapter.getData().get(choice).getId();
				QueryBuilder<IPTVBean> queryBuilder = TvCasterApp.boxStore
						.boxFor(IPTVBean.class).query();
				queryBuilder.equal(IPTVBean_.id, id);
				
				IPTVBean query = queryBuilder.build().findFirst();
				isDeleted = query != null && TvCasterApp.boxStore
						.boxFor(IPTVBean.class).remove(id);
				if (isDeleted) {
					((JumpUrlPresenter) presenter).loadIptvAsync();
				} else {
					result = 2;
				}
				ResultTips.showTip(this, result);
				break;
			}
		}
		deleteByIdDialog.dismiss();
	}
	
	@Override
	public void onCancel() {
		// Each dialog is created only when needed, so any of them may still be null. Dismissing
		// all three covers whichever one sent the cancel.
		if (deleteByIdDialog != null) {
			deleteByIdDialog.dismiss();
		}
		if (addLabelDialog != null) {
			addLabelDialog.dismiss();
		}
		if (deleteAllDialog != null) {
			deleteAllDialog.dismiss();
		}
	}
	
	@Override
	public void disconnect() {
		// Runs as the disconnect dialog's callback. Device selection opens only if the cast state
		// is 1 by then.
		if (CastDeviceManager.getState() == 1) {
			AppUtils.showSelectDeviceDialog(getSupportFragmentManager());
		}
	}
	
	@Override
	public void onBackPressedInternal() {
		// An Iptv row click starts a new IptvSecond screen and finishes the Iptv one. Back from
		// the channels therefore rebuilds the IPTV list in this same screen. The title stays,
		// since both modes use the IPTV list title.
		if ("IptvSecond".equals(jumpUrlType)) {
			jumpUrlType = "Iptv";
			searchBar.clearButton.setVisibility(View.VISIBLE);
			searchBar.setCommonImage(R.drawable.ic_label);
			((JumpUrlPresenter) presenter).loadIptvAsync();
			return;
		}
		// Every other mode returns to the main screen explicitly and closes this one.
		AppUtils.startMainActivity(this);
		finish();
	}
	
	@Override
	public void onRefresh() {
		switch (jumpUrlType) {
			case "History": {
				((JumpUrlPresenter) presenter).loadHistoryAsync();
				break;
			}
			case "IptvSecond": {
				JumpUrlPresenter jumpUrlPresenter = (JumpUrlPresenter) presenter;
				jumpUrlPresenter.executor.execute(() -> jumpUrlPresenter.loadSecondIptv());
				break;
			}
			case "Iptv": {
				((JumpUrlPresenter) presenter).loadIptvAsync();
				break;
			}
			case "Label": {
				((JumpUrlPresenter) presenter).loadBookmarksAsync();
				break;
			}
		}
		// finishRefresh is called as soon as the loads are started, without waiting for their
		// results.
		refreshLayout.finishRefresh();
	}
	
	@Override
	public void onConfirm() {
		// Only History uses the confirm dialog, opened by onAddClick as "DeleteAll". The start and
		// success events surround ResetHelper.reset, and the history is reloaded afterwards.
		if ("History".equals(jumpUrlType)) {
			EventTracker tracker = Analytics.tracker;
			if (tracker != null) {
				tracker.logEvent("mobile_history_delete_top");
			}
			deleteAllDialog.dismiss();
			ResetHelper.reset();
			EventTracker successTracker = Analytics.tracker;
			if (successTracker != null) {
				successTracker.logEvent("mobile_history_delete_success_top");
			}
			((JumpUrlPresenter) presenter).loadHistoryAsync();
		}
	}
	
	@Override
	public void onAddClick() {
		// In History the add button asks to clear all history. In the other modes it opens the
		// add-bookmark dialog with this screen as its callback, and the bookmark event is logged
		// even in Iptv mode.
		if (jumpUrlType.equals("History")) {
			deleteAllDialog = new ConfirmDialog();
			deleteAllDialog.actions = this;
			deleteAllDialog.showNow(getSupportFragmentManager(), "DeleteAll");
		} else {
			EventTracker tracker = Analytics.tracker;
			if (tracker != null) {
				tracker.logEvent("mobile_bookmarks_add_top");
			}
			addLabelDialog = new AddUrlDialog();
			addLabelDialog.callback = this;
			addLabelDialog.showNow(getSupportFragmentManager(), "AddLabel");
			// showNow commits the dialog synchronously, and only after that call is the dialog's
			// title view set.
			addLabelDialog.titleView.setText(getString(R.string.add_label));
		}
	}
	
	@Override
	public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
		deleteByIdDialog = new OptionDialog();
		// History rows pass their record id, cast to int, where the other modes pass the position;
		// onChoice reads the value to match.
		if ("History".equals(jumpUrlType)) {
			HistoryBean historyBean = (HistoryBean) adapter.getData().get(position);
			deleteByIdDialog.selectedIndex = (int) historyBean.getRecordId();
		} else {
			deleteByIdDialog.selectedIndex = position;
		}
		deleteByIdDialog.showNow(getSupportFragmentManager(), "DeleteById");
		deleteByIdDialog.actions = this;
	}
	
}
