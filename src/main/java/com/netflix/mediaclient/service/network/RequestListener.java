/*
 * Each callback receives the Volley request it concerns, so a single listener can follow several
 * requests in flight and tell their events apart.
 */
package com.netflix.mediaclient.service.network;

import com.netflix.android.volley.VolleyError;
import com.netflix.nfgsdk.internal.graphql.data.http.HttpResponse;

import java.util.Map;

/**
 * Follows the requests the network sends: their start, headers, reply and failure.
 */
public interface RequestListener {
    void onRequestStart(com.netflix.android.volley.Request<?> request);

    void onRequestHeaders(com.netflix.android.volley.Request<?> request, Map<String, String> headers);

    void onResponse(com.netflix.android.volley.Request<?> request, HttpResponse response);

    /**
     * Gets the Volley error the request failed with.
     */
    void onRequestError(com.netflix.android.volley.Request<?> request, VolleyError error);
}
