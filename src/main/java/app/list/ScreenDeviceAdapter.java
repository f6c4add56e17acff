/*
 * Lists screen-casting targets, each holding a media router route, a UPnP device or both inside a
 * ScreenDeviceBean. For a route it shows the route name and loads the route's icon Uri when there
 * is one. For a device it shows the bean's name and the host of the device's base URL. Both checks
 * run, so when a bean carries both, the device name overwrites the route name.
 */
package app.list;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralvivik.common.bean.ScreenDeviceBean;

import java.util.List;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.DeviceDetails;

public class ScreenDeviceAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<ScreenDeviceBean, BaseViewHolder> {

    public ScreenDeviceAdapter(List<ScreenDeviceBean> data) {
        super(2131558504, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, @NonNull ScreenDeviceBean item) {
        ImageView ivIcon = holder.getView(2131362278);

        if (item.getMediaRoute() != null) {
            final androidx.mediarouter.media.MediaRouter.RouteInfo mediaRoute = item.getMediaRoute();
            holder.setText(2131362280, mediaRoute.getName());
            // The icon is loaded only when the route provides a Uri.
            if (mediaRoute.getIconUri() != null) {
                Glide.with(getContext())
                        .asBitmap()
                        .load(mediaRoute.getIconUri())
                        .into(ivIcon);
            }
        }

        if (item.getDevice() != null) {
            final Device device = item.getDevice().device;
            holder.setText(2131362280, item.getName());

            DeviceDetails details = device.getDetails();
            // Without details the host text is not set and the method ends.
            if (details == null) {
                return;
            }

            if (details.getBaseURL() != null) {
                // Only the host part of the base URL is shown, without scheme, port or path.
                holder.setText(2131362279, details.getBaseURL().getHost());
            }
        }
    }
}
