package core;

import android.content.Context;

import notification.NotificationHelper;

/**
 * The callback MainActivity hands to NotificationHelper, and the notification server's address:
 * the "notification_host" entry of the "preferences" file, the placeholder host when unset.
 */
public final class NotificationSettings implements NotificationHelper.NotificationCallback {
    public static final NotificationSettings settings = new NotificationSettings();

    public static String host(Context context) {
        return context.getSharedPreferences("preferences", Context.MODE_PRIVATE)
                .getString("notification_host", "https://api.service.example");
    }
}
