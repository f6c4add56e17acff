/*
 * Exposes one shared Scheduler that runs work on the Android main thread, created in the nested
 * holder class and checked for null while this class initialises.
 */
package app.scheduler;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.internal.util.ExceptionHelper;

/**
 * Android-specific Schedulers.
 */
public final class AndroidSchedulers {
  /**
   * A null instance or any failure in the holder is rethrown through ExceptionHelper, so it
   * surfaces the first time this class is initialised.
   */
  public static final Scheduler scheduler;
  static {
    try {
      Scheduler callable = Holder.INSTANCE;
      if (callable == null) {
        throw new NullPointerException("Scheduler Callable returned null");
      }
      scheduler = callable;
    } catch (Throwable e) {
      throw ExceptionHelper.wrapOrThrow(e);
    }
  }

  public static final class Holder {
    public static final Scheduler INSTANCE =
        new HandlerScheduler(new Handler(Looper.getMainLooper()), false);
  }
}
