/*
 * Names every thread it makes "heartbeat-information-executor"; the shared instance backs
 * HeartBeatController's executor.
 */
package app.heartbeat;

import java.util.concurrent.ThreadFactory;

public final class HeartBeatThreadFactory implements ThreadFactory {

  public static final HeartBeatThreadFactory instance = new HeartBeatThreadFactory();

  @Override
  public final Thread newThread(Runnable r) {
    return new Thread(r, "heartbeat-information-executor");
  }
}
