/*
 * Batches client-log events and uploads one batch at a time through the network agent, with its
 * state guarded by the instance's lock. flush drains the client log into pending, hands pending
 * off as the batch and marks an upload in flight. The request's callbacks are posted to the agent
 * handler, where success clears that mark and failure puts the batch back ahead of newer events,
 * then either waits for the network or schedules a retry on the executor.
 */
package com.netflix.mediaclient.service.logging;

import android.content.Context;

import com.netflix.cl.Logger;
import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.NetflixPlatform;
import com.netflix.mediaclient.service.NetflixPlatformProvider;
import com.netflix.mediaclient.service.ServiceAgent;
import com.netflix.mediaclient.service.network.INetworkAgent;
import com.netflix.mediaclient.util.ConnectivityUtils;

import org.json.JSONArray;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Uploads the client log through the network agent: each flush takes the events the client log
 * has kept and sends them with those a failed upload left. A failed upload is retried after the
 * logging service's back-off, or once the network is back when there was none.
 */
public final class DefaultLogStateManager implements LogStateManager {
    private final Context context;
    private final ServiceAgent.AgentHandler handler;
    private ScheduledExecutorService executor;
    /**
     * Events not yet sent; replaced, not cleared, when a batch leaves, so the array in flight is
     * never changed.
     */
    private JSONArray pending = new JSONArray();
    private boolean started;
    private boolean uploading;
    private boolean waitingForNetwork;
    private ScheduledFuture<?> retry;

    public DefaultLogStateManager(Context context, ServiceAgent.AgentHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public synchronized void setExecutor(ScheduledExecutorService executor) {
        this.executor = executor;
    }

    @Override
    public void start() {
        synchronized (this) {
            started = true;
        }
        flush();
    }

    @Override
    public void checkState() {
        synchronized (this) {
            // Does nothing before start, or while an upload, a scheduled retry or a wait for the
            // network already owns the next flush.
            if (!started || uploading || retry != null || waitingForNetwork) {
                return;
            }
        }
        flush();
    }

    @Override
    public void refresh() {
        flush();
    }

    @Override
    public void flush() {
        JSONArray events;
        synchronized (this) {
            // Events are drained from the client log even while an upload runs, so they wait in
            // pending for the next batch.
            collect(Logger.INSTANCE.flush());
            if (uploading || pending.length() == 0) {
                return;
            }
            events = pending;
            pending = new JSONArray();
            uploading = true;
            waitingForNetwork = false;
            // This flush sends what the retry would have, so the scheduled one is dropped.
            if (retry != null) {
                retry.cancel(false);
                retry = null;
            }
        }
        INetworkAgent network = agent(INetworkAgent.class);
        if (network == null) {
            // With no network agent the batch is handled as a failed upload and kept.
            failed(events);
            return;
        }
        // A request the MSL agent is not ready for yet waits in the network agent until it is.
        network.sendRequest(new ClientLogRequest(events, new ClientLogRequest.Callback() {
            @Override
            public void onUploaded(JSONArray sent) {
                // Both outcomes are posted to the agent handler rather than run on the request's
                // thread.
                handler.post(() -> uploaded());
            }

            @Override
            public void onUploadFailed(JSONArray sent, Status status) {
                handler.post(() -> failed(sent));
            }
        }));
    }

    @Override
    public synchronized boolean isWaitingForNetwork() {
        return waitingForNetwork;
    }

    @Override
    public synchronized void destroy() {
        started = false;
        if (retry != null) {
            retry.cancel(false);
            retry = null;
        }
        if (executor != null) {
            executor.shutdown();
        }
    }

    private void uploaded() {
        synchronized (this) {
            uploading = false;
        }
        LoggingService service = agent(LoggingService.class);
        if (service != null) {
            service.resetFailureCount();
        }
    }

    private void failed(JSONArray events) {
        LoggingService service = agent(LoggingService.class);
        synchronized (this) {
            uploading = false;
            JSONArray newer = pending;
            pending = events;
            // The failed batch goes back first and events collected since follow: failed [a, b]
            // with newer [c] gives pending [a, b, c], keeping log order.
            collect(newer);
            if (!ConnectivityUtils.isNetworkAvailable(context)) {
                // No retry is scheduled here; checkState stays idle until a flush clears this
                // flag.
                waitingForNetwork = true;
                return;
            }
            // Without a running executor or a logging service nothing is scheduled, and the events
            // wait for the next flush.
            if (executor != null && !executor.isShutdown() && service != null) {
                retry = executor.schedule(() -> {
                    synchronized (DefaultLogStateManager.this) {
                        // Cleared before flushing, so flush does not cancel this very task and
                        // checkState no longer sees a retry pending.
                        retry = null;
                    }
                    flush();
                }, service.nextRetryDelayMs(), TimeUnit.MILLISECONDS);
            }
        }
    }

    private void collect(JSONArray events) {
        for (int i = 0; i < events.length(); i++) {
            pending.put(events.opt(i));
        }
    }

    private static <T> T agent(Class<T> type) {
        NetflixPlatform platform = NetflixPlatformProvider.INSTANCE.getNetflixPlatform();
        return platform == null ? null : platform.getServiceProvider().getAgent(type);
    }
}
