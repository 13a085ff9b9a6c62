package com.netflix.nfgsdk.internal.graphql.apollo;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.android.volley.ExecutorDelivery;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.NoCache;
import com.apollographql.apollo3.api.ApolloResponse;
import com.apollographql.apollo3.exception.ApolloNetworkException;
import com.netflix.mediaclient.StatusCode;
import com.netflix.mediaclient.graphql.GraphQlConfig;
import com.netflix.mediaclient.graphql.apollo.client.NetflixGraphQlClient;
import com.netflix.mediaclient.service.msl.volley.MslHttpStack;
import com.netflix.mediaclient.service.webclient.volley.StatusCodeError;
import com.netflix.msl.client.JSONException;
import com.netflix.msl.client.c.NetworkError.valueOf;
import com.netflix.nfgsdk.internal.graphql.data.UpiHandleAvailabilityQuery;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.Observable;

import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Executors;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A GraphQL operation goes through the client chain (Apollo, the Volley engine, the MSL Volley request and the
 * MSL client) to the server, and its reply, or the failure to get one, comes back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class ApolloGraphQLClientTest {
    private static JSONException mslClient(String base) throws Exception {
        com.netflix.msl.client.c.NetworkError key = new com.netflix.msl.client.c.NetworkError() {
            public valueOf valueOf() { return valueOf.RSA; }
            public valueOf AuthFailureError() { return valueOf.RSA; }
        };
        com.netflix.msl.client.c.values keys = new com.netflix.msl.client.c.values() {
            public com.netflix.msl.client.c.NetworkError valueOf(valueOf type) { return key; }
            public com.netflix.msl.client.c.NetworkError valueOf() { return key; }
            public com.netflix.msl.client.c.NetworkError AuthFailureError() { return null; }
        };
        return new JSONException(new com.netflix.msl.client.c.JSONException() {
            public android.content.Context JSONException() { return RuntimeEnvironment.getApplication(); }
            public void valueOf() { }
            public boolean NoConnectionError() { return false; }
            public com.netflix.msl.client.c.values NetworkError() { return keys; }
            public String values() { return "ESN-1"; }
        }, null) {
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

    private static ApolloResponse<UpiHandleAvailabilityQuery.Data> check(String handle, String base) throws Exception {
        JSONException msl = mslClient(base);
        MslHttpStack stack = new MslHttpStack(RuntimeEnvironment.getApplication(), url -> null, 0);
        RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork((HttpStack) (request, headers) ->
                stack.performRequest((com.netflix.android.volley.Request<?>) request, headers)), 1,
                new ExecutorDelivery(Executors.newSingleThreadExecutor()));
        queue.start();
        try {
            ApolloGraphQLClient client = new ApolloGraphQLClient(new NetflixGraphQlClient(new GraphQlConfig(
                    RuntimeEnvironment.getApplication(), base + "/graphql", request -> {
                        request.setMslClient(msl);
                        queue.add(request);
                    })), Observable.never());
            return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> client.executeQuery(new UpiHandleAvailabilityQuery(handle), continuation));
        } finally {
            queue.stop();
        }
    }

    @Test
    public void operationReachesTheServerAndItsReplyIsParsed() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] reply;
            try {
                JSONObject message = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
                JSONObject request = new JSONObject(message.getString("payload"));
                String handle = request.getJSONObject("variables").getString("handle");
                reply = new JSONObject().put("data", new JSONObject().put("upiHandleAvailability", new JSONObject()
                        .put("__typename", "UPIHandleAvailable").put("localizedDescription", new JSONObject()
                                .put("__typename", "LocalizedString").put("value", request.getString("operationName")
                                        + ": " + handle + " is free")))).toString().getBytes(UTF_8);
            } catch (org.json.JSONException e) {
                throw new java.io.IOException(e);
            }
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            UpiHandleAvailabilityQuery.UpiHandleAvailability result = check("ann", base).dataAssertNoErrors()
                    .getUpiHandleAvailability();
            assertEquals("UPIHandleAvailable", result.get__typename());
            assertEquals("upiHandleAvailability: ann is free",
                    result.getOnUPIHandleAvailable().getLocalizedDescription().getLocalizedStringFields().getValue());
        } finally {
            server.stop(0);
        }

        // With the server gone, the caller gets a network failure that carries the SDK status.
        try {
            check("ann", base);
            fail();
        } catch (ApolloNetworkException e) {
            assertTrue(e.getCause().getCause() instanceof StatusCodeError);
            assertEquals(StatusCode.NETWORK_ERROR, ((StatusCodeError) e.getCause().getCause()).getStatusCode());
        }
    }
}
