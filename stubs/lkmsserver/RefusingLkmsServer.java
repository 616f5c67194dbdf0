// Stand-in for the LKMS licence server: on 127.0.0.1, a free port; it refuses every request and never issues a licence.
package lkmsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

/**
 * Every request gets 403 with the error body the LKMS network modules parse: {"code":"FORBIDDEN","message":...},
 * the message naming the refused request.
 */
public final class RefusingLkmsServer implements AutoCloseable {

    private final HttpServer server;

    private RefusingLkmsServer(HttpServer server) {
        this.server = server;
    }

    public static RefusingLkmsServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", RefusingLkmsServer::refuse);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "refusing-lkms-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return new RefusingLkmsServer(server);
    }

    /** The base URL to give the licence client, e.g. http://127.0.0.1:40123/api. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    private static void refuse(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        String message = "No licence issued for " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        byte[] body = ("{\"code\":\"FORBIDDEN\",\"message\":\"" + message.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(403, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
