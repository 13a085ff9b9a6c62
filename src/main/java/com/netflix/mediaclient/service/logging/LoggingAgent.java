/*
 * Runs the logging agent's background work on one scheduled thread. Init builds the state manager
 * and hands it the executor, schedules a state check every 60 seconds after a 60 second delay, and
 * schedules a one-time start after 30 seconds before reporting completion. The start is guarded so
 * the state manager starts only once. Flush and the network-wait query tolerate calls before init,
 * while refresh and destroy expect init to have run. Retry delays grow linearly with a shared
 * failure count that a network restore resets.
 */
package com.netflix.mediaclient.service.logging;

import com.netflix.nfgsdk.internal.PlatformClientContext;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class LoggingAgent extends com.netflix.mediaclient.service.ServiceAgent implements LoggingService {
    /**
     * The factory is static, so thread numbers count up from 1 across all agents in the process.
     */
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger threadCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "LoggingAgent #" + this.threadCount.getAndIncrement());
        }
    };
    private final AtomicInteger failureCount;
    private ScheduledExecutorService executor;
    private final LoggerPlatform logger;
    private LogStateManager stateManager;
    private final AtomicBoolean started;
    private Runnable stateCheck = new Runnable() {
        @Override
        public void run() {
            com.netflix.mediaclient.log.Logger.debug("nf_log", "Running state check...");
            // Runs on the executor thread; init assigns stateManager before this task is
            // scheduled.
            LoggingAgent.this.stateManager.checkState();
            com.netflix.mediaclient.log.Logger.debug("nf_log", "Running state check done.");
        }
    };

    @Override
    public final String getAgentName() {
        return "log";
    }

    public LoggingAgent(PlatformClientContext platformClientContext, LoggerPlatform type, String[] params) {
        super(platformClientContext, params);
        this.failureCount = new AtomicInteger();
        this.started = new AtomicBoolean(false);
        this.logger = type;
    }

    // Starts the state manager only on the first call.
    private void startOnce() {
        // Checking and setting under one lock stops two concurrent callers from both getting
        // through, while start itself runs outside the lock.
        synchronized (this.started) {
            if (this.started.get()) {
                return;
            }
            this.started.set(true);
        }
        this.stateManager.start();
    }

    @Override
    public final void refresh() {
        com.netflix.mediaclient.service.user.UserAgentUtils.checkUserState();
        this.stateManager.refresh();
    }

    @Override
    public final void init() {
        this.stateManager = new DefaultLogStateManager(context, this.agentHandler);
        this.executor = Executors.newSingleThreadScheduledExecutor(THREAD_FACTORY);
        // Fixed delay means each check begins 60 seconds after the previous one ends, so checks
        // never overlap.
        this.executor.scheduleWithFixedDelay(this.stateCheck, 60000L, 60000L, TimeUnit.MILLISECONDS);
        this.executor.schedule(() -> {
            startOnce();
        }, 30L, TimeUnit.SECONDS);
        // This gives the state manager the same single thread that runs the agent's own tasks.
        this.stateManager.setExecutor(this.executor);
        // This check comes after scheduling, so when it throws, the executor and its tasks already
        // exist.
        if (this.logger == null) {
            throw new IllegalStateException("SDK logger platform is not initialized!");
        }
        this.agentHandler.prepare();
        initCompleted(com.netflix.mediaclient.android.app.CommonStatus.OK);
    }

    @Override
    public final void destroy() {
        this.stateManager.destroy();
    }

    @Override
    public final void resetFailureCount() {
        this.failureCount.set(0);
    }

    @Override
    public final long nextRetryDelayMs() {
        // The first failure gives 60000 ms and the third gives 180000 ms, growing until the count
        // is reset. The multiplication is done in int and then widened to long.
        return this.failureCount.incrementAndGet() * 60000;
    }

    @Override
    public final void flush() {
        // The field is read once, so the null check and the call use the same reference.
        LogStateManager of = this.stateManager;
        if (of != null) {
            of.flush();
        }
    }

    /** True while a failed upload waits for the network to come back. */
    @Override
    public final boolean isWaitingForNetwork() {
        LogStateManager of = this.stateManager;
        return of != null && of.isWaitingForNetwork();
    }

    @Override
    public final void onNetworkRestored() {
        // The reset comes before the flush, so the next nextRetryDelayMs call returns 60000 again.
        resetFailureCount();
        flush();
    }
}
