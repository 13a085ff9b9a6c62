/*
 * Drives the startup of the platform's service agents and publishes one final result. The
 * constructor binds every agent to a ServiceProviderImpl, builds the DependencyGraph and schedules
 * a reflective call on the agent handler thread. start() validates the graph, arms a timeout and
 * initializes the root agents. Each success in initListener starts dependents that are now ready.
 * An error starts the start-on-error agents instead. reportStatus takes only its first call,
 * whether success, failure or timeout. It stores the result, notifies queued callbacks and, on
 * success, starts watching connectivity changes.
 */
package com.netflix.mediaclient.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.netflix.cl.Logger;
import com.netflix.cl.model.event.discrete.game.ErrorOccurred;
import com.netflix.cl.model.game.ErrorType;
import com.netflix.mediaclient.android.app.CommonStatus;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.reflect.ClassResolver;
import com.netflix.mediaclient.service.connectivity.ConnectivityAgent;
import com.netflix.mediaclient.service.user.UserAgent;
import com.netflix.mediaclient.util.ContextInitializer;
import com.netflix.mediaclient.util.DebugUtils;
import com.netflix.mediaclient.util.NetworkUtils;
import com.netflix.nfgsdk.internal.PlatformClientContext;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

final class NetflixPlatformImpl implements NetflixPlatform {
    private final ServiceProvider serviceProvider;
    /**
     * 90000 ms, so the TIMEOUT status is reported 90 seconds after start() unless another result
     * arrives first.
     */
    private long timeoutMs;
    private final Runnable timeoutTask;
    /**
     * Set once by reportStatus; any later report, such as a timeout after success, is dropped.
     */
    private final AtomicBoolean finished;
    private final AgentInitCallback initListener;
    private final Handler initHandler;
    private PlatformContextHolder statusHolder;
    private final AtomicBoolean started;
    private final DependencyGraph dependencyGraph;
    private final PlatformClientContext clientContext;
    private final BroadcastReceiver networkChangeReceiver;
    private final Runnable networkCheckTask;
    private final Set<PlatformReadyCallback> pendingRequests;
    private final Handler mainHandler;
    
