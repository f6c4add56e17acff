package app.list;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralvivik.common.bean.WebDateBean;

import h3.g_2;
import y2.x_2;

/**
 * Grid of web shortcuts, one icon and name per entry.
 */
public class WebIconAdapter extends n3.d_2<WebDateBean.DataBean, BaseViewHolder> {
    public WebIconAdapter() {
        super(2131558508, null);
        this.b(2131362892);
    }

    @Override
    public void c(@NonNull BaseViewHolder holder, @NonNull WebDateBean.DataBean item) {
        g_2 options = g_2.u(new x_2(20))
                .g(2131689507)
                .o(c3.h_2.b, Boolean.TRUE);

        ImageView imageView = holder.getView(2131362287);

        // The three chained calls and the listener's failure path all use resource 2131689563, so
        // any unloaded or failed icon ends on the same image.
        RequestBuilder<Drawable> requestBuilder = Glide.with(e()).load(item.getIcon())
                .l(2131689563)
                .g(2131689563)
                .h(2131689563);

        requestBuilder.C(new ImageLoadListener(this, imageView))
                .apply(options)
                .into(imageView);

        holder.setText(2131362842, item.getName());
    }
}
