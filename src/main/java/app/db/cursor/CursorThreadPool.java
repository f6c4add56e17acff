/*
 * Thread pool for ObjectBox work that releases per-box write cursors after every task. Threads
 * come from CursorThreadFactory with numbered names at normal priority, and they are never
 * daemons. The store's box map, read in afterExecute, is the only shared state.
 */
package app.db.cursor;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;

import java.util.Collection;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.store.Box;

public class CursorThreadPool extends ThreadPoolExecutor {
  public final BoxStore store;

  @SuppressWarnings({"unchecked", "rawtypes"})
  public CursorThreadPool(BoxStore store) {
    // With zero core threads, no upper bound and a SynchronousQueue, each task is handed straight
    // to an idle thread or to a new one. Threads idle for 20 seconds exit, so an unused pool
    // shrinks to none.
    super(0, Integer.MAX_VALUE, 20, TimeUnit.SECONDS, new SynchronousQueue(),
            new CursorThreadFactory());
    this.store = store;
  }

  // Closes the thread-bound cursors of every box once a task has finished
  @SuppressWarnings("rawtypes")
  @Override
  public void afterExecute(Runnable r, Throwable t) {
    super.afterExecute(r, t);
    // This runs on the worker thread once a task ends, whether it finished normally or threw. Each
    // box that holds a write cursor has the cursor closed, then its transaction closed, then the
    // entry removed, so the next task on that thread starts without one.
    Collection<? extends Box> boxes = store.boxes.values();
    for (Box box : boxes) {
      Cursor cursor = (Cursor) box.writeCursor.get();
      if (cursor != null) {
        cursor.close();
        cursor.getTx().close();
        box.writeCursor.remove();
      }
    }
  }

  public static class CursorThreadFactory implements ThreadFactory {
    public static final AtomicInteger POOL_NUMBER = new AtomicInteger(0);
    public final ThreadGroup group;
    public final AtomicInteger threadNumber = new AtomicInteger(0);
    public final String namePrefix;

    public CursorThreadFactory() {
      SecurityManager s = System.getSecurityManager();
      // New threads join the security manager's group when one is installed; otherwise they join
      // the group of the thread that built the factory.
      group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
      // Every factory takes the next pool number, so threads from the second factory are named
      // ObjectBox-2-Thread-1, ObjectBox-2-Thread-2, and so on.
      namePrefix = "ObjectBox-" + POOL_NUMBER.incrementAndGet() + "-Thread-";
    }

    @Override
    public Thread newThread(Runnable r) {
      Thread t = new Thread(group, r, namePrefix + threadNumber.incrementAndGet());
      // Priority and daemon status are inherited from the creating thread, so both are reset here
      // to normal priority and non-daemon.
      if (t.getPriority() != Thread.NORM_PRIORITY) {
        t.setPriority(Thread.NORM_PRIORITY);
      }
      if (t.isDaemon()) {
        t.setDaemon(false);
      }
      return t;
    }
  }
}
