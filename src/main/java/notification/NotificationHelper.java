/*
 * Builds and posts a notification once the shared CleanManager has delivered its settings. The
 * constructor registers a listener under the "notification" key. When settings arrive, the
 * listener makes sure the high-importance channel exists, picks one random NotificationBean and
 * one random style layout, and fills an expanded layout and a fold layout with the bean's title,
 * remark and button text. If the bean has a web image, Glide loads it into a RemoteViewsTarget,
 * which attaches the bitmap and then hands both layouts to ShowNotificationAction; otherwise
 * ShowNotificationAction runs at once without a picture. The constructor also passes each
 * user-state change from the manager to UserTypeTracker.
 */
package notification;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.tv.notification.R;

import app.notification.CleanManager;
import app.notification.ConfigListenerAction;
import app.notification.OnConfigListener;
import app.popup.FeatureBean;
import app.popup.NotificationBean;
import app.popup.Strategy;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NotificationHelper {
    @NotNull
    public final Context context;

    @NotNull
    public final NotificationCallback callback;

    @NotNull
    public final List<Integer> layoutIds;

    @SuppressLint("StaticFieldLeak")
    @Nullable
    public static volatile NotificationHelper instance;

    @NotNull
    public static final Companion companion;

    static {
        Companion companionInstance = new Companion(null);
        companion = companionInstance;
    }

    public NotificationHelper(@NotNull Context context, @NotNull NotificationCallback callback) {
        // The application context is kept so the helper holds no activity. The listener and
        // ShowNotificationAction use it for system services, the package name, Glide and the
        // PendingIntent.
        this.context = context.getApplicationContext();
        this.callback = callback;
        // These are the three candidate expanded layouts. Each notification picks one of them at
        // random.
        this.layoutIds = CollectionsKt.listOf(new Integer[]{
                R.layout.layout_local_notification_style_1,
                R.layout.layout_local_notification_style_2,
                R.layout.layout_local_notification_style_3
        });

        CleanManager.CleanManagerCompanion managerCompanion = CleanManager.companion;
        CleanManager manager = managerCompanion.getInstance(context);
        OnConfigListener listener = new OnConfigListener() {
            @Override
            public void onSettingsLoaded(@NotNull FeatureBean settings, @NotNull Strategy strategy) {
                Intrinsics.checkNotNullParameter(strategy, "strategy");
                Log.i("NotificationHelper", "onShowing");
                NotificationHelper helper = NotificationHelper.this;
                Objects.requireNonNull(helper);
                NotificationManager systemService = helper.context.getSystemService(NotificationManager.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel notificationChannel = systemService.getNotificationChannel("mirrcast_chn");
                    if (notificationChannel == null || notificationChannel.getImportance() != NotificationManager.IMPORTANCE_NONE) {
                    }
                    // Creating a channel whose id already exists leaves its importance as it is,
                    // so this can run on every delivery without resetting a user's choice.
                    NotificationChannel channel = new NotificationChannel("mirrcast_chn", "mirrcast notification", NotificationManager.IMPORTANCE_HIGH);
                    channel.setDescription("Channel Description");
                    systemService.createNotificationChannel(channel);
                }

                // Shuffling and then taking one element picks a random bean. An empty
                // notifications list makes get(0) throw.
                NotificationBean item = (NotificationBean) CollectionsKt.take(CollectionsKt.shuffled(settings.notifications), 1).get(0);
                int layoutId = CollectionsKt.take(CollectionsKt.shuffled(helper.layoutIds), 1).get(0);
                ShowNotificationAction onShow = new ShowNotificationAction(item, helper,"mirrcast_chn", systemService);
                // Both layouts must carry the title, tips, action and img ids, because
                // ShowNotificationAction and RemoteViewsTarget set views by those ids on either
                // layout.
                RemoteViews customNotificationLayout = new RemoteViews(helper.context.getPackageName(), layoutId);
                customNotificationLayout.setTextViewText(R.id.title, item.title);
                int tips = R.id.tips;
                customNotificationLayout.setTextViewText(tips, item.remark);
                int action = R.id.action;
                customNotificationLayout.setTextViewText(action, item.btnText);
                RemoteViews foldNotificationLayout = new RemoteViews(helper.context.getPackageName(), R.layout.layout_default_fold_style);
                foldNotificationLayout.setTextViewText(R.id.title, item.title);
                foldNotificationLayout.setTextViewText(tips, item.remark);
                foldNotificationLayout.setTextViewText(action, item.btnText);
                String imgUrl = item.img;

                int len = imgUrl.length();
                if ((len > 0 ? 1 : 0) != 0 && StringsKt.startsWith(imgUrl, "http", false)) {
                    RequestManager requestManager = Glide.with(helper.context);
                    Objects.requireNonNull(requestManager);
                    RequestBuilder<Bitmap> bitmapRequestBuilder = requestManager.asBitmap().load(imgUrl);
                    bitmapRequestBuilder.into(new RemoteViewsTarget(customNotificationLayout, foldNotificationLayout, onShow));
                    // Returning here keeps the notification from being posted twice, since the
                    // target posts it once the bitmap is ready.
                    return;
                }
                onShow.invoke(customNotificationLayout, foldNotificationLayout);
            }
        };

        // layoutIds is assigned above this registration because the listener reads it when
        // settings are delivered.
        manager.runWhenReady(new ConfigListenerAction(manager, "notification", listener));
        // observeForever has no lifecycle owner to remove it, so UserTypeTracker stays subscribed
        // and receives every state change.
        managerCompanion.getInstance(context).liveState.observeForever(UserTypeTracker.INSTANCE::invoke);
    }

    public interface NotificationCallback {

    }

    public final static class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
