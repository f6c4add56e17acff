/*
 * Posts the notification for one NotificationBean, given its expanded and fold layouts. It is
 * called either straight from NotificationHelper's listener or from RemoteViewsTarget after the
 * image loads. If the bean's url contains "visit", it returns without posting anything. Otherwise,
 * tapping the button or the notification opens the url, the notification is posted as ongoing and
 * high priority under id 1, and "notification_try_show" is tracked when an analytics tracker
 * exists.
 */
package notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import app.analytics.Analytics;
import app.analytics.EventTracker;
import app.popup.NotificationBean;
import core.NotificationSettings;

import com.ralvivik.tvcaster.MainActivity;
import com.tv.notification.R;

import java.util.Locale;
import java.util.Objects;

import androidx.core.app.NotificationCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class ShowNotificationAction extends Lambda implements Function2 {

    public final NotificationBean item;
    public final NotificationHelper helper;
    public final NotificationManager notificationManager;

    @Override
    public Object invoke(Object obj, Object obj2) {
        RemoteViews customLayout = (RemoteViews) obj;
        RemoteViews foldLayout = (RemoteViews) obj2;

        Intrinsics.checkNotNullParameter(customLayout, "customNotificationLayout");
        Intrinsics.checkNotNullParameter(foldLayout, "foldNotificationLayout");

        // The check is case-sensitive. A url with "visit" anywhere in it, in lowercase, skips the
        // whole post.
        if (!StringsKt.contains(this.item.url, "visit", false)) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(this.item.url));
            // One immutable PendingIntent serves the button in both layouts and the tap on the
            // notification itself.
            PendingIntent activity = PendingIntent.getActivity(this.helper.context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            customLayout.setOnClickPendingIntent(R.id.action, activity);
            foldLayout.setOnClickPendingIntent(R.id.action, activity);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this.helper.context, "mirrcast_chn");
            builder.setContentTitle("Mirrcast");
            builder.setContentText("Cast Now");
            builder.setSmallIcon(R.mipmap.play_icon_bottom);
            builder.setContentIntent(activity);
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);

            NotificationCompat.Style style = new NotificationCompat.DecoratedCustomViewStyle();
            builder.setStyle(style);

            builder.setCustomContentView(customLayout);
            // An ongoing notification cannot be swiped away by the user.
            builder.setOngoing(true);

            // Clearing the vibration and sound makes the high-priority heads-up appear silently.
            builder.setVibrate(null);
            builder.setSound(null);

            builder.setDefaults(8);
            builder.setShowWhen(false);
            // On Q and newer, Samsung devices get the expanded layout for the big and heads-up
            // views, and other brands get the fold layout. Below Q, every device uses the expanded
            // layout. The collapsed view is always customLayout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                String str = Build.BRAND;
                Intrinsics.checkNotNullExpressionValue(str, "BRAND");
                String lowerCase = str.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(Locale.ROOT)");
                if (!Intrinsics.areEqual(lowerCase, "samsung")) {
                    builder.setCustomBigContentView(foldLayout);
                    builder.setCustomHeadsUpContentView(foldLayout);
                } else {
                    builder.setCustomBigContentView(customLayout);
                    builder.setCustomHeadsUpContentView(customLayout);
                }
            } else {
                builder.setCustomBigContentView(customLayout);
                builder.setCustomHeadsUpContentView(customLayout);
            }

            Notification notification = builder.build();
            notification.flags |= Notification.FLAG_HIGH_PRIORITY;
            // Because the id is fixed at 1, each new post replaces the previous one instead of
            // stacking.
            this.notificationManager.notify(1, notification);
            // The callback must be a NotificationSettings, or this cast throws before the event is tracked.
            Objects.requireNonNull((NotificationSettings) this.helper.callback);
            int flag = MainActivity.FLAG_NONE;
            EventTracker eventLogger = Analytics.tracker;
            // With no tracker the event is skipped. It is recorded only after notify, so it counts
            // attempts to show.
            if (eventLogger != null) {
                eventLogger.track("notification_try_show");
            }
        }
        return Unit.INSTANCE;
    }

    public ShowNotificationAction(NotificationBean notificationBean, NotificationHelper notificationHelper, String str, NotificationManager notificationManager) {
        super(2);
        this.item = notificationBean;
        this.helper = notificationHelper;
        this.notificationManager = notificationManager;
    }
}
