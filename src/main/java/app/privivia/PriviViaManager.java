/*
 * Turns a remote HLS playlist into a local copy whose segment lines point at local URLs from
 * CastSessionManager. downloadPlaylist writes that copy into the external cache directory. For
 * each segment it registers a key with its remote URL in entryStore and maps the key to the media
 * item in pendingEntries; PlaylistLoadTask and PlaylistResultHandler then register the playlist
 * itself the same way. fetchSegmentUrls downloads a playlist and parseSegmentUrls lists its
 * segment URLs; MultiUrlInputStream calls fetchSegmentUrls when it refreshes.
 */
package app.privivia;

import android.content.Context;
import android.text.TextUtils;

import app.cast2.CastSessionManager;

import app.download.PlaylistDownloader;

import app.media.model.MediaItem;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PriviViaManager {
    public static PriviViaManager instance;
    /**
     * Keyed by toKey output, with ".ts" appended for segments; a ConcurrentHashMap allows puts and
     * gets from different threads without extra locking.
     */
    public static final Map<String, MediaItem> pendingEntries = new ConcurrentHashMap<>();

    public Context context;
    public final PlaylistEntryStore entryStore = new PlaylistEntryStore();

    /**
     * Double-checked creation under the class lock, so callers share one manager and thus one
     * entryStore.
     */
    public static PriviViaManager getInstance() {
        if (instance == null) {
            synchronized (PriviViaManager.class) {
                if (instance == null) {
                    instance = new PriviViaManager();
                }
            }
        }

        return instance;
    }

    /**
     * One registered resource: the remote URL a key stands for and the MIME type it is served
     * with.
     */
    public static class CacheEntry {
        public final String url;
        public final String mimeType;

        public CacheEntry(String url, String mimeType) {
            this.url = url;
            this.mimeType = mimeType;
        }
    }


    /**
     * Only the title names the file, e.g. title "My Show?/1" gives "My_Show__1.m3u8". The URL
     * matters only because it must contain a slash, otherwise the name is empty.
     */
    public static String buildPlaylistFileName(MediaItem videoItem) {
        int slashIndex = videoItem.getUrl().lastIndexOf("/");
        if (slashIndex < 0) return "";

        return (videoItem.getTitle() + ".m3u8")
                .replace(" ", "_")
                .replace("?", "_")
                .replace("/", "_");
    }


    public final PlaylistDownloader.DownloadResult downloadPlaylist(Context context, MediaItem videoItem) {
        BufferedReader reader = null;
        BufferedWriter writer = null;
        try {
            String playlistUrl = videoItem.getUrl();

            String prefix = null;
            int slashIndex = playlistUrl.lastIndexOf("/");
            if (slashIndex > 0) {
                prefix = playlistUrl.substring(0, slashIndex) + "/";
            }

            URL url = new URL(videoItem.getUrl());
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            Map<String, String> headers = videoItem.getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            urlConnection.connect();
            reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            // Items with the same title map to the same file, and an existing file is deleted
            // first.
            File            outFile = new File(context.getExternalCacheDir(), buildPlaylistFileName(videoItem));
            if (outFile.exists()) {
                outFile.delete();
            }
            outFile.createNewFile();

            writer = new BufferedWriter(new FileWriter(outFile));
            String line = reader.readLine();
            // Starts true and turns false only on an #EXT-X-ENDLIST line; it becomes
            // result.live.
            boolean live = true;
            while (line != null) {
                // Tag, comment and empty lines are copied unchanged; every other line is taken as
                // a segment URI.
                if (line.startsWith("#") || line.equals("#EXT-X-ENDLIST") || TextUtils.isEmpty(line)) {
                    if (line.equals("#EXT-X-ENDLIST")) live = false;

                    writer.write(line);
                    writer.newLine();
                } else {

                    String segmentUrl = null;

                    if (line.startsWith("http")) {
                        segmentUrl = line;
                    } else {
                        String videoUrl = videoItem.getUrl();
                        // dailymotion "/sec..." segment paths are relative to the host root
                        if (videoUrl.contains("dailymotion.com") && line.startsWith("/sec")) {
                            URL mainUrl = new URL(videoUrl);
                            String domain = mainUrl.getHost();
                            int index = videoUrl.indexOf(domain);
                            segmentUrl = videoUrl.substring(0, index + domain.length());
                            if (segmentUrl.endsWith("/")) {
                                segmentUrl = segmentUrl.substring(0, segmentUrl.length() - 1);
                            }
                            segmentUrl += line;
                        } else {
                            // a root-relative path is resolved against the host
                            segmentUrl = line.startsWith("/") ? new URL(new URL(videoUrl), line).toString() : prefix + line;
                        }
                    }

                    // Add ts file to local cache
                    String key = CastSessionManager.getInstance().toKey(segmentUrl);
                    // The key is registered with ".ts" appended, so it matches the local URL
                    // written below, which is toLocalUrl(key) plus ".ts". pendingEntries maps it
                    // to the playlist's item, not to an item for the segment.
                    entryStore.register(key + ".ts", segmentUrl, "video/MP2T");
                    pendingEntries.put(key + ".ts", videoItem);
                    String uri = CastSessionManager.getInstance().toLocalUrl(context, key);
                    line = uri + ".ts";

                    writer.write(line);
                    writer.newLine();
                }

                line = reader.readLine();
            }
            // Closing before building the result flushes the rewritten playlist to disk.
            reader.close();
            writer.close();

            PlaylistDownloader.DownloadResult result = new PlaylistDownloader.DownloadResult();
            result.live = live;
            result.path  = outFile.getAbsolutePath();
            return result;
        }
        catch (Exception ignored) {
            // A failed read or write still closes the connection's stream and the file.
            try { if (reader != null) reader.close(); } catch (IOException e) { /* no-op */ }
            try { if (writer != null) writer.close(); } catch (IOException e) { /* no-op */ }
            return null;
        }
    }


    /**
     * Returns the lines that do not start with "#", resolved to absolute URLs; if reading fails
     * partway, the URLs parsed so far are still returned.
     */
    public static ArrayList<String> parseSegmentUrls(InputStream stream, String prefix) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        ArrayList<String> result = new ArrayList<>();

        try {
            String line = reader.readLine();
            while (line != null) {
                if (!line.startsWith("#")) {
                    // A root-relative line is resolved against the prefix's host only when a
                    // prefix exists; otherwise it is appended to the prefix as text.
                    if (!line.startsWith("http"))
                        line = line.startsWith("/") && prefix != null ? new URL(new URL(prefix), line).toString() : prefix + line;
                    result.add(line);
                }
                line = reader.readLine();
            }

            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
            try { reader.close(); } catch (IOException ignored) { /* no-op */ }
        }

        return result;
    }


    /**
     * Returns null on an I/O failure; MultiUrlInputStream counts that as a poll with no new URLs.
     */
    public ArrayList<String> fetchSegmentUrls(String playlistUrl, Map<String, String> headers) {
        try {
            URL url = new URL(playlistUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            urlConnection.connect();
            InputStream inputStream = urlConnection.getInputStream();

            String prefix = null;
            // Same prefix rule as downloadPlaylist, so relative lines resolve the same way in both
            // paths.
            int slashIndex = playlistUrl.lastIndexOf("/");
            if (slashIndex > 0) {
                prefix = playlistUrl.substring(0, slashIndex) + "/";
            }

            return parseSegmentUrls(inputStream, prefix);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Declares no methods; the load task and result handler cast it to DialogItemCallback to reach
     * the item and dialog.
     */
    public interface LoadCallback {
    }
}
