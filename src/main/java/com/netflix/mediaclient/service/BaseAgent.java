/*
 * Runs an agent's start-up in the background, tracks which of its declared dependencies are ready,
 * and reports the outcome once. init stores the callback and hands initialize to a BackgroundTask,
 * which runs the subclass's doInit. Either doInit or the failure path must then call setStatus,
 * which posts the callback and the waiting ready listeners onto handler. The status field is the
 * shared state: null while starting, a succeeded status when ready, an error status when failed.
 */
package com.netflix.mediaclient.service;

import android.content.Context;
import android.os.Handler;

import com.netflix.cl.Logger;
import com.netflix.cl.model.event.discrete.game.ErrorOccurred;
import com.netflix.cl.model.game.ErrorType;
import com.netflix.cl.util.ExtCLUtils;
import com.netflix.mediaclient.android.app.BackgroundTask;
import com.netflix.mediaclient.android.app.CommonStatus;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.request.NetflixDataRequest;
import com.netflix.mediaclient.service.network.INetworkAgent;
import com.netflix.mediaclient.util.InitChecks;
import com.netflix.mediaclient.util.errors.ClientErrorType;
import com.netflix.nfgsdk.internal.PlatformClientContext;
import com.netflix.nfgsdk.internal.graphql.client.GraphQLClient;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseAgent implements Agent {
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds the agent,
     * so that thread needs a Looper, and every posted notification runs there.
     */
    public final Handler handler = new Handler();
    private String[] dependencies;
    /**
     * Holds one entry per declared dependency name, FALSE until markDependencyReady sets it TRUE;
     * duplicate names in the array share a single entry.
     */
    private Map<String, Boolean> dependencyStates = new HashMap();
    public Context appContext;
    public AgentRegistry agentManager;
    public PlatformClientContext clientContext;
    private AgentInitCallback initializer;
    private boolean initialized;
    /**
     * Holds listeners added while no outcome was known; setStatus drains it.
     */
    private List<AgentReadyListener> readyListeners = Collections.synchronizedList(new ArrayList());
    private long startTime;
    private Status status;

    protected final String packageName;

    protected abstract void doInit() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException;

    /**
     * A null dependencies array means the agent waits on nothing, and allDependenciesReady is true
     * at once.
     */
    public BaseAgent(PlatformClientContext clientContext, String[] dependencies) {
        if (clientContext == null) {
            throw new IllegalArgumentException("Client context can not be null!");
        }
        this.clientContext = clientContext;
        this.appContext = clientContext.getContext();
        this.dependencies = dependencies;
        this.packageName = clientContext.getContext().getPackageName();
        if (dependencies != null) {
            for (String dependency : dependencies) {
                this.dependencyStates.put(dependency, Boolean.FALSE);
            }
        }
    }

    @Override
    public final PlatformClientContext getClientContext() {
        return this.clientContext;
    }

    public void setAgentManager(AgentRegistry registry) {
        this.agentManager = registry;
    }

    // Marks a declared dependency as ready and reports whether all of them are.
    @Override
    public final synchronized boolean markDependencyReady(String dependency) {
        boolean found = false;
        // found stays false, so the call throws below, when dependency is null, names this agent
        // itself ignoring case, or no dependencies were declared; matching against the array is
        // case-sensitive.
        if (!(dependency == null || dependency.equalsIgnoreCase(getAgentName()) || this.dependencies == null)) {
            String[] dependencyNames = this.dependencies;
            int length = dependencyNames.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                } else if (dependency.equals(dependencyNames[i])) {
                    found = true;
                    break;
                } else {
                    i++;
                }
            }
        }
        // Example with dependencies {"msl", "configuration"}: marking "msl" returns false while
        // "configuration" is still FALSE; marking "configuration" next returns true, and repeating
        // either mark keeps returning true.
        if (found) {
            this.dependencyStates.put(dependency, Boolean.TRUE);
            return allDependenciesReady();
        }
        String suffix = " is not dependency of service agent: ";
        throw new IllegalArgumentException(dependency + suffix + getClass().getSimpleName());
    }

    @Override
    public final String[] getDependencies() {
        return this.dependencies;
    }

    @Override
    public final boolean isInitialized() {
        return this.initialized;
    }

    /**
     * Only the first call has an effect; later calls return without replacing the callback or
     * starting doInit again. initialized means init was called, not that the agent is ready.
     */
    public final synchronized void init(AgentInitCallback callback) {
        InitChecks.verify();
        getClass().getSimpleName();
        if (this.initialized) {
            IllegalStateException illegalStateException = new IllegalStateException(getClass().getSimpleName() + " init already called!");
            return;
        }
        this.initialized = true;
        this.initializer = callback;
        new BackgroundTask().execute(new Runnable() {
            public void run() {
                BaseAgent.this.initialize();
            }
        });
    }

    /**
     * Any Throwable from doInit, checked or not, is logged as an ErrorOccurred event and becomes
     * INIT_FAILED through setStatus, so the callback and listeners still hear of the failure.
     */
    private void initialize() {
        getClass().getSimpleName();
        this.startTime = System.currentTimeMillis();
        try {
            doInit();
        } catch (Throwable throwable) {
            getAgentName();
            Status failureStatus = CommonStatus.INIT_FAILED;
            Logger.INSTANCE.logEvent(new ErrorOccurred(ErrorType.drm, new com.netflix.cl.model.game.Error(failureStatus.getStatusCode().name(), String.valueOf(failureStatus.getStatusCode().getValue()), null, ExtCLUtils.toError(ClientErrorType.clientFailure.name(), null, throwable))));
            setStatus(failureStatus);
        }
    }

    public final synchronized void setStatus(Status newStatus) {
        this.status = newStatus;
        getClass().getSimpleName();
        newStatus.getStatusCode().getValue();
        Long.valueOf(System.currentTimeMillis() - this.startTime);
        // The init callback receives every status that is set, success or failure.
        if (this.initializer != null) {
            this.handler.post(new Runnable() {
                public void run() {
                    BaseAgent.this.dispatchFailure(newStatus);
                }
            });
        }
        // addReadyListener also locks the agent, so each listener is either in this list now or
        // sees the new status itself. A status that is neither succeeded nor an error throws here
        // when listeners are waiting, after it has already been stored and the callback posted.
        for (AgentReadyListener listener : this.readyListeners) {
            if (isReady()) {
                this.handler.post(new Runnable() {
                    public void run() {
                        BaseAgent.this.dispatchReadyListener(listener);
                    }
                });
            } else if (isFailed()) {
                this.handler.post(new Runnable() {
                    public void run() {
                        listener.onFailed();
                    }
                });
            } else {
                throw new IllegalArgumentException("Invalid state!");
            }
        }
        // Clearing the list stops a later setStatus from notifying the same listeners a second
        // time.
        this.readyListeners.clear();
    }

    /**
     * Also true after a failure; it only means that some status has been set.
     */
    @Override
    public final synchronized boolean isInitCompleted() {
        return this.status != null;
    }

    @Override
    public final synchronized boolean isReady() {
        return this.status != null && this.status.isSucceeded();
    }

    private void dispatchReadyListener(AgentReadyListener listener) {
        listener.onReady(this);
    }

    /**
     * A listener that arrives after the outcome is known gets that outcome posted to it at once.
     * It is queued only while no succeeded or error status exists.
     */
    @Override
    public final synchronized void addReadyListener(AgentReadyListener listener) {
        if (isReady()) {
            this.handler.post(new Runnable() {
                public void run() {
                    BaseAgent.this.dispatchReady(listener);
                }
            });
        } else if (isFailed()) {
            this.handler.post(new Runnable() {
                public void run() {
                    listener.onFailed();
                }
            });
        } else {
            this.readyListeners.add(listener);
        }
    }

    private synchronized boolean isFailed() {
        return this.status != null && this.status.isError();
    }

    /**
     * Returns true when no dependencies were declared, otherwise only once every entry in
     * dependencyStates is TRUE.
     */
    private synchronized boolean allDependenciesReady() {
        if (this.dependencies != null && this.dependencies.length > 0) {
            for (Boolean ready : this.dependencyStates.values()) {
                if (ready == null || !ready.booleanValue()) {
                    getAgentName();
                    return false;
                }
            }
            getAgentName();
            return true;
        }
        return true;
    }

    public final Context getAppContext() {
        return this.appContext;
    }

    /**
     * Needs setAgentManager to have been called first. It throws IllegalStateException when the
     * registry has no INetworkAgent, and it ignores the boolean that sendRequest returns.
     */
    protected final void forwardToNetworkAgent(NetflixDataRequest request) {
        INetworkAgent networkAgent = this.agentManager.getAgent(INetworkAgent.class);
        if (networkAgent != null) {
            networkAgent.sendRequest(request);
            return;
        }
        throw new IllegalStateException("NetworkAgent not found!");
    }

    private void dispatchReady(AgentReadyListener listener) {
        listener.onReady(this);
    }

    private void dispatchFailure(Status newStatus) {
        this.initializer.onAgentInitialized(this, newStatus);
    }

    @Override
    public GraphQLClient getGraphQlRepository() {
        INetworkAgent networkAgent = this.agentManager.getAgent(INetworkAgent.class);
        if (networkAgent != null) {
            return networkAgent.getGraphQlRepository();
        }
        throw new IllegalStateException("Network agent null - GraphQlRepository");
    }
}
