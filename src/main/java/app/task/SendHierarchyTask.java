/*
 * Sends the view-hierarchy JSON to sessions in the id set without comparing it to any cached copy.
 */
package app.task;

import java.util.HashSet;

import org.json.JSONObject;

import app.registry.SessionManager;
import app.session.AdSession;
import app.util2.AppUtils;
import app.view.ViewTracker;

public class SendHierarchyTask extends ViewHierarchyTask {

  public SendHierarchyTask(TaskSource source, HashSet<String> sessionIds, JSONObject object, long timestamp) {
    super(source, sessionIds, object, timestamp);
  }

  @Override
  public Object doInBackground(Object[] params) {
    return object.toString();
  }

  @Override
  public void finish(String string) {
    SessionManager manager = SessionManager.current;
    if (manager != null) {
      for (AdSession session : manager.getSessions()) {
        if (this.ids.contains(session.id)) {
          ViewTracker tracker = session.tracker;
          // A tracker already at state 3 is skipped, and this branch sets state 3, so repeated
          // tasks reach a tracker once unless its state is changed elsewhere. Trackers whose
          // threshold is after the timestamp are untouched.
          if (timestamp >= tracker.threshold &&
              tracker.state != 3) {
            tracker.state = 3;
            AppUtils.instance.evaluateOmidScript(tracker.getWebView(),
                "setNativeViewHierarchy", string);
          }
        }
      }
    }
    super.finish(string);
  }
}
