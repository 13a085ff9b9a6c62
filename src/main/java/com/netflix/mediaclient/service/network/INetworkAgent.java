package com.netflix.mediaclient.service.network;

import com.netflix.mediaclient.net.ConnectionFactory;
import com.netflix.mediaclient.request.NetflixDataRequest;
import com.netflix.mediaclient.service.Agent;
import com.netflix.mediaclient.service.data.DataRequestSender;

/**
 * The agent that queues the SDK's requests to the backend: MSL requests once the MSL agent is
 * ready, web requests at once.
 */
public interface INetworkAgent extends Agent, DataRequestSender {
    /** Queues the request; false when it is held until the MSL agent is ready, or cannot go. */
    boolean sendRequest(NetflixDataRequest request);

    ConnectionFactory getRequestQueueFactory();
}
