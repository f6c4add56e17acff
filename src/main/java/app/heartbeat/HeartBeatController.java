/*
 * Records heartbeats and builds their payload on one background executor. recordHeartBeat and
 * getHeartBeatsPayload each submit a task that locks this controller, so a record and a
 * read-and-clear of storage never overlap. Both return an already finished task when
 * e0.g_2.a(context) is false, and recording also skips when there are no components.
 */
package app.heartbeat;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HeartBeatController implements HeartBeatPayloadProvider, HeartBeatRecorder {
  public final a5.b_2<HeartBeatStorage> storage;
  public final Set<HeartBeatComponent> components;
  public final Executor executor;
  public final a5.b_2<g5.g_2> userAgentProvider;
  public final Context context;
  public HeartBeatController(Context context,
                              String heartBeatStorageKey,
                              Set<HeartBeatComponent> components,
                              a5.b_2<g5.g_2> userAgentProvider) {
    // With no core threads, at most one thread and an unbounded queue, tasks run one at a time in
    // submit order on a single thread that exits after 30 idle seconds.
    ThreadPoolExecutor executor =
            new ThreadPoolExecutor(
                    /* corePoolSize= */ 0,
                    /* maximumPoolSize= */ 1,
                    /* keepAliveTime= */ 30 /* seconds */,
                    TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(),
                    HeartBeatThreadFactory.instance);
    a5.b_2<HeartBeatStorage> storage = new z3.b_2(context, heartBeatStorageKey);
    this.storage = storage;
    this.components = components;
    this.executor = executor;
    this.userAgentProvider = userAgentProvider;
    this.context = context;
  }

  public static final int FLAG_NONE = 0;

  @Override
  public Task<String> getHeartBeatsPayload() {
    return !e0.g_2.a(context)
            ? Tasks.forResult("")
            : Tasks.call(executor, new HeartBeatPayloadTask(this, 0));
  }

  public Task<Void> recordHeartBeat() {
          if (components.size() <= 0) {
            return Tasks.forResult(null);
          } else {
            return !e0.g_2.a(context)
                    ? Tasks.forResult(null)
                    : Tasks.call(executor, new HeartBeatTask(this, 0));
          }
        }

}
