/*
 * Collects a name and a URL and saves them as either an IPTV playlist entry or a bookmark label,
 * chosen by the hosting activity's jumpUrlType. bindViews assigns the view fields, and setupViews
 * and initData then use them, so bindViews has to run first. setupViews sizes the window and
 * primes the preview WebView, and initData routes both buttons to onClick. On confirm, a record is
 * written to the app's box store only when none with the same URL exists. The activity's list is
 * then reloaded asynchronously and ResultTips shows a numeric outcome code.
 */
package app.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.analytics.Analytics;
import app.analytics.EventTracker;
import app.callback.JumpUrlCallback;
import app.player.BaseDialogFragment;
import app.presenter.JumpUrlPresenter;
import app.ui.ResultTips;
import text.StringUtils;
import app.url.UrlQuery;
import app.util2.AppUtils;
import app.webview2.WebViewHelper;

import com.ralvivik.common.bean.sql.IPTVBean;
import com.ralvivik.common.bean.sql.LabelBean;
import com.ralvivik.tvcaster.R;
import com.ralvivik.tvcaster.TvCasterApp;
import com.ralvivik.tvcaster.ui.activity.JumpUrlActivity;

/**
 * 添加地址对话框
 */
public class AddUrlDialog extends BaseDialogFragment implements View.OnClickListener {
    public TextView confirmButton;
    public EditText nameInput;
    public EditText urlInput;
    public TextView titleView;
    public TextView closeButton;
    /**
     * Must be the JumpUrlActivity instance: onClick casts it and reads its jumpUrlType,
     * addLabelDialog and presenter, so any other implementer fails with a ClassCastException.
     */
    public JumpUrlCallback callback;
    public WebView previewWebView;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_add_url;
    }

    @Override
    public void initData() {
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void setupViews(View view) {
        // getDialog() is null when the fragment is not shown as a dialog; window styling is then
        // skipped, but the WebView and hint are still set up.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            // Full screen width, height wrapped to the content, and a transparent window
            // background so only the layout's own drawing shows.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setAttributes(params);
        }
        // The returned array is discarded here; onClick calls the same helper and stores element 1
        // of its result in the saved bean.
        WebViewHelper.loadPageState(previewWebView);

        urlInput.setHint("https://playlist.example/3.m3u");
    }

    @Override
    public void bindViews(View view) {
        confirmButton = view.findViewById(R.id.add_url_confirm);
        closeButton = view.findViewById(R.id.iv_cancel);
        titleView = view.findViewById(2131361887);
        nameInput = view.findViewById(R.id.et_name);
        urlInput = view.findViewById(R.id.et_url);
        previewWebView = view.findViewById(R.id.webview);
    }

    @Override
    public void onClick(@NonNull View v) {
        final int id = v.getId();
        // Confirm flow: an empty name gives tip 5. For "Iptv", an empty URL is replaced by the
        // hint value. For "Label", an empty URL gives tip 6. Any other type returns with no tip.
        if (id == R.id.add_url_confirm) {
            String name = nameInput.getText().toString();
            String url = urlInput.getText().toString();
            JumpUrlActivity activity = (JumpUrlActivity) callback;
            int result;
            if (StringUtils.isEmpty(name)) {
                result = 5;
            } else {
                // urlType must not be null, because equals is called on it directly.
                String urlType = activity.jumpUrlType;
                int saveResult = 3;
                if (urlType.equals("Iptv")) {
                    if (StringUtils.isEmpty(url)) {
                        url = "https://playlist.example/3.m3u";
                    }
                    // Uses the activity's addLabelDialog field rather than this, so preview,
                    // loading and dismissal act on whichever instance the activity holds.
                    AddUrlDialog dialog = activity.addLabelDialog;
                    // The page state is read before loadUrl is issued for the new address.
                    String[] pageState = WebViewHelper.loadPageState(dialog.previewWebView);
                    dialog.previewWebView.loadUrl(url);
                    IPTVBean bean = new IPTVBean(url, pageState[1], name);
                    boolean added;
                    // The duplicate check is by URL. If a record exists, added stays false and the
                    // tip becomes 4. Otherwise the bean is put and added is true.
                    if (UrlQuery.findIptvByUrl(url) != null) {
                        added = false;
                    } else {
                        if (UrlQuery.findIptvByUrl(bean.getUrl()) == null) {
                            TvCasterApp.boxStore.boxFor(IPTVBean.class).put(bean);
                        }
                        added = true;
                    }
                    // On success the dialog is dismissed before the IPTV list reload starts, and
                    // saveResult keeps its initial 3.
                    if (added) {
                        activity.addLabelDialog.dismiss();
                        ((JumpUrlPresenter) activity.presenter).loadIptvAsync();
                    } else {
                        saveResult = 4;
                    }
                    // The tip is shown on both success and duplicate, then the method returns so
                    // the shared tip at the end is not reached.
                    ResultTips.showTip(activity, saveResult);
                    return;
                }
                // Any type other than "Iptv" or "Label" ends here silently, without a tip or a
                // save.
                if (!urlType.equals("Label")) {
                    return;
                }
                if (!StringUtils.isEmpty(url)) {
                    AddUrlDialog dialog = activity.addLabelDialog;
                    String[] pageState = WebViewHelper.loadPageState(dialog.previewWebView);
                    dialog.previewWebView.loadUrl(url);
                    LabelBean bean = new LabelBean(name, url, pageState[1]);
                    boolean added;
                    // Same URL-based duplicate rule as the IPTV path, checked against the stored
                    // labels.
                    if (AppUtils.findLabelByUrl(url) != null) {
                        added = false;
                    } else {
                        if (AppUtils.findLabelByUrl(bean.getUrl()) == null) {
                            TvCasterApp.boxStore.boxFor(LabelBean.class).put(bean);
                        }
                        added = true;
                    }
                    // Success: the dialog is dismissed, bookmarks are reloaded, tip 3 is shown,
                    // and an analytics event is sent only when Analytics.tracker is set.
                    if (added) {
                        activity.addLabelDialog.dismiss();
                        ((JumpUrlPresenter) activity.presenter).loadBookmarksAsync();
                        ResultTips.showTip(activity, 3);
                        EventTracker tk = Analytics.tracker;
                        if (tk != null) {
                            tk.track("mobile_bookmarks_add_success_top");
                        }
                        return;
                    }
                    // Duplicate bookmark URL: nothing is stored and the dialog stays open with tip
                    // 4.
                    ResultTips.showTip(activity, 4);
                    return;
                }
                // Reached only on the Label path with an empty URL.
                result = 6;
            }
            // Shared tip for the two validation failures: 5 for an empty name, 6 for an empty
            // bookmark URL.
            ResultTips.showTip(activity, result);
        } else if (id == R.id.iv_cancel) {
            ((JumpUrlActivity) callback).onCancel();
        }
    }
}
