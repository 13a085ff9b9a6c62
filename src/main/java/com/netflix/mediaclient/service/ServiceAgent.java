package com.netflix.mediaclient.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netflix.mediaclient.android.app.Status;
import com.netflix.nfgsdk.internal.PlatformClientContext;

/**
 * An agent that the platform starts: it is attached to the service provider, which also gives it
 * a handler on the agents' thread, and it ends its initialization with a status.
 */
public abstract class ServiceAgent extends BaseAgent {
    protected final Context context;
    protected final String logTag;
    protected ServiceProvider serviceManager;
    protected AgentHandler agentHandler;

    protected ServiceAgent(PlatformClientContext clientContext, String[] dependencies) {
        super(clientContext, dependencies);
        this.context = clientContext.getContext();
        this.logTag = "nf_" + getClass().getSimpleName();
    }

    public final void setServiceProvider(ServiceProvider serviceProvider) {
        attach(serviceProvider);
    }

    public void attach(ServiceProvider serviceProvider) {
        this.serviceManager = serviceProvider;
        setAgentManager(serviceProvider);
        this.agentHandler = new AgentHandler(serviceProvider.getHandlerThread().getLooper());
    }

    public final void initialize(AgentInitCallback callback) {
        init(callback);
    }

    public final PlatformClientContext getPlatformContext() {
        return getClientContext();
    }

    @Override
    protected void doInit() throws java.security.KeyManagementException, java.security.KeyStoreException,
            java.security.NoSuchAlgorithmException, java.security.NoSuchProviderException {
        init();
    }

    /** The agent's own initialization; it ends with {@link #initCompleted}. */
    public void init() {
    }

    protected final void initCompleted(Status status) {
        setStatus(status);
    }

    protected final void completeInit(Status status) {
        setStatus(status);
    }

    /** A handler on the agents' thread. */
    public static final class AgentHandler extends Handler {
        AgentHandler(Looper looper) {
            super(looper);
        }

        /** Drops whatever an earlier run left queued. */
        public void prepare() {
            removeCallbacksAndMessages(null);
        }
    }
}
