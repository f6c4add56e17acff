/*
 * Binds recently played media rows with a rounded cover image, a name and a time. The cover is
 * loaded through Glide from the item's url, or from a fixed image resource when the url is empty;
 * the same resource is the placeholder while a load runs.
 */
package app.list;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralvivik.common.bean.sql.RecentMediaBean;

import com.bumptech.glide.request.RequestOptions;
import text.StringUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class RecentMediaAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<RecentMediaBean, BaseViewHolder> {
    public RecentMediaAdapter() {
        super(2131558640, null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, @NonNull RecentMediaBean item) {

        ConstraintLayout layout = holder.getView(2131362632);
        ImageView iconView = holder.getView(2131362631);
        // Shown on every bind, so the row is visible whatever visibility the layout file gives it.
        holder.setGone(2131362632, false);

        String url = item.getUrl();

        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(20))
                .placeholder(2131689589);

        RequestBuilder<Drawable> requestBuilder;
        // An empty url loads the placeholder resource itself, so the row shows the same image it
        // shows during loading.
        if (StringUtils.isEmpty(url)) {
            requestBuilder = Glide.with(getContext()).load(Integer.valueOf(2131689589));
        } else {
            requestBuilder = Glide.with(getContext()).load(url);
        }
        requestBuilder.apply(options).into(iconView);

        holder.setText(2131362635, item.getName());
        holder.setText(2131362634, item.getTime());
    }
}
