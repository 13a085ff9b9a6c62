package com.netflix.mediaclient.service;

/**
 * The SDK's platform: it starts the agents and tells its callbacks whether they all became ready.
 */
public interface NetflixPlatform {
    boolean isReady();

    void start();

    void addInitCallback(PlatformReadyCallback callback);

    ServiceProvider getServiceProvider();
}
