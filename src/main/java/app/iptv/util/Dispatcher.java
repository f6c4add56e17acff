package app.iptv.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread, in the order they are posted.
 */
public class Dispatcher {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void post(Runnable task) {
        mainHandler.post(task);
    }
}
