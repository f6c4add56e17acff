/*
 * Shows one reused connect/disconnect dialog and fills its text from the selected cast device, if
 * there is one. The dialog and listener fields persist across calls, so repeated calls update the
 * same dialog. With no selected device, the description depends on needConnect. With a device, the
 * dialog shows the device name and a disconnect action.
 */
package app.iptv.util;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import app.cast.dialog.DisconnectDialog;
import app.cast2.CastDeviceManager;

import com.ralvivik.common.R;
import com.ralvivik.common.bean.ScreenDeviceBean;

public class CastDialogHelper {
    public DisconnectDialog castDialog;
    public DisconnectDialog.DisconnectListener dialogListener;

    public void showConnectDialog(@NonNull FragmentManager fragmentManager, Activity activity, boolean needConnect) {
        if (castDialog == null) castDialog = new DisconnectDialog();
        // The listener is copied only when set, so a null field never clears a listener the dialog
        // already has.
        if (dialogListener != null) castDialog.listener = dialogListener;
        // The isAdded check keeps the same fragment from being shown twice; showNow commits at
        // once, so setContent runs on a dialog that is already added.
        if (!castDialog.isAdded())
            castDialog.showNow(fragmentManager, "disConnect");
        ScreenDeviceBean device = CastDeviceManager.getInstance(activity).selectedDevice;
        if (device == null) {
            castDialog.setContent(needConnect ? activity.getString(R.string.Connect) : activity.getString(R.string.Connect), needConnect ? activity.getString(R.string.Connect_desc) : activity.getString(R.string.disconnect_desc), 0, activity.getString(R.string.Connect_now));
        } else {
            castDialog.setContent(activity.getString(R.string.Connected), device.getName(), 0, activity.getString(R.string.Disconnect));
        }
    }
}
