// Stand-in for the home-grid backend (ApiClient.baseUrl, property "tvcaster.api.base"): serves GET web/data from a JSON data file on 127.0.0.1.
package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class WebDataServer {
    public final HttpServer server;

    /** Listens on a free loopback port; each request reads the data file afresh (404 while it is missing). */
    public WebDataServer(File dataFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/web/data", exchange -> {
            byte[] body = dataFile.isFile() ? Files.readAllBytes(dataFile.toPath()) : new byte[0];
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** For runs: unless "tvcaster.api.base" is set already, serves stubs/backend/web_data.json and points the setting at it. */
    public static void startForRuns() throws IOException {
        if (System.getProperty("tvcaster.api.base") == null) {
            System.setProperty("tvcaster.api.base", new WebDataServer(new File("stubs/backend/web_data.json")).baseUrl());
        }
    }
}
