package com.ralvivik.common.manager;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.iptv.util.ClientHolder;
import app.iptv.util.StreamToFileSaver;

import java.util.Objects;

import ua.d0_2;

import ya.g_2;

public class DownLoadWorker extends Worker {

    public final String downloadDir =
        Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/tvcaster";
    /**
     * Fixed once per worker instance, so each run gets its own name, e.g. cast_1700000000000.mp4
     * for that millisecond.
     */
    public final String fileName = "cast_" + System.currentTimeMillis() + ".mp4";

    public DownLoadWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        String downUrl = getInputData().getString("downUrl");
        if (null != downUrl && !TextUtils.isEmpty(downUrl)) {
            // The contains check also covers endsWith, so any URL with ".mp4" anywhere passes,
            // including one followed by a query string.
            if (downUrl.endsWith(".mp4") || downUrl.contains(".mp4")) {
                //需要开启下载
                ClientHolder holder;
                // Creates the shared holder on first use; otherwise this thread enters a looper before reusing it.
                obtain: {
                    if (ClientHolder.instance == null) {
                        synchronized (ClientHolder.class) {
                            if (ClientHolder.instance == null) {
                                ClientHolder.instance = new ClientHolder();
                                holder = ClientHolder.instance;
                                break obtain;
                            }
                        }
                    }
                    new Handler(Looper.myLooper());
                    Looper.prepare();
                    Looper.loop();
                    holder = ClientHolder.instance;
                }
                String dir = this.downloadDir;
                String name = this.fileName;
                Objects.requireNonNull(holder);
                d0_2.a_2 requestBuilder = new d0_2.a_2();
                requestBuilder.e(downUrl);
                d0_2 request = requestBuilder.a();
                ua.e_2 call = holder.client.a(request);
                // The saver receives the same holder plus the directory and name, so the file
                // lands at downloadDir/fileName.
                StreamToFileSaver saver = new StreamToFileSaver(holder, dir, name);
                ((g_2) call).O(saver);
            }
        }
        // Success is reported in every case, including a null, empty or non-mp4 URL where nothing
        // is requested.
        return new Result.Success();
    }
}
