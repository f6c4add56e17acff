/*
 * Tests the download path from the full remote to a saved file. A local com.sun HttpServer serves
 * the video bytes, and a cast is started from recent plays or from the browser's found-media list.
 * The remote's download button then queues a DownLoadWorker with WorkManager, and the test
 * rebuilds that worker and calls doWork() itself. Success is checked by the file's bytes, its
 * name, the media scanner's recorded path and the Download list, and a failed download must leave
 * no file. Both helpers build workers through WorkManagerImpl's configured factory, so each worker
 * is made as WorkManager would make it.
 */
package com.ralvivik.common.manager;

import static com.ralvivik.tvcaster.ui.activity.MediaRig.remote;
import static com.ralvivik.tvcaster.ui.activity.MediaRig.tapRow;
import static com.ralvivik.tvcaster.ui.activity.MediaRig.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.ralvivik.common.bean.PlayerBean;
import com.ralvivik.common.bean.sql.RecentMediaBean;
import com.ralvivik.common.dialog.PlayerDialog;
import com.ralvivik.tvcaster.MainActivity;
import com.ralvivik.tvcaster.R;
import com.ralvivik.tvcaster.TvCasterApp;
import com.ralvivik.tvcaster.ui.activity.MediaRig;
import com.ralvivik.tvcaster.ui.activity.PlayerActivity;
import com.ralvivik.tvcaster.ui.activity.RecentPlayActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import app.media.MediaQueue;
import app.media.model.MediaItemImpl;

/** The remote's download button: DownLoadWorker, run by WorkManager, saves the web video for the Download list. */
@RunWith(RobolectricTestRunner.class)
public class DownLoadWorkerTest {
    /**
     * This is the body served for /clip.mp4 and the expected content of every successful download.
     */
    static final byte[] VIDEO = "mp4 bytes of a web video".getBytes();
    HttpServer server;

    @Before
    public void setUp() throws Exception {
        MediaRig.setUp();
        // Port 0 lets the system pick a free port, which the tests read back through getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/clip.mp4", exchange -> {
            // The exact length is declared, so the client can tell a whole body from one that was
            // cut short.
            exchange.sendResponseHeaders(200, VIDEO.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(VIDEO);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void downloadOfTheCastWebVideoLandsInTheDownloadList() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/clip.mp4";
        // Two recent plays share one URL. Row 1 is tapped, and the remote must then hold that URL.
        TvCasterApp.boxStore.boxFor(RecentMediaBean.class).put(new RecentMediaBean("clip", 2, url, "2024-01-02 10:00:00"));
        TvCasterApp.boxStore.boxFor(RecentMediaBean.class).put(new RecentMediaBean("show", 2, url, "2024-01-03 10:00:00"));
        RecentPlayActivity recent = MediaRig.openFromDrawer(R.id.recentPlayText);
        waitFor(() -> recent.recyclerView.getAdapter() != null);
        recent.searchTop.menuButton.performClick();
        MediaRig.connectDevice(recent);
        tapRow(recent.recyclerView, 1, 0);
        waitFor(() -> remote().getMediaInfo() != null);
        assertEquals(url, remote().getMediaInfo().getContentId());

        // Enqueued with WorkManager; its scheduler doesn't run delayed work under Robolectric (and
        // work-testing is not served), so the enqueued request is run here as WorkManager would.
        WorkSpec spec = downloadFromTheRemote(url);
        Context context = RuntimeEnvironment.getApplication();
        WorkManagerImpl work = WorkManagerImpl.getInstance(context);
        // The parameters mirror WorkManager's own: the queued spec's id and input data, no tags,
        // run attempt 0, and Runnable::run as the background executor so the work runs on this
        // thread.
        WorkerParameters parameters = new WorkerParameters(UUID.fromString(spec.id), spec.input, Set.of(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, work.getWorkTaskExecutor(),
                work.getConfiguration().getWorkerFactory(), null, null);
        // The worker is made by the configured factory from the class name stored in the spec, so
        // it is the class the remote actually queued.
        ListenableWorker worker = work.getConfiguration().getWorkerFactory()
                .createWorkerWithDefaultFallback(context, spec.workerClassName, parameters);
        assertEquals(ListenableWorker.Result.success(), ((DownLoadWorker) worker).doWork());
        // Exactly one path must have been handed to the media scanner, named cast_*.mp4 and
        // holding the served bytes.
        assertEquals(1, ShadowMediaScannerConnection.getSavedPaths().size());
        File saved = new File(ShadowMediaScannerConnection.getSavedPaths().iterator().next());
        assertTrue(saved.getName().startsWith("cast_") && saved.getName().endsWith(".mp4"));
        assertArrayEquals(VIDEO, Files.readAllBytes(saved.toPath()));

        // What the media scanner does with the scanned file; then drawer → Downloads.
        ContentValues row = new ContentValues();
        row.put("_data", saved.getAbsolutePath());
        row.put("title", saved.getName().replace(".mp4", ""));
        // The row is inserted by hand into MediaRig's store under the video collection, as the
        // scanner would add it, so the Download list can find the file.
        MediaRig.store.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        PlayerActivity downloads = MediaRig.openFromDrawer(R.id.downloadText);
        waitFor(() -> downloads.adapter != null && downloads.adapter.getData().size() == 1);
        List<PlayerBean> data = downloads.adapter.getData();
        assertEquals(saved.getAbsolutePath(), data.get(0).getUrl());
    }

    /** The same from a web video cast from the browser's found-media list, which empties the player lists. */
    @Test
    public void downloadOfAVideoCastFromTheBrowser() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/clip.mp4";
        // This is the browser path: scan, connect a device, then cast a found item from the
        // floating button's list.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_scan).performClick();
        MediaRig.connectDevice(main);
        MediaItemImpl item = new MediaItemImpl();
        item.title = "clip";
        item.url = url;
        item.mimeType = "video/mp4";
        item.duration = 2;
        // The queue is cleared first so that row 0 is this item.
        MediaQueue.getInstance().clearAll();
        MediaQueue.getInstance().addBean(item);
        main.floatingButton.performClick();
        MediaRig.idle();
        tapRow(main.mediaSelectDialog.recyclerView, 0, 0);
        waitFor(() -> remote().getMediaInfo() != null);
        assertEquals(url, remote().getMediaInfo().getContentId());

        // Only the queued input is checked here, since running the worker is covered by the first
        // test.
        assertEquals(url, downloadFromTheRemote(url).input.getString("downUrl"));
    }

    /** Once the shared client exists, a second download runs like the first. */
    @Test
    public void aSecondDownloadRunsLikeTheFirst() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/clip.mp4";
        // The same URL is downloaded twice with a fresh worker each time, and both runs must
        // succeed and write the full bytes.
        for (int run = 0; run < 2; run++) {
            DownLoadWorker worker = worker(url);
            assertEquals(ListenableWorker.Result.success(), worker.doWork());
            assertArrayEquals(VIDEO, Files.readAllBytes(new File(worker.downloadDir, worker.fileName).toPath()));
        }
    }

