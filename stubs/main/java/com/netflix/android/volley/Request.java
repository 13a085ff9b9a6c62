// Stand-in for the SDK's renamed fork of Volley (com.netflix.android.volley, not served): hands on
// to the served Volley 1.2.1's Request, so the served queue, dispatchers and network run it; its
// Request.Priority is the served one.
package com.netflix.android.volley;

import com.android.volley.Response;

import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.Map;

public abstract class Request<T> extends com.android.volley.Request<T> {
    public Request(int method, String url, Response.ErrorListener listener) {
        super(method, url, listener);
    }

    /** The fork's priorities, under the fork's name. */
    public enum valueOf {
        LOW,
        NORMAL,
        HIGH,
        IMMEDIATE
    }

    /** The request's own headers; the fork's requests fail them with the fork's AuthFailureError. */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return getLogTag();
    }

    /** The fork's name for the request's headers. */
    public Map<String, String> getLogTag() throws AuthFailureError {
        return Collections.emptyMap();
    }

    /** The fork's name for the request's parameters; none unless the request gives some. */
    public Map<String, String> logVx() throws AuthFailureError {
        return null;
    }

    /** The fork's name for the request's priority. */
    public valueOf logIx() {
        return valueOf.NORMAL;
    }

    @Override
    public Priority getPriority() {
        return Priority.valueOf(logIx().name());
    }

    /** The request's body; none unless the request gives one. */
    @Override
    public byte[] getBody() throws AuthFailureError {
        return null;
    }

    /** The stack tells the request which connection carries it, once opened; the stand-in needs none. */
    public void AuthFailureError(HttpURLConnection connection) {
    }
}