    NetflixPlatformImpl(final PlatformClientContext clientContext, final Agent[] agents, final Agent[] array) {
        super();
        this.timeoutMs = 90000L;
        this.timeoutTask = (() -> this.onTimeout());
        this.finished = new AtomicBoolean(false);
        // Called for every agent that finishes initializing; on success it passes itself on, so
        // the whole graph is walked by this one listener.
        this.initListener = new AgentInitCallback() {
            @Override
            public void onAgentInitialized(final Agent agent, final Status status) {
                DebugUtils.check();
                // On failure, each start-on-error agent that has not been initialized yet is
                // started with this same listener, and then the failure is reported. Because
                // finished is already set after that report, those agents' own results are
                // ignored.
                if (status.isError()) {
                    final Agent[] initOnErrorAgents = NetflixPlatformImpl.this.dependencyGraph.getInitOnErrorAgents();
                    for (int length = initOnErrorAgents.length, i = 0; i < length; ++i) {
                        final Agent agent2 = initOnErrorAgents[i];
                        if (!agent2.isInitialized()) {
                            ((ServiceAgent)agent2).initialize(this);
                        }
                    }
                    NetflixPlatformImpl.this.reportStatus(status, "failedAgent=" + agent.getAgentName(), agent);
                    return;
                }
                com.netflix.mediaclient.log.Logger.debug("nf_NetflixPlatformImpl", "Service agent successfully initiated: %s", agent.getAgentName());
                final Agent[] dependents = NetflixPlatformImpl.this.dependencyGraph.getDependents(agent.getAgentName());
                // Only agents with no dependents check for completion. Every other agent's success
                // starts at least one further initialization, so the final report comes from a
                // leaf agent.
                if (dependents.length < 1) {
                    com.netflix.mediaclient.log.Logger.debug("nf_NetflixPlatformImpl", "No dependencies on service %s, check if we are done.", agent.getAgentName());
                    if (NetflixPlatformImpl.this.dependencyGraph.allInitialized()) {
                        NetflixPlatformImpl.this.reportStatus(CommonStatus.OK, "", null);
                    }
                    return;
                }
                com.netflix.mediaclient.log.Logger.debug("nf_NetflixPlatformImpl", "Service %s has %d services that depended on it.", agent.getAgentName(), dependents.length);
                final Agent[] array = dependents;
                for (int length2 = array.length, j = 0; j < length2; ++j) {
                    final Agent agent3 = array[j];
                    // A dependent starts only when markDependencyReady returns true for this agent's
                    // name.
                    if (agent3.markDependencyReady(agent.getAgentName())) {
                        com.netflix.mediaclient.log.Logger.debug("nf_NetflixPlatformImpl", "Service agent initialization started: %s", agent3.getAgentName());
                        ((ServiceAgent)agent3).initialize(NetflixPlatformImpl.this.initListener);
                    }
                }
            }
        };
        this.statusHolder = new PlatformContextHolder(CommonStatus.PENDING, null);
        this.started = new AtomicBoolean(false);
        this.pendingRequests = new HashSet<>();
        this.networkChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                com.netflix.mediaclient.log.Logger.debug("nf_NetflixPlatformImpl", "mNetworkChangeReceiver onReceive");
                // Debounces connectivity broadcasts: each broadcast cancels the pending check and
                // reposts it, so a burst yields one check 1000 ms after the last broadcast.
                NetflixPlatformImpl.this.mainHandler.removeCallbacks(NetflixPlatformImpl.this.networkCheckTask);
                NetflixPlatformImpl.this.mainHandler.postDelayed(NetflixPlatformImpl.this.networkCheckTask, 1000L);
            }
        };
        this.networkCheckTask = (() -> this.reportNetworkState());
        DebugUtils.check();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.serviceProvider = new ServiceProviderImpl(clientContext, agents);
        // Both arrays are bound before use; the second may be null, which bindAgents ignores.
        this.bindAgents(agents);
        this.bindAgents(array);
        this.dependencyGraph = new DependencyGraph(agents, array);
        // The static context must be set before reportStatus or reportNetworkState run, since both
        // read it.
        PlatformContextHolder.setContext(clientContext);
        // reflectively invokes two static methods of a decoded class with the app context, 3s later
        (this.initHandler = new Handler(this.serviceProvider.getHandlerThread().getLooper())).postDelayed(() -> {
            // Failures from invoke carry the real exception as their cause, so that cause is
            // rethrown instead of the wrapper; the outer catch rethrows on the handler thread
            // without a checked declaration.
            try {
                Context firstContext = clientContext.getContext();
                try {
                    Object[] args = {firstContext};
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    ((Class) ClassResolver.resolve((scrollFriction > 0.0F ? 1
                            : scrollFriction == 0.0F ? 0 : -1) + 37, TextUtils.indexOf("", "") + 36,
                            (char) ((byte) KeyEvent.getModifierMetaStateMask() + 1)))
                            .getMethod("valueOf", Context.class).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                Context secondContext = clientContext.getContext();
                try {
                    Object[] args = {secondContext};
                    int i = 38 - TextUtils.getCapsMode("", 0, 0);
                    int i1 = 36 - TextUtils.indexOf("", "");
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    ((Class) ClassResolver.resolve(i, i1,
                            (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1)))
                            .getMethod("NetworkError", Context.class).invoke(null, args);
                    return;
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }, 3000L);
        // clientContext is assigned last; reportStatus reads this field.
        ContextInitializer.initialize(clientContext.getContext());
        this.clientContext = clientContext;
    }
    
    private void bindAgents(final Agent[] array) {
        // A null array is allowed, which is the case when no start-on-error agents are given.
        if (array == null) {
            return;
        }
        for (int length = array.length, i = 0; i < length; ++i) {
            ((ServiceAgent)array[i]).setServiceProvider(this.serviceProvider);
        }
    }
    
    private void onTimeout() {
        this.reportStatus(CommonStatus.TIMEOUT, "timeout", null);
    }
    
    private void reportNetworkState() {
        final NetworkInfo networkInfo = NetworkUtils.getActiveNetworkInfo(PlatformContextHolder.getContext().getContext());
        if (networkInfo != null) {
            switch (networkInfo.getType()) {
                default: {
                    final NetworkUtils.ConnectionType mobile = NetworkUtils.ConnectionType.mobile;
                    break;
                }
                case 9: {
                    final NetworkUtils.ConnectionType wired = NetworkUtils.ConnectionType.wired;
                    break;
                }
                case 1: {
                    final NetworkUtils.ConnectionType wifi = NetworkUtils.ConnectionType.wifi;
                    break;
                }
            }
        }
        // Only an agent that says it is waiting for the network is told that the network is back.
        final ConnectivityAgent connectivityAgent = this.serviceProvider.getAgent(ConnectivityAgent.class);
        if (connectivityAgent.isWaitingForNetwork()) {
            connectivityAgent.onNetworkRestored();
        }
    }
    
    /**
     * Each queued callback gets the UserAgent on success or the status on failure; the set is then
     * emptied so no callback is called twice.
     */
    private void notifyPendingRequests(final Status status) {
        final Iterator<PlatformReadyCallback> iterator = this.pendingRequests.iterator();
        while (iterator.hasNext()) {
            final PlatformReadyCallback callback = iterator.next();
            if (status.isSucceeded()) {
                callback.onReady(this.serviceProvider.getAgent(UserAgent.class));
            }
            else {
                callback.onFailed(status);
            }
        }
        this.pendingRequests.clear();
    }
    
    private synchronized void reportStatus(final Status status, final String s, final Agent agent) {
        DebugUtils.check();
        // Cleared on every report, even ignored ones.
        this.started.set(false);
        if (this.finished.getAndSet(true)) {
            return;
        }
        // The connectivity receiver is registered only after success, so network checks never run
        // during startup or after failure.
        if (status.isSucceeded()) {
            Objects.requireNonNull(PlatformContextHolder.getContext()).getContext().registerReceiver(this.networkChangeReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }
        // Replacing the holder is what makes isReady and addInitCallback see the final result.
        this.statusHolder = new PlatformContextHolder(status, agent);
        // Cancels the 90 s timeout so a success or failure is not followed by a TIMEOUT report.
        this.mainHandler.removeCallbacks(this.timeoutTask);
        this.notifyPendingRequests(status);
        // Errors are also logged as an error event carrying the status code's name and its numeric
        // value as text.
        if (status.isError()) {
            Logger.INSTANCE.logEvent(new ErrorOccurred(ErrorType.drm, new com.netflix.cl.model.game.Error(status.getStatusCode().name(), String.valueOf(status.getStatusCode().getValue()), null, null)));
        }
        SdkEventLogger.logSdkInit(this.clientContext.getContext(), status);
    }
    
    @Override
    public final synchronized boolean isReady() {
        return this.statusHolder.status.isSucceeded();
    }
    
    @Override
    public final synchronized void start() {
        // Repeated start() calls are ignored while a start is in progress, and so is any call
        // after a result exists.
        if (this.started.getAndSet(true)) {
            return;
        }
        if (this.finished.get()) {
            return;
        }
        // Validation comes first, so a bad graph throws before the timeout is armed or any agent
        // starts.
        this.dependencyGraph.checkInitOnErrorAgents();
        this.dependencyGraph.checkCircularDependencies();
        this.mainHandler.postDelayed(this.timeoutTask, this.timeoutMs);
        final Iterator<Agent> iterator = this.dependencyGraph.getRootAgents().iterator();
        while (iterator.hasNext()) {
            ((ServiceAgent)iterator.next()).initialize(this.initListener);
        }
    }
    
    @Override
    public final synchronized void addInitCallback(final PlatformReadyCallback callback) {
        // Dereferences the callback so a null one fails here rather than later when the set is
        // notified.
        callback.hashCode();
        // Synchronization with reportStatus means a callback either sees finished set and is
        // answered at once, or is queued before the notification loop runs; none is lost.
        if (this.finished.get()) {
            if (this.statusHolder.status.isSucceeded()) {
                callback.onReady(this.serviceProvider.getAgent(UserAgent.class));
            }
            else {
                callback.onFailed(this.statusHolder.status);
            }
        }
        else {
            this.pendingRequests.add(callback);
        }
    }
    
    @Override
    public final ServiceProvider getServiceProvider() {
        return this.serviceProvider;
    }
    
    public final <T extends Agent> void addAgentReadyListener(final Class<T> clazz, final AgentReadyListener<T> readyListener) {
        DebugUtils.check();
        this.serviceProvider.registerAgentReadyListener(clazz, readyListener);
    }
    
    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
