/*
 * Holds a Handler on the main Looper, created with each holder, plus a static slot for a shared
 * instance.
 */
package app.player.extract;

import android.os.Handler;
import android.os.Looper;

public class MainHandlerHolder {
    public static MainHandlerHolder instance;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

}
