/*
 * Creates network objects: raw HttpURLConnections, HttpConnection instances for a URL with
 * headers, and request-queue objects wired to the main thread.
 */
package com.netflix.mediaclient.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netflix.android.volley.logI;
import com.netflix.android.volley.logVx;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * {@link ConnectionFactory} implementation that creates {@link HttpConnection}s.
 */
public final class HttpConnectionFactory implements ConnectionFactory {
    private final Context context;
    
    public HttpConnectionFactory(Context context) {
        this.context = context;
    }
    
    @Override
    public HttpURLConnection openConnection(URL url) throws IOException {
        // The cast assumes an http or https URL; any other scheme makes it throw
        // ClassCastException.
        return (HttpURLConnection) url.openConnection();
    }

    @Override
    public com.netflix.msl.client.e.JSONException createConnection(String url, Map<String, String> headers, Object tag) throws IOException {
        return new HttpConnection(url, headers, tag);
    }

     @Override
     public logI createRequestQueue(com.netflix.android.volley.valueOf request, logVx callback, int maxRetries, String tag) {
         // A fresh delegate is made per call, so separate request queues share no delegate state.
         final NetworkDelegate delegate = new NetworkDelegate();
         // Delivery is built on a Handler for the main looper.
         final com.netflix.android.volley.values mockDelivery =
                 new com.netflix.android.volley.values(new Handler(Looper.getMainLooper()));

         return new logI(request, callback, maxRetries,
                 mockDelivery, tag, delegate);
     }
}
