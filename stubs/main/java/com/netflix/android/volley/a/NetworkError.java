// Stand-in for the SDK's renamed fork of Volley (com.netflix.android.volley, not served): its network
// (the served Volley's BasicNetwork role), which runs a request over its HTTP stack.
package com.netflix.android.volley.a;

import com.android.volley.NetworkResponse;
import com.netflix.android.volley.Request;
import com.netflix.android.volley.ServerError;
import com.netflix.android.volley.VolleyError;
import com.netflix.android.volley.logVx;
import com.netflix.nfgsdk.internal.graphql.data.http.HttpResponse;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.util.EntityUtils;

/**
 * Runs a request over the stack and reads the reply: a reply outside 2xx fails with ServerError, a
 * transport failure with a VolleyError caused by it; a timeout is retried as the request's retry
 * policy allows.
 */
public class NetworkError implements logVx {
    private final JSONException stack;

    public NetworkError(JSONException stack) {
        this.stack = stack;
    }

    /** Hook: the extra headers the request is about to go with. */
    public void NetworkError(Request request, Map<String, String> headers) {
    }

    public HttpResponse valueOf(Request<?> request) throws VolleyError {
        while (true) {
            Map<String, String> headers = new HashMap<>();
            NetworkError(request, headers);
            try {
                org.apache.http.HttpResponse reply = stack.performRequest(request, headers);
                Map<String, String> replyHeaders = new HashMap<>();
                for (Header header : reply.getAllHeaders()) {
                    replyHeaders.put(header.getName(), header.getValue());
                }
                byte[] body = reply.getEntity() == null ? new byte[0] : EntityUtils.toByteArray(reply.getEntity());
                HttpResponse response = new HttpResponse(reply.getStatusLine().getStatusCode(), body, replyHeaders);
                if (response.statusCode < 200 || response.statusCode > 299) {
                    throw new ServerError(response);
                }
                return response;
            } catch (SocketTimeoutException e) {
                try {
                    request.getRetryPolicy().retry(new VolleyError(e));
                } catch (com.android.volley.VolleyError exhausted) {
                    throw new VolleyError(e);
                }
            } catch (IOException | com.android.volley.AuthFailureError e) {
                throw new VolleyError(e);
            }
        }
    }

    @Override
    public NetworkResponse performRequest(com.android.volley.Request<?> request) throws com.android.volley.VolleyError {
        return valueOf((Request<?>) request);
    }
}
