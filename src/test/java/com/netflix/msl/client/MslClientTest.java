package com.netflix.msl.client;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.netflix.mediaclient.util.l10n.RequestResult;
import com.netflix.msl.MslErrorException;
import com.netflix.msl.client.c.NetworkError.valueOf;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MslClientTest {
    private static com.netflix.msl.client.c.JSONException keyConfig(valueOf keyType) {
        com.netflix.msl.client.c.NetworkError key = new com.netflix.msl.client.c.NetworkError() {
            public valueOf valueOf() { return keyType; }
            public valueOf AuthFailureError() { return keyType; }
        };
        com.netflix.msl.client.c.values keys = new com.netflix.msl.client.c.values() {
            public com.netflix.msl.client.c.NetworkError valueOf(valueOf type) { return type == keyType ? key : null; }
            public com.netflix.msl.client.c.NetworkError valueOf() { return key; }
            public com.netflix.msl.client.c.NetworkError AuthFailureError() { return null; }
        };
        return new com.netflix.msl.client.c.JSONException() {
            public android.content.Context JSONException() { return RuntimeEnvironment.getApplication(); }
            public void valueOf() { }
            public boolean NoConnectionError() { return false; }
            public com.netflix.msl.client.c.values NetworkError() { return keys; }
            public String values() { return "ESN-1"; }
        };
    }

    private static JSONException client(com.netflix.msl.client.c.JSONException keyConfig, String base) throws Exception {
        return new JSONException(keyConfig, null) {
            public URL JSONException(String name, Object argument) {
                try {
                    return new URL(base + "/" + name);
                } catch (MalformedURLException e) {
                    throw new IllegalArgumentException(e);
                }
            }
            protected Map<com.netflix.msl.e.NetworkError, com.netflix.msl.e.valueOf> NetworkError() { return Collections.emptyMap(); }
            protected com.netflix.msl.b.NetworkError valueOf() { return null; }
            protected Map<com.netflix.msl.b.ServerError, com.netflix.msl.b.values> values() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void requestIsCarriedForItsUserAndTheReplyReadBack() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/user-1", exchange -> {
            JSONObject message;
            try {
                message = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            } catch (org.json.JSONException e) {
                throw new java.io.IOException(e);
            }
            byte[] reply = (message.optString("userId") + ":" + message.optString("payload") + ":"
                    + exchange.getRequestHeaders().getFirst("X-Profile")).getBytes(UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.createContext("/user-2", exchange -> {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            JSONException client = client(keyConfig(valueOf.RSA), base);
            RequestResult result = client.values("hello".getBytes(UTF_8), Collections.singletonMap("X-Profile", "p1"),
                    "user-1", null, null);
            assertEquals(200, result.status);
            assertEquals("user-1:hello:p1", new String(result.body, UTF_8));
            try {
                client.values("hello".getBytes(UTF_8), null, "user-2", null, null);
                fail();
            } catch (MslErrorException expected) {
            }
        } finally {
            server.stop(0);
        }
        // A client needs an ECC or an RSA key.
        try {
            client(keyConfig(null), base);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
