package app.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import app.base.BasePresenter;
import app.billing.BillingManager;
import app.browser.MainMenuCallback;
import app.browser.WebPageView;
import app.browsing.BrowserCallback;
import app.dialog.TabListDialog;
import app.iptv.util.ApiClient;
import app.iptv.util.CommonUtils;
import app.iptv.util.PrefsStore;
import app.json.JsonMapper;
import app.list.BrowserTabAdapter;
import app.media.MediaQueue;
import app.media2.WebDataHolder;
import app.media2.WebDateObserver;
import app.media2.WebDateToken;
import app.net.rest.RestClient;
import app.net.rest.RuntimePlatform;
import app.net.rest.ServiceProxyHandler;
import app.rx.EventStream;
import app.rx.StreamConfig;
import app.rx.TaskScheduler;
import app.rx.io.IoSchedulers;
import app.rx.operators.ScheduledObserver;
import app.rx.operators.SubscribeOnStream;
import app.rx.plugins.ErrorHandlers;
import app.rx.schedulers.ImmediateScheduler;
import app.scheduler.UiSchedulers;
import app.service.Analytics;
import app.service.CacheStore;
import app.service.EventTracker;
import app.service.WebApi;
import app.text.StringUtils;
import app.ui.ActivityResults;
import app.webview.WebViewFragment;

import com.ralvivik.common.bean.BrowserTabBean;
import com.ralvivik.common.bean.WebDateBean;
import com.ralvivik.common.bean.sql.LabelBean;
import com.ralvivik.tvcaster.MainActivity;
import com.ralvivik.tvcaster.TvCasterApp;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * 浏览器页面
 */
public class BrowserPresenter extends BasePresenter implements BrowserCallback, MainMenuCallback, TabListDialog.TabListListener {
	public WebPageView view; // 视图
	public MediaQueue.ChangeListener mainCallback;

	// 处理标签菜单
	@Override
	public void onTabMenu(int type) {
		// type is used as an index into the tab list; a tab without a URL falls back to the home
		// page.
		BrowserTabBean tabBean = ((WebDataHolder) model).tabs.get(type);
		if (tabBean != null && !TextUtils.isEmpty(tabBean.getUrl())) {
			loadPage(tabBean.getUrl());
			((MainActivity) host).urlEditText.setText(tabBean.getTitle());
		} else {
			((MainActivity) host).showHomePage();
		}
	}

	// 重置标签
	@Override
	public void resetTabs() {
		((MainActivity) host).showHomePage();
		// The stored home page goes back to the default before the tabs are cleared; refreshTabs
		// then sees 0 tabs and shows the home page.
		PrefsStore.getInstance((Context) host).prefs.edit().putString("onIndexMain",
				"https://www.google.com/").apply();
		((WebDataHolder) model).tabs.clear(); // 清空标签列表
		refreshTabs();
	}

	// 移除标签页
	@Override
	public void onTabSelected(int index) {
		WebDataHolder tabData = ((WebDataHolder) model);
		// Removes the tab at index and redraws the tab list.
		tabData.tabs.remove(index); // 移除对应索引的标签
		refreshTabs();
	}

	// 保存首页
	@Override
	public void saveHomePage() {
		Fragment fragment = (WebViewFragment) view;
		// Tip 15 follows a successful save; tip 14 is shown when the fragment has no activity and
		// nothing is saved.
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
		ActivityResults.showTip(context,text);
	}

	@Override
	public void onAddTab() {
		WebDataHolder tabData = ((WebDataHolder) model);
		// At most 6 tabs; a further add does nothing.
		if (tabData.tabs.size() < 6) {

			PrefsStore prefs = PrefsStore.getInstance((Context) host);
			String defaultHomePage;
			final String US = "https://www.google.com/";
			final String CN = "https://www.baidu.com";
			// A "zh" first locale picks the CN page, any other language the US one; a saved
			// onIndexMain value overrides both.
			defaultHomePage = "zh".equals(((MainActivity) host).getResources().
					getConfiguration().getLocales().get(0).getLanguage()) ? CN : US;
			String homePage = prefs.prefs.getString("onIndexMain",defaultHomePage);
			// An unparsable home page leaves the title empty; an opaque URI yields a null
			// authority.
			String authority = "";
			try {
				authority = new URI(homePage).getRawAuthority();
			} catch (Exception ignored) {
			}
			addTab(authority, homePage,CommonUtils.currentIconUrl);
		}
	}

