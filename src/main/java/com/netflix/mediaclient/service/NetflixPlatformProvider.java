/*
 * Process-wide holder for the one current platform instance. Each create call replaces the stored
 * platform. Listener registration goes to that platform, or fails the listener at once when none
 * has been created yet.
 */
package com.netflix.mediaclient.service;

import com.netflix.nfgsdk.internal.PlatformClientContext;

public enum NetflixPlatformProvider {
    INSTANCE;
    
    private NetflixPlatformImpl platform;
    
    public final synchronized NetflixPlatform createNetflixPlatform(PlatformClientContext clientContext) {
        this.platform = NetflixPlatformFactory.create(clientContext);
        return this.platform;
    }
    
    public final synchronized NetflixPlatform getNetflixPlatform() {
        return this.platform;
    }
    
    public final synchronized <T extends Agent> void registerAgentReadyListener(Class<T> clazz, AgentReadyListener<T> listener) {
        if (this.platform != null) {
            this.platform.addAgentReadyListener(clazz, listener);
        } else {
            // Without a platform the listener cannot be attached, so it is told of failure
            // immediately.
            listener.onFailed();
        }
    }
}
