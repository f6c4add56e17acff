package notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import app.analytics.Analytics;
import app.analytics.EventLogger;
import app.popup.NotificationBean;
import app.settings.Settings2;

import com.ralvivik.tvcaster.MainActivity;
import com.tv.notification.R;

import java.util.Locale;
import java.util.Objects;

import oa.d_2;

import sa.q_2;

import x.j_2;
import x.k_2;
import x.l_2;

public final class ShowNotificationAction extends d_2 implements na.c_2 {

    public final NotificationBean item;
    public final NotificationHelper helper;
    public final NotificationManager notificationManager;

    @Override
    public Object a(Object obj, Object obj2) {
        RemoteViews customLayout = (RemoteViews) obj;
        RemoteViews foldLayout = (RemoteViews) obj2;

        m1.a_2.m(customLayout, "customNotificationLayout");
        m1.a_2.m(foldLayout, "foldNotificationLayout");

        // The notification is built and posted only when the url fails the "visit" check;
        // otherwise nothing is shown or tracked.
        if (!q_2.m(this.item.url, "visit", false, 2)) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(this.item.url));
            PendingIntent activity = PendingIntent.getActivity(this.helper.context, 0, intent, 67108864);
            // One PendingIntent serves both layouts' action buttons and the notification body, so
            // every tap opens the same URL.
            customLayout.setOnClickPendingIntent(R.id.action, activity);
            foldLayout.setOnClickPendingIntent(R.id.action, activity);

            k_2 builder = new k_2(this.helper.context, "mirrcast_chn");
            builder.e("Mirrcast");
            builder.d("Cast Now");
            builder.u.icon = R.mipmap.play_icon_bottom;
            builder.h = activity;
            builder.f(128, true);
            builder.j = 1;

            l_2 style = new j_2();
            if (builder.l != style) {
                builder.l = style;
                style.f(builder);
            }

            builder.q = customLayout;
            builder.u.contentView = customLayout;
            builder.f(2, true);

            builder.u.vibrate = null;
            builder.u.sound = null;

            builder.u.audioStreamType = -1;

            builder.u.audioAttributes = new AudioAttributes.Builder().setContentType(4).setUsage(5).build();

            builder.u.defaults = 8;
            builder.k = false;
            // On API 29 and above, non-Samsung devices get the folded layout for both views and
            // Samsung devices get the expanded one. Older versions always use the expanded one.
            if (Build.VERSION.SDK_INT >= 29) {
                String str = Build.BRAND;
                m1.a_2.l(str, "BRAND");
                String lowerCase = str.toLowerCase(Locale.ROOT);
                m1.a_2.l(lowerCase, "this as java.lang.String).toLowerCase(Locale.ROOT)");
                if (!m1.a_2.f(lowerCase, "samsung")) {
                    builder.p = foldLayout;
                    builder.r = foldLayout;
                } else {
                    builder.p = customLayout;
                    builder.r = customLayout;
                }
            } else {
                builder.p = customLayout;
                builder.r = customLayout;
            }

            // The fixed id 1 means each new notification replaces the previous one instead of
            // stacking.
            this.notificationManager.notify(1, builder.b());
            // The callback must be a Settings2, or this cast throws before the event is tracked.
            Objects.requireNonNull((Settings2) this.helper.callback);
            int flag = MainActivity.FLAG_NONE;
            EventLogger eventLogger = Analytics.instance;
            // The show event is logged only after notify and only when an analytics instance
            // exists.
            if (eventLogger != null) {
                eventLogger.track("notification_try_show");
            }
        }
        return ca.l_2.a;
    }

    public ShowNotificationAction(NotificationBean notificationBean, NotificationHelper notificationHelper, String str, NotificationManager notificationManager) {
        super(2);
        this.item = notificationBean;
        this.helper = notificationHelper;
        this.notificationManager = notificationManager;
    }
}
