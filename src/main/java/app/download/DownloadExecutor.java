/*
 * Holds one shared single-thread executor, so tasks submitted through instance run one at a time,
 * in submission order.
 */
package app.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadExecutor {
  public static final DownloadExecutor instance = new DownloadExecutor();
  public final ExecutorService executor;

  public DownloadExecutor() {
    executor = Executors.newSingleThreadExecutor();
  }
}