	@Override
	public void onManageTabs() {
		WebDataHolder tabData = ((WebDataHolder) model);
		// Clears tabs and the media queue; refreshTabs already shows the home page once the count
		// is 0.
		tabData.tabs.clear();
		refreshTabs();
		((MainActivity) host).showHomePage();
		MediaQueue.getInstance().clearAll();
	}

	// 添加书签
	@Override
	public void addBookmark() {
		// Nothing is saved until the fragment has a WebView; the bookmark uses the current page
		// fields in CommonUtils.
		if (((WebViewFragment) view).webView == null) return;
		LabelBean bean = new LabelBean(CommonUtils.currentTitle,
				CommonUtils.currentUrl,CommonUtils.currentIconUrl);
		TvCasterApp.boxStore.boxFor(LabelBean.class)
				.put(bean);
		EventTracker tracker = Analytics.tracker;
		if (tracker != null) tracker.logEvent("mobile_index_add_to_bookmark_success_right");
		ActivityResults.showTip(TvCasterApp.appContext,3);
	}

	public void addTab(String title, String url, String iconUrl) {
		if (iconUrl.isEmpty()) {
			try {
				URI uri = new URI(url);
				iconUrl = String.format("%s://%s/favicon.ico", uri.getScheme(), uri.getHost());
			} catch (URISyntaxException e) {
				throw new RuntimeException(e);
			}
		}
		BrowserTabBean tabBean = new BrowserTabBean(title, url, iconUrl);
		// Only VIP users get more than one tab; otherwise the tab is not stored, but its page
		// still loads below.
		if (BillingManager.getInstance((Context) host,TvCasterApp.boxStore).isInAppVip() ||
				BillingManager.getInstance((Context) host,TvCasterApp.boxStore).isSubsVip()
				|| ((WebDataHolder) model).tabs.size() <=0) {
			((WebDataHolder) model).tabs.add(tabBean);
		}
		refreshTabs(); // 更新标签列表
		loadPage(tabBean.getUrl()); // 加载页面
	}

	public void updateWebData(WebDateBean webToolBean) {
		if (((MainActivity)host) != null) {
			// The old list is cleared before the reference is replaced, so anything still holding
			// it sees it empty.
			if (((MainActivity)host).dataList.size()>0){
				((MainActivity)host).dataList.clear();
			}
			((MainActivity) host).dataList = webToolBean.getData();
			((MainActivity) host).webToolAdapter.setItems(((MainActivity) host).dataList);
		}
	}

	public final void loadPage(String url) {
		// The browser page is shown even for an empty URL; loading happens only once the fragment
		// has a WebView.
		if (view == null) return;
		((MainActivity) host).showBrowserPage();
		WebViewFragment fragment = (WebViewFragment) view;
		if (!TextUtils.isEmpty(url)) {
			WebView webView = fragment.webView;
			if (webView != null) {
				webView.loadUrl(url); // 加载页面
			}
		}
	}

