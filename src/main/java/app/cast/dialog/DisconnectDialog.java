/*
 * Centered dialog for ending a device connection. bindViews finds the title, name, icon and button
 * views, and initData hooks both buttons to onClick. Cancel only closes the dialog. Disconnect
 * shows a tip, notifies the listener, and logs an analytics event chosen from the connection
 * state. It then stops the player, resets CastDeviceManager and closes. setContent fills the bound
 * views, so it needs bindViews to have run first.
 */
package app.cast.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvivik.common.R;

import app.analytics.Analytics;
import app.cast2.CastDeviceManager;
import app.player.BaseDialogFragment;
import app.ui.ResultTips;
import util.StateMapper;

public class DisconnectDialog extends BaseDialogFragment implements View.OnClickListener {

    public ImageView icon;
    public TextView titleText;
    public TextView nameText;
    public TextView cancelButton;
    public TextView disconnectButton;
    public DisconnectListener listener;

    @Override
    public void setupViews(View view) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The dialog is sized to four fifths of the screen width. Integer division runs first,
            // so a 1080 px screen gives 1080 / 5 * 4 = 864 px, and 1081 px also gives 216 * 4 =
            // 864.
            int widthPix = requireContext().getResources().getDisplayMetrics().widthPixels;
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            // Touching outside does not close the dialog, so the user must press cancel or
            // disconnect.
            dialog.setCanceledOnTouchOutside(false);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = widthPix / 5 * 4;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // A transparent window background leaves only the layout's own drawing visible around
            // the content.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setAttributes(lp);
        }
    }

    public interface DisconnectListener {
        void disconnect();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_disconnect;
    }

    @Override
    public void bindViews(View view) {
        titleText = view.findViewById(R.id.dialog_disconnect_title);
        icon = view.findViewById(R.id.dialog_disconnect_iv);
        nameText = view.findViewById(R.id.dialog_disconnect_name);
        cancelButton = view.findViewById(R.id.dialog_disconnect_cancel);
        disconnectButton = view.findViewById(R.id.dialog_disconnect_btn);
    }

    @Override
    public void initData() {
        cancelButton.setOnClickListener(this);
        disconnectButton.setOnClickListener(this);
    }

    /**
     * Works on the views found in bindViews, so calling it before they are bound fails on null
     * views.
     */
    public void setContent(String title, String name, int iconRes, String btnText) {
        titleText.setText(title);
        nameText.setText(name);
        disconnectButton.setText(btnText);
        // A zero iconRes leaves whatever icon the layout already shows.
        if (iconRes != 0)
            icon.setImageResource(iconRes);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_disconnect_cancel) {
            dismiss();
        } else if (v.getId() == R.id.dialog_disconnect_btn) {
            // The tip appears whenever the device state is anything other than 1, and it appears
            // before the listener runs.
            if (CastDeviceManager.getState() != 1) {
                ResultTips.showTip(getContext(), 9);
            }

            // The listener is optional; without one the dialog still stops and resets the device
            // manager itself.
            if (listener != null) listener.disconnect();

            // The state is read after the listener has run but before reset, so the event reflects
            // the state at that moment. Index 1 logs the cast event, index 2 logs the DLNA event,
            // and any other index logs nothing.
            switch (StateMapper.toIndex(CastDeviceManager.getState())) {
                case 1:
                    if (Analytics.tracker != null) {
                        Analytics.tracker.logEvent("mobile_click_cast_disconnect");
                    }
                    break;
                case 2:
                    if (Analytics.tracker != null) {
                        Analytics.tracker.logEvent("mobile_click_dlna_disconnect");
                    }
                    break;
            }
            // The player is stopped only when a context is still attached and a playerController
            // exists.
            if (getContext() != null) {
                if (CastDeviceManager.getInstance(getContext()).playerController != null)
                    CastDeviceManager.getInstance(getContext()).playerController.stop();
            }
            CastDeviceManager.getInstance(getContext()).reset();
            dismiss();
        }
    }
}
