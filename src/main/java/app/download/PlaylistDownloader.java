/*
 * Fetches a playlist over HTTP with the item's headers, turns relative segment lines into absolute
 * URLs, and writes the result to a file in the external cache dir named after the item's title.
 * download returns the file path and a live flag, or null on any failure. The same title maps to
 * the same file, and each download replaces that file.
 */
package app.download;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import app.media.model.MediaItem;

public class PlaylistDownloader {

  /**
   * Replaces spaces, '?' and '/' with '_'. For example, the title "My show/ep 1?" gives
   * "My_show_ep_1_.m3u8". An item whose URL has no '/' gets an empty name.
   */
  public static String fileName(MediaItem request) {
    if(request.getUrl().lastIndexOf("/") < 0) return "";
    return (request.getTitle() + ".m3u8")
        .replace(" ", "_")
        .replace("?", "_")
        .replace("/", "_");
  }


  public final DownloadResult download(Context context, MediaItem request) {
    {
      String url = request.getUrl();
      BufferedReader br = null;
      BufferedWriter bw = null;
      try {
        URL urlObj = new URL(url);
        String path = urlObj.getPath();
        String host = urlObj.getHost();
        int baseEnd = -1;
        if (host.contains("dailymotion.com") && path.startsWith("/sec(")) {
          baseEnd = url.indexOf(host) + host.length();
        } else {
          baseEnd = url.lastIndexOf("/");
          if (baseEnd < 0) {
            return null;
          }
        }
        String base = url.substring(0, baseEnd);
        String fileName = fileName(request);
        if(context == null) return null;
        File file = new File(context.getExternalCacheDir(), fileName);
        // Any earlier file of the same name is removed first, so the output holds only this
        // download.
        if (file.exists()) file.delete();
        if (!file.createNewFile() || !file.exists()) return null;
        HttpURLConnection connection = (HttpURLConnection) urlObj.openConnection();
        {
          Map<String, String> headers = request.getHeaders();
          if(headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
              connection.setRequestProperty(header.getKey(), header.getValue());
            }
          }
        }
        br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        bw = new BufferedWriter(new FileWriter(file));
        String line;
        boolean live = true;
        // Blank lines are dropped and '#' lines are copied as they are. Every other line is a
        // segment URI, and each kept line ends with "\n".
        while ((line = br.readLine()) != null) {
          if ((line.trim()).equals("")) continue;
          if (line.startsWith("#")) {
            bw.write(line);
            // live is false exactly when an untrimmed line equals "#EXT-X-ENDLIST". Trailing
            // spaces stop the match.
            if (line.equals("#EXT-X-ENDLIST")) {
              live = false;
            }
          } else {
            // relative segment paths are made absolute against the playlist's base
            if (!line.startsWith("http")) {
              if (!line.startsWith("/")) {
                line = "/" + line;
                line = base + line;
              } else {
                // a root-relative path is resolved against the host
                line = new URL(urlObj, line).toString();
              }
            }
            bw.write(line);
          }
          bw.write("\n");
        }
        bw.flush();
        try {
          br.close();
        } catch (Exception e) { /* no-op */ }
        try {
          bw.close();
        } catch (Exception e) { /* no-op */ }

        DownloadResult result = new DownloadResult();
        result.path = file.getAbsolutePath();
        result.live = live;
        return result;
      } catch (Exception ignored) {
        // A failed read or write still closes the connection's stream and the file.
        try { if (br != null) br.close(); } catch (Exception e) { /* no-op */ }
        try { if (bw != null) bw.close(); } catch (Exception e) { /* no-op */ }
      }
    }
    // Reached only after an exception; the other failure cases return earlier.
    return null;
  }

  /**
   * A plain holder filled by download; path is the file's absolute path.
   */
  public static class DownloadResult {
    public String path;
    /** True when the playlist has no #EXT-X-ENDLIST, so it still grows: callers cast it as live. */
    public boolean live;
  }
}
