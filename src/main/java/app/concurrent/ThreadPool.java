/*
 * Each request runs as a task on the fixed-size executor. The query map is appended to the URL, a
 * GET is sent with 15-second connect and read timeouts, and a 200 body is decoded as UTF-8 and
 * handed to the callback on the pool thread. Any exception, including one from the callback
 * itself, ends in a logged warning.
 */
package app.concurrent;

import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.functions.Function1;

/**
 * Sends GET requests on a fixed pool. The callback gets the body of a 200 response; failures are
 * logged and the callback is not called.
 */
public final class ThreadPool {
    public final ExecutorService executor;

    public ThreadPool(int threads) {
        this.executor = Executors.newFixedThreadPool(threads);
    }

    public void request(String url, Map<String, String> query, Function1<String, ?> callback) {
        executor.execute(() -> {
            try {
                Uri.Builder uri = Uri.parse(url).buildUpon();
                // appendQueryParameter encodes each key and value; a null map throws inside the
                // task and is only logged.
                for (Map.Entry<String, String> e : query.entrySet()) {
                    uri.appendQueryParameter(e.getKey(), e.getValue());
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                try {
                    int code = connection.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        Log.w("ThreadPool", url + " answered " + code);
                        return;
                    }
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buffer = new byte[8192];
                        // Copies in 8 KiB chunks until read returns -1 at the end of the stream.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            body.write(buffer, 0, n);
                        }
                    }
                    callback.invoke(body.toString("UTF-8"));
                } finally {
                    // Runs on every path once the connection is open, including the early return
                    // for a non-200 code.
                    connection.disconnect();
                }
            } catch (Exception e) {
                Log.w("ThreadPool", "request failed: " + url, e);
            }
        });
    }
}
