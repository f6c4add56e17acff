/*
 * Overflow menu anchored top-right with share, history, set-homepage, add-bookmark and
 * reset-browser items. Each click logs an analytics event when Analytics.tracker is set, then acts
 * directly (share intent, history screen) or calls MainMenuCallback. Every item except reset then
 * dismisses the menu. Reset shows the ResetBrowserDialog created in setupViews and registers this
 * menu as its listener. On confirm, that dialog closes this menu and calls callback.resetBrowser.
 * resetEnabled is read only once, in setupViews, so it must be set before the views are set up.
 */
package app.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.analytics.Analytics;
import app.analytics.EventTracker;
import app.callback.MainMenuCallback;
import app.common.CommonServices;
import app.iptv.util.ScreenUtils;
import app.player.BaseDialogFragment;
import app.util2.AppUtils;

import com.ralvivik.tvcaster.R;

public class MainMenuDialog extends BaseDialogFragment implements View.OnClickListener,
        ResetBrowserDialog.ResetBrowserListener {
    public LinearLayout shareItem;
    public LinearLayout historyItem;
    public LinearLayout homepageItem;
    public LinearLayout bookmarkItem;
    public LinearLayout resetItem;
    public TextView titleView;

    /**
     * Provided by the host. It handles the homepage and bookmark items, and ResetBrowserDialog
     * reaches it through this menu to reset the browser.
     */
    public MainMenuCallback callback;
    /**
     * true enables the reset item and gives the title the reset text color; false disables the
     * item and colors the title with the error color.
     */
    public boolean resetEnabled = false;
    /**
     * A new instance is made on every setupViews. ResetBrowserDialog casts its listener back to
     * MainMenuDialog to read callback.
     */
    public ResetBrowserDialog resetDialog;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_menu_main;
    }

    @Override
    public void initData() {
        shareItem.setOnClickListener(this);
        historyItem.setOnClickListener(this);
        homepageItem.setOnClickListener(this);
        bookmarkItem.setOnClickListener(this);
        resetItem.setOnClickListener(this);
    }

    @Override
    public void setupViews(View view) {
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            window.setGravity(Gravity.TOP | Gravity.RIGHT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.alpha = 1.0f;
            // Pixel offsets measured from the top-right corner because of the TOP|RIGHT gravity:
            // 30 in from the right edge and 130 down from the top.
            attributes.x = 30;
            attributes.y = 130;
            ScreenUtils.applyFullScreen(requireContext());
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setAttributes(attributes);
        }

        if (resetEnabled) {
            titleView.setTextColor(CommonServices.ThemeColors.getColor(requireContext(), R.color.menu_reset_text_color));
            resetItem.setEnabled(true);
        } else {
            titleView.setTextColor(CommonServices.ThemeColors.getColor(requireContext(), R.color.design_default_color_error));
            resetItem.setEnabled(false);
        }

        resetDialog = new ResetBrowserDialog();
    }

    @Override
    public void bindViews(View view) {
        shareItem = view.findViewById(R.id.item_share);
        historyItem = view.findViewById(R.id.item_history);
        homepageItem = view.findViewById(R.id.item_set_homepage);
        bookmarkItem = view.findViewById(R.id.item_add_bookmark);
        resetItem = view.findViewById(R.id.item_reset_browser);
        titleView = view.findViewById(R.id.tv_title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_share:
                EventTracker tk = Analytics.tracker;
                if (tk != null) {
                    tk.track("mobile_index_share_friends_right");
                }
                // Plain-text ACTION_SEND carrying a download link. It is started without a
                // chooser, so the system decides how to pick the target app.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, "http://share.example/download.html");
                intent.setType("text/plain");
                startActivity(intent);
                break;
            case R.id.item_history:
                EventTracker tk1 = Analytics.tracker;
                if (tk1 != null) {
                    tk1.track("mobile_index_history_record_right");
                }
                AppUtils.openHistory(requireContext());
                break;
            case R.id.item_set_homepage:
                EventTracker tk2 = Analytics.tracker;
                if (tk2 != null) {
                    tk2.track("mobile_index_set_the_page_as_homepage_right");
                }
                callback.setHomepage();
                break;
            case R.id.item_add_bookmark:
                EventTracker tk3 = Analytics.tracker;
                if (tk3 != null) {
                    tk3.track("mobile_index_add_to_bookmark_right");
                }
                callback.addBookmark();
                break;
            case R.id.item_reset_browser:
                EventTracker tk4 = Analytics.tracker;
                if (tk4 != null) {
                    tk4.track("mobile_index_reset_browser_right");
                }
                // The listener is set just after show. The reset dialog reads it only when the
                // user confirms, so it is in place by then.
                resetDialog.show(requireActivity().getSupportFragmentManager(), "ResetBrowser");
                resetDialog.listener = this;
                // return skips the final dismiss, so the menu stays open under the reset dialog. A
                // cancel there leaves the menu showing, while a confirm closes it.
                return;
            default:
                // Unknown view ids neither act nor close the menu.
                return;
        }
        // Reached only by the share, history, homepage and bookmark items.
        dismiss();
    }

}
