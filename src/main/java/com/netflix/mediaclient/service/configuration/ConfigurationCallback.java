package com.netflix.mediaclient.service.configuration;

import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.configuration.crypto.ConfigData;
import com.netflix.mediaclient.service.configuration.init.InitListener;
import com.netflix.mediaclient.service.configuration.model.ConfigCallback;

/**
 * The configuration agent's end of a configuration fetch: it keeps what was fetched in the store
 * and tells the listener the fetch's status.
 */
public final class ConfigurationCallback implements ConfigCallback {
    private final NgpConfigStore store;
    private final InitListener listener;

    ConfigurationCallback(NgpConfigStore store, InitListener listener) {
        this.store = store;
        this.listener = listener;
    }

    @Override
    public void onConfigFetched(ConfigData data, Status status) {
        if (status.isSucceeded() && data != null) {
            store.setConfigData(data.ngpConfig);
        }
        if (listener != null) {
            listener.onInitComplete(status);
        }
    }
}
