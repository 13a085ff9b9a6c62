package com.netflix.msl.client.connection;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.android.volley.NetworkResponse;
import com.netflix.android.volley.ServerError;
import com.netflix.mediaclient.net.HttpConnection;
import com.netflix.msl.client.ClientRequestMessageContext;
import com.netflix.msl.client.core.MslClient;
import com.netflix.msl.client.util.RequestUtil;
import com.netflix.msl.d.NoConnectionError;
import com.netflix.msl.io.EventSender;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Collections;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MslRequestTest {
    @Test
    public void requestReachesTheServerAndItsReplyIsReadBack() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/msl", exchange -> {
            try {
                JSONObject message = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
                JSONObject request = new JSONArray(message.getString("payload")).getJSONObject(1);
                byte[] reply = new JSONObject().put("userId", message.getString("userId"))
                        .put("path", request.getString("path"))
                        .put("profileHeader", request.getJSONObject("headers").getString("X-Profile"))
                        .toString().getBytes(UTF_8);
                exchange.getResponseHeaders().add("Served", "yes");
                exchange.sendResponseHeaders(200, reply.length);
                exchange.getResponseBody().write(reply);
            } catch (Exception e) {
                exchange.sendResponseHeaders(500, -1);
            }
            exchange.close();
        });
        server.createContext("/down", exchange -> {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        MslClient client = new MslClient((url, headers, tag, annotations) ->
                new MslConnection(new HttpConnection(url, headers, tag)));
        try {
            MslUrlConnectionImpl connection = new MslUrlConnectionImpl(client, null, new URL(base + "/msl"),
                    Collections.singletonMap("Content-Type", "application/json"), null);
            EventSender.JSONException exchange = connection.values();
            String body = RequestUtil.serialize("/profiles", "get",
                    Collections.singletonMap("X-Profile", "p1"), null, "{\"guid\":\"p1\"}");
            ClientRequestMessageContext context = ClientRequestMessageContext.builder()
                    .userId("user-1").payload(body.getBytes(UTF_8)).build();
            context.AuthFailureError(new NoConnectionError(exchange.values(), context));

            InputStream in = exchange.AuthFailureError();
            JSONObject reply = new JSONObject(new String(in.readAllBytes(), UTF_8));
            assertEquals("user-1", reply.getString("userId"));
            assertEquals("/profiles", reply.getString("path"));
            assertEquals("p1", reply.getString("profileHeader"));
            Map<String, ?> headers = connection.getHeaderFields(in.hashCode());
            assertEquals(Collections.singletonList("yes"), headers.get("Served"));
            connection.closeConnections();

            // An error status comes back as a Volley ServerError with the status.
            EventSender.JSONException failing = new MslUrlConnectionImpl(client, null, new URL(base + "/down"),
                    Collections.emptyList()).values();
            failing.values().close();
            try {
                failing.AuthFailureError().read();
                fail();
            } catch (IOException e) {
                assertTrue(e.getCause() instanceof ServerError);
                NetworkResponse response = ((ServerError) e.getCause()).networkResponse;
                assertEquals(503, response.statusCode);
            }
        } finally {
            server.stop(0);
        }
    }
}
