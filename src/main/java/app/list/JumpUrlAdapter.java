/*
 * Shows jump targets, each an IPTV entry or a label, with a round icon decoded from a Base64
 * string plus a title and an address. convert checks each item's runtime class, so JumpUrlBean
 * items that are neither IPTVBean nor LabelBean leave the recycled row's views as they were. A row
 * click runs the base handling and then rebinds all rows.
 */
package app.list;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralvivik.common.bean.JumpUrlBean;
import com.ralvivik.common.bean.sql.IPTVBean;
import com.ralvivik.common.bean.sql.LabelBean;

import com.bumptech.glide.request.RequestOptions;
import text.StringUtils;
import app.iptv.util.BitmapUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class JumpUrlAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<JumpUrlBean, BaseViewHolder> {

    public JumpUrlAdapter() {
        super(2131558511, null);
        // Clicks on this child view id reach the library's child-click listener.
        this.addChildClickViewIds(2131362296);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void convert(@NonNull BaseViewHolder holder, @Nullable JumpUrlBean item) {
        // The position is not used in this binding.
        getItemPosition(item);
        if (item instanceof IPTVBean) {
            IPTVBean bean = (IPTVBean) item;
            ImageView iconView = holder.getView(2131362297);
            // This branch and the LabelBean branch use the same resource id but chain a different
            // options call (placeholder versus error).
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(360))
                    .placeholder(2131689546);

            // Null when the icon string is empty; with only a placeholder set, Glide shows that
            // placeholder for the null model.
            Bitmap icon = null;
            String iconStr = bean.getIcon();
            if (StringUtils.isNotEmpty(iconStr)) {
                icon = BitmapUtils.decodeFromBase64(iconStr);
            }
            Glide.with(getContext())
                    .load(icon)
                    .apply(options)
                    .into(iconView);

            holder.setText(2131362298, bean.getTitle());
            holder.setText(2131362299, bean.getUrl());
        } else if (item instanceof LabelBean) {
            LabelBean bean = (LabelBean) item;
            ImageView iconView = holder.getView(2131362297);
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(360))
                    .error(2131689546);

            // A null bitmap from an empty icon string makes Glide show the error drawable set
            // above.
            Bitmap icon = null;
            if (StringUtils.isNotEmpty(bean.getIcon())) {
                icon = BitmapUtils.decodeFromBase64(bean.getIcon());
            }
            Glide.with(getContext())
                    .load(icon)
                    .apply(options)
                    .into(iconView);

            holder.setText(2131362298, bean.getTitle());
            holder.setText(2131362299, bean.getUrl());
        }
    }

    @Override
    public void setOnItemClick(@NonNull View view, int position) {
        super.setOnItemClick(view, position);
        // Rebinds every row after the base handling of the click.
        notifyDataSetChanged();
    }
}
