/*
 * Runs a test HTTP server on a free loopback port. A test fills files by path, builds addresses
 * with url(path), reads each path's latest request headers from requests, and calls close to stop
 * the server. The static await pumps Robolectric's main looper while it waits for background work.
 */
package testing;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** Serves fixed texts on 127.0.0.1 for the tests, and records the headers of each request. */
public class LoopbackServer implements AutoCloseable {
    public final Map<String, String> files = new ConcurrentHashMap<>();
    public final Map<String, com.sun.net.httpserver.Headers> requests = new ConcurrentHashMap<>();
    private final HttpServer server;

    public LoopbackServer() throws IOException {
        // Port 0 lets the system choose a free port, and url reads the real port back. A backlog
        // of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Keyed by path alone, so a repeated request to the same path replaces the earlier
            // headers, and query strings are not recorded.
            requests.put(path, exchange.getRequestHeaders());
            String body = files.get(path);
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer that no body follows. An unknown path gets 404 with
            // no body, and a stored empty text gets 200 with no body.
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        // A delay of 0 stops the server at once, without waiting for open exchanges to finish.
        server.stop(0);
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is tested before each round, with a 10 ms sleep between rounds. The final
        // idle after success runs any tasks that the satisfying work posted to the main looper.
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }
}
