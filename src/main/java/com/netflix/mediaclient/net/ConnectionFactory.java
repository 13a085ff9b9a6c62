package com.netflix.mediaclient.net;

import com.netflix.android.volley.logI;
import com.netflix.android.volley.logVx;

import java.io.IOException;
import java.util.Map;

/**
 * Opens the SDK's HTTP connections and makes its request queues.
 */
public interface ConnectionFactory extends MslHttpClient {
    /** A connection that carries MSL messages to the URL with the given headers. */
    com.netflix.msl.client.e.JSONException createConnection(String url, Map<String, String> headers, Object tag)
            throws IOException;

    /** A request queue over the given cache and network, with maxRetries network threads. */
    logI createRequestQueue(com.netflix.android.volley.valueOf cache, logVx network, int maxRetries, String tag);
}
