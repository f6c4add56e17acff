/*
 * Drives the browser screen's tabs and home page. Menu and tab-dialog actions edit the model's tab
 * list. refreshTabs then copies that list into the dialog's adapter and the tab counter, and
 * loadPage switches the host to the browser view and loads the URL in the fragment's WebView. The
 * home page is stored in preferences under "onIndexMain". initApi shows cached start-page data
 * first, then fetches fresh data on an IO thread. model and host are cast to WebDataHolder and
 * MainActivity throughout, so they must hold those types.
 */
package app.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import app.base.BasePresenter;
import app.billing.BillingManager;
import app.callback.MainMenuCallback;
import app.dialog.TabListDialog;
import app.iptv.util.ApiClient;
import app.iptv.util.CommonUtils;
import app.iptv.util.PrefsStore;
import app.json.JsonParser;
import app.list.BrowserTabAdapter;
import app.media.MediaQueue;
import app.media2.WebDataHolder;
import app.media2.WebDateObserver;
import app.media2.WebDateToken;
import app.analytics.Analytics;
import app.cache.FileCache;
import app.analytics.EventTracker;
import app.service.WebApi;
import text.StringUtils;
import app.ui.ResultTips;
import app.webview.WebViewFragment;

import com.ralvivik.common.bean.BrowserTabBean;
import com.ralvivik.common.bean.WebDateBean;
import com.ralvivik.common.bean.sql.LabelBean;
import com.ralvivik.tvcaster.MainActivity;
import com.ralvivik.tvcaster.TvCasterApp;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Objects;

/**
 * 浏览器页面
 */
public class BrowserPresenter extends BasePresenter implements MainMenuCallback, TabListDialog.TabListListener {
	/**
	 * loadPage returns early when this is null, but setHomepage and addBookmark dereference it
	 * directly.
	 */
	public WebViewFragment browserFragment; // 视图
	public MediaQueue.ChangeListener mainCallback;

	// 处理标签菜单
	@Override
	public void onOpenTab(int index) {
		// index picks the tab from the tab list; a tab without a URL falls back to the home
		// page.
		BrowserTabBean tabBean = ((WebDataHolder) model).tabs.get(index);
		if (tabBean != null && !TextUtils.isEmpty(tabBean.getUrl())) {
			loadPage(tabBean.getUrl());
			((MainActivity) host).urlEditText.setText(tabBean.getTitle());
		} else {
			((MainActivity) host).showHomePage();
		}
	}

	// 重置标签
	@Override
	public void resetBrowser() {
		((MainActivity) host).showHomePage();
		// The stored home page goes back to the default before the tabs are cleared; refreshTabs
		// then sees 0 tabs and shows the home page.
		// The default is onAddTab's: the CN page for a "zh" first locale, else the US one.
		boolean zh = "zh".equals(((MainActivity) host).getResources().getConfiguration().getLocales().get(0).getLanguage());
		PrefsStore.getInstance((Context) host).prefs.edit().putString("onIndexMain",
				zh ? "https://www.baidu.com" : "https://www.google.com/").apply();
		((WebDataHolder) model).tabs.clear(); // 清空标签列表
		refreshTabs();
	}

	// 移除标签页
	@Override
	public void onCloseTab(int index) {
		WebDataHolder tabData = ((WebDataHolder) model);
		// The index must be inside the tab list. refreshTabs shows the home page if this removed
		// the last tab.
		tabData.tabs.remove(index); // 移除对应索引的标签
		refreshTabs();
	}

	// 保存首页
	@Override
	public void setHomepage() {
		Fragment fragment = browserFragment;
		// text selects the tip to show: 15 when the URL was saved, 14 when the fragment has no
		// activity and nothing was saved.
		int text = 0;
		Context context = null;
		if (fragment.getActivity() != null) {
			PrefsStore.getInstance(fragment.requireContext()).prefs.
					edit().putString("onIndexMain",
							CommonUtils.currentUrl).apply();
			text = 15;
			context = TvCasterApp.appContext;
		} else {
			text = 14;
			context = TvCasterApp.appContext;
		}
		ResultTips.showTip(context,text);
	}

	@Override
	public void onAddTab() {
		WebDataHolder tabData = ((WebDataHolder) model);
		// At most six tabs can be added this way; with six or more tabs the action does nothing.
		if (tabData.tabs.size() < 6) {

			PrefsStore prefs = PrefsStore.getInstance((Context) host);
			String defaultHomePage;
			final String US = "https://www.google.com/";
			final String CN = "https://www.baidu.com";
			defaultHomePage = "zh".equals(((MainActivity) host).getResources().
					getConfiguration().getLocales().get(0).getLanguage()) ? CN : US;
			String homePage = prefs.prefs.getString("onIndexMain",defaultHomePage);
			String authority = "";
			try {
				authority = new URI(homePage).getRawAuthority();
			} catch (Exception ignored) {
			}
			addTab(authority, homePage,CommonUtils.currentIcon);
		}
	}

