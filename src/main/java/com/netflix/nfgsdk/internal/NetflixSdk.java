package com.netflix.nfgsdk.internal;

import com.netflix.mediaclient.service.NetflixPlatform;

/**
 * The SDK as its parts see it: the game's context, the platform, and where handled exceptions go.
 */
public interface NetflixSdk {
    GameAppContext getAppContext();

    NetflixPlatform getPlatform();

    void logHandledException(Throwable throwable);
}
