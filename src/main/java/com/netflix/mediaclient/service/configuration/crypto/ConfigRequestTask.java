/*
 * Runs one HTTP POST on a background thread through AsyncTask and returns the response body as
 * bytes. Subclasses supply the URL and set up the post. doInBackground calls fetchBytes, which
 * builds a new client for each call and tells the listener, if there is one, how the request
 * ended.
 */
package com.netflix.mediaclient.service.configuration.crypto;

import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public abstract class ConfigRequestTask extends AsyncTask<Void, Void, byte[]> {
    /**
     * Connection timeout in milliseconds, set on the client in fetchBytes.
     */
    private int connectTimeoutMs = 5000;
    protected ResponseListener listener;
    /**
     * Socket read timeout in milliseconds.
     */
    private int readTimeoutMs = 3000;
    protected com.netflix.mediaclient.drm.request.DrmRequest.Info requestInfo;

    ConfigRequestTask(com.netflix.mediaclient.drm.request.DrmRequest.Info info, ResponseListener listener) {
        this.requestInfo = info;
        this.listener = listener;
    }

    protected abstract String getUrl();

    protected abstract void configure(HttpPost post);

    @Override
    protected byte[] doInBackground(Void... params) {
        return fetchBytes();
    }

    // A 400 response is reported as a failure; any other outcome hands the (possibly null) body to onSuccess.
    protected byte[] fetchBytes() {
        byte[] bytes = null;
        DefaultHttpClient client = new DefaultHttpClient();
        HttpPost post = new HttpPost(getUrl());
        // The subclass hook runs on the post before the client timeouts are applied.
        configure(post);
        HttpParams params = client.getParams();
        HttpConnectionParams.setConnectionTimeout(params, this.connectTimeoutMs);
        HttpConnectionParams.setSoTimeout(params, this.readTimeoutMs);
        try {
            HttpResponse response = client.execute(post);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == 200) {
                bytes = EntityUtils.toByteArray(response.getEntity());
            } else if (statusCode == 400) {
                if (listener != null) {
                    listener.onFailure();
                }
                // Returning here skips onSuccess below, but the finally block still shuts the
                // connection manager down.
                return null;
            }
        } catch (ClientProtocolException ignored) {
        } catch (IOException ignored) {
        } finally {
            client.getConnectionManager().shutdown();
        }
        if (listener != null) {
            listener.onSuccess(bytes);
        }
        return bytes;
    }
}