	@Override
	public void onManageTabs() {
		WebDataHolder tabData = ((WebDataHolder) model);
		// Unlike resetBrowser, this keeps the stored home page, and it also empties the shared
		// media queue.
		tabData.tabs.clear();
		refreshTabs();
		((MainActivity) host).showHomePage();
		MediaQueue.getInstance().clearAll();
	}

	// 添加书签
	@Override
	public void addBookmark() {
		// The bookmark takes the current title, URL and icon from CommonUtils, not from the
		// WebView, which is only checked for presence.
		if (browserFragment.webView == null) return;
		LabelBean bean = new LabelBean(CommonUtils.currentTitle,
				CommonUtils.currentUrl,CommonUtils.currentIcon);
		TvCasterApp.boxStore.boxFor(LabelBean.class)
				.put(bean);
		EventTracker tracker = Analytics.tracker;
		if (tracker != null) tracker.logEvent("mobile_index_add_to_bookmark_success_right");
		ResultTips.showTip(TvCasterApp.appContext,3);
	}

	public void addTab(String title, String url, String iconUrl) {
		if (iconUrl.isEmpty()) {
			try {
				URI uri = new URI(url);
				iconUrl = String.format("%s://%s/favicon.ico", uri.getScheme(), uri.getHost());
			} catch (URISyntaxException e) {
				// An unparsable URL leaves the icon empty, as onAddTab leaves the title empty.
			}
		}
		BrowserTabBean tabBean = new BrowserTabBean(title, url, iconUrl);
		// Only in-app or subscription VIPs can hold more than one tab; other users get the tab
		// added only when the list is empty. The page loads in the single WebView either way.
		if (BillingManager.getInstance((Context) host,TvCasterApp.boxStore).isInAppVip() ||
				BillingManager.getInstance((Context) host,TvCasterApp.boxStore).isSubsVip()
				|| ((WebDataHolder) model).tabs.size() <=0) {
			((WebDataHolder) model).tabs.add(tabBean);
		}
		refreshTabs(); // 更新标签列表
		loadPage(tabBean.getUrl()); // 加载页面
	}

	public void updateWebData(WebDateBean webData) {
		if (((MainActivity)host) != null) {
			// The old list is emptied before the host's reference is replaced by the new data's
			// list, which then goes to the icon adapter.
			if (((MainActivity)host).dataList.size()>0){
				((MainActivity)host).dataList.clear();
			}
			((MainActivity) host).dataList = webData.getData();
			((MainActivity) host).iconAdapter.setList(((MainActivity) host).dataList);
		}
	}

	public final void loadPage(String url) {
		// With an empty URL it still switches to the browser page but loads nothing.
		if (browserFragment == null) return;
		((MainActivity) host).showBrowserPage();
		WebViewFragment fragment = browserFragment;
		if (!TextUtils.isEmpty(url)) {
			WebView webView = fragment.webView;
			if (webView != null) {
				webView.loadUrl(url); // 加载页面
			}
		}
	}

	public final void refreshTabs() {
		List<BrowserTabBean> tabs = ((WebDataHolder) model).tabs;
		TabListDialog tabDialog = ((MainActivity) host).tabListDialog;
		// The dialog keeps its own copy of the tabs, refilled from the model's list on each
		// refresh. Its adapter is created on the first refresh that finds none.
		if (tabDialog.tabs.size()>0){
			tabDialog.tabs.clear();
		}
		if (tabDialog.tabAdapter == null){
			tabDialog.tabAdapter = new BrowserTabAdapter();
		}
		tabDialog.tabs.addAll(tabs);
		tabDialog.tabAdapter.setList(tabDialog.tabs);
		int count = tabs.size();
		MainActivity activity = (MainActivity) host;
		// Zero tabs blanks the counter and returns to the home page; otherwise the counter shows
		// the count, e.g. "3".
		if (count == 0) {
			activity.tabCountText.setText("");
			activity.showHomePage();
		} else activity.tabCountText.setText(String.valueOf(count));
	}

	/**
	 * 网络请求接口
	 */
	public void initApi(Context context) {
		WebDataHolder webDataHolder = ((WebDataHolder) model);
		Objects.requireNonNull(webDataHolder);
		JsonParser gson = new JsonParser();
		FileCache store = FileCache.getInstance(context);
		// JSON cached under "Main" is shown first, so the page has data before the network
		// answers.
		String cachedJson = store.getString("Main");
		if (StringUtils.isNotEmpty(cachedJson)) {
			// WebDateToken supplies the generic type the parser needs to build a WebDateBean.
			Type webDataType = new WebDateToken(webDataHolder).type;
			WebDateBean webData = (WebDateBean) gson.fromJson(cachedJson, webDataType);
			webDataHolder.webData = webData;
			updateWebData(webData);
		}
		// Creates the shared ApiClient once, rechecking under a lock on the class so that racing
		// callers build only one.
		if (ApiClient.instance == null) {
			synchronized (ApiClient.class) {
				if (ApiClient.instance == null) {
					ApiClient.instance = new ApiClient();
				}
			}
		}
		WebApi webApi = ApiClient.instance.retrofit.create(WebApi.class);
		// 网络请求异步执行; 请求完成后在主线程更新UI
		webApi.fetchWebData()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new WebDateObserver(webDataHolder, store, gson, this));
	}
}
