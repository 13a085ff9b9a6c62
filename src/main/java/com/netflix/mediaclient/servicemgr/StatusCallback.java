package com.netflix.mediaclient.servicemgr;

import com.netflix.mediaclient.StatusCode;

/**
 * Told of a status that a service reports.
 */
public interface StatusCallback {
    void onStatus(StatusCode statusCode);
}
