/*
 * A queued task whose background step clears the JSON cached on its source, which must be a
 * JsonResultListener.
 */
package app.task;

import app.fetch.JsonResultListener;

public class ClearTask extends QueuedTask {

  public ClearTask(TaskSource source) {
    super(source);
  }

  @Override
  public Object doInBackground(Object[] params) {
    ((JsonResultListener) this.source).json = null;
    return null;
  }
}
