/*
 * Shows the result of a device connection. The constructor fixes success or failure, and
 * setupViews chooses the matching icon, title, message and analytics event. The close icon
 * dismisses the dialog, and every dismissal, whatever its cause, passes through onDismiss to the
 * supplied DialogInterface. bindViews also hides the navigation bar with immersive flags and sizes
 * the centered window. bindViews must run before setupViews, because setupViews writes into the
 * views it finds.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.analytics.Analytics;
import app.analytics.EventTracker;
import app.player.BaseDialogFragment;

import com.ralvivik.tvcaster.R;

public class ConnectResultDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Optional; when it is null a dismissal notifies no one. Only its dismiss() method is used.
     */
    public final DialogInterface dismissListener;
    public final boolean success;
    public ImageView resultIcon;
    public ImageView closeIcon;
    public TextView titleText;
    public TextView messageText;

    @Override
    public void bindViews(View view) {
        resultIcon = view.findViewById(R.id.iv_device_icon);
        titleText = view.findViewById(R.id.tv_dialog_title);
        messageText = view.findViewById(R.id.tv_dialog_message);
        closeIcon = view.findViewById(R.id.iv_close);
        // Sticky immersive mode with a hidden navigation bar, plus stable full-screen layout
        // flags, so showing the dialog does not bring back the navigation bar or shift the
        // content.
        final int uiFlag = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        view.setSystemUiVisibility(uiFlag);

        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            // Fixed 800-pixel width with wrapped height, centered on screen.
            params.width = 800;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setAttributes(params);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_connect_result;
    }

    @Override
    public void initData() {
        closeIcon.setOnClickListener(this);
    }

    public ConnectResultDialog(boolean success, DialogInterface dismissListener) {
        this.success = success;
        this.dismissListener = dismissListener;
    }

    @Override
    public void setupViews(View view) {
        // Each branch logs its own event only when Analytics.tracker is set, then fills all three
        // views. success is final, so the content cannot change after construction.
        if (success) {
            EventTracker tk = Analytics.tracker;
            if (tk != null) {
                tk.track("show_conn_res_dialog_suc");
            }
            resultIcon.setImageResource(R.drawable.ic_device_connect_success);
            titleText.setText(R.string.device_connect_success);
            messageText.setText(R.string.device_connect_success_tips);
        } else {
            EventTracker tk = Analytics.tracker;
            if (tk != null) {
                tk.track("show_conn_res_dialog_failed");
            }
            resultIcon.setImageResource(R.drawable.ic_device_connect_failed);
            titleText.setText(R.string.device_connect_failed);
            messageText.setText(R.string.device_connect_failed_tips);
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        final int viewId = v.getId();
        if (viewId == R.id.iv_close) {
            dismiss();
        }
    }

    /**
     * Called for a close-icon dismiss and for any other dismissal, such as back press or a touch
     * outside. The super call runs first so the fragment's own teardown is not skipped.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.dismiss();
        }
    }
}
