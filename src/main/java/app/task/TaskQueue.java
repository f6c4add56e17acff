/*
 * Runs QueuedTasks strictly one after another. enqueue adds a task to the pending deque and starts
 * it only when no task is current, and each task's finish calls runNext. Tasks execute on a pool
 * with one thread.
 */
package app.task;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskQueue implements QueuedTask.QueueListener {
  public final ThreadPoolExecutor executor;
  public final ArrayDeque<QueuedTask> pending = new ArrayDeque<>();
  public QueuedTask current = null;

  public TaskQueue() {
    BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
    executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, queue);
  }

  public final void runNext() {
    // Polling an empty deque sets current to null, so the next enqueue starts its task
    // immediately.
    current = pending.poll();
    if (current != null) current.executeOnExecutor(executor);
  }

  public void enqueue(QueuedTask task) {
    task.queue = this;
    pending.add(task);
    if (current == null) runNext();
  }
}
