// Stand-in for the notification server that NotificationHelper asks (api/clean/userinfo and api/clean/theme):
// on NanoHTTPD, it answers each path with the file of that name (userinfo.json, theme.json) from a folder,
// on 127.0.0.1 only, and keeps the path and query of each request it gets.
package notificationserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import fi.iki.elonen.NanoHTTPD;

public class NotificationServer extends NanoHTTPD {
    public final File dataDir;
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public NotificationServer(File dataDir) {
        super("127.0.0.1", 0);
        this.dataDir = dataDir;
    }

    /** The value for the app's "notification_host" setting. */
    public String host() {
        return "http://127.0.0.1:" + getListeningPort();
    }

    @Override
    public Response serve(IHTTPSession session) {
        String path = session.getUri();
        requests.add(path + "?" + session.getQueryParameterString());
        File file = new File(dataDir, path.substring(path.lastIndexOf('/') + 1) + ".json");
        if (!path.startsWith("/api/clean/") || !file.isFile()) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found");
        }
        try {
            return newFixedLengthResponse(Response.Status.OK, "application/json",
                    new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.getMessage());
        }
    }
}
