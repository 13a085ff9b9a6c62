/*
 * Takes the configuration bytes from a ConfigFetcher instead of an HTTP request, and reports them
 * to the listener.
 */
package com.netflix.mediaclient.service.configuration.crypto;

import org.apache.http.client.methods.HttpPost;

public final class ConfigFetchTask extends ConfigRequestTask {
    private ConfigFetcher fetcher;

    ConfigFetchTask(ConfigFetcher fetcher, com.netflix.mediaclient.drm.request.DrmRequest.Info info,
            ResponseListener listener) {
        super(info, listener);
        this.fetcher = fetcher;
    }

    // No URL: the bytes come from the fetcher, not from an HTTP request.
    @Override
    protected final String getUrl() {
        return null;
    }

    /**
     * Left empty because no HTTP post is ever sent.
     */
    @Override
    protected final void configure(HttpPost post) {
    }

    @Override
    protected final byte[] doInBackground(Void... params) {
        return fetchBytes();
    }

    /**
     * If the fetcher throws, bytes stays null and the listener gets onFailure. Unlike the base
     * class, a null result here is always reported as a failure.
     */
    @Override
    protected final byte[] fetchBytes() {
        byte[] bytes = null;
        try {
            bytes = this.fetcher.fetch(this.requestInfo);
            if (bytes != null) {
                int length = bytes.length;
                Integer.valueOf(length);
            }
        } catch (Throwable ignored) {
        }
        if (listener != null) {
            if (bytes != null) {
                listener.onSuccess(bytes);
            } else {
                listener.onFailure();
            }
        }

        return bytes;
    }
}
