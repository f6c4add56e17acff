/*
 * Glide request listener for ResourceListAdapter thumbnails. When a cover load fails, it decodes a
 * fixed drawable resource through the adapter's context and sets it directly on the row's
 * ImageView. It matches ImageLoadListener but is bound to ResourceListAdapter.
 */
package app.list;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ThumbnailLoadListener implements RequestListener<Drawable> {
    public final ResourceListAdapter adapter;
    public final ImageView imageView;

    public ThumbnailLoadListener(@NonNull ResourceListAdapter adapter,
                                 @NonNull ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model,
                     Target<Drawable> target, boolean isFirstResource) {
        // Decoded on every failure; the bitmap is not kept between calls.
        Bitmap bitmap = BitmapFactory.decodeResource(adapter.getContext().getResources(),
                2131689563);
        imageView.setImageBitmap(bitmap);
        return true; // 返回true表示此异常由你处理，Glide不会继续传递
    }

    @Override
    public boolean onResourceReady(@Nullable Drawable resource, Object model, Target<Drawable> target,
                     @Nullable DataSource dataSource, boolean isFirstResource) {
        // false hands successful results back to Glide, which sets them on the target itself.
        return false;
    }
}
