/*
 * Wraps the base class's valueOf so that each performed request is reported to the listener
 * callbacks that subclasses implement. onRequestStart runs before the request, onResponse runs on
 * success and onRequestError runs on a VolleyError. The NetworkError hook forwards headers to
 * onRequestHeaders, which does nothing unless overridden.
 */
package com.netflix.mediaclient.service.network;

import android.content.Context;

import com.netflix.android.volley.VolleyError;
import com.netflix.nfgsdk.internal.graphql.data.http.HttpResponse;

import java.util.Map;

public abstract class RequestHandler extends com.netflix.android.volley.a.NetworkError implements RequestListener {
    public RequestHandler(Context context, com.netflix.android.volley.a.JSONException stack) {
        super(stack);
        context.getApplicationContext();
    }

    // Performs the request and reports start, response and error to the listener callbacks.
    private HttpResponse performRequest(com.netflix.android.volley.Request<?> request) throws VolleyError {
        // Only VolleyError is caught; it is reported and then rethrown so the caller still sees
        // it, while other exceptions skip onRequestError.
        try {
            onRequestStart(request);
            HttpResponse response = super.valueOf(request);
            onResponse(request, response);
            return response;
        } catch (VolleyError e) {
            onRequestError(request, e);
            throw e;
        }
    }

    @Override
    public final HttpResponse valueOf(com.netflix.android.volley.Request<?> request) throws VolleyError {
        return performRequest(request);
    }

    @Override
    public final void NetworkError(com.netflix.android.volley.Request request, Map<String, String> map) {
        onRequestHeaders(request, map);
    }

    @Override
    public void onRequestHeaders(com.netflix.android.volley.Request<?> request, Map<String, String> map) {
    }
}
