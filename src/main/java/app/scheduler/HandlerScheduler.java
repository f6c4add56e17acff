/*
 * Adapts an Android Handler into an RxJava Scheduler: each task is wrapped in a ScheduledRunnable,
 * sent as a Message to the handler's looper and run there after the requested delay. Direct
 * scheduling and workers share the same handler, and the returned ScheduledRunnable is also the
 * Disposable that removes its pending message. Workers tag their messages with themselves, so
 * disposing a worker drops all of its still-queued tasks at once.
 */
package app.scheduler;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.TimeUnit;

public final class HandlerScheduler extends Scheduler {
  public final Handler handler;

  public HandlerScheduler(Handler handler, boolean async) {
    this.handler = handler;
  }

  @Override
  @SuppressLint("NewApi")
  public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
    if (run == null) throw new NullPointerException("run == null");
    if (unit == null) throw new NullPointerException("unit == null");

    ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);
    Message message = Message.obtain(handler, scheduled);
    // The delay is truncated to whole milliseconds, so 1500 microseconds becomes 1 ms and anything
    // under a millisecond is queued with no delay.
    handler.sendMessageDelayed(message, unit.toMillis(delay));
    return scheduled;
  }

  @Override
  public Worker createWorker() {
    return new HandlerWorker(handler, false);
  }

  public static final class ScheduledRunnable implements Runnable, Disposable {
    public final Handler handler;
    public final Runnable delegate;
    private volatile boolean disposed;

    public ScheduledRunnable(Handler handler, Runnable delegate) {
      this.handler = handler;
      this.delegate = delegate;
    }

    @Override
    public void dispose() {
      // Removing the queued message means a task that has not started never runs; if it is already
      // running, only the flag changes.
      handler.removeCallbacks(this);
      disposed = true;
    }

    @Override
    public boolean isDisposed() {
      return disposed;
    }

    @Override
    public void run() {
      // Errors thrown by the task go to the RxJava global error handler instead of propagating
      // into the looper.
      try {
        delegate.run();
      } catch (Throwable t) {
        RxJavaPlugins.onError(t);
      }
    }
  }

  public static final class HandlerWorker extends Scheduler.Worker {
    public final Handler handler;
    public final boolean async;
    public volatile boolean disposed;

    public HandlerWorker(Handler handler, boolean async) {
      this.handler = handler;
      this.async = async;
    }

    @SuppressLint("NewApi")
    @Override
    public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
      if (run == null) throw new NullPointerException("run == null");
      if (unit == null) throw new NullPointerException("unit == null");

      // A disposed worker accepts no new work and hands back a disposable that does nothing.
      if (disposed) {
        return EmptyDisposable.INSTANCE;
      }

      ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);

      Message message = Message.obtain(handler, scheduled);
      message.obj = this; // Used as token for batch disposal of this worker's runnables.

      if (async) {
        // Asynchronous messages are not held back by synchronisation barriers in the looper's
        // queue; createWorker always passes false, so this applies only to workers built directly.
        message.setAsynchronous(true);
      }

      handler.sendMessageDelayed(message, unit.toMillis(delay));

      // Re-check disposed state for removing in case we were racing a call to dispose().
      if (disposed) {
        handler.removeCallbacks(scheduled);
        return EmptyDisposable.INSTANCE;
      }

      return scheduled;
    }

    @Override
    public void dispose() {
      // The flag is set before removal, so a concurrent schedule call either sees it on its
      // re-check or has already queued a message that this removal catches.
      disposed = true;

      // Dispose all runnables from this worker, delivered tokens are 'this'
      handler.removeCallbacksAndMessages(this);
    }

    @Override
    public boolean isDisposed() {
      return disposed;
    }
  }
}
