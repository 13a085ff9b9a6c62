package com.netflix.mediaclient.service;

import android.os.HandlerThread;

import com.netflix.mediaclient.android.app.ActivityStateSource;
import com.netflix.nfgsdk.activity.ActivityProvider;
import com.netflix.nfgsdk.internal.storage.NgpStoreApi;

/**
 * What the platform hands its agents: the other agents, the agents' thread, the shared store and
 * the activities' state.
 */
public interface ServiceProvider extends AgentRegistry {
    Agent getAgentByName(String name);

    <T extends Agent> void registerAgentReadyListener(Class<T> agentType, AgentReadyListener<T> listener);

    HandlerThread getHandlerThread();

    NgpStoreApi getNgpStoreApi();

    ActivityProvider getActivityProvider();

    ActivityStateSource getActivityStateSource();
}
