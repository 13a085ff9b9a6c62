package com.netflix.mediaclient.service;

/**
 * Waits for one agent: told when it is ready, or that its initialization failed.
 */
public interface AgentReadyListener<T extends Agent> {
    void onReady(T agent);

    void onFailed();
}
