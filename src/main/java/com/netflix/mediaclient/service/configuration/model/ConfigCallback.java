package com.netflix.mediaclient.service.configuration.model;

import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.configuration.crypto.ConfigData;

/**
 * Gets what a configuration request fetched (null when it failed) with the request's status.
 */
public interface ConfigCallback {
    void onConfigFetched(ConfigData data, Status status);
}
