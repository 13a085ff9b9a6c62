package com.netflix.android.volley.toolbox;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.netflix.android.volley.Request;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HurlStackTest {
    private static Request<String> post(String url, String body) {
        return new Request<String>(com.android.volley.Request.Method.POST, url, null) {
            @Override
            public Map<String, String> getHeaders() {
                return Collections.singletonMap("X-Request", "r1");
            }

            @Override
            public byte[] getBody() {
                return body.getBytes(UTF_8);
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                return null;
            }

            @Override
            protected void deliverResponse(String response) {
            }
        };
    }

    @Test
    public void carriesTheRequestAndMapsTheStatus() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            byte[] reply = (exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Request") + " "
                    + exchange.getRequestHeaders().getFirst("X-Extra") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), UTF_8)).getBytes(UTF_8);
            exchange.getResponseHeaders().add("Served", "yes");
            exchange.sendResponseHeaders(201, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.createContext("/missing", exchange -> {
            byte[] reply = "none".getBytes(UTF_8);
            exchange.sendResponseHeaders(404, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            HurlStack stack = new HurlStack(url -> url.replace("/old", "/echo"), null);
            HttpResponse response = stack.performRequest(post(base + "/old", "hello"),
                    Collections.singletonMap("X-Extra", "e1"));
            assertEquals(201, response.getStatusLine().getStatusCode());
            assertEquals("POST r1 e1 hello", EntityUtils.toString(response.getEntity(), "UTF-8"));
            assertEquals("yes", response.getFirstHeader("Served").getValue());

            response = stack.performRequest(post(base + "/missing", "x"), Collections.emptyMap());
            assertEquals(404, response.getStatusLine().getStatusCode());
            assertEquals("none", EntityUtils.toString(response.getEntity(), "UTF-8"));
        } finally {
            server.stop(0);
        }
    }
}
