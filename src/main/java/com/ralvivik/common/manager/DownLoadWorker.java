/*
 * Downloads a video from a URL passed in the work input and saves it under the DCIM/tvcaster
 * folder of external storage. doWork reads the "downUrl" key, and only for a URL containing ".mp4"
 * does it build an OkHttp request on the shared ClientHolder client. It runs that request
 * synchronously and hands the response or IOException to StreamToFileSaver. After a successful
 * save it asks the media scanner to index the new file so galleries can see it.
 */
package com.ralvivik.common.manager;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.text.TextUtils;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.iptv.util.ClientHolder;
import app.iptv.util.StreamToFileSaver;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Request;

public class DownLoadWorker extends Worker {

    public final String downloadDir =
        Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/tvcaster";
    /**
     * The timestamp is taken when the worker is constructed, so each worker instance writes to its
     * own file name.
     */
    public final String fileName = "cast_" + System.currentTimeMillis() + ".mp4";

    public DownLoadWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        String downUrl = getInputData().getString("downUrl");
        if (null != downUrl && !TextUtils.isEmpty(downUrl)) {
            // Any URL containing ".mp4" passes, so a link with query parameters after the
            // extension is still downloaded.
            if (downUrl.endsWith(".mp4") || downUrl.contains(".mp4")) {
                //需要开启下载
                ClientHolder holder;
                // Creates the shared holder on first use and reuses it afterwards.
                if (ClientHolder.instance == null) {
                    synchronized (ClientHolder.class) {
                        if (ClientHolder.instance == null) {
                            ClientHolder.instance = new ClientHolder();
                        }
                    }
                }
                holder = ClientHolder.instance;
                String dir = this.downloadDir;
                String name = this.fileName;
                Objects.requireNonNull(holder);
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(downUrl);
                Request request = requestBuilder.build();
                Call call = holder.client.newCall(request);
                // The saver gets the same dir and name that the scan step reuses, which keeps both
                // pointing at one path.
                StreamToFileSaver saver = new StreamToFileSaver(holder, dir, name);
                // Runs on the worker's thread, so the work ends only when the file is written.
                try {
                    saver.onResponse(call, call.execute());
                } catch (IOException e) {
                    // On an IOException the saver is told of the failure and the worker returns
                    // before scanning, so no path is scanned for a failed download.
                    saver.onFailure(call, e);
                    return Result.failure();
                }
                // With null MIME types and no callback, the scanner infers the type itself and
                // nothing waits for the scan to finish.
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{dir + "/" + name}, null, null);
            }
        }
        // Success is also reported for a null, empty or non-mp4 URL, where nothing is requested.
        return Result.success();
    }
}
