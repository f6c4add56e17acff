/*
 * Checks what the Application's onCreate leaves behind under Robolectric: an open object store and
 * a launch time, the nginx files installed in the app's data folder, one NginxHelper log entry
 * from the chmod run through a shell, and a single analytics logger also used as the tracker.
 */
package com.ralvivik.tvcaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.List;

import app.analytics.Analytics;
import app.analytics3.AnalyticsLogger;
import nginx.NginxInstaller;

@RunWith(RobolectricTestRunner.class)
public class TvCasterAppTest {
    @Test
    public void onCreateOpensTheStoreInstallsNginxAndSharesOneAnalyticsLogger() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof TvCasterApp);
        assertNotNull(TvCasterApp.boxStore);
        assertNotNull(TvCasterApp.launchTimeMillis);

        File conf = new File(app.getApplicationInfo().dataDir, "nginx/conf/nginx.conf");
        assertEquals(app.getApplicationInfo().dataDir + "/nginx", NginxInstaller.installDir);
        assertTrue(conf.isFile() && conf.length() > 0);
        // the chmod ran through ShellExecutor and its real exit code was logged
        List<ShadowLog.LogItem> shell = ShadowLog.getLogsForTag("NginxHelper");
        // Exactly one NginxHelper log entry, whose message starts with exit code 0 and a newline.
        assertEquals(1, shell.size());
        assertTrue(shell.get(0).msg, shell.get(0).msg.startsWith("0\n"));
        assertTrue(conf.canWrite() && conf.canExecute());

        assertTrue(Analytics.logger instanceof AnalyticsLogger);
        // The same object serves as logger and tracker.
        assertSame(Analytics.logger, Analytics.tracker);
    }

    /** The installed server folder is the app's own: the app may read, write and run it, others nothing. */
    @Test
    public void nginxFolderIsTheAppsOwn() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "nginx");
        for (File file : new File[]{dir, new File(dir, "conf"), new File(dir, "conf/nginx.conf")}) {
            // "rwx------" is mode 700: the owner may read, write and run, and the group and others
            // get nothing; the path is the failure message.
            assertEquals(file.getPath(), "rwx------", PosixFilePermissions.toString(Files.getPosixFilePermissions(file.toPath())));
        }
    }
}
