// Stand-in for the game's servers (a game's server is not rebuilt here): an HTTP server on 127.0.0.1, on a port
// of its own choosing, that the Unity stand-in and the tests start. It keeps what it receives, answers as the
// server would, and prints each request. Its first part is the push-tracking endpoint of the notification
// plug-in (ServerNotification), which records one tracking event per request.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class BackendServer {

    private final HttpServer server;
    /** The push-tracking events recorded, each as its parameters (appid, uid, pushid, event_cd). */
    public final BlockingQueue<Map<String, String>> pushTracking = new LinkedBlockingQueue<>();

    public BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/save_pushes.php", this::savePush);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    private void savePush(HttpExchange exchange) throws IOException {
        Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
        boolean complete = params.keySet().containsAll(List.of("appid", "uid", "pushid", "event_cd"));
        System.out.println("< server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + params
                + (complete ? "" : " refused: a parameter is missing"));
        if (complete) pushTracking.add(params);
        respond(exchange, complete ? 200 : 400, complete ? "{\"saved\":true}" : "{\"error\":\"missing parameter\"}");
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void respond(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
