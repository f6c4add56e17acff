package notification;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

import ca.l_2;

import com.tv.notification.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RemoteViewsTarget extends i3.c_2 {
    @NotNull
    public final na.c_2<RemoteViews, RemoteViews, l_2> onLoaded;

    /**
     * views and views1 are the expanded and folded layouts, in the order the constructor receives
     * them.
     */
    @NotNull
    public final RemoteViews views;
    @NotNull
    public final RemoteViews views1;

    @Override
    public void g(@Nullable Drawable drawable) {
    }

    @Override
    public void c(Object obj, j3.b_2 transition) {
        Bitmap resource = (Bitmap) obj;
        m1.a_2.m(resource, "resource");
        this.views.setImageViewBitmap(R.id.img, resource);
        this.views1.setImageViewBitmap(R.id.img, resource);
        this.onLoaded.a(this.views, this.views1);
    }

    public RemoteViewsTarget(@NotNull RemoteViews views, @NotNull RemoteViews views1, @NotNull na.c_2<? super RemoteViews, ? super RemoteViews, l_2> binaryFunction) {
        super();
        this.views = views;
        this.views1 = views1;
        this.onLoaded = (na.c_2<RemoteViews, RemoteViews, l_2>) binaryFunction;
    }
}
