package com.netflix.mediaclient.service;

import com.netflix.nfgsdk.internal.PlatformClientContext;
import com.netflix.nfgsdk.internal.graphql.client.GraphQLClient;

/**
 * One of the platform's services. It has a name and the names of the agents it depends on; the
 * platform starts it once all of those are ready, and it ends its initialization ready or failed.
 */
public interface Agent {
    String getAgentName();

    String[] getDependencies();

    PlatformClientContext getClientContext();

    /** Marks a dependency ready; true once all of them are. */
    boolean markDependencyReady(String dependency);

    /** True once initialization has started. */
    boolean isInitialized();

    /** True once initialization has ended, ready or failed. */
    boolean isInitCompleted();

    boolean isReady();

    void addReadyListener(AgentReadyListener listener);

    GraphQLClient getGraphQlRepository();
}
