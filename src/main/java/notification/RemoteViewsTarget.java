/*
 * A Glide target that takes a loaded bitmap, puts it into the img view of both the expanded and
 * the fold layout, and then calls onLoaded with the two layouts so the notification is posted with
 * its picture.
 */
package notification;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import com.tv.notification.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RemoteViewsTarget extends CustomTarget<Bitmap> {
    @NotNull
    public final Function2<RemoteViews, RemoteViews, Unit> onLoaded;

    /**
     * views and foldViews are the expanded and folded layouts, in the order the constructor receives
     * them.
     */
    @NotNull
    public final RemoteViews views;
    @NotNull
    public final RemoteViews foldViews;

    @Override
    public void onLoadCleared(@Nullable Drawable drawable) {
    }

    @Override
    public void onResourceReady(@NotNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        Intrinsics.checkNotNullParameter(resource, "resource");
        // Both layouts get the bitmap before onLoaded runs, because the notification is built from
        // them during that call.
        this.views.setImageViewBitmap(R.id.img, resource);
        this.foldViews.setImageViewBitmap(R.id.img, resource);
        this.onLoaded.invoke(this.views, this.foldViews);
    }

    public RemoteViewsTarget(@NotNull RemoteViews views, @NotNull RemoteViews foldViews, @NotNull Function2<? super RemoteViews, ? super RemoteViews, Unit> onLoaded) {
        super();
        this.views = views;
        this.foldViews = foldViews;
        // The cast drops the wildcard bounds so onLoaded can be stored as a plain Function2 over
        // RemoteViews.
        this.onLoaded = (Function2<RemoteViews, RemoteViews, Unit>) onLoaded;
    }
}
