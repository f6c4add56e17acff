/*
 * Shows website shortcuts, each with a rounded icon loaded from the item's icon address and the
 * site name. A missing or failed icon shows one fixed image, and on failure ImageLoadListener sets
 * that image itself.
 */
package app.list;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ralvivik.common.bean.WebDateBean;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class WebIconAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<WebDateBean.DataBean, BaseViewHolder> {
    public WebIconAdapter() {
        super(2131558508, null);
        this.addChildClickViewIds(2131362892);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, @NonNull WebDateBean.DataBean item) {
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(20))
                .placeholder(2131689507)
                .set(com.bumptech.glide.load.resource.gif.GifOptions.DISABLE_ANIMATION, Boolean.TRUE);

        ImageView imageView = holder.getView(2131362287);

        // The options applied below also set a placeholder, and apply takes the fields set in the
        // given options, so that placeholder replaces the one set here.
        RequestBuilder<Drawable> requestBuilder = Glide.with(getContext()).load(item.getIcon())
                .error(2131689563)
                .placeholder(2131689563)
                .fallback(2131689563);

        requestBuilder.listener(new ImageLoadListener(this, imageView))
                .apply(options)
                .into(imageView);

        holder.setText(2131362842, item.getName());
    }
}
