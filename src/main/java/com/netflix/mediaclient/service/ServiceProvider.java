package com.netflix.mediaclient.service;

import android.os.HandlerThread;

import com.netflix.mediaclient.android.app.AuthFailureError;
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

    /** The app's foreground state, as the activity lifecycle tracker keeps it. */
    AuthFailureError getActivityStateSource();

    /** The SDK's own screens, as the activity lifecycle tracker follows them. */
    com.netflix.nfgsdk.b.NetworkError getActivityProvider();
}
