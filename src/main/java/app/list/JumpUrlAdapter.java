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

import h3.g_2;
import text.StringUtils;
import app.iptv.util.BitmapUtils;
import y2.x_2;

/**
 * Rows are either IPTVBean or LabelBean. Any other item binds nothing and leaves the recycled
 * row's old content.
 */
public class JumpUrlAdapter extends n3.d_2<JumpUrlBean, BaseViewHolder> {

    public JumpUrlAdapter() {
        super(2131558511, null);
        this.b(2131362296);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void c(@NonNull BaseViewHolder holder, @Nullable JumpUrlBean item) {
        h(item);
        if (item instanceof IPTVBean) {
            IPTVBean bean = (IPTVBean) item;
            ImageView iconView = holder.getView(2131362297);
            // This branch and the LabelBean branch use the same resource id but chain a different
            // options call (g versus l).
            g_2 options = g_2.u(new x_2(360))
                    .g(2131689546);

            Bitmap icon = null;
            String iconStr = bean.getIcon();
            // An empty icon string still passes a null bitmap to Glide, so the previous icon of a
            // recycled row is replaced.
            if (StringUtils.isNotEmpty(iconStr)) {
                icon = BitmapUtils.decodeFromBase64(iconStr);
            }
            Glide.with(e())
                    .load(icon)
                    .apply(options)
                    .into(iconView);

            holder.setText(2131362298, bean.getTitle());
            holder.setText(2131362299, bean.getUrl());
        } else if (item instanceof LabelBean) {
            LabelBean bean = (LabelBean) item;
            ImageView iconView = holder.getView(2131362297);
            g_2 options = g_2.u(new x_2(360))
                    .l(2131689546);

            // Same icon handling as the IPTVBean branch.
            Bitmap icon = null;
            if (StringUtils.isNotEmpty(bean.getIcon())) {
                icon = BitmapUtils.decodeFromBase64(bean.getIcon());
            }
            Glide.with(e())
                    .load(icon)
                    .apply(options)
                    .into(iconView);

            holder.setText(2131362298, bean.getTitle());
            holder.setText(2131362299, bean.getUrl());
        }
    }

    @Override
    public void p(@NonNull View view, int position) {
        super.p(view, position);
        // Rebinds every row after the base handling of p.
        notifyDataSetChanged();
    }
}
