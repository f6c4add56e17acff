/*
 * Hosts a WebView: bindViews finds it, and setupViews configures it with a JavaScript interface
 * named "clickUrl" plus page and chrome clients that share one HistoryBean. The fragment also
 * joins the CastSessionManager listeners in onResume and leaves them in onPause and onDetach, so
 * it gets session callbacks only while resumed. onBackPressed walks the page history before
 * handing control to the MainActivity host.
 */
package app.webview;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import app.cast.dialog.DisconnectDialog;
import app.cast.dialog.SignOutDialog;
import app.cast2.CastDeviceManager;
import app.cast2.CastSessionManager;
import app.iptv.util.PlaybackState;
import app.listener.BackPressListener;
import app.media.JsBridge;
import app.player.BasePlayerActivity;
import app.player.BasePlayerFragment;
import app.util2.AppUtils;
import app.webview2.PageClient;
import app.webview2.VideoChromeClient;
import app.webview2.WebViewHelper;

import com.ralvivik.common.bean.sql.HistoryBean;
import com.ralvivik.tvcaster.MainActivity;
import com.ralvivik.tvcaster.R;

import org.greenrobot.eventbus.EventBus;

public class WebViewFragment extends BasePlayerFragment implements BackPressListener, DisconnectDialog.DisconnectListener, CastSessionManager.SessionListener {
    public static final int DEFAULT_SCROLL = 0;
    public WebView webView;
    /**
     * Passed to PageClient in setupViews; it stays null when the no-argument constructor is used.
     */
    public WebViewHelper.PageHost webClientState;
    public Host host;

    public WebViewFragment() {
    }

    public WebViewFragment(WebViewHelper.PageHost state) {
        this.webClientState = state;
    }

    /**
     * Needs bindViews to have run, since it uses webView without a null check, and requireContext
     * throws if the fragment is not attached.
     */
    @Override
    public void setupViews(View root) {
        Context context = requireContext();

        WebViewHelper.configureSettings(webView);

        webView.addJavascriptInterface(new JsBridge(), "clickUrl");

        // Both clients receive this same instance, so they work on one shared object.
        final HistoryBean historyBean = new HistoryBean();
        final PageClient webViewClient = new PageClient(context, historyBean, webClientState);

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new VideoChromeClient(historyBean,webView,context));
    }

    /**
     * Returns true only when the WebView went back a page; otherwise it acts on the host and
     * returns false. host must be a MainActivity and is not null-checked here.
     */
    public boolean onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // No page to go back to: the activity decides between its home page and the sign-out dialog
        MainActivity activity = (MainActivity) host;
        if (activity.viewMode == 0) {
            activity.showHomePage();
        } else {
            SignOutDialog dialog = new SignOutDialog();
            activity.exitDialog = dialog;
            dialog.listener = activity;
            dialog.showNow(activity.getSupportFragmentManager(), "SignOut");
            // showNow, unlike show, commits the transaction immediately, and that commit comes
            // before contentText is set here.
            activity.exitDialog.contentText.setText(2131886646);
            // Any nonzero viewMode takes this branch again, so a later press shows the dialog
            // again rather than the home page.
            activity.viewMode = 1;
        }
        return false;

    }

    @Override
    public int getLayoutRes() {
        return 2131558501;
    }

    @Override
    public int getContainerId() {
        return 0;
    }

    @Override
    public void initData() {
    }

    @Override
    public void bindViews(View view) {
        webView = view.findViewById(R.id.webView);
        webView.setOnScrollChangeListener(ScrollListener.INSTANCE);
    }

    /**
     * When the state is 1, it posts the sticky string event "MainActivity" on the default EventBus
     * and opens the device picker if the fragment is attached. Any other state resumes the device
     * manager, but only under a BasePlayerActivity.
     */
    @Override
    public void disconnect() {
        if(CastDeviceManager.getState() != 1){
            if(getActivity() instanceof BasePlayerActivity){
                CastDeviceManager.getInstance(getActivity()).resume();
            }
        } else {
            EventBus.getDefault().postSticky("MainActivity");
            if (getActivity() != null) {
                AppUtils.showSelectDeviceDialog(getActivity().getSupportFragmentManager());
            }
        }
    }

    /**
     * Unregisters before the WebView teardown. Loading empty content and clearing history come
     * before destroy, and nulling the field makes onBackPressed's null check skip the WebView
     * afterwards.
     */
    @Override
    public void onDetach() {
        CastSessionManager.getInstance().listeners.remove(this);
        super.onDetach();
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
        CastSessionManager.getInstance().listeners.remove(this);
    }

    /**
     * Does nothing without a host. Otherwise the host, cast to MainActivity, shows the current
     * PlaybackState title, and its CastDeviceManager is paused.
     */
    @Override
    public void onStarted(String url) {
        Host host = this.host;
        if (host != null) {
            BasePlayerActivity activity = (MainActivity) host;
            activity.setTitleText(PlaybackState.getInstance().title);
            CastDeviceManager.getInstance(activity).pause();
        }

    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        CastSessionManager.getInstance().listeners.add(this);
    }

    public interface Host {
    }
}
