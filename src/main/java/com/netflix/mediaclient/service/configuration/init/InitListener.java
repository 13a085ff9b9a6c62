package com.netflix.mediaclient.service.configuration.init;

import com.netflix.mediaclient.android.app.Status;

/**
 * Told once a configuration step has ended, with its status.
 */
public interface InitListener {
    void onInitComplete(Status status);
}
