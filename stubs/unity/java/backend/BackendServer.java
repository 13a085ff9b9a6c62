// Stand-in for the game's servers (a game's server is not rebuilt here): an HTTP server on 127.0.0.1, on a port
// of its own choosing, that the Unity stand-in and the tests start. It keeps what it receives, answers as the
// server would, and prints each request. Its parts: the push-tracking endpoint of the notification plug-in
// (ServerNotification), which records one tracking event per request; the SDK's configuration (config.json
// beside this file), asked for by the configuration agent's web request at the base URL or carried by MSL;
// the client-log uploads; and the requests that the MSL core stand-in carries in the clear (a JSON message
// with the user and the payload), GraphQL ones by operation name to the handlers registered with graphql().
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer {

    private final HttpServer server;
    /** The push-tracking events recorded, each as its parameters (appid, uid, pushid, event_cd). */
    public final BlockingQueue<Map<String, String>> pushTracking = new LinkedBlockingQueue<>();
    /** The client-log events uploaded, in order. */
    public final BlockingQueue<JSONObject> clientLog = new LinkedBlockingQueue<>();
    /** The configuration requests answered or refused: each as the configuration keys it asked for. */
    public final BlockingQueue<List<String>> configRequests = new LinkedBlockingQueue<>();
    /** The GraphQL operations received, by name, in order. */
    public final List<String> operations = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final Map<String, Function<JSONObject, Object>> graphql = new ConcurrentHashMap<>();
    private volatile boolean configRefused;

    public BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/save_pushes.php", this::savePush);
        server.createContext("/", this::configWeb);
        server.createContext("/android/samurai/masterConfig", this::configMsl);
        server.createContext("/ichnaea/cl2", this::clientLog);
        server.createContext("/android/7.64/api", this::graphql);
        PushConsent.register(this);
        Accounts.register(this);
        Handles.register(this);
        CloudSlots.register(this);
        server.start();
    }

    /**
     * Answers the GraphQL operation of that name: the handler gets the request (query, operationName,
     * variables) and gives the whole reply (a JSONObject, or anything whose text is the reply's JSON).
     */
    public void graphql(String operationName, Function<JSONObject, Object> handler) {
        graphql.put(operationName, handler);
    }

    /** From now on, configuration requests are refused (HTTP 503) or answered again. */
    public void refuseConfig(boolean refused) {
        configRefused = refused;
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

    /** The configuration agent's request: GET {base}?method=get...&keys=["ngpConfig"]... */
    private void configWeb(HttpExchange exchange) throws IOException {
        String raw = exchange.getRequestURI().getRawQuery();
        if (!"/".equals(exchange.getRequestURI().getPath()) || raw == null || !raw.contains("method=get")) {
            System.out.println("< server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " refused: unknown");
            respond(exchange, 404, "{\"error\":\"not found\"}");
            return;
        }
        List<String> keys = new java.util.ArrayList<>();
        for (String pair : raw.split("&")) {
            if (pair.startsWith("keys=")) keys.add(URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8));
        }
        answerConfig(exchange, keys);
    }

    /** The MSL-carried configuration request: its payload names the keys. */
    private void configMsl(HttpExchange exchange) throws IOException {
        try {
            JSONArray keys = new JSONObject(payload(exchange)).optJSONArray("keys");
            List<String> names = new java.util.ArrayList<>();
            for (int i = 0; keys != null && i < keys.length(); i++) names.add(keys.getString(i));
            answerConfig(exchange, names);
        } catch (JSONException e) {
            respond(exchange, 400, "{\"error\":\"bad request\"}");
        }
    }

    /** Each key (["name"]) gets its section of config.json; a refused request gets 503. */
    private void answerConfig(HttpExchange exchange, List<String> keys) throws IOException {
        configRequests.add(keys);
        System.out.println("< server: config " + keys + (configRefused ? " refused" : ""));
        if (configRefused) {
            respond(exchange, 503, "{\"error\":\"configuration unavailable\"}");
            return;
        }
        try {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/unity/java/backend/config.json")),
                    StandardCharsets.UTF_8));
            JSONObject reply = new JSONObject();
            for (String key : keys) {
                String name = new JSONArray(key).getString(0);
                if (data.has(name)) reply.put(name, data.get(name));
            }
            respond(exchange, 200, reply.toString());
        } catch (JSONException e) {
            respond(exchange, 400, "{\"error\":\"bad keys\"}");
        }
    }

    private void clientLog(HttpExchange exchange) throws IOException {
        try {
            JSONArray events = new JSONObject(payload(exchange)).getJSONArray("events");
            for (int i = 0; i < events.length(); i++) clientLog.add(events.getJSONObject(i));
            System.out.println("< server: client log, " + events.length() + " events");
            respond(exchange, 200, "{}");
        } catch (JSONException e) {
            respond(exchange, 400, "{\"error\":\"bad events\"}");
        }
    }

    /**
     * A GraphQL request at {api}/{request name}: by its operationName, else by the operation named in its query,
     * else by the name in the path. The user the MSL message is sent for goes with it as "userId".
     */
    private void graphql(HttpExchange exchange) throws IOException {
        JSONObject request;
        try {
            JSONObject message = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            request = new JSONObject(message.getString("payload")).put("userId", message.opt("userId"));
        } catch (JSONException e) {
            respond(exchange, 400, "{\"error\":\"bad request\"}");
            return;
        }
        String path = exchange.getRequestURI().getPath();
        Matcher named = Pattern.compile("^\\s*(?:query|mutation)\\s+(\\w+)").matcher(request.optString("query"));
        String name = request.optString("operationName",
                named.find() ? named.group(1) : path.substring(path.lastIndexOf('/') + 1));
        Function<JSONObject, Object> handler = graphql.get(name);
        operations.add(name);
        System.out.println("< server: graphql " + name + (handler == null ? " refused: unknown operation" : ""));
        if (handler == null) {
            respond(exchange, 404, "{\"errors\":[{\"message\":\"unknown operation " + name + "\"}]}");
            return;
        }
        Object reply = handler.apply(request);
        // A reply that authenticated the user gives the MSL message's user a user id token.
        if (reply instanceof JSONObject && ((JSONObject) reply).remove("mslUserIdToken") != null) {
            exchange.getResponseHeaders().set("X-MSL-UserIdToken", java.util.UUID.randomUUID().toString());
        }
        respond(exchange, 200, String.valueOf(reply));
    }

    /** The payload of an MSL message that the MSL core stand-in sent in the clear. */
    private static String payload(HttpExchange exchange) throws IOException, JSONException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        return new JSONObject(body).getString("payload");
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
