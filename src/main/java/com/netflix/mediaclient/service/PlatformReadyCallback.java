package com.netflix.mediaclient.service;

import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.user.UserAgent;

/**
 * Told once the platform has started: ready with the user agent, or failed with the status.
 */
public interface PlatformReadyCallback {
    void onReady(UserAgent userAgent);

    void onFailed(Status status);
}
