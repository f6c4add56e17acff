package app.cast2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.download.PlaylistDownloader;
import app.iptv.util.CommonUtils;
import app.media.model.MediaItem;
import app.privivia.MultiUrlInputStream;
import app.privivia.PriviViaManager;
import fi.iki.elonen.NanoHTTPD;

/**
 * The phone-side media server. A TV can't open the phone's files or the pages' HLS streams with
 * their headers, so each is given a key and served at http://<phone Wi-Fi IP>:<port>/<key>: local
 * files from disk, registered playlists and segments (PriviViaManager.entryStore) proxied from
 * their source. The server starts in attach and restarts when the Wi-Fi IP changes.
 */
public class CastSessionBase {
    public static final String TAG = "CastSessionBase";
    /** Marks an entry that is served as one continuous MPEG-TS stream of its playlist's segments. */
    public static final String STREAM_PREFIX = "WEVLF6IK:";
    public static final int PORT = 8089;

    public Context appContext;
    public MediaServer server;
    /** key (with extension) -> local file path. */
    public final Map<String, String> localFiles = new ConcurrentHashMap<>();

    public void attach(Context context) {
        this.appContext = context.getApplicationContext();
        startServer();
    }

    /** Restarts the server only when the address it listens on changed, so running streams go on. */
    public void onWifiConnected(Context context) {
        this.appContext = context.getApplicationContext();
        if (server == null || !host(appContext).equals(server.getHostname())) {
            startServer();
        }
    }

    /** Host the server listens on: the Wi-Fi address, or loopback when there is no Wi-Fi. */
    public String host(Context context) {
        String ip = null;
        try {
            ip = CommonUtils.getWifiIpAddress(context);
        } catch (RuntimeException ignored) {
            // no Wi-Fi service
        }
        return TextUtils.isEmpty(ip) || "0.0.0.0".equals(ip) ? "127.0.0.1" : ip;
    }

    public synchronized void startServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
        String host = host(appContext);
        MediaServer started = new MediaServer(host, PORT);
        try {
            started.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        } catch (IOException e) {
            // The port is taken: take any free one.
            started = new MediaServer(host, 0);
            try {
                started.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
            } catch (IOException e2) {
                Log.e(TAG, "media server not started", e2);
                return;
            }
        }
        server = started;
    }

    public String toKey(String url) {
        return CommonUtils.md5Hash16(url);
    }

    public String toLocalUrl(Context context, String key) {
        int port = server == null ? PORT : server.getListeningPort();
        return "http://" + host(context == null ? appContext : context) + ":" + port + "/" + key;
    }

    /** Web URLs are cast as they are; a local file becomes a URL of this server. */
    public String createMediaUrl(Context context, String path) {
        if (path == null || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        String key = toKey(path) + (TextUtils.isEmpty(extension) ? "" : "." + extension);
        localFiles.put(key, path);
        return toLocalUrl(context, key);
    }

    public static String mimeTypeOf(String path) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path));
        return type == null ? "application/octet-stream" : type;
    }

    public class MediaServer extends NanoHTTPD {
        public MediaServer(String host, int port) {
            super(host, port);
        }

        @Override
        public Response serve(IHTTPSession session) {
            String key = session.getUri().startsWith("/") ? session.getUri().substring(1) : session.getUri();
            try {
                String file = localFiles.get(key);
                if (file != null) {
                    return serveFile(session, file, mimeTypeOf(file));
                }
                PriviViaManager manager = PriviViaManager.getInstance();
                int index;
                PriviViaManager.CacheEntry entry = null;
                synchronized (app.privivia.PlaylistEntryStore.class) {
                    index = manager.entryStore.localKeys.lastIndexOf(key);
                    if (index >= 0) entry = manager.entryStore.entries.get(index);
                }
                if (entry == null) {
                    return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found");
                }
                MediaItem item = PriviViaManager.pendingEntries.get(key);
                Map<String, String> headers = item == null ? null : item.getHeaders();
                String url = entry.url;
                if (url.startsWith("http") && "application/x-mpegurl".equals(entry.mimeType) && item != null) {
                    // A live playlist grows: it is read and rewritten on each request, so its
                    // segments go through this server too.
                    PlaylistDownloader.DownloadResult live = manager.downloadPlaylist(appContext, item);
                    if (live != null) {
                        return serveFile(session, live.path, entry.mimeType);
                    }
                }
                if (url.startsWith(STREAM_PREFIX)) {
                    url = url.substring(STREAM_PREFIX.length());
                    MultiUrlInputStream stream;
                    if (url.startsWith("http")) {
                        ArrayList<String> segments = manager.fetchSegmentUrls(url, headers);
                        if (segments == null) {
                            // The TV is told that the playlist could not be read, not handed an empty stream.
                            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, "Playlist not read");
                        }
                        stream = new MultiUrlInputStream(segments, headers);
                        stream.playlistUrl = url;
                    } else {
                        stream = new MultiUrlInputStream(PriviViaManager.parseSegmentUrls(new FileInputStream(url), ""), headers);
                    }
                    return newChunkedResponse(Response.Status.OK, entry.mimeType, stream);
                }
                if (!url.startsWith("http")) {
                    return serveFile(session, url, entry.mimeType);
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                return newChunkedResponse(Response.Status.OK, entry.mimeType, connection.getInputStream());
            } catch (IOException e) {
                return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, String.valueOf(e.getMessage()));
            }
        }

        /** Serves a file, or the byte range asked for, so the TV can seek. */
        public Response serveFile(IHTTPSession session, String path, String mimeType) throws IOException {
            File file = new File(path);
            if (!file.isFile()) {
                return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found");
            }
            long length = file.length();
            long start = 0;
            long end = length - 1;
            String range = session.getHeaders().get("range");
            boolean partial = range != null && range.startsWith("bytes=");
            if (partial) {
                String[] bounds = range.substring("bytes=".length()).split("-", 2);
                try {
                    if (!bounds[0].isEmpty()) start = Long.parseLong(bounds[0].trim());
                    if (bounds.length > 1 && !bounds[1].trim().isEmpty()) end = Math.min(end, Long.parseLong(bounds[1].trim()));
                } catch (NumberFormatException e) {
                    partial = false;
                }
                if (partial && start > end) {
                    Response response = newFixedLengthResponse(Response.Status.RANGE_NOT_SATISFIABLE, MIME_PLAINTEXT, "");
                    response.addHeader("Content-Range", "bytes */" + length);
                    return response;
                }
            }
            InputStream in = new FileInputStream(file);
            if (!partial) {
                Response response = newFixedLengthResponse(Response.Status.OK, mimeType, in, length);
                response.addHeader("Accept-Ranges", "bytes");
                return response;
            }
            in.skip(start);
            Response response = newFixedLengthResponse(Response.Status.PARTIAL_CONTENT, mimeType, in, end - start + 1);
            response.addHeader("Accept-Ranges", "bytes");
            response.addHeader("Content-Range", "bytes " + start + "-" + end + "/" + length);
            return response;
        }
    }
}