	public final void refreshTabs() {
		List<BrowserTabBean> tabs = ((WebDataHolder) model).tabs;
		TabListDialog tabDialog = ((MainActivity) host).newWindowDialog;
		// The dialog keeps its own copy of the tabs, rebuilt on every refresh; its adapter is
		// created on first use.
		if (tabDialog.tabs.size()>0){
			tabDialog.tabs.clear();
		}
		if (tabDialog.tabAdapter == null){
			tabDialog.tabAdapter = new BrowserTabAdapter();
		}
		tabDialog.tabs.addAll(tabs);
		tabDialog.tabAdapter.setItems(tabDialog.tabs);
		int count = tabs.size();
		MainActivity activity = (MainActivity) host;
		// With no tabs the counter is blanked and the home page shown.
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
		JsonMapper gson = new JsonMapper();
		CacheStore store = CacheStore.getInstance(context);
		// Cached JSON under "Main" fills the UI first, before the network result arrives.
		String WebData = store.getString("Main");
		if (StringUtils.isNotEmpty(WebData)) {
			Type webToolType = new WebDateToken(webDataHolder).type;
			WebDateBean webToolBean = (WebDateBean) gson.fromJson(WebData, webToolType);
			webDataHolder.webData = webToolBean;
			updateWebData(webToolBean);
		}
		// The second check inside the lock stops two threads from each creating an ApiClient.
		if (ApiClient.instance == null) {
			synchronized (ApiClient.class) {
				if (ApiClient.instance == null) {
					ApiClient.instance = new ApiClient();
				}
			}
		}
		RestClient restClient = ApiClient.instance.restClient;
		if (!WebApi.class.isInterface()) {
			throw new IllegalArgumentException("API declarations must be interfaces.");
		}
		// WebApi and every interface it extends are walked breadth-first; any generic interface in
		// that chain is rejected.
		ArrayDeque<Class<?>> deque = new ArrayDeque<>(1);
		deque.add(WebApi.class);
		while (!deque.isEmpty()) {
			Class<?> apiType = deque.removeFirst();
			if (apiType.getTypeParameters().length != 0) {
				StringBuilder builder = new StringBuilder("Type parameters are unsupported on ");
				builder.append(apiType.getName());
				if (apiType != WebApi.class) {
					builder.append(" which is an interface of ");
					builder.append(WebApi.class.getName());
				}
				throw new IllegalArgumentException(builder.toString());
			}
			Collections.addAll(deque, apiType.getInterfaces());
		}
		// With validateEagerly, each non-static method is loaded now, so a bad declaration fails
		// here rather than on first call; default methods are skipped where the platform supports
		// them.
		if (restClient.validateEagerly) {
			RuntimePlatform platform = RuntimePlatform.current;
			for (Method method : WebApi.class.getDeclaredMethods()) {
				if (!(platform.supportsDefaultMethods && method.isDefault()) && !Modifier.isStatic(method.getModifiers())) {
					restClient.loadServiceMethod(method);
				}
			}
		}
		EventStream request = ((WebApi) Proxy.newProxyInstance(WebApi.class.getClassLoader(), new Class[]{WebApi.class},
				new ServiceProxyHandler(restClient, WebApi.class))).fetchWebData();
		TaskScheduler ioScheduler = IoSchedulers.io;
		Objects.requireNonNull(request);
		Objects.requireNonNull(ioScheduler, "scheduler is null");
		// 网络请求异步执行
		EventStream asyncRequest = new SubscribeOnStream<>(request, ioScheduler);
		// 请求完成后在主线程更新UI
		TaskScheduler mainScheduler = UiSchedulers.mainThread;
		Objects.requireNonNull(mainScheduler, "scheduler == null");
		int bufferSize = StreamConfig.bufferSize;
		// bufferSize must be positive before it is handed to the observer below.
		ActivityResults.checkPositive(bufferSize, "bufferSize");
		WebDateObserver observer = new WebDateObserver(webDataHolder, store, gson, this);
		try {
			// An immediate scheduler delivers on the calling thread, so no worker is needed;
			// otherwise results pass to the main thread through a worker.
			if (mainScheduler instanceof ImmediateScheduler) {
				asyncRequest.subscribe(observer);
			} else {
				TaskScheduler.Worker worker = mainScheduler.createWorker();
				asyncRequest.subscribe(new ScheduledObserver<>(observer, worker, false, bufferSize));
			}
		} catch (NullPointerException e) {
			// A NullPointerException passes through unchanged; any other non-fatal failure is
			// reported to ErrorHandlers, then wrapped in an NPE, the only exception subscribe may
			// throw.
			throw e;
		} catch (Throwable e) {
			CommonUtils.throwIfFatal(e);
			ErrorHandlers.onError(e);
			NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
			npe.initCause(e);
			throw npe;
		}
	}
}
