/*
 * Drives the app's notification flow against a local NotificationServer that serves the files
 * under stubs/notificationserver. setUp gets a fresh app, starts the server and writes its host
 * into the "preferences" store under "notification_host", and tearDown stops the server. The first
 * test stores a Play install referrer, starts MainActivity and waits for notification 1. It then
 * checks the notification's channel, the URL it opens, the userinfo and theme requests the server
 * saw, and the analytics events that were logged. The second test runs a NotificationTimer on its
 * own and checks that it keeps ticking without posting anything.
 */
package notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.ralvivik.tvcaster.AppProcess;
import com.ralvivik.tvcaster.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.notification.NotificationTimer;
import app.popup.Strategy;
import notificationserver.NotificationServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {
    private final NotificationServer server = new NotificationServer(new File("stubs/notificationserver"));
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = AppProcess.fresh();
        server.start();
        // commit writes synchronously, so the host is stored before any app code started by the
        // tests reads it.
        app.getSharedPreferences("preferences", 0).edit().putString("notification_host", server.host()).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aNotificationFromTheServersUserInfoAndThemeAppearsAndOpensItsUrl() throws Exception {
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source=tv&utm_medium=cast"));
        // Runs the queued broadcast delivery on the main looper, so the receiver has saved the
        // referrer before the assertion reads it.
        ShadowLooper.idleMainLooper();
        assertEquals("utm_source=tv&utm_medium=cast", app.getSharedPreferences("preferences", 0).getString("referrer", null));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() takes the activity through its start lifecycle. The first permission in its
        // latest request must be the notification permission.
        assertEquals("android.permission.POST_NOTIFICATIONS", shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification shown = null;
        // Polls up to 100 times, sleeping 20 ms and running 100 ms of main-looper time on each
        // pass. The server answers on its own threads, so real time must pass before the
        // notification can be posted; the loop sleeps about 2 s in total.
        for (int i = 0; i < 100 && shown == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            shown = shadowOf(manager).getNotification(1);
        }
        assertNotNull(shown);
        assertEquals("mirrcast_chn", shown.getChannelId());
        assertNotNull(manager.getNotificationChannel("mirrcast_chn"));
        // getSavedIntent returns the Intent wrapped in the PendingIntent, so its action and URL
        // can be checked.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://127.0.0.1/cast-help", open.getDataString());
        // The referrer appears URL-encoded, with "=" as %3D and "&" as %26. Passing the recorded
        // request list as the message prints every path if the check fails.
        assertTrue(server.requests.toString(), server.requests.contains(
                "/api/clean/userinfo?bundle=com.ralvivik.tvcaster&refer=utm_source%3Dtv%26utm_medium%3Dcast"));
        assertTrue(server.requests.toString(), server.requests.contains("/api/clean/theme?bundle=com.ralvivik.tvcaster"));
        StringBuilder events = new StringBuilder();
        // Joins every message logged under the FirebaseAnalytics tag into one string, so event
        // names can be searched and printed together.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) events.append(item.msg).append('\n');
        assertTrue(events.toString(), events.toString().contains("notification_try_show"));
        assertTrue(events.toString(), events.toString().contains("user_type_refer"));
    }

    @Test
    public void ticksWithNoStoredMessageForTheStrategyShowNothingAndGoOn() {
        // no theme fetched yet, so no stored message has a notification
        NotificationTimer timer = new NotificationTimer(app, new Strategy("notification", 0, 1, 2, ""));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(2, timer.elapsedTicks);
        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1));
    }
}
