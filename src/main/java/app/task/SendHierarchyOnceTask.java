/*
 * Sends a view-hierarchy JSON to the sessions in its id set only when it differs from the JSON
 * last cached on the source. doInBackground compares and caches the object, and finish delivers
 * its string to each matching session's web view. An unchanged object gives null, so finish sends
 * nothing but still advances the queue.
 */
package app.task;

import android.text.TextUtils;

import java.util.HashSet;

import org.json.JSONObject;

import app.fetch.JsonResultListener;
import app.json.JsonUtils;
import app.registry.SessionManager;
import app.session.AdSession;
import app.util2.AppUtils;
import app.view.ViewTracker;

public class SendHierarchyOnceTask extends ViewHierarchyTask {

  public SendHierarchyOnceTask(TaskSource source, HashSet<String> ids, JSONObject object, long timestamp) {
    super(source, ids, object, timestamp);
  }

  @Override
  public Object doInBackground(Object[] params) {
    JsonResultListener listener = (JsonResultListener) source;
    if (JsonUtils.isSame(this.object, listener.json)) {
      return null;
    } else {
      // The cache is updated before delivery, so a later identical object is skipped even if this
      // send reached no session.
      listener.json = this.object;
      return object.toString();
    }
  }

  @Override
  public void finish(String string) {
    if (!TextUtils.isEmpty(string)) {
      SessionManager manager = SessionManager.current;
      if (manager != null) {
        for (AdSession session : manager.getSessions()) {
          if (this.ids.contains(session.id)) {
            ViewTracker tracker = session.tracker;
            // Trackers whose threshold is after this task's timestamp are skipped. Matching
            // trackers get state 2, which does not block a later SendHierarchyTask.
            if (timestamp >= tracker.threshold) {
              tracker.state = 2;
              AppUtils.instance.evaluateOmidScript(tracker.getWebView(),
                  "setNativeViewHierarchy", string);
            }
          }
        }
      }
    }
    super.finish(string);
  }
}
