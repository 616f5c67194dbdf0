// Stand-in for the analytics server: on 127.0.0.1 (free port) it takes the batches POSTed to /smartsdk, checks the
// apikey header against the key it was started with (401 otherwise) and keeps each accepted batch; it stops by itself.
package analyticsserver;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class AnalyticsServerStandIn implements AutoCloseable {
    private final HttpServer server;
    private final List<String> batches = new ArrayList<>();
    private final Timer timer = new Timer("analytics-stand-in-stop", true);

    private AnalyticsServerStandIn(String apiKey, long lifetimeMillis) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/smartsdk", exchange -> {
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) { body = in.readAllBytes(); }
            int status;
            if (!"POST".equals(exchange.getRequestMethod())) status = 405;
            else if (!apiKey.equals(exchange.getRequestHeaders().getFirst("apikey"))) status = 401;
            else {
                synchronized (batches) { batches.add(new String(body, StandardCharsets.UTF_8)); }
                status = 200;
            }
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        timer.schedule(new TimerTask() { @Override public void run() { close(); } }, lifetimeMillis);
    }

    /** Starts a server that accepts apiKey and stops after lifetimeMillis. */
    public static AnalyticsServerStandIn start(String apiKey, long lifetimeMillis) throws IOException {
        return new AnalyticsServerStandIn(apiKey, lifetimeMillis);
    }

    /** Base URL to give the SDK as serverUrl. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The JSON bodies received so far, oldest first. */
    public List<String> batches() {
        synchronized (batches) { return new ArrayList<>(batches); }
    }

    @Override
    public void close() {
        timer.cancel();
        server.stop(0);
    }
}
