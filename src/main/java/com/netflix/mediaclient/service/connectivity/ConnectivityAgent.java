package com.netflix.mediaclient.service.connectivity;

import com.netflix.mediaclient.service.Agent;

/**
 * An agent whose work waits for the network: the platform tells it when the network is back.
 */
public interface ConnectivityAgent extends Agent {
    boolean isWaitingForNetwork();

    void onNetworkRestored();
}
