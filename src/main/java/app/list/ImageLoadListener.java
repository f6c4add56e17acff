package app.list;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import h3.f_2;
import i3.g_2;
import p2.a_2;
import r2.q_2;

/**
 * Load listener for web icons. On failure it puts a bundled bitmap straight into the view and
 * reports the error as handled.
 */
public class ImageLoadListener implements f_2 {
    public final WebIconAdapter adapter;
    public final ImageView imageView;

    public ImageLoadListener(@NonNull WebIconAdapter adapter, @NonNull ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public boolean a(@Nullable q_2 e, @Nullable Object model, g_2 target, boolean isFirstResource) {
        // The bitmap is decoded again on every failure, using the resources reached through the
        // adapter.
        Bitmap bitmap = BitmapFactory.decodeResource(adapter.e().getResources(),
                2131689563);
        imageView.setImageBitmap(bitmap);
        return true; // 返回true表示此异常由你处理，Glide不会继续传递
    }

    @Override
    public boolean b(@Nullable Object resource, Object model, g_2 target, @Nullable a_2 dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        // Returning false leaves the loaded resource to Glide's normal handling.
        return false;
    }
}
