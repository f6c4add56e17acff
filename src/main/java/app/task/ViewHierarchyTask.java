package app.task;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * A queued send of a view hierarchy to the ad sessions whose ids it names, taken at timestamp.
 */
public abstract class ViewHierarchyTask extends QueuedTask {
  public final HashSet<String> ids;
  public final JSONObject object;
  public final long timestamp;

  public ViewHierarchyTask(TaskSource source, HashSet<String> ids, JSONObject object, long timestamp) {
    super(source);
    this.ids = ids;
    this.object = object;
    this.timestamp = timestamp;
  }
}