    /** A download cut off partway, or refused by the site, fails and leaves no file for the Download list. */
    @Test
    public void aCutOrRefusedDownloadFailsAndLeavesNoFile() throws Exception {
        // This handler declares twice the body length but writes one copy and closes, so the
        // client sees a body cut short.
        server.createContext("/cut.mp4", exchange -> {
            exchange.sendResponseHeaders(200, VIDEO.length * 2L);
            exchange.getResponseBody().write(VIDEO);
            exchange.getResponseBody().flush();
            exchange.close();
        });
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // /gone.mp4 has no context on the server, so it is answered with 404.
        for (String path : List.of("/cut.mp4", "/gone.mp4")) {
            DownLoadWorker worker = worker(base + path);
            assertEquals(path, ListenableWorker.Result.failure(), worker.doWork());
            // The partial file must be deleted rather than left for the Download list.
            assertFalse(path, new File(worker.downloadDir, worker.fileName).exists());
        }
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
    }

    /** The worker WorkManager makes for a queued download of url, as the remote's download button queues it. */
    static DownLoadWorker worker(String url) {
        // Builds the worker as WorkManager would, with a random id and downUrl as its only input,
        // so doWork can be called directly without queuing anything.
        Context context = RuntimeEnvironment.getApplication();
        WorkManagerImpl work = WorkManagerImpl.getInstance(context);
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), new Data.Builder().putString("downUrl", url).build(),
                Set.of(), new WorkerParameters.RuntimeExtras(), 0, Runnable::run, work.getWorkTaskExecutor(),
                work.getConfiguration().getWorkerFactory(), null, null);
        return (DownLoadWorker) work.getConfiguration().getWorkerFactory()
                .createWorkerWithDefaultFallback(context, DownLoadWorker.class.getName(), parameters);
    }

    /** Taps download on the full remote and OK on its confirm; returns the download of url that WorkManager queued. */
    static WorkSpec downloadFromTheRemote(String url) throws Exception {
        // The remote is built without an intent, and the downUrl it queues must match the cast URL
        // passed in.
        PlayerDialog remoteScreen = Robolectric.buildActivity(PlayerDialog.class).setup().get();
        remoteScreen.findViewById(R.id.player_download).performClick();
        // The first click opens the confirm dialog, and the save button in its view queues the
        // work.
        remoteScreen.downloadDialog.getView().findViewById(R.id.widget_add_label_save).performClick();
        WorkManagerImpl work = WorkManagerImpl.getInstance(remoteScreen);
        // Queued downloads are found by the worker's class name, which is used as their tag.
        for (WorkInfo info : work.getWorkInfosByTag(DownLoadWorker.class.getName()).get()) {
            // Each spec is read through the work database's DAO on its own thread and awaited with
            // get(), which keeps the query off the test's main thread.
            WorkSpec spec = Executors.newSingleThreadExecutor()
                    .submit(() -> work.getWorkDatabase().workSpecDao().getWorkSpec(info.getId().toString())).get();
            // Only an enqueued request for this url counts, so earlier or finished downloads are
            // skipped.
            if (info.getState() == WorkInfo.State.ENQUEUED && url.equals(spec.input.getString("downUrl"))) return spec;
        }
        throw new AssertionError("no download of " + url + " queued");
    }
}
