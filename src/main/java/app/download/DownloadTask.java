/*
 * A Runnable that runs PlaylistDownloader.download on the thread that executes it and reports the
 * outcome to its callback, cast to PlaylistResultHandler. Success passes the result and its file
 * path. A null result or any exception passes null and an empty path.
 */
package app.download;

import android.content.Context;

import app.privivia.PlaylistResultHandler;
import app.media.model.MediaItem;

public class DownloadTask implements Runnable {
  public final PlaylistDownloader downloader;
  public final Context context;
  public final MediaItem request;
  public final DownloadCallback callback;

  public DownloadTask(PlaylistDownloader downloader, Context context, MediaItem request, DownloadCallback callback) {
    this.downloader = downloader;
    this.context = context;
    this.request = request;
    this.callback = callback;
  }

  @Override
  public void run() {
    // With no callback the task does nothing, and the download is skipped too.
    if (callback != null) {
      try {
        PlaylistDownloader.DownloadResult result = downloader.download(context, request);
        if (result != null) {
          ((PlaylistResultHandler) callback).onResult(result, result.path);
        } else {
          ((PlaylistResultHandler) callback).onResult(null, "");
        }
      } catch (Exception e) {
        e.printStackTrace();
        ((PlaylistResultHandler) callback).onResult(null, "");
      }
    }
  }
}
