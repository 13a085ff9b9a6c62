/*
 * Holds the agents by name and the resources they share. These are the "nfagent" handler thread, a
 * NetworkError object and an NgpStoreApi. The constructor checks its inputs, starts the thread and
 * indexes the agents. It then creates the NetworkError object and registers it for activity
 * lifecycle callbacks on the Application. getActivityStateSource and getActivityProvider both
 * return that same object. Agent lookup by type returns the first agent in HashMap order that is
 * an instance of the class.
 */
package com.netflix.mediaclient.service;

import android.app.Application;
import android.content.Context;
import android.os.HandlerThread;

import com.netflix.mediaclient.android.app.NetworkError;
import com.netflix.nfgsdk.internal.PlatformClientContext;
import com.netflix.nfgsdk.internal.storage.NgpStoreApi;

import java.util.HashMap;
import java.util.Map;

public final class ServiceProviderImpl implements ServiceProvider
{
    private final Context appContext;
    private final NetworkError lifecycleCallbacks;
    private final Map<String, Agent> agentsByName;
    private HandlerThread handlerThread;
    private final NgpStoreApi storeApi;
    
    public ServiceProviderImpl(final PlatformClientContext clientContext, final Agent[] array) {
        super();
        this.agentsByName = new HashMap<String, Agent>();
        // The thread object is created before validation but started only after every check
        // passes, so bad input leaves no running thread.
        this.handlerThread = new HandlerThread("nfagent");
        if (array == null) {
            throw new IllegalArgumentException("Agent list can not be null!");
        }
        if (clientContext == null) {
            throw new IllegalArgumentException("Game context can not be null!");
        }
        if (clientContext.getContext() == null) {
            throw new IllegalArgumentException("Android application context can not be null!");
        }
        this.handlerThread.start();
        this.appContext = clientContext.getContext();
        // A later agent with the same name replaces the earlier one.
        for (final Agent agent : array) {
            this.agentsByName.put(agent.getAgentName(), agent);
        }
        this.lifecycleCallbacks = new NetworkError(clientContext);
        this.storeApi = NgpStoreApi.createNgpStoreApi(clientContext, this);
        ((Application)this.appContext.getApplicationContext()).registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
    }
    
    @Override
    public final com.netflix.mediaclient.android.app.AuthFailureError getActivityStateSource() {
        return this.lifecycleCallbacks;
    }
    
    @Override
    public final Agent getAgentByName(final String key) {
        if (key == null) {
            return null;
        }
        return this.agentsByName.get(key);
    }
    
    @Override
    public final void registerAgentReadyListener(final Class agentIfc, final AgentReadyListener agentReadyListener) {
        if (agentIfc == null) {
            throw new IllegalStateException(" registerAgentReadyListener - clazz is null");
        }
        if (agentReadyListener == null) {
            throw new IllegalStateException(" registerAgentReadyListener - listener is null");
        }
        // Only the first matching agent gets the listener; if several agents implement the class,
        // which one wins depends on HashMap order.
        for (final Agent agent : this.agentsByName.values()) {
            if (agentIfc.isInstance(agent)) {
                agent.getAgentName();
                agent.addReadyListener(agentReadyListener);
                return;
            }
        }
        // Reached only when no agent implements the class, so a listener is never silently
        // dropped.
        throw new IllegalStateException("Agent is not supported: " + agentIfc.getSimpleName());
    }
    
    @Override
    public final Agent getAgent(final Class clazz) {
        // Returns null when no agent matches, so callers must handle a missing agent.
        for (final Agent agent : this.agentsByName.values()) {
            if (clazz.isInstance(agent)) {
                return agent;
            }
        }
        return null;
    }
    
    @Override
    public final com.netflix.nfgsdk.b.NetworkError getActivityProvider() {
        return this.lifecycleCallbacks;
    }
    
    @Override
    public final NgpStoreApi getNgpStoreApi() {
        return this.storeApi;
    }
    
    @Override
    public final HandlerThread getHandlerThread() {
        return this.handlerThread;
    }
}
