/*
 * Base for AsyncTasks that TaskQueue runs one at a time. After a task's post-execute step, finish
 * clears the queue's current task and starts the next. doInBackground must return a String or
 * null, because the result is cast before finish.
 */
package app.task;

import android.os.AsyncTask;

public abstract class QueuedTask extends AsyncTask {
  public interface TaskSource { /* marker */ }
  public final TaskSource source;
  /**
   * Set by TaskQueue.enqueue. The cast in finish needs a TaskQueue.
   */
  public QueueListener queue;

  public QueuedTask(TaskSource source) {
    this.source = source;
  }


  /**
   * Overrides must call super.finish; otherwise current stays set and no later task starts.
   */
  public void finish(String string) {
    if (queue != null) {
      TaskQueue taskQueue = (TaskQueue) queue;
      taskQueue.current = null;
      taskQueue.runNext();
    }
  }

  @Override
  public void onPostExecute(Object object) {
    finish((String) object);
  }

  public interface QueueListener {
  }


}
