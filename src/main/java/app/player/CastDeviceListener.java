/*
 * Device listener for BasePlayerActivity that ignores listing and selection events. When a device
 * is cleared, it shows the connect dialog without a device choice and hides the mini player.
 */
package app.player;

import app.cast2.CastDeviceManager;

import com.ralvivik.common.bean.ScreenDeviceBean;

import java.util.List;

public class CastDeviceListener implements CastDeviceManager.DeviceListener {
    public final BasePlayerActivity activity;
    public CastDeviceListener(BasePlayerActivity activity){
        this.activity = activity;
    }
    @Override
    public void onDevicesListed(List<ScreenDeviceBean> devices) {

    }

    @Override
    public void onDeviceSelected(ScreenDeviceBean device) {

    }

    @Override
    public void onDeviceCleared(ScreenDeviceBean bean) {
        activity.showDialog(false);
        activity.hideMiniPlayer();
    }
}
